/*
 * Shows the account's transponder tags as a paged, searchable list, gates the request-tag,
 * request-supplies, on-the-go and return-tag buttons on status-call values and tag counts, and
 * exports the list as PDF or CSV. onCreateView reads the status-call and account-type values,
 * builds the view models and attaches observers and click listeners; onViewCreated adds the export
 * observers and asks for the first page. Responses and errors come back through onTagsLoaded and
 * onErrorStateChanged. These share currentTagIndex, transponderList, isAPICalled and pendingSearch
 * with loadFirstPage, searchTransponderAPI and the scroll listener, so those paths send a
 * transponder request only when none is marked outstanding. The public static methods are bridges
 * through which listener and observer classes reach this fragment's private handlers and fields.
 */
package com.rentatro.ezpass.tags;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.common.BottomSheetButtonClickListener;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.otg.RegisterTagActivity;
import com.rentatro.ezpass.pay_types.fragments.EditorActionRouter;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.ptb.CallbackDispatcher;
import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New;
import com.rentatro.ezpass.tags.activity.RequestSuppliesActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.tags.activity.ReturnTagsActivity;
import com.rentatro.ezpass.tags.adapter.TagsAdapter;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.tags.model.ValidateTransponderSuppliesResponse;
import com.rentatro.ezpass.tags.view_model.SuppliesViewModel;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CustomRecyclerView;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.FileDownloader;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.PdfViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.dialog.ActivityDialogClickListener;
import app.dialog.StaticDialogClickListener;

import io.reactivex.disposables.Disposable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed to TagsAdapter as its OnClickPlanInfo, so onClickPlanInfo below is the plan-dialog entry
 * point for that adapter.
 */
public class TagsFragment extends Fragment implements OnClickPlanInfo {
    /**
     * Intent extra keys read by the screens this fragment starts. TRANSPONDER_NUMBER, STATUS_TAG,
     * PLAN_NAME and BASE_PRICE go out through startOtherActivity; TAGS_SIZE and ACTIVE_COUNT go to
     * the request screens.
     */
    public static final String TRANSPONDER_NUMBER = "TRANSPONDER_NUMBER";
    public static final String STATUS_TAG = "STATUS_TAG";
    public static final String PLAN_NAME = "PLAN_NAME";
    public static final String TAGS_SIZE = "TAGS_SIZE";
    public static final String ACTIVE_COUNT = "active_count";
    private TransponderViewModel viewModel;
    private View errorViewLayout;
    /**
     * Created in onCreateView and observed in onViewCreated. Values are posted, so the error
     * layout changes on a later main-thread pass rather than at the posting line.
     */
    private MutableLiveData<Boolean> errorView;
    private CustomRecyclerView recyclerView;
    private TextView tvError, tvCurrentTags;
    private TextInputLayout tilSearchTags;
    private ConstraintLayout notagsCl;
    private LinearLayout btnTags;
    private MaterialButton btnRequestTag;
    private MaterialButton btnOtg;
    public static final String BASE_PRICE = "BASE_PRICE";
    /**
     * Taken from the latest TransponderTags response. totalTagsCount bounds paging in onGoDown,
     * and activeCount feeds the tag-limit and supplies checks.
     */
    private int tagsCount, totalTagsCount, activeCount;
    private TagsAdapter adapter;
    private ActionBarStatusesViewModel actionBarStatus;
    private TextInputEditText etSearchTags;
    private List<TransponderList> transponderList;
    private VehicleViewModel mVehicleViewModel;
    /**
     * Parsed from the status call in onCreateView; a value that is not an integer becomes 0.
     */
    private int transponderMaxAllowed, vehicleMaxAllowed;
    private Dialog progressDialog;
    /**
     * Tags requested but not yet active. It is added to activeCount whenever the total is compared
     * with transponderMaxAllowed.
     */
    private int requestedTagCount = 0;
    private String transponderNumber = "";
    /**
     * Set by the export popup and read when bytes arrive in onPdfBytesReady: true hands them to
     * FileDownloader, false starts the CSV save flow.
     */
    private boolean isPDFSelected = true;
    private MaterialButton btnRequestSupplies;
    private StatusCallResponse statusCallResponse;
    private PdfViewModel pdfViewModel;
    private Disposable obsTextViewChanges;
    private SuppliesViewModel suppliesViewModel;
    private String suppliesEligible;
    /**
     * True only when the supplies check reports both the prevention bag and the velcro strips as
     * N; it puts the supplies button in its warning state.
     */
    private boolean isFullFilled;
    boolean isBusinessAccount = false;
    /**
     * Single-letter status values compared against Y, N and D. strOTGAllowed starts empty, and
     * onCreateView also turns a null status value into an empty string, so its comparisons always
     * have a string to work on.
     */
    private String strOTGAllowed = "", strDeviceRequest, strDeviceLostOrStolen, isPreventionBag, isVelcroStrips, isScrews;
    private boolean isLastPage = false;
    /**
     * Page size sent as the first transponder argument, so each request asks for up to 10 tags.
     */
    private int TAGS_COUNT = 10;
    /**
     * One-based position of the next tag to fetch. onTagsLoaded advances it by the page length, so
     * after a first page of 10 it is 11. A value of 1 also tells onTagsLoaded to replace the list
     * instead of appending to it.
     */
    private int currentTagIndex = 1;
    private boolean isLoading = false;
    /**
     * The string "true" or "false", recording whether the export covers a search term or the whole
     * list.
     */
    private String activeSearch = "";
    /**
     * Marks a transponder request as outstanding. It is set when a request is started or deferred,
     * and cleared when a response or error is handled without forwarding a pending search.
     */
    private boolean isAPICalled = false;
    /**
     * Search text typed while a request was outstanding. The next response or error sends it
     * instead of being displayed.
     */
    private String pendingSearch = null;

    public static TagsFragment newInstance() {
        return new TagsFragment();
    }
    /**
     * Replaces the content of flMainContainer without adding a back-stack entry, so Back does not
     * reverse this transaction.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction transection = getActivity().getSupportFragmentManager().beginTransaction();
        transection.replace(R.id.flMainContainer, fragment);
        transection.commit();
    }

    /**
     * Starts the lost/stolen screen with the tag's details and then closes the bottom sheet that
     * held the button.
     */
    private void onReportLostStolenClicked(String transponderNumber, String statusTag, double basePrice, List<String> listPlans, BottomSheetDialog dialog, View view) {
        startOtherActivity(ReportLostStolenActivity_New.class, transponderNumber, statusTag, basePrice, listPlans);
        dialog.dismiss();
    }

