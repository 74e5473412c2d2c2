/*
 * Lets the user pick which transponder tags they will return while closing the account, then
 * passes that choice on to ReviewActivity. The tag list, payment method, payment list and reason
 * arrive as intent extras. Every tag starts selected, and TagAdapter toggles entries in
 * selectedtransponderList through tagsSelected. If all tags stay selected, the review screen opens
 * at once with an empty unreturned list and a price of 0.00. Otherwise, after a confirmation
 * dialog, the unreturned tags go to CloseAccountViewModel for pricing, and the price response
 * opens the review screen; the view model's progress and error LiveData drive the progress bar and
 * the inline error panel.
 */
package com.rentatro.ezpass.closure.activites;

import com.rentatro.ezpass.view_more_services.fragment.ViewClickDispatcher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.closure.adapter.TagAdapter;
import com.rentatro.ezpass.closure.callback.TagsCheckClickListener;
import com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderPriceRequest;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderPriceResponse;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderReturnListItem;
import com.rentatro.ezpass.closure.viewmodel.CloseAccountViewModel;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends SignupBaseSessionActivity implements TagsCheckClickListener {
    /**
     * Intent extra keys shared with ReviewActivity; TAGS_LIST is also read from the incoming
     * intent in onCreate.
     */
    public static final String SELECTED_TAGS_LIST = "SELECTED_TAGS_LIST";
    public static final String NOT_SELECTED_TAGS_LIST = "NOT_SELECTED_TAGS_LIST";
    public static final String TAGS_LIST = "TAGS_LIST";
    public static final String PRICE = "PRICE";

    private RecyclerView rvTags;
    private MaterialButton btnNext;
    private MaterialButton btnCancel;
    private ProgressBar progressBar;
    private List<TransponderList> transponderList;
    /**
     * Tags the user keeps checked, meaning they will be returned. The list is filled with every
     * tag in onCreate and then toggled by tagsSelected; the field is never reassigned, only added
     * to and removed from.
     */
    private final List<TransponderList> selectedtransponderList = new ArrayList<>();
    /**
     * Rebuilt on each Next press in returnTags as the tags that are missing from
     * selectedtransponderList.
     */
    private List<TransponderList> notSelectedtransponderList;
    /**
     * Request items for the unreturned tags. The list is sent for pricing and then forwarded both
     * to ReviewActivity and to the shared ClosureAccountRequest.
     */
    private List<TransponderReturnListItem> notSelectedtransponderPriceList = new ArrayList<>();
    /**
     * Total charge for unreturned tags, kept as text. It stays 0.00 when every tag is returned and
     * is replaced by the server total in handlePriceResponse.
     */
    private String transponderPrice = "0.00";
    private String closeReason = "";
     private PaymentTypeModel paymentMethod;
    private List<PaymentTypeModel> paymentMethodList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        setupToolbar(getString(R.string.tag_title));

        rvTags = findViewById(R.id.rvTags);
        btnNext = findViewById(R.id.btnNext);
        btnCancel = findViewById(R.id.btnCancel);
        progressBar = findViewById(R.id.progressBar);

        View llError = findViewById(R.id.includeTags);
        TextView tvError = llError.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMsg = llError.findViewById(R.id.llErrorMessage);

        rvTags.setLayoutManager(new LinearLayoutManager(this));

        // Scoped to this activity, so the same view model instance backs both the click dispatcher
        // and the observers set up below.
        CloseAccountViewModel model = new ViewModelProvider(this).get(CloseAccountViewModel.class);
        if (getIntent() != null) {
            transponderList = getIntent().getParcelableArrayListExtra(TAGS_LIST);
            paymentMethod = getIntent().getParcelableExtra("PAYMENT_METHOD");
            paymentMethodList = getIntent().getParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE");
        }
        // The reason is only carried through and is forwarded unchanged to ReviewActivity.
        closeReason = getIntent().getStringExtra("REASON");

        if (transponderList != null && !transponderList.isEmpty()) {
            // Every tag starts selected, which matches TagAdapter: it shows a row as checked
            // unless that position was unchecked.
            selectedtransponderList.addAll(transponderList);
            rvTags.setAdapter(new TagAdapter(this, transponderList, this));
        } else {
            // With no tags, the RecyclerView still gets an adapter, backed by an empty list.
            rvTags.setAdapter(new TagAdapter(this, new ArrayList<>(), this));
        }

        setupClickListeners(model);
        setupObservers(model, tvError, llErrorMsg);
        initStepView();
    }

    private void setupClickListeners(CloseAccountViewModel model) {
        // Next goes through ViewClickDispatcher, which receives this host and the model. The
        // public static onReturnClicked bridge lets such outside code reach returnTags.
        btnNext.setOnClickListener(new ViewClickDispatcher(this, model, 8));
        // Cancel leaves the closure flow and goes to MainActivity.
        btnCancel.setOnClickListener(this::goToMainActivity);
    }

    /**
     * Takes the host as its first argument so code outside this class can run the private
     * returnTags path with the view model.
     */
    public static void onReturnClicked(TagActivity activity, CloseAccountViewModel model, View view) {
        activity.onReturnClicked(model, view);
    }

    private void onReturnClicked(CloseAccountViewModel model, View view) {
        returnTags(model, view);
    }

    private void setupObservers(CloseAccountViewModel model, TextView tvError, LinearLayout llErrorMsg) {
        // Observers are bound to this activity's lifecycle, so callbacks are delivered only while
        // it is at least started.
        model.transponderPriceList.observe(this, this::onTransponderPriceLoaded);
        model.progressBarState.observe(this, this::onProgressChanged);
        model.errorData.observe(this, errorState -> onErrorStateChanged(errorState, tvError, llErrorMsg));
    }

    private void onTransponderPriceLoaded(TransponderPriceResponse response) {
        handlePriceResponse(response);
    }

    private void onProgressChanged(Integer visibility) {
        updateProgress(visibility);
    }

    private void onErrorStateChanged(ErrorState errorState, TextView tvError, LinearLayout llErrorMsg) {
        showErrorState(tvError, llErrorMsg, errorState);
    }

    /**
     * Marks steps 0 and 1 with the purple ellipse and step 2 with its end marker, and colours all
     * three connector lines with the accent colour.
     */
    private void initStepView() {
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0)
                .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setBackgroundColor(getColor(R.color.colorAccent));

        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1)
                .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setBackgroundColor(getColor(R.color.colorAccent));

        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2)
                .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2Line).setBackgroundColor(getColor(R.color.colorAccent));
    }


    /**
     * Sends notSelectedtransponderPriceList exactly as returnTags built it, so it must run after
     * that list is filled. The answer comes back through the transponderPriceList observer into
     * handlePriceResponse.
     */
    private void calculatePriceForTags(CloseAccountViewModel model, Context ctx) {
        TransponderPriceRequest transponderPriceRequest = new TransponderPriceRequest();
        transponderPriceRequest.setTransponderReturnList(notSelectedtransponderPriceList);
        model.calculateTransponderPrice(transponderPriceRequest);
    }

    /**
     * Compares selections with the full list by size; when every tag is still checked, nothing is
     * priced. Example: with 3 tags where the user unchecks tag B, the selected list holds 2
     * entries. The loop then puts B in notSelectedtransponderList, one request item is built for
     * B, and the confirmation dialog is shown.
     */
    private void returnTags(CloseAccountViewModel model, View view) {
        if (selectedtransponderList != null && !selectedtransponderList.isEmpty() && selectedtransponderList.size() == transponderList.size()) {
            // Clears any price and list left from an earlier attempt in which some tags were
            // unchecked.
            transponderPrice = "0.00";
            notSelectedtransponderPriceList = new ArrayList<>();
            // The shared closure request gets the empty list, so later steps see that no tags
            // remain unreturned.
            ClosureAccountRequest.getInstance().setTransponderReturnList(notSelectedtransponderPriceList);
            startReviewActivity(notSelectedtransponderPriceList);
        } else {
            notSelectedtransponderList = new ArrayList<>();
            notSelectedtransponderPriceList = new ArrayList<>();
            for (int i = 0; i < transponderList.size(); i++) {
                // contains works here even with identity equality, because both lists hold the
                // same objects taken from the intent list: onCreate copied them, and the adapter
                // passes back items from that same list.
                if (selectedtransponderList != null && !selectedtransponderList.contains(transponderList.get(i))) {
                    notSelectedtransponderList.add(transponderList.get(i));
                }
            }
            if (notSelectedtransponderList != null && !notSelectedtransponderList.isEmpty()) {
                for (int i = 0; i < notSelectedtransponderList.size(); i++) {
                    TransponderReturnListItem transponderReturnListItem = new TransponderReturnListItem();
                    // Each unreturned tag is sent with return flag N and its transponder number.
                    transponderReturnListItem.setRetunFlag("N");
                    transponderReturnListItem.setTransponderNum(notSelectedtransponderList.get(i).getTransponderNumber());
                    notSelectedtransponderPriceList.add(transponderReturnListItem);
                }

            }
            // The price request only starts when the dialog's button is pressed.
            new CommonSingleButtonDialog((Context) this,
                getString(R.string.tag_return_label),
                getString(R.string.are_you_sure_you_want_to_return_these_tags_for_each_tag_you_do_not_return_you_will_be_charged_16_00_for_an_interior_tag_or_22_00_for_an_exterior_tag),
                (CommonSingleButtonDialog.OnButtonClickedWithContext) context -> calculatePriceForTags(model, context)).show();
        }
    }

    private void goToMainActivity(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, and
        // finish() then removes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void handlePriceResponse(TransponderPriceResponse response) {

        // Keeps the server total as the price passed to review. The unreturned list forwarded here
        // is the one built before the dialog was shown.
        transponderPrice = response.getTotalTranspondersPrice();
        ClosureAccountRequest.getInstance().setTransponderReturnList(notSelectedtransponderPriceList);
        startReviewActivity(notSelectedtransponderPriceList);
    }

    private void updateProgress(Integer visibility) {
        progressBar.setVisibility(visibility);
    }

    private void showErrorState(TextView tvError, LinearLayout llErrorMsg, ErrorState errorState) {
        // Messages that contain HTML are rendered with legacy HTML parsing; plain text is set as
        // it is.
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvError.setText(HtmlCompat.fromHtml(errorState.getErrorMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            tvError.setText(errorState.getErrorMessage());
        }
        // The error panel stays visible afterwards, since nothing in this class hides it again.
        llErrorMsg.setVisibility(View.VISIBLE);

        /*Adobe Analytics*/
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",AdobeCallsUtils.getLoginMethodType(),"false",null,errorState.getErrorMessage());
    }

    /**
     * Forwards the full state of this step, plus the payment and reason extras it received, so
     * ReviewActivity gets the same context. The casts rely on ArrayList instances: these lists are
     * created as ArrayList or come from getParcelableArrayListExtra, which returns ArrayList.
     */
    private void startReviewActivity(List<TransponderReturnListItem> notSelectedtransponderPriceList) {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putParcelableArrayListExtra(NOT_SELECTED_TAGS_LIST, (ArrayList<? extends Parcelable>) notSelectedtransponderPriceList);
        intent.putParcelableArrayListExtra(SELECTED_TAGS_LIST, (ArrayList<? extends Parcelable>) selectedtransponderList);
        intent.putParcelableArrayListExtra(TAGS_LIST, (ArrayList<? extends Parcelable>) transponderList);
        intent.putExtra(PRICE, transponderPrice);
        intent.putExtra("REASON",closeReason);
        intent.putExtra("PAYMENT_METHOD", paymentMethod);
        intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", (ArrayList<? extends Parcelable>) paymentMethodList);
        // This activity is not finished, so going back from review returns to this screen with its
        // selections.
        startActivity(intent);
    }

    @Override
    public void tagsSelected(TransponderList transponder) {
        // Acts as a toggle, since the adapter calls this on every check change. A tag is removed
        // when it is unchecked and added back when it is checked again.
        if (!selectedtransponderList.contains(transponder)) {
            selectedtransponderList.add(transponder);
        } else {
            selectedtransponderList.remove(transponder);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the analytics lifecycle and records this screen each time it comes to the
        // foreground; onPause pauses it again.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds_ags_returning),
                getString(R.string.addfunds),
                AdobeCalls.getLanguage(),
                getString(R.string.addfunds),
                getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",AdobeCallsUtils.getLoginMethodType(),"false",null,null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onErrorStateChanged(TagActivity tagActivity, TextView a1, LinearLayout a2, ErrorState a0) {
        tagActivity.onErrorStateChanged(a0, a1, a2);
    }
}
