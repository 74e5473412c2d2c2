/*
 * Collects the shared part of a dispute form (reason, supporting files, comments, contact email
 * and phone, a confirmation checkbox) for either the TBM flow or the non-TBM transaction flow, and
 * submits it through the activity-scoped DisputeCommonViewModel. onViewCreated binds the views,
 * prefills contact data from StatusCallTBMSingleton or OverviewSingleton, requests the reason list
 * and registers LiveData observers that fill the dropdown, attach upload URLs and show the
 * confirmation. Every input change runs handleButtonStateOf through an RxJava combineLatest
 * stream, which refreshes the request model through updateModel and enables the submit button. Any
 * state outside those six inputs (files, plates, entry plaza, layout) only counts after
 * initValidation is run again. Files from the camera, gallery or document picker are copied to the
 * cache directory, checked against an 8 MiB limit, added to list and uploaded one at a time.
 */
package com.rentatro.ezpass.dispute;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Pair;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.MobileCore;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.StatusCallTBMSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.adapters.FilesAdapter;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.dispute.model.DisputeTransactionRequestModel;
import com.rentatro.ezpass.dispute.model.DisputeTransactionResponseModel;
import com.rentatro.ezpass.dispute.model.EntryPlazaResponseModel;
import com.rentatro.ezpass.dispute.model.FileUploadModel;
import com.rentatro.ezpass.dispute.model.SubCategoryResponseModel;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PTBInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.StatusCallTBM;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.CommonResponseModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.tbm.EzpassMaxTollRequestModel;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.PlateListModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;

public class DisputeCommonPartFragment extends Fragment implements FilesAdapter.OnItemClickListener {
    /** Maximum number of characters allowed in the comments field */
    public static final int MAX_CHAR_COMMENTS_LENGTH = 1000;
    /**
     * Argument key for the flow flag read in onCreate; false selects the transaction flow and true
     * the TBM flow, which changes the reason list, the source of prefilled contact data and the
     * request sent.
     */
    public static final String IS_TBM_DISPUTE_KEY = "isTBMDisputeKey";
    /** Default length for an unmasked phone number string (e.g., 0001112222) */
    public static final int DEFAULT_UNMASKED_PHONE_LENGTH = 10;
    /**
     * Argument key for the TBM sub-type; the code compares it with DISPUTE_THIS_BILL,
     * DISPUTE_SELECTED_PLATES and DISPUTE_A_TRANSACTION, and any other value, including the empty
     * default, falls through to the general dispute request.
     */
    private static final String TBM_DISPUTE_TYPE_KEY = "tbmDisputeTypeKey";
    public static final String TAG = "DisputeCommonFragment";

    /**
     * Holds the reason-extra visibility and character counter subscriptions; cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept outside disposables so initValidation can dispose the previous button-state stream
     * before subscribing a new one; onDestroy disposes it on its own.
     */
    private Disposable disposableValidation = null;
    /**
     * Last character counter subscription; initValidation removes it from disposables, which also
     * disposes it, before adding a replacement.
     */
    private Disposable disposableCharCount = null;
    private boolean isTbmDispute;
    /**
     * Request body filled on submit and refreshed by updateModel on every validation pass;
     * syncFileUrls writes upload URLs into it as results arrive.
     */
    DisputeTransactionRequestModel model;
    DisputeCommonViewModel viewModel;
    /**
     * Attached file rows shown by FilesAdapter; a row is added before its upload finishes, and the
     * first four rows feed fileUrl1 to fileUrl4.
     */
    ArrayList<FileUploadModel> list = new ArrayList<>();
    /**
     * Reason map from the sub-category response; the dropdown shows its values and
     * ResponseUtils.getKeyByValue turns the shown text back into the key sent as the dispute
     * reason.
     */
    Map<String, String> disputeTypeMap;
    /**
     * Id part of the chosen id~name entry plaza; read only by the max-toll request and the
     * max-toll button check.
     */
    private String selectedEntryPlaza;

    private MaterialAutoCompleteTextView dropDownDisputeType;

    TextView txtAttachSupportingLabel;

    TextView txtDisputeReasonExtra;
    private MaterialAutoCompleteTextView txtEntryPlaza;

    TextView txtAttachSupDescriptionLabel;

    private View seperatorView;

    TextView txtCommentsLabel;

    TextView txtCharacterLength;

    AppCompatEditText editComments;

    TextInputLayout txtInputEmail;
    TextInputLayout txtInputEntryPlaza;

    TextInputLayout txtInputConfirmEmail;

    TextInputLayout txtInputMobileNumber;

    TextInputEditText editEmail;

    TextInputEditText editConfirmEmail;

    TextInputEditText editMobileNumber;

    CheckBox checkBoxDispute;

    MaterialButton btnDisputeTransaction;
    private LinearLayout llError;
    /**
     * Matches exactly ten digits in three groups; with PHONE_REPLACE_PATTERN, 2125551234 becomes
     * (212) 555-1234.
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    /**
     * Key for the dropdown text, resolved in handleButtonStateOf and again on submit; null until
     * the shown text matches a value in disputeTypeMap.
     */
    String selectedDisputeKey;
    String email;
    String cellPhoneNumber;

    /**
     * Row whose upload is pending; onFileUploaded writes the returned URL onto whichever row is
     * held here and then clears it.
     */
    FileUploadModel modelUpload;

    private FilesAdapter adapter;
    private Transaction transactionModel;
    /**
     * Upload prompt passed to FilesAdapter; set as a side effect of getEZPASSReasonExtraText or
     * getTBMReasonExtraText and picked up when handleButtonStateOf rebuilds the adapter.
     */
    private String dynamicUploadText;
    /**
     * Stays empty unless the argument is present, which sends a submit down the general dispute
     * path.
     */
    private String tbmDisputeType = "";