    /**
     * Builds the per-tag bottom sheet. Its two buttons either open the lost/stolen flow for this
     * tag or close the sheet.
     */
    private void openTagsMenu(String transponderNumber, String statusTag, double basePrice, List<String> listPlans) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.TransparentDialog);
        Window win = dialog.getWindow();
        if (win != null) {
            // Lets the sheet's window draw behind the system bars. It is skipped when the dialog
            // has no window yet.
            WindowCompat.setDecorFitsSystemWindows(win, false);
        }

        View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_tags_menu, null, false);

        MaterialButton btnTransfer = dialogView.findViewById(R.id.btnReportLostStolen);
        MaterialButton btnCancel = dialogView.findViewById(R.id.btnCancelTags);

        btnTransfer.setOnClickListener(v -> onReportLostStolenClicked(transponderNumber, statusTag, basePrice, listPlans, dialog, v));
        // The cancel button goes through a shared listener class that is given the sheet and the
        // code 1.
        btnCancel.setOnClickListener(new BottomSheetButtonClickListener(dialog, 1));

        // Set dialog view
        dialog.setContentView(dialogView);

        // Show dialog
        dialog.show();
    }

    /**
     * Asks whether to add a new vehicle. The yes and no buttons go through listener classes with
     * codes 12 and 17. Because the dialog cannot be cancelled, Back and taps outside it do not
     * close it, so the user must choose a button.
     */
    private void replaceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);
        builder.setMessage(getString(R.string.add_new_vehicle));

        builder.setPositiveButton(getString(R.string.yes), new ActivityDialogClickListener(this, 12));
        builder.setNegativeButton(getString(R.string.no), new StaticDialogClickListener(17));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Searches on the done action and reloads the first page when the text is cleared.
     */
    private void addSearchListener(EditText etSearchTags) {

        // The done key is routed through EditorActionRouter, which calls back into the static
        // onSearchEditorAction bridge with this fragment.
        etSearchTags.setOnEditorActionListener(new EditorActionRouter(this, etSearchTags, 1));
        etSearchTags.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone never searches; a search starts only on the done action. Emptying
                // the field is the one change handled here, and it brings back the unfiltered
                // first page.
                if (s.length() == 0) {
                    loadFirstPage();
                }
            }
        });

    }

    /**
     * Pops every back-stack entry, the bottom one included. When the stack is already empty it
     * does nothing.
     */
    private void clearFragmentManagerBackStack() {

        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Callbacks, observers
    private void onVehicleListChanged(List vehicles) {
        // Prompts to add a vehicle after a tag request, but only while
        // RequestTagsActivity.requestTag is set and the account has fewer vehicles than
        // vehicleMaxAllowed. Example: with a limit of 5 and 3 vehicles the dialog shows; with 5
        // vehicles it does not.
        if (!vehicles.isEmpty()) {
            if ((vehicles.size() < vehicleMaxAllowed) && RequestTagsActivity.requestTag) {
                RequestTagsActivity.requestTag = false;
                // The list object handed in by the observer is emptied after the prompt decision.
                vehicles.clear();
                replaceDialog();
            }
            // The flag is cleared on every non-empty list, whether or not the dialog was shown, so
            // a later vehicle update cannot prompt again.
            RequestTagsActivity.requestTag = false;
        }
    }

    /**
     * Called from onCreateView when CLOSE_ACCOUNT_FLAG reads N. It dims the list and puts all
     * three action buttons into their warning state, so clicks show popups instead of opening
     * screens.
     */
    private void disableFields() {
        recyclerView.setEnabled(false);
        Utils.setWarning(requireContext(), true, btnRequestTag);
        Utils.setWarning(requireContext(), true, btnRequestSupplies);
        Utils.setWarning(requireContext(), true, btnOtg);
        recyclerView.setAlpha(0.5f);
    }

    /**
     * Both this handler and the export one drive the single shared progressDialog. A value of 8,
     * as passed elsewhere in this file, equals View.GONE, and 0 equals View.VISIBLE.
     */
    private void onProgressBarStateChanged(Integer visibility) {
        Utils.handleProgressBar(visibility, progressDialog);
    }

    /**
     * Same dialog as the vehicle progress handler, so either source can hide it while the other is
     * still working.
     */
    private void onExportProgressBarStateChanged(Integer visibility) {
        Utils.handleProgressBar(visibility, progressDialog);
    }


    /**
     * Handles a failed transponder request: it ends the outstanding-request state, hides the
     * progress dialog, and shows the error message in the error layout.
     */
    private void onErrorStateChanged(LinearLayout llErrorMessage, ErrorState errorState) {
        // If a search was typed while this request was outstanding, that search is sent now and
        // this error is not shown.
        if (sendPendingSearch()) return;
        isAPICalled = false;
        Utils.handleProgressBar(8, progressDialog);
        // The export icon stays available when earlier pages are still listed, even though this
        // load failed.
        if (!transponderList.isEmpty()) {
            actionBarStatus.exportIconVisibility.postValue(true);
        } else {
            actionBarStatus.exportIconVisibility.postValue(false);
        }
        errorView.postValue(true);
        // Messages that contain HTML are parsed so markup shows as formatted text rather than raw
        // tags.
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvError.setText(ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()));
        } else {
            tvError.setText(errorState.getErrorMessage());
        }
        llErrorMessage.setVisibility(View.VISIBLE);
        btnTags.setVisibility(View.VISIBLE);
        // ADOBE Analytics.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    /**
     * Handles one page of tags: it records the counts, merges the page into transponderList,
     * switches between the list view and the empty view, and re-evaluates the action buttons.
     */
    private void onTagsLoaded(View view, @NonNull TransponderTags transponderTags) {
        // A deferred search takes priority; this response is dropped and the search request
        // replaces it.
        if (sendPendingSearch()) return;
        isAPICalled = false;
        Utils.handleProgressBar(8, progressDialog);
        totalTagsCount = transponderTags.getTotalCount();
        requestedTagCount = transponderTags.getRequestedTagsCount();
        tagsCount = transponderTags.getCount();
        activeCount = transponderTags.getActiveCount();
        isLoading = false;
        // ADOBE Analytics.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        // currentTagIndex equals 1 only for a first page or a new search, so the old rows are
        // dropped before the new ones are added.
        if (currentTagIndex == 1) {
            transponderList.clear();
        }
        transponderList.addAll(transponderTags.getTransponderList());
        if (requestedTagCount > 0) {
            TextView tvRequestedTags = view.findViewById(R.id.tvRequestedTags);
            tvRequestedTags.setVisibility(View.VISIBLE);
            tvRequestedTags.setText(getString(R.string.requested_tags_msg, String.valueOf(requestedTagCount)));
        } else {
            View tvRequestedTags = view.findViewById(R.id.tvRequestedTags);
            tvRequestedTags.setVisibility(View.GONE);
        }
        // Example: a page of 10 at index 1 moves the index to 11; a short final page of 3 at index
        // 21 moves it to 24.
        currentTagIndex = currentTagIndex + transponderTags.getTransponderList().size();
        boolean isRequestTag = false;
        boolean isOTG = false;
        // Empty result: the recycler is hidden and the no-tags layout is shown.
        if (transponderList.isEmpty()) {
            actionBarStatus.exportIconVisibility.postValue(false);
            TextView tvNoTags = view.findViewById(R.id.tvNoTags);
            tvNoTags.setText(R.string.no_tags);

            recyclerView.setVisibility(View.GONE);

            notagsCl.setVisibility(View.VISIBLE);

            // The search box stays visible when it holds text, so a search with no matches can
            // still be cleared.
            tilSearchTags.setVisibility(etSearchTags.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
            // Example: with a limit of 4, 3 active and 1 requested, 4 < 4 is false, so the
            // request-tag button goes into its warning state even when DEVICE_REQUEST is Y.
            isRequestTag = activeCount + requestedTagCount < transponderMaxAllowed && strDeviceRequest.equalsIgnoreCase("Y");
            isOTG = activeCount + requestedTagCount < transponderMaxAllowed && strOTGAllowed.equalsIgnoreCase("Y");
            // Personal accounts also evaluate the on-the-go button; business accounts hide it
            // further down.
            if (!isBusinessAccount) {
                tvCurrentTags.setVisibility(View.VISIBLE);
                validationRequestTagButton(isRequestTag);
                validationOTGButton(isOTG);
                validationRequestSupplyButton();
            }
            validationRequestTagButton(isRequestTag);
            validationRequestSupplyButton();
        } else {
            // Clears any earlier error layout now that rows exist.
            errorView.postValue(false);
            actionBarStatus.exportIconVisibility.postValue(true);
            notagsCl.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            tilSearchTags.setVisibility(View.VISIBLE);
            tvCurrentTags.setVisibility(View.VISIBLE);
            // Same limit test as the empty case. Rows already on screen do not change it, because
            // the counts come from the response.
            boolean isActiveAndRequestedTags = (activeCount + requestedTagCount) < transponderMaxAllowed;
            if (!isBusinessAccount) {
                tvCurrentTags.setVisibility(View.VISIBLE);
                isRequestTag = isActiveAndRequestedTags && strDeviceRequest.equalsIgnoreCase("Y");
                isOTG = isActiveAndRequestedTags && strOTGAllowed.equalsIgnoreCase("Y");
                validationRequestTagButton(isRequestTag);
                validationOTGButton(isOTG);
                validationRequestSupplyButton();
            }
            validationRequestTagButton(isActiveAndRequestedTags && strDeviceRequest.equalsIgnoreCase("Y"));
            validationRequestSupplyButton();
        }
        // Business accounts never show the on-the-go button. Other accounts re-apply the D/N/other
        // rule for the on-the-go status value.
        if (isBusinessAccount) {
            tvCurrentTags.setVisibility(View.VISIBLE);
            btnOtg.setVisibility(View.GONE);
            validationRequestSupplyButton();
        } else {
            handleOTGButtonValidation();
        }

        Utils.handleProgressBar(8, progressDialog);
        btnTags.setVisibility(View.VISIBLE);
        // A tag request made elsewhere sets this static flag. Fetching vehicles here leads to
        // onVehicleListChanged, which may offer to add a vehicle.
        if (RequestTagsActivity.requestTag) {
            mVehicleViewModel.downloadVehicleList("10", "1", "", "false", "N");
        }
        // The adapter was built on this same transponderList instance, so refreshing it redraws
        // from the merged rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only hides the soft keyboard for the search field; it does not start a search.
     */
    private void handleDoneAction(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void onRequestSuppliesClicked(View view) {
        // CHECK: Close Account Flag
        // CHECK: is_prevention_bag and is_velcro_strips both N
        // CHECK: active tags greater than 0
        if (Utils.isWarningShown(btnRequestSupplies)) {
            // Each warning popup returns at once, so the checks run in order and the first match
            // decides the message. If none matches, the click does nothing.
            if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.not_permitted_to_request_supplies), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
            if (isFullFilled) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.duplicate_supply_request), getResources().getString(R.string.your_previous_request_of_supplies_is_being_processed_you_can_t_request_additional_supplies_at_this_time), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
            // activeCount comes from the last tags response, so this check uses the count shown on
            // screen.
            if (activeCount <= 0) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.str_donot_have_enough_tags), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
        } else {
            // With no warning, the supplies flags from the last supplies check and the active tag
            // count are passed on to the request screen.
            Intent intent = new Intent(getContext(), RequestSuppliesActivity.class);
            intent.putExtra(ACTIVE_COUNT, activeCount);
            intent.putExtra("IS_PREVENTION_BAG", isPreventionBag);
            intent.putExtra("IS_VELCRO_STRIPS", isVelcroStrips);
            intent.putExtra("IS_SCREWS", isScrews);
            startActivity(intent);
        }
    }

    /**
     * A warning-state button explains why the action is blocked; otherwise the request-tags screen
     * opens.
     */
    private void onRequestTagClicked(View view) {
        // CHECK: 1) Close Account Flag is N
        // CHECK: 2) Active + Requested Tags >= transponderMaxAllowed

        if (Utils.isWarningShown(btnRequestTag)) {
            if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.not_permitted_to_requesttag), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
            // Example: DEVICE_REQUEST Y, a limit of 4, 2 active and 2 requested gives 4 >= 4, so
            // the popup names the limit of 4.
            if (strDeviceRequest.equalsIgnoreCase("Y") && (activeCount + requestedTagCount >= transponderMaxAllowed)) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.reached_max_4_tags, String.valueOf(transponderMaxAllowed)), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
            // Reached when the button is in its warning state for a reason not matched above, such
            // as a DEVICE_REQUEST value of N.
            Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.not_permitted_to_requesttag), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
        } else {
            Intent intent = new Intent(getContext(), RequestTagsActivity.class);
            // Passes active plus requested tags. Example: 2 active and 1 requested sends 3.
            intent.putExtra(TAGS_SIZE, activeCount + requestedTagCount);
            startActivity(intent);
        }
    }

    /**
     * For personal accounts a warning-state button shows the first matching reason; business
     * accounts and buttons without the warning go straight to tag registration.
     */
    private void onOtgClicked(View view) {
        // CHECK: 1) Close Account Flag is N
        // CHECK: 2) OTG Allowed - N Msg
        // CHECK: 3) Active + Requested Tags >= transponderMaxAllowed Msg

        if (Utils.isWarningShown(btnOtg) && !isBusinessAccount) {
            // Checks run in order, closing-account flag first, then the on-the-go status value,
            // then the tag limit.
            if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.not_permitted_to_onthegotags), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
            if (strOTGAllowed.equalsIgnoreCase("N")) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.not_permitted_to_onthegotags), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
            // Example: a limit of 4 with 3 active and 1 requested blocks the action, and the
            // message quotes 4.
            if (activeCount + requestedTagCount >= transponderMaxAllowed) {
                Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.reached_max_4_addongotags, String.valueOf(transponderMaxAllowed)), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
                return;
            }
            Utils.showPopup(requireContext(), getResources().getString(R.string.str_action_not_permitted), getResources().getString(R.string.not_permitted_to_onthegotags), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok));
        } else {
            Intent intent = new Intent(requireContext(), RegisterTagActivity.class);
            // Registration screen started in its logged-in mode.
            intent.putExtra("LOGIN_FLOW", true);
            startActivity(intent);
        }
    }

    /**
     * Shows a short toast for an error and clears isLoading. It does not touch isAPICalled or the
     * error layout.
     */
    private void onErrorToast(ErrorState errorState) {
        isLoading = false;
        Toast toast = Toast.makeText(getActivity(), errorState.getErrorMessage(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Stores the supplies flags from the validation response and re-evaluates the supplies button
     * right away.
     */
    private void onSuppliesValidated(ValidateTransponderSuppliesResponse suppliesResponse) {
        isPreventionBag = suppliesResponse.getIsPreventionBag();
        isVelcroStrips = suppliesResponse.getIsVelcroStrips();
        isScrews = suppliesResponse.getIsScrews();
        // prevention N & strip N = fullfilled TRUE
        isFullFilled = Utils.isNotNullOrEmpty(isPreventionBag) && isPreventionBag.equalsIgnoreCase("N") && Utils.isNotNullOrEmpty(isVelcroStrips) && isVelcroStrips.equalsIgnoreCase("N");
        // Example: bag N and strips Y leaves isFullFilled false, so the button state then depends
        // on the closing-account flag, activeCount and SUPPLIES_ELIGIBLE.
        validationRequestSupplyButton();
    }

    private void onReturnTagsClicked(View view) {
        startActivity(new Intent(getContext(), ReturnTagsActivity.class));
    }

    /**
     * Resets paging to the start and requests the unfiltered first page. If a request is still
     * outstanding, no new call is made; because the index is now 1, that request's response
     * replaces the list when it arrives.
     */
    private void loadFirstPage() {
        currentTagIndex = 1;
        transponderList.clear();
        Utils.handleProgressBar(0, progressDialog);
        actionBarStatus.exportIconVisibility.postValue(false);
        errorView.postValue(false);
        // Dropping a deferred search means a cleared search box wins over text typed earlier.
        pendingSearch = null;
        if (!isAPICalled)
            viewModel.transponder(TAGS_COUNT + "", String.valueOf(currentTagIndex), "false", "");
        // Set whether or not a call went out, so the scroll listener and searches keep waiting for
        // the outstanding response.
        isAPICalled = true;
    }

    /**
     * Starts a search from the first position. While another request is outstanding, only the
     * latest search text is kept, and onTagsLoaded or onErrorStateChanged sends it.
     */
    private void searchTransponderAPI(String search) {
        currentTagIndex = 1;
        transponderList.clear();
        Utils.handleProgressBar(0, progressDialog);
        actionBarStatus.exportIconVisibility.postValue(false);
        errorView.postValue(false);
        // Example: searching "A" and then "B" before A returns stores "B". A's response is then
        // discarded and B is requested.
        if (!isAPICalled)
            viewModel.transponder(TAGS_COUNT + "", String.valueOf(currentTagIndex), "true", search);
        else
            pendingSearch = search;
        isAPICalled = true;
    }

    /**
     * Sends a deferred search and reports whether it did. isAPICalled stays true because the new
     * request is now the outstanding one.
     */
    private boolean sendPendingSearch() {
        if (pendingSearch == null) return false;
        String search = pendingSearch;
        pendingSearch = null;
        // currentTagIndex was reset to 1 when the search was deferred, and this path does not
        // advance it, so the search starts at the top.
        viewModel.transponder(TAGS_COUNT + "", String.valueOf(currentTagIndex), "true", search);
        return true;
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden error layout takes no space.
     */
    private void onErrorViewVisibilityChanged(Boolean isVisible) {
        if (isVisible)
            errorViewLayout.setVisibility(View.VISIBLE);
        else
            errorViewLayout.setVisibility(View.GONE);
    }

    /**
     * Restarts MainActivity with the vehicles screen requested, after the user accepts the
     * add-vehicle prompt.
     */
    public void onAddVehicleConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra ("OPEN_VEHICLES", true);
        // These flags clear the existing task, so the app restarts on a fresh MainActivity instead
        // of going back to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Static because the dialog's negative button only needs to close the dialog.
     */
    public static void onAddVehicleCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Exports the list in its current state: a non-blank search exports only that search, a blank
     * one exports everything.
     */
    private void onExportClicked(View view) {
        if (view != null) {
            // Trimmed text is used, so a field holding only spaces counts as no search.
            if (etSearchTags.getText().toString().trim().equals("")) {
                transponderNumber = "";
                activeSearch = "false";
            } else {
                transponderNumber = etSearchTags.getText().toString().trim();
                activeSearch = "true";
            }
            if (getContext() != null) {
                Utils.openExportPopup(getContext(), new Utils.OnExportPopUpButtonClicked() {
                    @Override
                    public void csvButtonClicked() {
                        // Recorded before the request so onPdfBytesReady knows which format the
                        // returned bytes are in.
                        isPDFSelected = false;
                        pdfViewModel.getTransponderExport(
                                "csv",
                                activeSearch,
                                "",
                                "",
                                transponderNumber
                        );
                    }

                    @Override
                    public void pdfButtonClicked() {
                        isPDFSelected = true;
                        pdfViewModel.getTransponderExport("pdf",
                                activeSearch,
                                "",
                                "",
                                transponderNumber);
                    }
                });
            }
        }
    }

    private void setupExportButton(ImageView exportView) {
        // Null once the account screen that showed the icon is gone.
        if (exportView != null) {
            // Code 3 routes the icon's click to onExportClicked through the shared listener class.
            exportView.setOnClickListener(new TagsFragmentClickListener(this, 3));
        }
    }

    /**
     * Static entry used by EditorActionRouter, which holds the fragment and the field.
     */
    public static boolean onSearchEditorAction(TagsFragment host, EditText v, TextView textView, int actionId, KeyEvent event) {
        return host.onSearchEditorAction(v, textView, actionId, event);
    }

    /**
     * Searches on the IME done action or on an Enter key press, using the trimmed text. Blank text
     * starts no search but still hides the keyboard.
     */
    private boolean onSearchEditorAction(EditText etSearch, TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (!etSearch.getText().toString().trim().isEmpty()) {
                searchTransponderAPI(etSearch.getText().toString().trim());
            }
            handleDoneAction(etSearch);
            // Returning false lets the system's default handling of the action continue after the
            // search starts.
            return false;
        }
        return false;
    }

    /**
     * Starts a tag screen with the tag's number, status, base price and plan. Only the first plan
     * name is sent, and an empty plan list sends an empty string.
     */
    private void startOtherActivity(Class activityClass, String number, String repLost, double basePrice, List<String> listPlans) {
        Intent intent = new Intent(getContext(), activityClass);
        intent.putExtra(TRANSPONDER_NUMBER, number);
        intent.putExtra(STATUS_TAG, repLost);
        intent.putExtra(BASE_PRICE, basePrice);
        if (!listPlans.isEmpty()) {
            intent.putExtra(PLAN_NAME, listPlans.get(0));
        } else {
            intent.putExtra(PLAN_NAME, "");
        }
        startActivity(intent);
    }

    /**
     * Sets the layout manager and loads the next page when scrolling down.
     *
     * @param listView
     */
    private void setupRecyclerViewWithAdapter(final CustomRecyclerView listView) {
        // The layout manager must be set before the adapter can lay out rows.
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));

        listView.setOnRvScrollListener(new CustomRecyclerView.OnScrollListener() {
            @Override
            public void onGoUp() {

            }

            @Override
            public void onGoDown() {
                // Loads more only when the last page was full, the next position is within the
                // total, and no progress dialog is open. Example: 10 rows, index 11 and total 25
                // pass; index 24 with 23 rows after a short page fails, because 24 is not greater
                // than 23.
                if ((currentTagIndex > transponderList.size()) && (currentTagIndex <= totalTagsCount) && !progressDialog.isShowing()) {
                    Utils.handleProgressBar(0, progressDialog);
                    actionBarStatus.exportIconVisibility.postValue(false);
                    errorView.postValue(false);
                    // The box's text decides whether the next page is a search page or an
                    // unfiltered one.
                    if (!isAPICalled) {
                        if (etSearchTags.getText().toString().trim() != null && !etSearchTags.getText().toString().trim().isEmpty())
                            viewModel.transponder(TAGS_COUNT + "", String.valueOf(currentTagIndex), "true", etSearchTags.getText().toString());
                        else
                            viewModel.transponder(TAGS_COUNT + "", String.valueOf(currentTagIndex), "false", "");
                    }
                    // The flag is set here even when a request was already outstanding, so
                    // repeated scroll events do not pile up requests.
                    isAPICalled = true;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tags, container, false);
        // The status call is read first because every button check below compares its values.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        errorView = new MutableLiveData<>();
        // html parsed text
        String htmlText = getResources().getString(R.string.the_following_tags);
        TextView tvNoTags = view.findViewById(R.id.tvNoTags);
        tvNoTags.setText(ParceHTMLCode.parseHTMLCode(htmlText));
        // One progress dialog is created per view and shared by the tags, vehicles and export
        // handlers.
        progressDialog = Utils.createProgressBarDialog(requireContext());
        // Scoped to the activity, so the title, the export icon and other action-bar values are
        // shared with the host screen.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);


        transponderList = new ArrayList<>();
        errorViewLayout = view.findViewById(R.id.errorView);
        tvError = errorViewLayout.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = errorViewLayout.findViewById(R.id.llErrorMessage);

        suppliesViewModel = new ViewModelProvider(this).get(SuppliesViewModel.class);
        AddPlanViewModel addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);
        // Plans are requested when the view is created; this fragment keeps no reference to the
        // result.
        addPlanViewModel.getPlansForSignup();
        recyclerView = view.findViewById(R.id.rvTagsList);
        btnRequestTag = view.findViewById(R.id.btnRequestTag);
        btnTags = view.findViewById(R.id.btnTags);
        tvCurrentTags = view.findViewById(R.id.tvCurrentTags);
        notagsCl = view.findViewById(R.id.notagsCl);
        tilSearchTags = view.findViewById(R.id.tilSearchTags);
        etSearchTags = view.findViewById(R.id.etSearchTags);
        btnOtg = view.findViewById(R.id.btnOtg);
        btnRequestSupplies = view.findViewById(R.id.btnRequestSupplies);
        EditTextUtils.disableCopy(etSearchTags, false);

        // An absent on-the-go value is logged and treated as empty, so the equalsIgnoreCase checks
        // below always have a string.
        strOTGAllowed = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.OTG_ALLOWED);
        if (strOTGAllowed == null) {
            strOTGAllowed = "";
            Utils.sendCrashlyticsLog("otgAllowed is null");
        }
        strDeviceRequest = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.DEVICE_REQUEST);
        strDeviceLostOrStolen = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.LOST_OR_STOLEN);
        suppliesEligible = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.SUPPLIES_ELIGIBLE);
        // The status value is parsed only when it is an integer. Example: "4" gives 4, while
        // anything non-numeric gives 0, which makes every "active + requested < limit" test false.
        transponderMaxAllowed = Utils.isInteger(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.TRANSPONDER_MAX_ALLOWED)) ? Integer.parseInt(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.TRANSPONDER_MAX_ALLOWED)) : 0;
        vehicleMaxAllowed = Utils.isInteger(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_MAX_ALLOWED)) ? Integer.parseInt(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_MAX_ALLOWED)) : 0;
        // Needs both btnRequestTag and strDeviceRequest, which are assigned just above.
        handleDeviceRequestButtonValidation();

        // Kept hidden until the first response or error shows the buttons.
        btnTags.setVisibility(View.GONE);
        mVehicleViewModel = new ViewModelProvider(this).get(VehicleViewModel.class);
        validationReturnTagsButton(view);

        // Each observer and listener gets this fragment and a numeric code that selects the
        // handler it calls.
        mVehicleViewModel.getVehicleLiveData().observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 0));
        setupRecyclerViewWithAdapter(recyclerView);

        viewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        String accountType = Utils.checkAccountInfo(OverviewSingleton.getInstance().getOverviewModel(), AccountInfo.ACCOUNT_TYPE);
        // Only an ACCOUNT_TYPE of BUSINESS counts as a business account; a missing value counts as
        // personal.
        isBusinessAccount = accountType != null && accountType.equalsIgnoreCase("BUSINESS");
        // The limit text uses a different string for business and personal accounts, each filled
        // with the formatted transponderMaxAllowed.
        tvCurrentTags.setText(isBusinessAccount ? getString(R.string.max_tag_limit_is_4_for_business_account_updated, Utils.formatNumber(transponderMaxAllowed)) : getString(R.string.max_tag_limit_is_4_for_private_account_updated, Utils.formatNumber(transponderMaxAllowed)));
        adapter = isBusinessAccount ? new TagsAdapter(getActivity(), transponderList, new CallbackDispatcher(this,11), accountType, this, strDeviceLostOrStolen) : new TagsAdapter(getActivity(), transponderList, new CallbackDispatcher(this,11), accountType, this, strDeviceLostOrStolen);
        recyclerView.setAdapter(adapter);
        addSearchListener(etSearchTags);
        mVehicleViewModel.getProgressBarState().observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 6));
        // Errors are dispatched with the error-message container and list responses with the root
        // view, which onTagsLoaded uses to find the requested-tags and no-tags texts.
        viewModel.errorData.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, llErrorMessage , 1));
        viewModel.transponderList.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, view, 2));
        view.findViewById(R.id.btnRequestSupplies).setOnClickListener(new TagsFragmentClickListener(this, 1));
        view.findViewById(R.id.btnRequestTag).setOnClickListener(new TagsFragmentClickListener(this, 0));
        btnOtg.setOnClickListener(new TagsFragmentClickListener(this, 2));


        // Clears the shared static flag so a newly built view does not take the onResume path
        // meant for a tag that was just added.
        MainActivity.isTagAdded = false;

        // Applies the closing-account warnings once, on top of the button rules that run again on
        // each response.
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            disableFields();
        }
        // Observed here, but the check itself runs in onResume, so the result updates every time
        // the screen returns.
        suppliesViewModel.validateTransponderSuppliesResponseMutableLiveData.observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 7));
        return view;
    }

    /**
     * On-the-go button: a closing-account flag of N puts both this button and the request-tag
     * button into warning. Otherwise the state changes only when on-the-go is allowed (Y) and then
     * depends on the tag limit.
     */
    private void validationOTGButton(boolean isOTG) {
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            Utils.setWarning(requireContext(), true, btnOtg);
            Utils.setWarning(requireContext(), true, btnRequestTag);
            return;
        }
        if (strOTGAllowed.equalsIgnoreCase("Y")) {
            Utils.setWarning(requireContext(), !isOTG, btnOtg);
        }
    }

    /**
     * Order matters: the closing-account flag, a fulfilled request and missing eligibility each
     * force the warning state, and the first to match ends the check.
     */
    private void validationRequestSupplyButton() {
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            Utils.setWarning(requireContext(), true, btnRequestSupplies);
            return;
        }
        if (isFullFilled) {
            Utils.setWarning(requireContext(), true, btnRequestSupplies);
            return;
        }
        // Zero active tags blocks supplies unless SUPPLIES_ELIGIBLE is Y. Example: 0 active and Y
        // leaves the button normal.
        if (activeCount <= 0 && !suppliesEligible.equalsIgnoreCase("Y")) {
            Utils.setWarning(requireContext(), true, btnRequestSupplies);
            return;
        }
        Utils.setWarning(requireContext(), false, btnRequestSupplies);
    }

    /**
     * The closing-account flag overrides the computed result; otherwise the button is in warning
     * exactly when isRequestTag is false.
     */
    private void validationRequestTagButton(boolean isRequestTag) {
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            Utils.setWarning(requireContext(), true, btnRequestTag);
            return;
        }
        Utils.setWarning(requireContext(), !isRequestTag, btnRequestTag);
    }

    /**
     * With a closing-account flag of N the return button is removed; otherwise its click opens the
     * return screen through listener code 4.
     */
    private void validationReturnTagsButton(View view) {
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            view.findViewById(R.id.btnReturnTags).setVisibility(View.GONE);
            return;
        }
        view.findViewById(R.id.btnReturnTags).setOnClickListener(new TagsFragmentClickListener(this, 4));
    }

    @Override
    public void onDestroy() {
        HideKeyboard.hideKeyboard(getActivity());
        // Releases the text-change subscription if one is held and still active.
        if (obsTextViewChanges != null && !obsTextViewChanges.isDisposed()) {
            obsTextViewChanges.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with startAdobeLifeCycle in onResume, so analytics is paused while the screen is
        // in the background.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.tags));
        actionBarStatus.visibility.postValue(true);
        if (isAdded()) {
            // The plans view model is activity-scoped, so plan details loaded here are shared with
            // the host.
            PlansViewModel planViewModel = new ViewModelProvider(requireActivity()).get(PlansViewModel.class);
            Utils.getPlanDetails(requireActivity(), planViewModel);
        }
        // Supply flags are checked again on every resume, so a request made on another screen
        // updates isFullFilled.
        suppliesViewModel.validateTransponderSupplies();

        // Set elsewhere when a tag was added. Clearing the search text fires afterTextChanged,
        // which reloads the first page.
        if (MainActivity.isTagAdded) {
            etSearchTags.setText("");
            MainActivity.isTagAdded = false;
        }  else {
            if (!transponderList.isEmpty()) {
                actionBarStatus.exportIconVisibility.postValue(true);
            } else {
                actionBarStatus.exportIconVisibility.postValue(false);
            }
        }
        // The info icon is hidden while this screen is shown.
        actionBarStatus.infoVisibility.postValue(ConstraintLayout.GONE);


        // ADOBE Analytics.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    /**
     * Picks the title to restore on leaving: notifications when the parent screen was
     * "Notification", otherwise the account label.
     */
    private String getTitleText() {
        if (actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification")) {
            return getString(R.string.notifications);
        } else {
            return getString(R.string.account_label);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the shared action bar for the parent screen, showing the edit control only for
        // the notifications parent, and hides the export icon.
        actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification"));
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(false);

        actionBarStatus.exportIconVisibility.postValue(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The export view model and its observers are created here, after onCreateView, so the
        // first-page request below runs with every observer in place.
        pdfViewModel = new ViewModelProvider(this).get(PdfViewModel.class);
        pdfViewModel.progressBarState.observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 1));
        pdfViewModel.pdfbyteResult.observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 2));
        pdfViewModel.errorData.observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 3));
        actionBarStatus.exportIconView.observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 4));
        // errorView exists only after onCreateView, which is why it is observed here and not
        // earlier.
        errorView.observe(getViewLifecycleOwner(), new TagsFragmentObserver(this, 5));
        if (!MainActivity.isTagAdded)
            loadFirstPage();
    }

    /**
     * Shows the plan's name and details in a single-button dialog. A missing transponder-types
     * value is logged, but the dialog is still built from it.
     */
    @Override
    public void onClickPlanInfo(PlansModel planModel) {
        if (planModel.getTransponderTypes() == null)
            Utils.sendCrashlyticsLog("transponderTypes is null");
        CommonSingleButtonDialog buttonDialog = new CommonSingleButtonDialog(
                getActivity(),
                false,
                true,
                UserPlansDataModel.getPlanName(planModel.getTransponderTypes()),
                "",
                UserPlansDataModel.getPlanDetails(planModel.getTransponderTypes()),
                null
        );
        buttonDialog.show();
    }

    /**
     * Static bridge for the adapter's menu callback; it does the same as openTagsMenuFor.
     */
    public static void onClickMenuTags(TagsFragment tagsFragment, String transponderNumber, String statusTag, double basePrice, List<String> listPlans) {
        tagsFragment.openTagsMenu(transponderNumber, statusTag, basePrice, listPlans);
    }

    public static void onSuppliesValidated(TagsFragment tagsFragment, ValidateTransponderSuppliesResponse validateTransponderSuppliesResponse) {
        tagsFragment.onSuppliesValidated(validateTransponderSuppliesResponse);
    }

    public static void onRequestTagClicked(TagsFragment host, View view) {
        host.onRequestTagClicked(view);
    }

    public static void onReturnTagsClicked(TagsFragment tagsFragment, View view) {
        tagsFragment.onReturnTagsClicked(view);
    }

    public static void onProgressBarStateChanged(TagsFragment tagsFragment, Integer visibility) {
        tagsFragment.onProgressBarStateChanged(visibility);
    }

    public static void onExportProgressBarStateChanged(TagsFragment tagsFragment, Integer visibility) {
        tagsFragment.onExportProgressBarStateChanged(visibility);
    }

    public static void onAddVehicleConfirmed(TagsFragment host, DialogInterface dialog, int which) {
        host.onAddVehicleConfirmed(dialog, which);
    }

    /**
     * Gives callers outside this class the fragment's error LiveData.
     */
    public static MutableLiveData getErrorView(TagsFragment host) {
        return host.errorView;
    }

    public static void onOtgClicked(TagsFragment host, View view) {
        host.onOtgClicked(view);
    }

    public static ActionBarStatusesViewModel getActionBarStatus(TagsFragment host) {
        return host.actionBarStatus;
    }

    public static void onErrorToast(TagsFragment host, ErrorState errorState) {
        host.onErrorToast(errorState);
    }

    /**
     * Lets dispatcher classes read the outstanding-request flag, so they can follow the
     * one-request rule used by the scroll listener.
     */
    public static boolean isAPICalled(TagsFragment tagsFragment) {
        return tagsFragment.isAPICalled;
    }

    /**
     * Marks a request as outstanding. The flag is cleared only when onTagsLoaded or
     * onErrorStateChanged handles a response without forwarding a pending search.
     */
    public static void markApiCalled(TagsFragment tagsFragment) {
        tagsFragment.isAPICalled = true;
    }

    /**
     * Bridges below expose paging state so that code outside this class can build the same
     * transponder request arguments.
     */
    public static int getTagsPageSize(TagsFragment tagsFragment) {
        return tagsFragment.TAGS_COUNT;
    }

    public static int getCurrentTagIndex(TagsFragment tagsFragment) {
        return tagsFragment.currentTagIndex;
    }

    /**
     * Returns the live list the adapter renders, not a copy, so changes to it show up after the
     * next adapter refresh.
     */
    public static List getTransponderList(TagsFragment tagsFragment) {
        return tagsFragment.transponderList;
    }

    public static int getTotalTagsCount(TagsFragment tagsFragment) {
        return tagsFragment.totalTagsCount;
    }

    /**
     * The same dialog used by every progress handler here.
     */
    public static Dialog getProgressDialog(TagsFragment tagsFragment) {
        return tagsFragment.progressDialog;
    }

    public static TransponderViewModel getViewModel(TagsFragment host) {
        return host.viewModel;
    }

    public static TextInputEditText getEtSearchTags(TagsFragment host) {
        return host.etSearchTags;
    }

    public static void setupExportButton(TagsFragment tagsFragment, ImageView exportView) {
        tagsFragment.setupExportButton(exportView);
    }

    /**
     * Bridge for export results; the format is decided by isPDFSelected.
     */
    public static void onPdfBytesReady(TagsFragment host, byte[] bytes) {
        host.onPdfBytesReady(bytes);
    }

    public static void onVehicleListChanged(TagsFragment host, List vehicles) {
        host.onVehicleListChanged(vehicles);
    }

    public static void onErrorViewVisibilityChanged(TagsFragment host, Boolean isVisible) {
        host.onErrorViewVisibilityChanged(isVisible);
    }

    /**
     * Bridge for the list observer; it expects the root view so the count texts can be found.
     */
    public static void onTagsLoaded(TagsFragment host, View view, TransponderTags transponderTags) {
        host.onTagsLoaded(view, transponderTags);
    }

    public static void onExportClicked(TagsFragment host, View view) {
        host.onExportClicked(view);
    }

    /**
     * Bridge for the error observer, carrying the error-message container.
     */
    public static void onErrorStateChanged(TagsFragment host, LinearLayout llErrorMessage, ErrorState errorState) {
        host.onErrorStateChanged(llErrorMessage, errorState);
    }

    /**
     * Second bridge to the tag menu, identical in effect to onClickMenuTags.
     */
    public static void openTagsMenuFor(TagsFragment host, String transponderNumber, String statusTag, double basePrice, List<String> listPlans) {
        host.openTagsMenu(transponderNumber, statusTag, basePrice, listPlans);
    }

    /**
     * Lets the export popup's listener set the format before the bytes arrive.
     */
    public static void setPdfSelected(TagsFragment fragment, boolean pdfSelected) {
        fragment.isPDFSelected = pdfSelected;
    }

    public static PdfViewModel getPdfViewModel(TagsFragment host) {
        return host.pdfViewModel;
    }

    public static String getActiveSearch(TagsFragment host) {
        return host.activeSearch;
    }

    public static String getTransponderNumber(TagsFragment host) {
        return host.transponderNumber;
    }

    /**
     * Bridge that triggers the same reset and first-page request as clearing the search text.
     */
    public static void callLoadFirstPage(TagsFragment tagsFragment) {
        tagsFragment.loadFirstPage();
    }

    public static void onRequestSuppliesClicked(TagsFragment host, View view) {
        host.onRequestSuppliesClicked(view);
    }

    /**
     * Closes a bottom sheet; the view argument is not used.
     */
    public static void dismissTagsMenu(BottomSheetDialog sheet, View view) {
        sheet.dismiss();
    }

    /**
     * DEVICE_REQUEST D removes the request-tag button, N puts it into warning, and any other value
     * shows it.
     */
    public void handleDeviceRequestButtonValidation() {
        if (strDeviceRequest.equalsIgnoreCase("D")) {
            //Set invisible button.
            btnRequestTag.setVisibility(View.GONE);
        } else if (strDeviceRequest.equalsIgnoreCase("N")) {
            Utils.setWarning(requireContext(), true, btnRequestTag);
        } else {
            btnRequestTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same three-way rule for the on-the-go status value: D removes the button, N puts it into
     * warning, anything else shows it.
     */
    public void handleOTGButtonValidation() {
        if (strOTGAllowed.equalsIgnoreCase("D")) {
            btnOtg.setVisibility(View.GONE);
        } else if (strOTGAllowed.equalsIgnoreCase("N")) {
            Utils.setWarning(requireContext(), true, btnOtg);
        } else {
            btnOtg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null bytes are ignored. PDF bytes are saved and opened through FileDownloader under the view
     * model's file name; CSV bytes need a save location from the user first.
     */
    private void onPdfBytesReady(byte[] byteArray) {
        if (byteArray != null) {
            if (isPDFSelected) {
                FileDownloader fileDownloader = new FileDownloader(getActivity(), byteArray, pdfViewModel.fileName.getValue());
                fileDownloader.downloadAndView();
            } else {
                createCsvFileNew();
            }
        }
    }

    private void createCsvFileNew() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfViewModel.fileName.getValue());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");

        // Opens the system document picker so the user chooses where the CSV goes; the bytes are
        // written in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_TITLE, pdfViewModel.fileName.getValue());

        // Add a URI to the intent
        intent.putExtra("output", Utils.getContentUri(getActivity(), pdfViewModel.fileName.getValue()));
        // The code 1001 ties the picker's result back to the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the CSV save request is handled here; other results go only to the superclass.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                try {
                    // Opens the stream for the chosen document; a null stream means nothing is
                    // written and no message is shown.
                    FileOutputStream fileOutputStream = (FileOutputStream) (getActivity().getContentResolver().openOutputStream(uri));
                    if (fileOutputStream != null) {
                        // Writes the bytes now held in pdfbyteResult, which are the ones that
                        // started this save unless another export arrived in between.
                        fileOutputStream.write(pdfViewModel.pdfbyteResult.getValue());
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.failed_to_write_to_the_document), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A cancelled picker leaves no file and shows a short notice.
                Toast.makeText(getActivity(), getString(R.string.file_not_saved), Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onProgressChanged(TagsFragment a0, Integer a1) {
        // Reaches the same handler as the onProgressBarStateChanged bridge, so both names drive
        // the shared progress dialog.
        a0.onProgressBarStateChanged(a1);
    }
}