    /**
     * Both factories store the same two arguments; the transaction detail and NAV_FROM are not set
     * here, so onCreate leaves transactionModel null and navFrom empty unless they are added to
     * the arguments.
     */
    public static DisputeCommonPartFragment newInstance(boolean isTbm, String tbmDisputeType) {
        DisputeCommonPartFragment fragment = new DisputeCommonPartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_TBM_DISPUTE_KEY, isTbm);
        bundle.putString(TBM_DISPUTE_TYPE_KEY, tbmDisputeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DisputeCommonPartFragment newInstanceEZPASS(boolean isTbm, String tbmDisputeType) {
        DisputeCommonPartFragment fragment = new DisputeCommonPartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_TBM_DISPUTE_KEY, isTbm);
        bundle.putString(TBM_DISPUTE_TYPE_KEY, tbmDisputeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Progress dialog created in onViewCreated and shown or hidden through Utils.handleProgressBar
     * by setProgressState, showError and onEntryPlazaLoaded.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Each optional key is checked before reading, so missing arguments leave the defaults:
        // false, an empty dispute type, a null transaction and an empty navFrom.
        if (getArguments() != null) {
            isTbmDispute = getArguments().getBoolean(IS_TBM_DISPUTE_KEY);
            if (getArguments().containsKey(TBM_DISPUTE_TYPE_KEY)) {
                tbmDisputeType = getArguments().getString(TBM_DISPUTE_TYPE_KEY);
            }
            if (getArguments().containsKey("EXTRA_TRANSACTION_DETAIL")) {
                transactionModel = getArguments().getParcelable("EXTRA_TRANSACTION_DETAIL");
            }
            if (getArguments().containsKey("NAV_FROM"))
                navFrom = getArguments().getString("NAV_FROM");
        }
    }

    /**
     * Static nested listener that holds the fragment and the option labels, so the tapped row can
     * be matched by its text in onOptionSelected.
     */
    private static final class DialogClickListener implements DialogInterface.OnClickListener {
        private final DisputeCommonPartFragment fragment;
        private final CharSequence[] options;


        private DialogClickListener(DisputeCommonPartFragment fragment, CharSequence[] options) {
            this.fragment = fragment;
            this.options = options;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.onOptionSelected(options, dialog, which);
        }
    }


    /**
     * Matches the tapped label against the same localized strings showOptionsDialog used. Only the
     * camera goes through a runtime permission request; the gallery and document pickers launch
     * directly, as ACTION_OPEN_DOCUMENT grants access to the chosen item.
     */
    private void onOptionSelected(@NonNull CharSequence[] options,
                                  @NonNull DialogInterface dialog,
                                  int which) {
        if (options[which].equals(getString(R.string.camera))) {
            requestPermissionLauncherCamera.launch(Manifest.permission.CAMERA);
        } else if (options[which].equals(getString(R.string.gallery))) {
            dispatchPickImageIntent();
        } else if (options[which].equals(getString(R.string.document))) {
            selectFile();
        } else if (options[which].equals(getString(R.string.cancel))) {
            dialog.dismiss();
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Scoped to the host activity, so the selections read in updateModel and the LiveData
        // observed below come from the instance held by the activity rather than one owned by this
        // fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(DisputeCommonViewModel.class);
        return inflater.inflate(R.layout.fragment_dispute_common_part, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both snapshots come from singletons: the invoice response supplies the TBM account type
        // and the overview model supplies the non-TBM contact data and account type.
        PTBInvoices ptbInvoiceRes = PTBCallSingleton.getInstance().getPtbInvoiceRes();
        AccountDetailsModel mAccountModel = OverviewSingleton.getInstance().getOverviewModel();
        dropDownDisputeType = view.findViewById(R.id.txtDisputeType);
        txtAttachSupportingLabel = view.findViewById(R.id.txtAttachSupportingLabel);
        txtDisputeReasonExtra = view.findViewById(R.id.txtDisputeReasonExtra);
        // Hides the reason-extra line whenever handleButtonStateOf sets it to empty text and shows
        // it again once the reason has extra text.
        disposables.add(RxTextView.textChanges(txtDisputeReasonExtra).subscribe(text -> txtDisputeReasonExtra.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE)));
        txtAttachSupDescriptionLabel = view.findViewById(R.id.txtAttachSupDescriptionLabel);
        txtCommentsLabel = view.findViewById(R.id.txtCommentsLabel);
        txtCharacterLength = view.findViewById(R.id.txtCharacterLength);
        txtInputEmail = view.findViewById(R.id.txtInputEmail);
        txtInputConfirmEmail = view.findViewById(R.id.txtInputConfirmEmail);
        txtInputMobileNumber = view.findViewById(R.id.txtInputMobileNumber);
        editEmail = view.findViewById(R.id.editEmail);
        editConfirmEmail = view.findViewById(R.id.editConfirmEmail);
        editMobileNumber = view.findViewById(R.id.editMobileNumber);
        checkBoxDispute = view.findViewById(R.id.checkBoxDispute);
        editComments = view.findViewById(R.id.editComments);
        btnDisputeTransaction = view.findViewById(R.id.btnDisputeTransaction);
        recyclerViewFiles = view.findViewById(R.id.recyclerViewFiles);
        txtInputEntryPlaza = view.findViewById(R.id.txtInputEntryPlaza);
        txtEntryPlaza = view.findViewById(R.id.txtEntryPlaza);
        seperatorView = view.findViewById(R.id.view8);
        // The error row sits inside an included layout, so it is looked up through that include.
        llError = view.findViewById(R.id.includeDisputeError).findViewById(R.id.llErrorMessage);
        dialog = Utils.createProgressBarDialog(requireActivity());
        viewModel.errorData.observe(getViewLifecycleOwner(), this::showError);
        viewModel.showConfirmEmailObserver.observe(getViewLifecycleOwner(), this::showConfirmEmail);
        // Non-TBM: fixed button label, confirm email hidden and the transaction dispute screen
        // tracked. TBM: the label depends on tbmDisputeType, and DISPUTE_A_TRANSACTION keeps the
        // layout's own label.
        if (!isTbmDispute) {

            btnDisputeTransaction.setText(R.string.dispute_this_transaction);
            editConfirmEmail.setVisibility(View.GONE);
            AdobeCalls.trackStateAccountInfo(getString(R.string.ezpass_dispute),getString(R.string.myaccount_casedetails), AdobeCalls.getLanguage(),
                    getString(R.string.myaccount_casedetails), getString(R.string.myaccount_casedetails), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,null);
        } else {
            if (tbmDisputeType.equals("DISPUTE_THIS_BILL")) {
                btnDisputeTransaction.setText(R.string.dispute_this_bill);
                editConfirmEmail.setVisibility(View.VISIBLE);
            } else if (tbmDisputeType.equals("DISPUTE_SELECTED_PLATES")) {
                btnDisputeTransaction.setText(R.string.dispute_selected_plates_label);
                editConfirmEmail.setVisibility(View.VISIBLE);
            }
            AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute), getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                    getString(R.string.paytollbill), getString(R.string.paytollbill_dispute), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,null);
        }
        // Rechecks the confirmation against the trimmed email on every keystroke so the mismatch
        // error updates live; the button state is computed separately by handleButtonStateOf.
        editConfirmEmail.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                validateConfirmEmail(editEmail.getText().toString().trim(), s);
            }

        });

        // Shows or clears the invalid-address error while typing; empty text clears it.
        editEmail.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                validateEmail(s.toString());
            }

        });
        // Reformats the phone field in place: separators are stripped and, when exactly ten digits
        // remain, the text is rewritten as (XXX) XXX-XXXX.
        editMobileNumber.addTextChangedListener(new TextWatcher() {
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                s.toString().indexOf("-");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No actions needed here for this implementation
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires this watcher again; the flag makes that nested call return
                // so the formatted text is not processed twice.
                if (isFormatting) {
                    return;
                }

                isFormatting = true;
                // Example: (212) 555-12345 strips to 21255512345, eleven digits, so it is left as
                // typed and getPhoneValidation shows the invalid-phone error.
                String input = s.toString().replaceAll("[()\\- ]", "");
                getPhoneValidation();

                // Check if the input matches the 10-digit phone number format
                if (input.matches(PHONE_PATTERN)) {
                    // Format the phone number as (XXX) XXX-XXXX
                    input = input.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                    s.replace(0, s.length(), input);
                }

                isFormatting = false;
            }
        });

        // TBM prefill comes from the status response; the email goes into both fields so the
        // confirmation already matches, and an empty phone or email leaves its fields enabled for
        // input.
        if (StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse() != null && isTbmDispute) {
            email = Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.EMAIL_ADDRESS);
            cellPhoneNumber = Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.CELL_PHONE);
            editEmail.setText(email);
            editConfirmEmail.setText(email);
            editMobileNumber.setText(cellPhoneNumber);
            if (cellPhoneNumber == null || cellPhoneNumber.equalsIgnoreCase("")) {
                editMobileNumber.setEnabled(true);
                if (null != cellPhoneNumber && cellPhoneNumber.matches(PHONE_PATTERN)) {
                    cellPhoneNumber = cellPhoneNumber.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                }
            }
            if (email == null || email.equalsIgnoreCase("")) {

                editEmail.setEnabled(true);
                editConfirmEmail.setEnabled(true);
            }
            if (email != null && !email.equalsIgnoreCase("")) {
                if (cellPhoneNumber != null) {
                    cellPhoneNumber.equalsIgnoreCase("");
                }

            }
        }
        // Non-TBM prefill comes from the account overview; fields that already hold a value are
        // locked by disableFields, and the hidden confirm field gets the same email, which lets
        // the match in getEmailValidation succeed for a prefilled address.
        if (!isTbmDispute) {
            email = Utils.checkPersonalInfo(mAccountModel, PersonalInfo.EMAIL_ADDRESS);
            cellPhoneNumber = Utils.checkPersonalInfo(mAccountModel, PersonalInfo.CELL_PHONE);
            editEmail.setText(email);
            editConfirmEmail.setText(email);
            editMobileNumber.setText(cellPhoneNumber);
            editEmail.setEnabled(true);
            txtInputConfirmEmail.setVisibility(View.GONE);
            if (email != null && !email.equalsIgnoreCase("")) {

                disableFields(editEmail);
            }
            if (cellPhoneNumber != null && !cellPhoneNumber.equalsIgnoreCase("")) {

                disableFields(editMobileNumber);
            }
        }
        // The adapter starts with the current dynamicUploadText, null until a reason is resolved;
        // handleButtonStateOf replaces it on each validation pass.
        recyclerViewFiles.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new FilesAdapter(list, this, dynamicUploadText);
        recyclerViewFiles.setAdapter(adapter);
        // RxTextView emits each field's current text on subscription, so the button state is
        // computed once right away, before any reason has loaded.
        initValidation();
        viewModel.progressBarState.observe(getViewLifecycleOwner(), this::setProgressState);
        if (isTbmDispute) {
            // The TBM flow asks for the INVOICE DISPUTE category with the invoice account type,
            // the other flow for TRANSACTION DISPUTE with the overview account type; the answer
            // reaches initDisputeTypeOf.
            viewModel.getSubCategoryData(true, "INVOICE DISPUTE", Utils.getLangCode(), Utils.checkPtbInvoicesInfo(ptbInvoiceRes, PTBInfo.ACCOUNT_TYPE));
        } else {
            viewModel.getSubCategoryData(false, "TRANSACTION DISPUTE", Utils.getLangCode(), Utils.checkAccountInfo(mAccountModel, AccountInfo.ACCOUNT_TYPE));
        }

        viewModel.subCategoryResultData.observe(getViewLifecycleOwner(), this::initDisputeTypeOf);


        // Created after the watchers above; updateModel creates one itself if this is still null
        // when handleButtonStateOf runs.
        model = new DisputeTransactionRequestModel();
        btnDisputeTransaction.setOnClickListener(v -> {
            hideError(llError);
            HideKeyboard.hideKeyboard(getActivity());
            // Max-toll path: taken only outside TBM when the dropdown shows the max-tolls label
            // and the transaction is eligible; it sends the chosen entry plaza id with the
            // transaction's entry date and lane id, and skips the general request model.
            if (!isTbmDispute && dropDownDisputeType.getText().toString().equalsIgnoreCase(getString(R.string.max_tolls)) && transactionModel != null && transactionModel.getMaxTollDispute().equalsIgnoreCase(Consts.ELIGIBLE)) {
                EzpassMaxTollRequestModel requestModel = new EzpassMaxTollRequestModel();
                requestModel.setEntryPlaza(selectedEntryPlaza);
                requestModel.setEntryDate(transactionModel.getEntryDate());
                requestModel.setLaneTxId(transactionModel.getLaneTransactionId());
                viewModel.sendEzpassMaxTollDispute(requestModel);
            } else {
                // The phone is stored as digits only, so (212) 555-1234 is sent as 2125551234; the
                // comment text goes through Utils.securePiiData before it becomes the description.
                selectedDisputeKey = ResponseUtils.getKeyByValue(disputeTypeMap, dropDownDisputeType.getText().toString());
                model.setCellPhone(Objects.requireNonNull(editMobileNumber.getText()).toString().trim().replaceAll("[()\\-\\s]", ""));
                model.setEmailAdress(Objects.requireNonNull(editEmail.getText()).toString());
                model.setDisputeReason(selectedDisputeKey);
                model.setDecription(Utils.securePiiData(Objects.requireNonNull(editComments.getText()).toString()));
                // updateModel adds the lane transaction id, or the TBM bill, plate or transaction
                // fields, to what was set above.
                updateModel();
                // The three TBM sub-types go to the TBM request; any other value, including the
                // empty non-TBM default, goes to the general dispute request.
                if (tbmDisputeType.equals("DISPUTE_A_TRANSACTION") || tbmDisputeType.equals("DISPUTE_SELECTED_PLATES") || tbmDisputeType.equals("DISPUTE_THIS_BILL")) {
                    viewModel.sendTBMDispute(model);
                } else
                    viewModel.generalDisputeTransaction(model);
            }

            // Tracked after either request is started, whichever path was taken.
            AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputebill), getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                    getString(R.string.paytollbill), getString(R.string.paytollbill_dispute), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,null);
        });

        // Result observers: max toll restarts the main screen, plate changes rerun validation,
        // upload results fill URL slots and a submitted dispute shows the case number.
        viewModel.ezpassmaxTollDisputeResultData.observe(getViewLifecycleOwner(), this::onMaxTollDisputeResult);
        viewModel.selectedPlatesObj.observe(getViewLifecycleOwner(), this::onSelectedPlatesChanged);
        viewModel.fileUploadResult.observe(getViewLifecycleOwner(), this::onFileUploaded);
        viewModel.transactionDisputeResult.observe(getViewLifecycleOwner(), this::onDisputeSubmitted);
    }

    private String navFrom = "";

    /**
     * Plate selection is not one of the combined inputs, so validation is resubscribed to
     * re-evaluate the button with the new selection.
     */
    private void onSelectedPlatesChanged(List<PlateListModel> plates) {
        initValidation();
    }

    /**
     * The response content is not read; any emission restarts MainActivity in a cleared task,
     * opening transactions when navFrom says the screen came from there.
     */
    private void onMaxTollDisputeResult(CommonResponseModel response) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        if (navFrom.equals(MainActivity.TRANSACTIONS)) intent.putExtra("OPEN_TRANSACTIONS", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * pair.first must be an EntryPlazaResponseModel; the progress dialog is hidden before the list
     * is applied.
     */
    private void onEntryPlazaLoaded(Pair pair) {
        Utils.handleProgressBar(View.GONE, dialog);
        setEntryPlazaAdapter(((EntryPlazaResponseModel) pair.first).getPlazaIdPlazaName());
    }

    private void setEntryPlazaAdapter(List<String> entryList) {
        // Entries are "id~name"; ids are kept for the request, names are shown
        List<String> items = entryList.stream().map(DisputeCommonPartFragment::splitEntryPlaza).filter(parts -> parts.length == 2).map(DisputeCommonPartFragment::entryPlazaId).collect(Collectors.toList());

        // Filtered with the same rule as items, so index i of displayItems and of items describe
        // the same plaza; 12~Plaza A gives id 12 and name Plaza A, while an entry with no tilde or
        // with two tildes is dropped from both.
        List<String> displayItems = entryList.stream().map(DisputeCommonPartFragment::splitEntryPlaza).filter(parts -> parts.length == 2).map(DisputeCommonPartFragment::entryPlazaName).collect(Collectors.toList());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.item_default_spinner, displayItems);

        txtEntryPlaza.setAdapter(adapter);

        // Set first item as default text (only if available)
        if (!displayItems.isEmpty()) {
            // Passing false sets the text without running the dropdown filter; the matching id is
            // stored below so the max-toll check can pass without a tap.
            txtEntryPlaza.setText(displayItems.get(0), false);
        }

        // The click position indexes items, so it relies on items and displayItems sharing one
        // order.
        txtEntryPlaza.setOnItemClickListener((parent, view, position, id) -> onEntryPlazaSelected(this, items, parent, view, position, id));
        if (!items.isEmpty())
            selectedEntryPlaza = items.get(0);
        // Reruns validation because selectedEntryPlaza is not a combined input and the max-toll
        // check reads it.
        initValidation();
    }

    @Override
    public void onFileUploadClicked() {
        // Offers camera, gallery, document or cancel.
        showOptionsDialog();
    }

    @Override
    public void onDeleteFileClicked(int position) {
        // The rows left refill fileUrl1 to fileUrl4 in list order.
        list.remove(position);
        // Runs before the adapter refresh and validation so the request and the attachment check
        // see the shortened list.
        syncFileUrls();
        adapter.notifyDataSetChanged();
        initValidation();
    }

    /** Writes the uploaded URLs of the first four rows into fileUrl1 to fileUrl4, in list order. */
    private void syncFileUrls() {
        String[] urls = FileUploadModel.fileUrlSlots(list);
        model.setFileUrl1(urls[0]);
        model.setFileUrl2(urls[1]);
        model.setFileUrl3(urls[2]);
        model.setFileUrl4(urls[3]);
    }

    private void initDisputeTypeOf(SubCategoryResponseModel response) {
        // Only the first response builds the dropdown; later emissions only repeat the tracking
        // call.
        if (this.dropDownDisputeType.getAdapter() == null) {
            if (this.isTbmDispute)
                this.disputeTypeMap = ResponseUtils.getValueKeyFromList(response.getINVOICE_DISPUTE());
            else
                this.disputeTypeMap = ResponseUtils.getValueKeyFromList(response.getTRANSACTIONDISPUTE());

            // The list holds the map's values in its iteration order, the text the user sees; the
            // non-TBM flow then drops the last value.
            final List<String> itemList = new ArrayList<>();
            this.disputeTypeMap.forEach((key, value) -> addToList(key, value, itemList));
            if (!isTbmDispute) itemList.remove(itemList.size() - 1);
            // An eligible transaction gets the max-tolls label appended and preselected, the form
            // switched to the entry-plaza layout and an entry-plaza request for the trimmed exit
            // plaza id.
            if ((!isTbmDispute) && (transactionModel != null && transactionModel.getMaxTollDispute().equalsIgnoreCase(Consts.ELIGIBLE))) {
                itemList.add(getString(R.string.max_tolls));
                dropDownDisputeType.setText(getString(R.string.max_tolls));
                showMaxTollFlow(dropDownDisputeType.getText().toString());
                viewModel.getEzpassEntryPlaza(transactionModel.getExitPlazaID().trim(), "1");
                // Registered only in this branch, so entry plazas load only for eligible
                // transactions.
                viewModel.getEntryPlazaLiveData().observe(getViewLifecycleOwner(), this::onEntryPlazaLoaded);
            }
            final ArrayAdapter<String> mAdapter = new ArrayAdapter<>(requireActivity(), R.layout.security_spinner_row_item, android.R.id.text1, itemList);
            mAdapter.setDropDownViewResource(R.layout.security_spinner_row_item);
            this.dropDownDisputeType.setAdapter(mAdapter);
            // The selection is read from the dropdown text rather than the position.
            dropDownDisputeType.setOnItemClickListener((parent, view, position, id) -> onDisputeTypeSelected(parent, view, position, id));
        }
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputebill), getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill), getString(R.string.paytollbill_dispute), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,null);
    }

    public void onDisputeTypeSelected(AdapterView parent, View view, int position, long id) {
        showMaxTollFlow(dropDownDisputeType.getText().toString());
    }

    /**
     * Switches between the max-toll layout, which hides attachments, comments, checkbox and
     * contact fields and shows the entry plaza, and the full form. In the TBM flow the full-form
     * branch keeps the label set in onViewCreated. Validation reruns because the enabling rule
     * differs between the two layouts.
     */
    private void showMaxTollFlow(String selectedTransaction) {
        if (selectedTransaction != null && selectedTransaction.equalsIgnoreCase(getString(R.string.max_tolls))) {
            this.txtAttachSupportingLabel.setVisibility(View.GONE);
            this.txtAttachSupDescriptionLabel.setVisibility(View.GONE);
            this.recyclerViewFiles.setVisibility(View.GONE);
            this.seperatorView.setVisibility(View.GONE);
            this.txtCommentsLabel.setVisibility(View.GONE);
            this.txtCharacterLength.setVisibility(View.GONE);
            this.editComments.setVisibility(View.GONE);
            this.checkBoxDispute.setVisibility(View.GONE);
            this.txtInputEmail.setVisibility(View.GONE);
            this.txtInputConfirmEmail.setVisibility(View.GONE);
            this.txtInputMobileNumber.setVisibility(View.GONE);
            txtInputEntryPlaza.setVisibility(View.VISIBLE);
            btnDisputeTransaction.setText(getString(R.string.update));
            // initValidation at the end of this method runs handleButtonStateOf, which sets this
            // line again from the reason-extra array.
            txtDisputeReasonExtra.setText(getString(R.string.you_have_been_charged_the_maximum_toll_for_this_transaction_due_to_the_entry_not_being_properly_recorded));
        } else {
            this.txtAttachSupportingLabel.setVisibility(View.VISIBLE);
            this.txtAttachSupDescriptionLabel.setVisibility(View.VISIBLE);
            this.recyclerViewFiles.setVisibility(View.VISIBLE);
            this.seperatorView.setVisibility(View.VISIBLE);
            this.txtCommentsLabel.setVisibility(View.VISIBLE);
            this.txtCharacterLength.setVisibility(View.VISIBLE);
            this.editComments.setVisibility(View.VISIBLE);
            this.checkBoxDispute.setVisibility(View.VISIBLE);
            this.txtInputEmail.setVisibility(View.VISIBLE);
            this.txtInputConfirmEmail.setVisibility(View.VISIBLE);
            this.txtInputMobileNumber.setVisibility(View.VISIBLE);
            txtInputEntryPlaza.setVisibility(View.GONE);
            if (!isTbmDispute)
                btnDisputeTransaction.setText(getString(R.string.dispute_this_transaction));
        }
        initValidation();
    }

    /**
     * Copies the current selections from the view model into model; called on each validation pass
     * and again right before submit. Lane id, invoice number and plates are only set when a value
     * exists, so an earlier value stays otherwise.
     */
    private void updateModel() {
        if (model == null) {
            model = new DisputeTransactionRequestModel();
        }
        if (!isTbmDispute) {
            // A regular transaction takes priority; the credit transaction id is used only when no
            // regular transaction is selected.
            if (viewModel.selectedDisputeObj.getValue() != null) {
                if (viewModel.selectedDisputeObj.getValue() != null && viewModel.selectedDisputeObj.getValue().getLaneTransactionId() != null) {
                    model.setLaneTxId(Objects.requireNonNull(viewModel.selectedDisputeObj.getValue()).getLaneTransactionId());
                }
            } else {
                if (viewModel.selectedCBDDisputeObj.getValue() != null) {
                    model.setLaneTxId(Objects.requireNonNull(viewModel.selectedCBDDisputeObj.getValue()).getCbdCreditTxnId());
                }
            }
        }
        if (tbmDisputeType.equals("DISPUTE_THIS_BILL")) {
            if (viewModel.selectedThisBill.getValue() != null) {
                if (viewModel.selectedThisBill.getValue().getTollBillNumber() != null) {
                    model.setInvoiceNo(viewModel.selectedThisBill.getValue().getTollBillNumber());
                }
            }
        } else if (tbmDisputeType.equals("DISPUTE_SELECTED_PLATES")) {
            if (viewModel.selectedPlatesObj.getValue() != null) {
                // Selected plates joined as STATE_NUMBER with commas, so NY ABC123 and NJ XYZ9
                // give NY_ABC123,NJ_XYZ9; no selection gives an empty string.
                String output = viewModel.selectedPlatesObj.getValue().stream().filter(plate -> plate != null && plate.isSelected()).map(DisputeCommonPartFragment::plateKey).collect(Collectors.joining(","));
                model.setPlateNumber(output);
            }
        } else if (tbmDisputeType.equals("DISPUTE_A_TRANSACTION")) {
            // Starts empty so a missing list still sets an empty transaction list, which keeps the
            // button disabled for this sub-type.
            List<String> output = Collections.emptyList();

            if (viewModel.selectedDisputeList.getValue() != null)
                output = viewModel.selectedDisputeList.getValue().stream().filter(inv -> inv != null && inv.isSelected() && inv.getTransactionNumber() != null && !inv.getTransactionNumber().trim().isEmpty()).map(InvoiceTransaction::getTransactionNumber).collect(Collectors.toList());
            model.setTransactionIdList(output);
        }
    }

    /**
     * Shown after a denial when the permission may still be asked for again.
     */
    private void showPermissionDeniedDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.permission_denied);
        builder.setMessage(R.string.please_grant_the_necessary_permission_to_continue);
        builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> dialogInterface.dismiss());
        builder.create().show();
    }


    /**
     * Rebuilds both streams; resubscribing makes each source emit its current value, which forces
     * handleButtonStateOf to run again after files, plates, the entry plaza or the layout change.
     */
    private void initValidation() {
        if (disposableCharCount != null) disposables.remove(disposableCharCount);
        if (disposableValidation != null) disposableValidation.dispose();
        // Counts characters as typed, spaces included, so 250 characters show 750 left; results
        // are observed on the main thread because they update a TextView.
        Disposable mDisposable = RxTextView.textChanges(editComments).map(CharSequence::toString).map(DisputeCommonPartFragment::remainingCharacters).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateCharacterCount);

        disposableCharCount = mDisposable;
        disposables.add(mDisposable);

        // combineLatest emits only after all six sources have emitted once, which the initial
        // emissions of textChanges and checkedChanges provide; each result enables or disables the
        // submit button.
        Observable<Boolean> textObservable = Observable.combineLatest(RxTextView.textChanges(editEmail), RxTextView.textChanges(editConfirmEmail), RxTextView.textChanges(editMobileNumber), RxTextView.textChanges(editComments), RxTextView.textChanges(dropDownDisputeType), RxCompoundButton.checkedChanges(checkBoxDispute), this::handleButtonStateOf);
        disposableValidation = textObservable.subscribe(btnDisputeTransaction::setEnabled);
    }


    /**
     * The six emitted values only trigger the check; the method reads the widgets and fields
     * itself. Each run also resolves selectedDisputeKey, refreshes model, sets the reason-extra
     * text and dynamicUploadText, and replaces the file adapter so the upload prompt follows the
     * current reason.
     */
    private boolean handleButtonStateOf(CharSequence email, CharSequence confirmEmail, CharSequence phone, CharSequence comments, CharSequence disputeType, Boolean checkboxChecked) {
        if (!isTbmDispute && dropDownDisputeType.getText().toString().equalsIgnoreCase(getString(R.string.max_tolls)) && transactionModel != null && transactionModel.getMaxTollDispute().equalsIgnoreCase(Consts.ELIGIBLE)) {
            txtDisputeReasonExtra.setText(getEZPASSReasonExtraText(dropDownDisputeType.getText().toString()));
            // Max tolls needs only a shown reason and a chosen entry plaza; the contact fields and
            // checkbox, hidden in that layout, are not checked here.
            if (!dropDownDisputeType.getText().toString().isEmpty() && selectedEntryPlaza != null && !selectedEntryPlaza.isEmpty())
                return true;
            else return false;
        } else {
            if (disputeTypeMap != null)
                selectedDisputeKey = ResponseUtils.getKeyByValue(disputeTypeMap, dropDownDisputeType.getText().toString());
            updateModel();
            if (!isTbmDispute)
                txtDisputeReasonExtra.setText(getEZPASSReasonExtraText(selectedDisputeKey));
            else
                txtDisputeReasonExtra.setText(getTBMReasonExtraText(selectedDisputeKey));

            this.adapter = new FilesAdapter(list, DisputeCommonPartFragment.this, dynamicUploadText);
            recyclerViewFiles.setAdapter(adapter);
            // Each TBM sub-type also needs a resolved key, any supporting file the reason
            // requires, the checkbox, comments and a valid contact (matching valid emails or a
            // ten-character phone), plus its own selection: a bill number, at least one
            // transaction id, or a selected plate.
            if (tbmDisputeType.equals("DISPUTE_THIS_BILL")) {

                return selectedDisputeKey != null && isContainDifferentTbmDisputeType() && checkBoxDispute.isChecked() && !model.getInvoiceNo().isEmpty() && ((getEmailValidation() || getPhoneValidation())) && !editComments.getText().toString().isEmpty();
            } else if (tbmDisputeType.equals("DISPUTE_A_TRANSACTION")) {

                return selectedDisputeKey != null && isContainDifferentTbmDisputeType() && checkBoxDispute.isChecked() && model.getTransactionIdList() != null && !model.getTransactionIdList().isEmpty() && ((getEmailValidation() || getPhoneValidation())) && !editComments.getText().toString().isEmpty();
            } else if (tbmDisputeType.equals("DISPUTE_SELECTED_PLATES")) {
                boolean isSelectedPlatesCondition = false;
                if (viewModel.selectedPlatesObj.getValue() != null && !viewModel.selectedPlatesObj.getValue().isEmpty()) {

                    isSelectedPlatesCondition = viewModel.selectedPlatesObj.getValue().stream().anyMatch(PlateListModel::isSelected);
                }
                return selectedDisputeKey != null && checkBoxDispute.isChecked() && isContainDifferentTbmDisputeType() && !model.getPlateNumber().isEmpty() && ((getEmailValidation() || getPhoneValidation())) && !editComments.getText().toString().isEmpty() && isSelectedPlatesCondition;
            }

            // Non-TBM rule: the same contact, checkbox and comment requirements, with the non-TBM
            // list of reasons that need a file.
            return selectedDisputeKey != null && isContainDifferentEzpassDisputeType() && checkBoxDispute.isChecked() && ((getEmailValidation() || getPhoneValidation())) && !editComments.getText().toString().isEmpty();
        }
    }

    private boolean getEmailValidation() {
        String emailText = editEmail.getText().toString();
        String confirmEmailText = editConfirmEmail.getText().toString();

        return emailText != null && confirmEmailText != null && validateEmail(emailText) && validateEmail(confirmEmailText) && validateConfirmEmail(emailText, confirmEmailText);
    }

    /**
     * Counts characters after removing brackets, dashes and whitespace, so (212) 555-1234 gives
     * ten and passes; an empty field clears the error and returns false without showing one.
     */
    private boolean getPhoneValidation() {
        String phone = editMobileNumber.getText().toString();
        if (phone != null && !phone.isEmpty()) {
            phone = phone.replaceAll("[()\\-\\s]", "");
            Utils.setTextInputError(txtInputMobileNumber, phone.length() == DEFAULT_UNMASKED_PHONE_LENGTH ? null : getString(R.string.cell_phone_invalid));
            if (phone.length() == DEFAULT_UNMASKED_PHONE_LENGTH) {
                return true;
            } else return false;

        } else {
            txtInputMobileNumber.setError(null);
            return false;
        }
    }

    /**
     * Uses the platform Patterns.EMAIL_ADDRESS; empty text clears the error and returns false, so
     * an empty email is not a valid contact.
     */
    private boolean validateEmail(String email) {

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        if (!email.equals("")) {
            Utils.setTextInputError(txtInputEmail, emailPattern.matcher(email).matches() ? null : getString(R.string.email_address_invalid));
            if (emailPattern.matcher(email).matches()) {
                return true;
            } else return false;

        } else {
            txtInputEmail.setError(null);
            return false;
        }
    }

    private boolean validateConfirmEmail(CharSequence email, CharSequence confirmEmail) {

        if (email.length() > 0 && confirmEmail.length() > 0 && confirmEmail.toString().equals(email.toString())) {
            txtInputConfirmEmail.setError(null);

            return true;
        } else {
            Utils.setTextInputError(txtInputConfirmEmail, !editConfirmEmail.getText().toString().trim().isEmpty() ? getString(R.string.email_address_invalid) : null);

            return false;
        }

    }

    /**
     * The four listed reasons need at least one attached row, and list counts a row as soon as it
     * is added, before its upload result. Example: Sold vehicle with no files returns false and
     * keeps the button disabled; any other non-empty key returns true.
     */
    private boolean isContainDifferentEzpassDisputeType() {
        if (!Utils.isNotNullOrEmpty(selectedDisputeKey)) {
            return false;
        }

        List<String> specificTypesInEzpass = Arrays.asList("Surrendered plate", "Plate reported lost or stolen", "Sold vehicle", "Vehicle reported stolen");

        // Check if the selected dispute type is in the list of specific types
        if (specificTypesInEzpass.contains(selectedDisputeKey)) {
            // If it matches one of the specific types, check if the list is not empty
            return !list.isEmpty(); // Return true only if the list is not empty
        }

        // If the selected dispute type is not one of the specific types, return true
        return true;
    }


    /**
     * TBM counterpart: the three listed keys need at least one attached row and any other
     * non-empty key passes; keys are compared exactly, case included.
     */
    private boolean isContainDifferentTbmDisputeType() {
        if (!Utils.isNotNullOrEmpty(selectedDisputeKey)) {
            return false;
        }

        List<String> specificTypesInTbm = Arrays.asList("Vehicle sold", "License plate surrendered", "Vehicle plate lost or stolen");

        // Check if the selected dispute type is in the list of specific types
        if (specificTypesInTbm.contains(selectedDisputeKey)) {
            // If it matches one of the specific types, check if the list is not empty
            return !list.isEmpty(); // Return true only if the list is not empty
        }

        // If the selected dispute type is not one of the specific types, return true
        return true;
    }

    /**
     * Also hides the progress dialog so a failed request does not leave it on screen.
     */
    private void showError(ErrorState errorState) {
        Utils.showNativeDialog(getContext(), errorState.getErrorMessage());
        Utils.handleProgressBar(View.GONE, dialog);
    }

    /**
     * The submit button is hidden while the state is VISIBLE and shown for any other state.
     */
    private void setProgressState(int state) {
        btnDisputeTransaction.setVisibility((state == View.VISIBLE) ? View.GONE : View.VISIBLE);
        Utils.handleProgressBar(state, dialog);
    }

    /**
     * The throws clause fits the io.reactivex Function and Consumer interfaces these are passed to
     * as method references; no trimming happens here, so the result is 1000 minus the raw length.
     */
    public static Integer remainingCharacters(String trimmedComments) throws Exception {
        return MAX_CHAR_COMMENTS_LENGTH - trimmedComments.length();
    }

    public void updateCharacterCount(Integer remainingCharacters) throws Exception {
        txtCharacterLength.setText(getString(R.string.characters_left_format, remainingCharacters));
    }

    /**
     * The Boolean is not read; any emission makes the confirm field visible.
     */
    private void showConfirmEmail(Boolean isTrue) {
        txtInputConfirmEmail.setVisibility(View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputebill), getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill), getString(R.string.paytollbill_dispute), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,null);
    }

    @Override
    public void onDestroy() {
        // clear disposes the counter streams; the button-state stream is not in that container, so
        // it is disposed separately.
        disposables.clear();

        if (disposableValidation != null && !disposableValidation.isDisposed()) {
            disposableValidation.dispose();
        }
        HideKeyboard.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle tracking is paused here and started again in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
    }

    /**
     * Where the camera writes its photo; kept as a field because the TakePicture result only
     * returns a Boolean.
     */
    Uri cameraImageUri;
    private Uri selectedFileUri;
    /**
     * Launchers are registered in field initializers, which run before the fragment is created, as
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FragmentResultHandler(this, 0)); // kind 0: the picker's ActivityResult (kind 4 is the camera's Boolean)
    private RecyclerView recyclerViewFiles;
    /**
     * TakePicture writes the photo to the given Uri; onCameraImageResult reads it back from
     * cameraImageUri.
     */
    private ActivityResultLauncher<Uri> takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraImageResult);
    private ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePicked);

    private void dispatchTakePictureIntent() throws IOException {
        // Stored before launching so onCameraImageResult can read the photo from it.
        cameraImageUri = createImageFile();
        takePictureLauncher.launch(cameraImageUri);
    }

    private void dispatchPickImageIntent() {
        // The picked image goes to onImagePicked, which checks its size before copying.
        Intent pickImageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickImageIntent.setType("image/*");
        pickImageLauncher.launch(pickImageIntent);
    }

    private void selectFile() {


        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*"); // Set the type to all files.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, Consts.mimeTypes);
        fileChooserLauncher.launch(intent);
    }

    /**
     * Only the last path segment of the display name is used, so the copy lands directly in the
     * cache directory. On an IOException the trace is printed, the partial copy is removed and
     * null is returned.
     */
    private File getFileFromUriOf(Uri fileUri, String fileName) {
        // Only the last path segment is used so the copy stays inside the cache directory
        File file = new File(requireActivity().getCacheDir(), new File(fileName).getName());
        // Copies in 1 KiB chunks; both streams are closed by try-with-resources before the file is
        // returned.
        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(fileUri); OutputStream outputStream = Files.newOutputStream(file.toPath())) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    private Bitmap getBitmapFromUri(Uri selectedImage) {
        try {
            // A decode failure reported as IOException gives null, and onCameraImageResult then
            // adds nothing.
            return MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), selectedImage);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Quality drops by 10 from 100 until the size is below maxSizeMB MiB, with at most 11
     * passes. An 8.9 MiB result is compressed again.
     */
    private byte[] compressBitmap(Bitmap bitmap, int maxSizeMB) {
        // With maxSizeMB 8 the limit is 8,388,608 bytes; a 12 MiB encoding at quality 100 is
        // redone at 90, 80 and so on until it falls below that, and the loop stops after quality 0
        // whatever the size.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        while (stream.toByteArray().length >= maxSizeMB * 1024 * 1024 && quality > 0) {
            stream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return stream.toByteArray();
    }

    private File convertByteArrayToFile(byte[] byteArray) {
        File file = null;
        try {
            // createTempFile gives a unique name in the cache, so repeated captures do not
            // overwrite each other; on a write failure the partial file is deleted and null
            // returned.
            file = File.createTempFile("compressed_image", ".jpg", requireActivity().getCacheDir());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
        return file;
    }

    /**
     * The three encoders are identical; Base64.DEFAULT wraps lines, as NO_WRAP is not set.
     */
    private String convertDocToBase64(byte[] byteArray) {
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private String convertImageToBase64(byte[] byteArray) {
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private String convertPdfToBase64(byte[] byteArray) {
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private Uri createImageFile() {
        // Names the photo JPEG_ plus a local-time stamp to the second in the app's files
        // directory; getUriForFile throws unless a provider with the packageName.fileprovider
        // authority declares a path covering that directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File file = new File(MobileCore.getApplication().getFilesDir(), imageFileName);
        return FileProvider.getUriForFile(MobileCore.getApplication(), MobileCore.getApplication().getPackageName() + ".fileprovider", file);
    }

    /**
     * Locks a prefilled field: it cannot be focused or edited, its TextInputLayout is dimmed to 30
     * percent and the text stays black on white. The cast expects the edit text two levels below
     * its TextInputLayout.
     */
    private void disableFields(View view) {
        if (view != null) {
            view.setEnabled(false);
            if (view instanceof TextInputEditText) {
                view.setClickable(false); // Disable click events
                view.setFocusable(false); // Disable focus
                view.setFocusableInTouchMode(false); // Disable focus in touch mode
                ((TextInputLayout) view.getParent().getParent()).setAlpha(0.3f);
                view.setBackgroundResource(android.R.color.white); // Set background to white
                ((TextInputEditText) view).setTextColor(ContextCompat.getColor(requireActivity(), R.color.black));
            }
        }
    }


    private final ActivityResultLauncher<String> requestPermissionLauncherDocument = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult);

    private final ActivityResultLauncher<String> requestPermissionLauncherCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onCameraPermissionResult);

    private final ActivityResultLauncher<String> requestPermissionLauncherGallery = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onGalleryPermissionResult);

    private void onDisputeSubmitted(DisputeTransactionResponseModel response) {
        // Shows the case number first, then tracks the submission.
        showAlertConfirmation(response);
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputebill), getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill), getString(R.string.paytollbill_dispute), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,null);
    }

    /**
     * Non-cancelable, so the user leaves only through one of the two buttons, each of which gets a
     * listener holding this dialog.
     */
    private void showAlertConfirmation(DisputeTransactionResponseModel disputeTransactionResponseModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.alert_confiramation, null);
        TextView txtCaseNumber = view.findViewById(R.id.txtCaseNumber);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        MaterialButton btnGotoSupportCenter = view.findViewById(R.id.btnGotoSupportCenter);
        btnGotoSupportCenter.setVisibility(View.VISIBLE);
        txtDescription.setVisibility(View.GONE);
        txtTitle.setText(R.string.dispute_confirmation);

        // The case number is appended after a space to the localized label.
        txtCaseNumber.setText(getString(R.string.your_dispute_was_assigned_case_number) + " " + disputeTransactionResponseModel.getCaseNumber());

        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        view.findViewById(R.id.btnOk).setOnClickListener(new FragmentDialogClickListener(this, dialog, 0));
        btnGotoSupportCenter.setOnClickListener(new FragmentDialogClickListener(this, dialog, 1));
    }

    private void onFileUploaded(@NonNull DisputeFileUploadResponseModel disputeFileUploadResponseModel) {
        // An empty URL list leaves modelUpload set and skips the refresh.
        if (!disputeFileUploadResponseModel.getFileUrl().isEmpty()) {
            String url = disputeFileUploadResponseModel.getFileUrl().get(0);
            if (list != null && !list.isEmpty()) {
                if (modelUpload != null) {
                    if (model != null) {
                        // The upload URL is recorded on this row and the slots are then
                        // refilled in list order, so the first four rows fill fileUrl1 to
                        // fileUrl4. A fifth or later row gets no slot until an earlier one is
                        // removed. Only the first URL in the response is used.
                        modelUpload.setFileId(url);
                        syncFileUrls();
                    }
                }
            }
            // The rerun re-evaluates the attachment requirement with the new row; clearing
            // modelUpload keeps a later response from writing onto this row.
            adapter.notifyDataSetChanged();
            initValidation();
            modelUpload = null;
        }
    }

    private void hideError(LinearLayout llError) {
        llError.setVisibility(View.GONE);
    }

    /**
     * Maps a non-TBM reason key to its extra text and, as a side effect, sets the upload prompt:
     * Sold vehicle gives array item 2 and the bill-of-sale prompt. Both stolen reasons share item
     * 1; an unknown key clears the prompt and returns empty text, which hides the line.
     */
    private String getEZPASSReasonExtraText(String selectedDisputeKey) {
        if (selectedDisputeKey == null)
            return "";
        String[] extraTextArray = getResources().getStringArray(R.array.ezpassDisputeReasonExtra);
        if (selectedDisputeKey.equalsIgnoreCase("Surrendered plate")) {
            dynamicUploadText = getString(R.string.attach_receipt_from_dmv);
            return extraTextArray[0];

        } else if (selectedDisputeKey.equalsIgnoreCase("Plate reported lost or stolen")) {
            dynamicUploadText = getString(R.string.attach_police_report);
            return extraTextArray[1];
        } else if (selectedDisputeKey.equalsIgnoreCase("Sold vehicle")) {
            dynamicUploadText = getString(R.string.attach_bill_of_sale);
            return extraTextArray[2];
        } else if (selectedDisputeKey.equalsIgnoreCase("Vehicle reported stolen")) {
            dynamicUploadText = getString(R.string.attach_police_report);
            return extraTextArray[1];

        } else if (selectedDisputeKey.equalsIgnoreCase(getString(R.string.max_tolls))) {
            dynamicUploadText = getString(R.string.attach_police_report);
            return extraTextArray[3];

        } else dynamicUploadText = "";

        return "";

    }

    /**
     * TBM returns to DetailPayTollBillActivity, reusing it if it is already on the stack; the
     * other flow restarts MainActivity in a new cleared task, opening transactions when navFrom
     * says the screen came from there.
     */
    private void moveToDashboard() {
        if (isTbmDispute) {

            Intent intent = new Intent(getActivity(), DetailPayTollBillActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            getActivity().finish();
        } else {
            Intent i = new Intent(getActivity(), MainActivity.class);
            if (navFrom.equals(MainActivity.TRANSACTIONS)) i.putExtra("OPEN_TRANSACTIONS", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            getActivity().finish();
        }

    }

    /**
     * Passes the flow flag and navFrom to the case list, then finishes the host activity.
     */
    private void moveToSupportCenter() {
        Intent i = new Intent(getActivity(), MyCasesActivity.class);
        i.putExtra("TBM_FLAG", isTbmDispute);
        i.putExtra("NAV_FROM", navFrom);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        getActivity().finish();
    }


    private void showCommonFileSizeDialog() {
        // The 8 matches the limits in checkFileSize and onCameraImageResult.
        String commonMessage = String.format(getString(R.string.file_is_larger_than_dmb), 8);
        new CommonSingleButtonDialog(getActivity(), false, false, commonMessage, "", "", () -> {
        }).show();
    }


    /**
     * Files under 1 MiB pass at once; larger sizes are compared in MiB with >, so 8,388,608 bytes
     * (8.00) passes and 8,388,609 bytes fails and shows the size dialog. A size of 0, which
     * getFileSizeOf returns when unknown, passes.
     */
    private boolean checkFileSize(long fileSizeInBytes) {
        if (fileSizeInBytes >= (1024 * 1024)) {
            double fileSizeInMB = (double) fileSizeInBytes / (1024 * 1024);
            if (fileSizeInMB > 8) {
                showCommonFileSizeDialog();
                return false;
            } else return true;
        }
        return true;
    }

    /**
     * Reads OpenableColumns.SIZE from the provider; returns 0 when there is no row or the size is
     * null.
     */
    private long getFileSizeOf(Uri fileUri) {
        long fileSizeInBytes = 0;
        Cursor cursor = requireActivity().getContentResolver().query(fileUri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (!cursor.isNull(sizeIndex)) {
                fileSizeInBytes = cursor.getLong(sizeIndex);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return fileSizeInBytes;
    }


    /**
     * 512 gives 512 bytes, 1536 gives 1.50 KB and 3,145,728 gives 3.00 MB; String.format uses the
     * default locale, so the decimal mark can be a comma.
     */
    private String formatFileSizeOf(long fileSizeInBytes) {
        if (fileSizeInBytes >= (1024 * 1024)) {
            double fileSizeInMB = (double) fileSizeInBytes / (1024 * 1024);
            return String.format("%.2f MB", fileSizeInMB);
        } else if (fileSizeInBytes >= 1024) {
            double fileSizeInKB = (double) fileSizeInBytes / 1024;
            return String.format("%.2f KB", fileSizeInKB);
        } else {
            return String.format("%d bytes", fileSizeInBytes);
        }
    }


    /**
     * Content Uris use the provider's display name; other schemes, or a provider without that
     * column, fall back to the last path segment.
     */
    private String getFileNameOf(Uri fileUri) {
        String result = null;
        if (Objects.equals(fileUri.getScheme(), "content")) {
            try (Cursor cursor = requireActivity().getContentResolver().query(fileUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index != -1) {
                        result = cursor.getString(index);
                    }
                }
            }
        }
        if (result == null) {
            result = fileUri.getLastPathSegment();
        }
        return result;
    }

    private void onStoragePermissionResult(Boolean isGranted) {
        if (isGranted) {
            // Permission granted, proceed with your action
            selectFile();
        } else {
            // Permission denied, show a message to the user
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // User clicked "Deny", show the rationale for the permission
                showPermissionDeniedDialog();
            } else {
                // User clicked "Deny & Don't ask again", navigate to app info screen
                openAppSettings();
            }
        }
    }

    /**
     * A grant leads straight to the camera; an IOException from that launch is only printed.
     */
    private void onCameraPermissionResult(Boolean isGranted) {
        if (isGranted) {
            // Permission granted, proceed with your action
            try {
                // Permission granted, call the method to dispatch the take picture intent
                dispatchTakePictureIntent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Permission denied, show a message to the user
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // User clicked "Deny", show the rationale for the permission
                showPermissionDeniedDialog();
            } else {
                // User clicked "Deny & Don't ask again", navigate to app info screen
                openAppSettings();
            }
        }
    }

    /**
     * Opens this app's details page in system settings through a package: Uri built from the
     * package name.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    private void onGalleryPermissionResult(Boolean isGranted) {
        if (isGranted) {
            // Permission granted, proceed with your action
            dispatchPickImageIntent();
        } else {
            // Permission denied, show a message to the user
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // User clicked "Deny", show the rationale for the permission
                showPermissionDeniedDialog();
            } else {
                // User clicked "Deny & Don't ask again", navigate to app info screen
                openAppSettings();
            }
        }
    }


    /**
     * success is not read; a row is added only when a bitmap can be decoded from cameraImageUri.
     * The photo is re-encoded as JPEG, written to a cache temp file, added to list and uploaded
     * alone as a one-item list.
     */
    private void onCameraImageResult(Boolean success) {
        if (cameraImageUri != null) { // Uri obtained before launching the camera intent
            String fileName = getFileNameOf(cameraImageUri);
            Bitmap originalBitmap = getBitmapFromUri(cameraImageUri);
            if (originalBitmap != null) {
                byte[] compressedImage = compressBitmap(originalBitmap, 8);
                File file = convertByteArrayToFile(compressedImage);
                if (file == null) {
                    return;
                }
                // This compares in whole MiB with "<", so only results below 8 MiB are accepted,
                // as compressBitmap compresses until the result is below 8 MiB.
                if (compressedImage.length / (1024 * 1024) < 8) {
                    // The size shown on the row comes from the compressed bytes, not the original
                    // photo.
                    modelUpload = new FileUploadModel(fileName, formatFileSizeOf(compressedImage.length), cameraImageUri, file);
                    list.add(modelUpload);
                    ArrayList<FileUploadModel> mlist = new ArrayList<>();
                    mlist.add(modelUpload);
                    viewModel.fileUpload(mlist, isTbmDispute);
                } else {
                    showCommonFileSizeDialog();
                }
            }
        }
    }

    /**
     * Unlike onFileChooserResult, the size is checked before the copy, so an oversized image shows
     * the size dialog and is never copied.
     */
    private void onImagePicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            selectedFileUri = result.getData().getData();
            if (selectedFileUri != null) {
                String fileName = getFileNameOf(selectedFileUri);
                long fileSize = getFileSizeOf(selectedFileUri);
                File pickedFile = checkFileSize(fileSize) ? getFileFromUriOf(selectedFileUri, fileName) : null;
                if (pickedFile != null) {
                    // modelUpload points at the new row so onFileUploaded writes the returned URL
                    // onto it.
                    modelUpload = new FileUploadModel(fileName, formatFileSizeOf(fileSize), selectedFileUri, pickedFile);
                    list.add(modelUpload);
                    ArrayList<FileUploadModel> mlist = new ArrayList<>();
                    mlist.add(modelUpload);
                    viewModel.fileUpload(mlist, isTbmDispute);
                }
            }
        }
    }

    private void showOptionsDialog() {
        // The same labels are shown and passed to DialogClickListener, which matches the tapped
        // one by text.
        final CharSequence[] options = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.document), getString(R.string.cancel)};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_an_option));
        builder.setItems(options, new DialogClickListener(this, options));
        builder.show();
    }

    /**
     * Reads the whole stream into memory and encodes it only for application/pdf,
     * application/msword, image/png and image/jpeg; any other type, a null stream or a read error
     * returns null.
     */
    private String readFileAndConvertToBase64(Uri fileUri) {
        try {
            InputStream inputStream = requireActivity().getContentResolver().openInputStream(fileUri);
            if (inputStream != null) {
                byte[] byteArray = IOUtils.toByteArray(inputStream);
                String mimeType = requireActivity().getContentResolver().getType(fileUri);

                // Determine the file type and convert accordingly
                if (mimeType != null && mimeType.equals("application/pdf")) {
                    return convertPdfToBase64(byteArray);
                } else if (mimeType != null && mimeType.equals("application/msword")) {
                    return convertDocToBase64(byteArray);
                } else if (mimeType != null && (mimeType.equals("image/png") || mimeType.equals("image/jpeg"))) {
                    return convertImageToBase64(byteArray);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts each TBM key in its underscore form or with spaces, ignoring case, so VEHICLE_SOLD
     * and Vehicle sold both match, and sets the upload prompt. The not-registered key and any
     * unmatched key both return array item 3; null returns empty text.
     */
    private String getTBMReasonExtraText(String selectedDisputeKey) {

        if (selectedDisputeKey == null)
            return "";
        String[] tbmDisputeReasonArray = getResources().getStringArray(R.array.tbmDisputeReasonExtra);

        if (selectedDisputeKey.equalsIgnoreCase("LICENSE_PLATE_NOT_REGISTERED_OR_LEASED") || selectedDisputeKey.equalsIgnoreCase("LICENSE_PLATE_NOT_REGISTERED_OR_LEASED".replace("_", " "))) {
            dynamicUploadText = "";
            return tbmDisputeReasonArray[3];

        } else {
            if (selectedDisputeKey.equalsIgnoreCase("VEHICLE_SOLD") || selectedDisputeKey.equalsIgnoreCase("VEHICLE_SOLD".replace("_", " "))) {
                dynamicUploadText = getString(R.string.attach_bill_of_sale);
                return tbmDisputeReasonArray[0];

            } else if (selectedDisputeKey.equalsIgnoreCase("LICENSE_PLATE_SURRENDERED") || selectedDisputeKey.equalsIgnoreCase("LICENSE_PLATE_SURRENDERED".replace("_", " "))) {
                dynamicUploadText = getString(R.string.attach_receipt_from_dmv);
                return tbmDisputeReasonArray[1];

            } else if (selectedDisputeKey.equalsIgnoreCase("VEHICLE_PLATE_LOST_OR_STOLEN") || selectedDisputeKey.equalsIgnoreCase("VEHICLE_PLATE_LOST_OR_STOLEN".replace("_", " "))) {
                dynamicUploadText = getString(R.string.attach_police_report);
                return tbmDisputeReasonArray[2];

            } else dynamicUploadText = "";
        }
        return tbmDisputeReasonArray[3];
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onEntryPlazaLoaded(DisputeCommonPartFragment disputeCommonPartFragment, Pair pair) {
        disputeCommonPartFragment.onEntryPlazaLoaded(pair);
    }

    public static void showError(DisputeCommonPartFragment disputeCommonPartFragment, ErrorState errorState) {
        disputeCommonPartFragment.showError(errorState);
    }

    public static void showConfirmEmail(DisputeCommonPartFragment disputeCommonPartFragment, Boolean isTrue) {
        disputeCommonPartFragment.showConfirmEmail(isTrue);
    }

    public static void setProgressState(DisputeCommonPartFragment disputeCommonPartFragment, int state) {
        disputeCommonPartFragment.setProgressState(state);
    }

    public static void initDisputeTypeOf(DisputeCommonPartFragment disputeCommonPartFragment, SubCategoryResponseModel response) {
        disputeCommonPartFragment.initDisputeTypeOf(response);
    }

    public static void onFileUploaded(DisputeCommonPartFragment disputeCommonPartFragment, @NonNull DisputeFileUploadResponseModel disputeFileUploadResponseModel) {
        disputeCommonPartFragment.onFileUploaded(disputeFileUploadResponseModel);
    }

    public static void onDisputeSubmitted(DisputeCommonPartFragment disputeCommonPartFragment, DisputeTransactionResponseModel response) {
        disputeCommonPartFragment.onDisputeSubmitted(response);
    }

    public static boolean handleButtonStateOf(DisputeCommonPartFragment disputeCommonPartFragment, CharSequence email, CharSequence confirmEmail, CharSequence phone, CharSequence comments, CharSequence disputeType, Boolean checkboxChecked) {
        return disputeCommonPartFragment.handleButtonStateOf(email, confirmEmail, phone, comments, disputeType, checkboxChecked);
    }

    public static void onStoragePermissionResult(DisputeCommonPartFragment disputeCommonPartFragment, Boolean isGranted) {
        disputeCommonPartFragment.onStoragePermissionResult(isGranted);
    }

    public static void onCameraPermissionResult(DisputeCommonPartFragment disputeCommonPartFragment, Boolean isGranted) {
        disputeCommonPartFragment.onCameraPermissionResult(isGranted);
    }

    public static void onGalleryPermissionResult(DisputeCommonPartFragment disputeCommonPartFragment, Boolean isGranted) {
        disputeCommonPartFragment.onGalleryPermissionResult(isGranted);
    }

    public static void onCameraImageResult(DisputeCommonPartFragment disputeCommonPartFragment, Boolean success) {
        disputeCommonPartFragment.onCameraImageResult(success);
    }

    public static void onOptionSelected(DisputeCommonPartFragment disputeCommonPartFragment, @NonNull CharSequence[] options, @NonNull DialogInterface dialog, int which) {
        disputeCommonPartFragment.onOptionSelected(options, dialog, which);
    }

    /** "id~name" entry-plaza strings (also used through collections.MappingFunction). */
    public static String[] splitEntryPlaza(String entry) {
        // 12~Plaza A splits into 12 and Plaza A; callers drop any result that is not exactly two
        // parts before using the accessors below.
        return entry.split("~");
    }

    public static String entryPlazaId(String[] parts) {
        return parts[0];
    }

    public static String entryPlazaName(String[] parts) {
        return parts[1];
    }

    /** A selected plate as STATE_NUMBER. */
    public static String plateKey(PlateListModel plate) {
        // Example: state NY and number ABC123 give NY_ABC123.
        return plate.getPlateState() + "_" + plate.getPlateNumber();
    }

    /** Dispute reasons: the value of each key/value pair is what the list shows. */
    static void addToList(String key, String value, List<String> list) {
        // The key is ignored; only the shown value is collected, and the key is found again later
        // through getKeyByValue.
        list.add(value);
    }

    private void onDashboardClicked(AlertDialog dialog, View v) {
            // Dismissed before navigating so the dialog is gone before the host activity finishes.
            dialog.dismiss();
            moveToDashboard();
        }

    public static void onDashboardClicked(DisputeCommonPartFragment disputeCommonPartFragment, AlertDialog dialog, View v) {
        disputeCommonPartFragment.onDashboardClicked(dialog, v);
    }

    private void onSupportCenterClicked(AlertDialog dialog, View v) {
            // Same order as the dashboard button: dismiss, then leave for the case list.
            dialog.dismiss();
            moveToSupportCenter();
        }

    public static void onSupportCenterClicked(DisputeCommonPartFragment disputeCommonPartFragment, AlertDialog dialog, View v) {
        disputeCommonPartFragment.onSupportCenterClicked(dialog, v);
    }

    /**
     * The cache copy is made before the size check, and the row is added and uploaded only when
     * the copy exists and the size is within 8 MiB.
     */
    private void onFileChooserResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                selectedFileUri = result.getData().getData();
                if (selectedFileUri != null) {
                    String fileName = getFileNameOf(selectedFileUri);
                    long fileSize = getFileSizeOf(selectedFileUri);
                    String formattedFileSize = formatFileSizeOf(fileSize);
                    File file = getFileFromUriOf(selectedFileUri, fileName);
                    modelUpload = new FileUploadModel(fileName, formattedFileSize, selectedFileUri, file);

                    if (file != null && checkFileSize(fileSize)) {
                        list.add(modelUpload);
                        ArrayList<FileUploadModel> mlist = new ArrayList<>();
                        mlist.add(modelUpload);
                        viewModel.fileUpload(mlist, isTbmDispute);
                    }

                }
            }
        }

    public static void onFileChooserResult(DisputeCommonPartFragment disputeCommonPartFragment, ActivityResult result) {
        disputeCommonPartFragment.onFileChooserResult(result);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onEntryListLoaded(DisputeCommonPartFragment disputeCommonPartFragment, List entryList) {
        // The raw list is passed on as is, so its elements must be id~name strings.
        disputeCommonPartFragment.setEntryPlazaAdapter(entryList);
    }

    public static void onMaxTollDisputeResult(DisputeCommonPartFragment disputeCommonPartFragment, CommonResponseModel response) {
        disputeCommonPartFragment.onMaxTollDisputeResult(response);
    }

    public static void onEntryPlazaSelected(DisputeCommonPartFragment a, List<String> items, AdapterView<?> parent, View view, int position, long id) {
        a.handleEntryPlazaSelected(items, parent, view, position, id);
    }

    private void handleEntryPlazaSelected(List<String> items, AdapterView<?> parent, View view, int position, long id) {
            // position comes from the dropdown click and picks the id at the same index as the
            // shown name.
            selectedEntryPlaza = items.get(position);
        }
}
