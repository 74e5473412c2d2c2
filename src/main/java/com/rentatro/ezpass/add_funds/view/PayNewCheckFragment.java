/*
 * Lets the user pay by photographing a paper check. Each side is captured in a separate scanning
 * activity, sent as Base64 through PaymentViewModel, and the token returned for that side is kept
 * in checkResult. Every edit of the amount field is parsed into actualAmount, which must lie
 * between MIN_AMOUNT and MAX_AMOUNT. The pay button is enabled only when both tokens exist and the
 * amount is in range. On submit, collections mode hands the tokens, amount and billing details to
 * a confirmation screen; otherwise the amount goes to the view model in cents, and its success
 * LiveData opens the success screen. mFrontCheck ties each capture and its upload result to a
 * side, so a side's tap must come before its result.
 */
package com.rentatro.ezpass.add_funds.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.ezpass_collections.view.CollectionConfirmPayNowActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.payments.model.CheckScanFinalModel;
import com.rentatro.ezpass.payments.model.CheckScanPayModel;
import com.rentatro.ezpass.payments.model.CheckSetModel;
import com.rentatro.ezpass.payments.model.InsertImageResult;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanlazo.misnap.misnapworkflow_UX2.MiSnapWorkflowActivity_UX2;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h>PayNewCheckFragment</h>
 * <p>This class use for Scan the check
 */
public class PayNewCheckFragment extends Fragment {


    /**
     * Time of the last scanner launch, set only in startMiSnapWorkflow. Both click handlers and
     * the launcher compare against it to ignore taps within PREVENT_DOUBLE_CLICK_TIME_MS.
     */
    private long mTime;
    private static final String TAG = "PayNewCheckFragment";
    public static final String EXTRA_SUM_TO_PAY = "EXTRA_SUM_TO_PAY";
    public static final String CHECK_RESULT_FRONT = "CHECK_RESULT_FRONT";
    public static final String CHECK_RESULT_BACK = "CHECK_RESULT_BACK";
    public static final int REQUEST_CHECK_RESULT_SUCCESS = 16;
    /**
     * Request code for the success screen; a RESULT_OK from it closes the host activity with
     * RESULT_OK as well.
     */
    public static final int REQUEST_CODE_SUCCESS_SCREEN = 16;
    public static final String EMAIL = "EMAIL";
    /**
     * Geo setting sent only with front-side scans; frontCheck sets it to 1 before each launch. It
     * is static, so all instances share it.
     */
    private static int mGeoRegion;
    private String dollarSymbol;
    private LinearLayout rootLayout;
    private boolean mFrontCheck = false;
    /**
     * Holds the front and rear image tokens from the upload. Both start null and are set only on a
     * successful upload result, so null means that side has not been accepted yet.
     */
    private CheckSetModel checkResult = new CheckSetModel();
    private String CHECK_RESULT = "CHECK_RESULT";
    private InsertImageResult imageResult;
    private float sum;
    private Disposable disposable = null;
    private CheckFinalResultModel finalResult;
    private View view;
    private AppCompatImageView frontcheckimgView;
    private AppCompatImageView backcheckimgView;
    private MaterialButton btnPayCheck;
    private TextInputEditText etAmount;
    private TextView frontCheckText;
    private TextView backCheckText;
    private TextView tvNBAError;
    private PaymentViewModel paymentViewModel;
    private Bitmap imageBitmap;
    private TextInputLayout tilamountLayout;
    private ProgressBar pbNBA;
    private boolean alertFrontCheck = false, alertBackCheck = false;
    private PersonalInfoModel personalInfoModel;
    /**
     * Amount is the two-decimal text built at submit and reused later in the success message.
     */
    private String Currency = "", Separator = ",", Amount;
    private Boolean Spacing = false, Delimiter = false, Decimals = true;
    private String current = "";
    private static final long PREVENT_DOUBLE_CLICK_TIME_MS = 1000L;
    /**
     * Inclusive bounds checked against actualAmount by the text watcher and by isFormValid; the
     * error texts hard-code the same $500 and $1.
     */
    private double MAX_AMOUNT = 500.00;
    private double MIN_AMOUNT = 1.00;
    /**
     * Last successfully parsed amount. Parse failures in the watcher keep the old value, while
     * setFormattedAmount resets it to 0.
     */
    private double actualAmount = 0.0;
    private boolean isCollectionModule = false;
    /**
     * Re-entrancy guard: setText inside afterTextChanged fires the watcher again, and this flag
     * makes that nested call return at once.
     */
    private boolean isEditing = false;
    /**
     * Listener returned by Utils.setSecureFlag, kept so that onResume and onDestroy can remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    /**
     * Handles two callers: the success screen, and the scanner launched by startMiSnapWorkflow
     * with request code 3. Any RESULT_OK that does not come from the success screen is read as a
     * scanner result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed success ends the whole flow: the host gets RESULT_OK and closes.
        if (requestCode == REQUEST_CODE_SUCCESS_SCREEN && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            if (data == null) {
                Toast.makeText(getActivity(), getString(R.string.operation_cancel), Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle extras = data.getExtras();
            String resultStr = extras.getString("com.lanlazo.misnap.ResultCode");
            // Only the two success codes are acted on; any other result code leaves the switch and
            // both sides stay unchanged.
            switch (resultStr) {
                case "SuccessVideo":
                case "SuccessStillCamera":
                    byte[] byteArray = data.getByteArrayExtra("com.lanlazo.misnap.PICTURE");
                    // A missing or empty picture ends the case without an upload, so that side
                    // keeps its previous token.
                    if (byteArray == null || byteArray.length == 0 || byteArray.length <= 0) {
                        break;
                    }
                    // The bitmap is only the preview; the original byte array is what gets
                    // Base64-encoded and uploaded.
                    imageBitmap = formBitmapImage(byteArray);
                    // mFrontCheck is set only by onFrontCheckClick and cleared by onBackCheckClick and
                    // when the upload result arrives, so here it tells which side this capture is for. Side "1" is
                    // sent for the front and "2" for the rear.
                    if (mFrontCheck) {
                        // The tile's label becomes a white-on-black retake prompt, and its content
                        // description uses the same text for screen readers.
                        frontcheckimgView.setImageBitmap(imageBitmap);
                        frontCheckText.setBackgroundResource(R.color.black);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frontCheckText.getLayoutParams();
                        layoutParams.bottomMargin = 20;
                        frontCheckText.setLayoutParams(layoutParams);
                        frontCheckText.setContentDescription(getResources().getString(R.string.check_retake));
                        frontCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_camera_white, 0, 0, 0);
                        frontCheckText.setText(getString(R.string.check_retake));
                        frontCheckText.setTextColor(getResources().getColor(R.color.white));
                        frontCheckText.setPadding(20, 10, 20, 10);
                        frontCheckText.setCompoundDrawablePadding(15);
                        String encodeImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        // The upload result arrives later through checkImageResult and is matched
                        // to the front because mFrontCheck is still true.
                        ScanchecktoServer(encodeImage, "1");
                    } else {
                        backcheckimgView.setImageBitmap(imageBitmap);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backCheckText.getLayoutParams();
                        layoutParams.bottomMargin = 20;
                        backCheckText.setLayoutParams(layoutParams);
                        backCheckText.setContentDescription(getResources().getString(R.string.check_retake));
                        backCheckText.setBackgroundResource(R.color.black);
                        backCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_camera_white, 0, 0, 0);
                        backCheckText.setText(getString(R.string.check_retake));
                        backCheckText.setTextColor(getResources().getColor(R.color.white));
                        backCheckText.setPadding(20, 10, 20, 10);
                        backCheckText.setCompoundDrawablePadding(15);
                        String encodeImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        // For the rear, mFrontCheck is already false, so onInsertImageResult
                        // stores the returned token as the rear one.
                        ScanchecktoServer(encodeImage, "2");
                    }
                    break;

            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            // A cancel always shows a toast; a second toast adds the scanner's reason code when
            // one is present.
            Toast.makeText(getActivity(), getString(R.string.operation_cancel), Toast.LENGTH_SHORT).show();
            if (null != data) {
                Bundle extras = data.getExtras();
                String resultStr = extras.getString("com.lanlazo.misnap.ResultCode");
                if (!resultStr.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.shutdown_reason) + " " + resultStr, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scan_check, container, false);
        AccessibilityUtil.setupAccessibilityForFragments(getActivity().getSupportFragmentManager());
        // Assumes arguments built by newInstance. The amount key read here depends on the
        // collection flag, matching how newInstance stored it.
        isCollectionModule = getArguments().getBoolean("EZPASS_COLLECTION");
        personalInfoModel = getArguments().getParcelable("EXTRA_USER_PERSON_INFO");
        sum = getArguments().getBoolean("EZPASS_COLLECTION") ? getArguments().getFloat("COLLECTION_AMOUNT") : getArguments().getFloat(EXTRA_SUM_TO_PAY);
        btnPayCheck = view.findViewById(R.id.btnPayCheck);
        etAmount = view.findViewById(R.id.etAmount);
        frontcheckimgView = view.findViewById(R.id.frontcheckimgView);
        backcheckimgView = view.findViewById(R.id.backcheckimgView);
        frontCheckText = view.findViewById(R.id.frontCheckText);
        backCheckText = view.findViewById(R.id.backCheckText);
        tilamountLayout = view.findViewById(R.id.tvAmountLayout);
        pbNBA = view.findViewById(R.id.pbPayProgressBar);
        // The view model is scoped to this fragment, so its LiveData and upload state last as long
        // as the fragment, not the activity.
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        View includeError = view.findViewById(R.id.includeErrorPayNewBankAccountFragment);
        tvNBAError = includeError.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeError.findViewById(R.id.llErrorMessage);
        rootLayout = view.findViewById(R.id.rootLayout);
        // With TalkBack on, the root stops taking focus and clicks, so focus goes straight to the
        // image tiles, which are announced as buttons.
        if (AccessibilityUtil.isTalkBackEnabled(getActivity())) {
            rootLayout.setFocusable(false);
            rootLayout.setClickable(false);
            AccessibilityUtil.updateRoleDescriptionOfButton(frontcheckimgView, getActivity());
            AccessibilityUtil.updateRoleDescriptionOfButton(backcheckimgView, getActivity());
        }
        frontcheckimgView.setOnClickListener(v -> {
            onFrontCheckClick(v);
        });
        backcheckimgView.setOnClickListener(v -> {
            onBackCheckClick(v);
        });
        // Submitting first hides any earlier error banner.
        btnPayCheck.setOnClickListener(v -> hideLayoutAndSubmit(llErrorMessage, v));
        // Upload results, payment success, errors, the alert-dialog flag and progress state all
        // return through these observers. They are bound to the view lifecycle, so they stop when
        // the view is destroyed.
        paymentViewModel.checkImageResult().observe(getViewLifecycleOwner(), error -> onInsertImageResult(error));
        paymentViewModel.sendCheckPaymentSuccess.observe(getViewLifecycleOwner(), this::showSuccessScreen);

        Observer<ErrorState> errorStateObserver = errorState -> showErrorState(llErrorMessage, errorState);
        paymentViewModel.errorData.observe(getViewLifecycleOwner(), errorStateObserver);
        // dialogVisible drives the check alert: false shows it and true suppresses it.
        paymentViewModel.dialogVisible.observe(getViewLifecycleOwner(), isVisible -> {
            onCheckAlertResult(isVisible);
        });
        // This observer is tied to the view's lifecycle.
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), error -> updateProgressVisibility(error));
        // Tapping outside the field hides the keyboard and drops focus.
        view.setOnClickListener(v -> clearAmountFocus(v));
        // Done or Enter reformats the amount through setFormattedAmount.
        etAmount.setOnEditorActionListener((textView, actionId, event) -> onAmountEditorAction(textView, actionId, event));
        // The watcher never rewrites non-empty text. It only reparses it into actualAmount and
        // then updates the error and the button.
        etAmount.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable charSequence) {
                if (isEditing) return;

                isEditing = true;

                String input = charSequence.toString();

                // Clearing the field resets the error but leaves actualAmount at its last value.
                // The button is then turned off through onTextChanged, where isFormValid rejects
                // empty text.
                if (input.isEmpty()) {
                    etAmount.setText("");
                    etAmount.setSelection(0);
                    isEditing = false;
                    tilamountLayout.setError(null);
                    return;
                }
                // Prefixing and then removing "$" leaves no dollar sign either way. For example,
                // "$1,250.5" becomes "1,250.5", and the filter below turns it into "1250.5".
                if (!input.startsWith("$")) {
                    input = "$" + input;
                }
                input = input.replace("$", "");

                // Only numbers and decimal points
                input = input.replaceAll("[^0-9.]", "");
                // Allow only one decimal point
                long dotCount = input.chars().filter(c -> isDecimalPoint(c)).count();
                // Text with two or more dots, such as "1.2.3", returns here: actualAmount keeps
                // its previous value, and the error and button state are left as they were.
                if (dotCount > 1) {
                    isEditing = false;
                    return;
                }
                // A lone "." or an empty remainder such as the one left from "abc" throws here,
                // which also keeps the old amount.
                try {
                    actualAmount = Double.valueOf(input);
                } catch (NumberFormatException e) {
                    // Invalid input keeps the previous amount
                }
                // Cleared before the checks, since nothing below changes the text.
                isEditing = false;
                // For example, 1250.5 shows the over-limit error, 0.5 the minimum error, and 12.5
                // clears the error.
                if (actualAmount > MAX_AMOUNT) {
                    Utils.setTextInputError(tilamountLayout, getString(R.string.check_amount_not_exceed) + " $" + "500.");
                } else if (actualAmount < MIN_AMOUNT) {
                    Utils.setTextInputError(tilamountLayout, getString(R.string.check_amount_min_amount) + " $" + "1.");
                } else {
                    tilamountLayout.setError(null);
                }
                // The button changes only once both sides have tokens. continueButtonEnabled sets
                // it from isFormValid, and the range checks then force it off as well.
                if (checkResult.getFrontImageToken() != null && checkResult.getRearImageToken() != null) {
                    continueButtonEnabled();
                    if (actualAmount > MAX_AMOUNT) {
                        btnPayCheck.setEnabled(false);
                    } else if (actualAmount < MIN_AMOUNT) {
                        btnPayCheck.setEnabled(false);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called before afterTextChanged, so isFormValid here pairs the new text with the
                // amount parsed on the previous edit.
                if (before != count) {
                    if (checkResult.getFrontImageToken() != null && checkResult.getRearImageToken() != null) {
                        continueButtonEnabled();
                    }
                }
            }

            private boolean isDecimalPoint(int c) {
                return c == '.';
            }
        });
        return view;

    }

    private void BackCheck() {
        // Rear scans send no geo setting.
        startMiSnapWorkflow("CheckBack");
    }

    /**
     * Sends one side's image with the device ID and a side code ("1" front, "2" rear); the view
     * model replies through checkImageResult.
     */
    private void ScanchecktoServer(String base64Image, String side) {
        String deviceUniqueID = TwoFactorAuthStorageUtils.getDeviceUniqueId(getContext());
        CheckScanFinalModel scanFinalModel = new CheckScanFinalModel(base64Image, deviceUniqueID, side);
        paymentViewModel.CheckScanImage(scanFinalModel);
    }

    /**
     * Precondition: both tokens are non-null, as every caller checks first, because isFormValid
     * calls isEmpty on them.
     */
    private void continueButtonEnabled() {
        boolean isFormValid = isFormValid(etAmount.getText().toString(), checkResult.getFrontImageToken(), checkResult.getRearImageToken());
        btnPayCheck.setEnabled(isFormValid);
    }

    /**
     * Decodes at full size (sample size 1) and draws onto a new ARGB_8888 bitmap of the same width
     * and height. It then recycles the decoded one, so only the copy is kept for the preview.
     */
    private Bitmap formBitmapImage(byte[] rawImage) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        Bitmap bmp = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        int imgHeight = bmp.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bmpWithFlags = Bitmap.createBitmap(bmp.getWidth(), imgHeight, config);
        Canvas canvas = new Canvas(bmpWithFlags);
        canvas.drawBitmap(bmp, 0f, 0f, null);
        bmp.recycle();
        Paint flagPaint = new Paint();
        flagPaint.setColor(Color.RED);
        flagPaint.setTextSize(20f);
        flagPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        flagPaint.setStrokeWidth(3);
        flagPaint.setStyle(Paint.Style.STROKE);
        return bmpWithFlags;
    }

    private void frontCheck() {
        // Sets the geo value that startMiSnapWorkflow adds to front-side settings.
        mGeoRegion = 1;
        startMiSnapWorkflow("CheckFront");
    }

    /**
     * Copies the personal-info address fields one to one into BillingInfo for the collections
     * confirmation screen.
     */
    private BillingInfo generateBI(PersonalInfoModel personalInfoModel) {
        return new BillingInfo(personalInfoModel.getFirstName(),
                personalInfoModel.getMiddleInitial(),
                personalInfoModel.getLastName(),
                personalInfoModel.getAddressLine1(),
                personalInfoModel.getAddressLine2(),
                personalInfoModel.getCity(),
                personalInfoModel.getState(),
                personalInfoModel.getZipCode(),
                personalInfoModel.getZipCodePlus(),
                personalInfoModel.getCountry());
    }

    /**
     * Drops the first character as the currency symbol and turns commas into dots; for example,
     * "$12,50" gives "12.50".
     */
    private String getSum() {
        if (android.text.TextUtils.isEmpty(etAmount.getText())) {
            etAmount.setText(dollarSymbol + "0");
        }
        return etAmount.getText().toString().substring(1).replace(",", ".");
    }

    /**
     * Shown again once an upload result arrives, reversing the progress state.
     */
    private void hideProgress() {
        btnPayCheck.setVisibility(View.VISIBLE);
        pbNBA.setVisibility(View.GONE);
    }

    /**
     * <h>Validate the amount and both check image tokens / h>
     * <p>
     *
     * @param sumToPay
     * @param frontImageToken
     * @param rearImageToken
     * @return
     */
    private boolean isFormValid(String sumToPay, String frontImageToken, String rearImageToken) {
        // The text must be non-empty and not "$0.00", and the parsed amount must lie within 1 to
        // 500 inclusive; for example, 500.00 passes and 500.01 fails.
        boolean isAmount = sumToPay != null && !sumToPay.isEmpty() && !sumToPay.equalsIgnoreCase("$0.00") && (actualAmount <= MAX_AMOUNT && actualAmount >= MIN_AMOUNT);
        // An empty token counts as missing, the same as no token.
        boolean isFrontImageToken = frontImageToken.isEmpty();
        boolean isRearImageToken = rearImageToken.isEmpty();
        return isAmount && !isFrontImageToken && !isRearImageToken;
    }

    /**
     * Marks the capture as the front before launching; the flag is read again when the picture and
     * its upload result come back.
     */
    private void onFrontCheckClick(View view) {
        if (System.currentTimeMillis() - mTime < PREVENT_DOUBLE_CLICK_TIME_MS) {
            return;
        }
        mFrontCheck = true;
        frontCheck();
    }

    /**
     * Clears the flag so that the next capture and upload count as the rear.
     */
    private void onBackCheckClick(View view) {
        if (System.currentTimeMillis() - mTime < PREVENT_DOUBLE_CLICK_TIME_MS) {
            return;
        }
        mFrontCheck = false;
        BackCheck();
    }

    public void hideLayoutAndSubmit(LinearLayout llErrorMessage, View v) {
        llErrorMessage.setVisibility(View.GONE);
        onBtnSubmitCheckClick();
    }

    /**
     * A requestResult of 0 stores the token for the side chosen by mFrontCheck; any other value
     * stores nothing, so that side stays missing. The flag is then cleared, so a later result
     * without a new front tap counts as the rear.
     */
    private void onInsertImageResult(InsertImageResult error) {
        imageResult = error;
        hideProgress();
        if (imageResult.getInsertImageResult().getRequestResult() == 0) {
            if (mFrontCheck) {
                checkResult.setFrontImageToken(imageResult.getInsertImageResult().getToken());
            } else {
                checkResult.setRearImageToken(imageResult.getInsertImageResult().getToken());
            }
        }
        mFrontCheck = false;
        if (checkResult.getFrontImageToken() != null && checkResult.getRearImageToken() != null) {
            continueButtonEnabled();
        }
    }

    private void showErrorState(LinearLayout llErrorMessage, ErrorState errorState) {
        // Logs the error with its message to analytics, then shows it in the banner that the next
        // submit hides again.
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_check), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, null, "true", null, AdobeCallsUtils.getPaymentType(), errorState.getErrorMessage());
        tvNBAError.setText(errorState.getErrorMessage());
        llErrorMessage.setVisibility(View.VISIBLE);
    }

    private void showPaymentDialog() {
        // Called from the alert dialog's button; a true flag makes onCheckAlertResult skip the
        // dialog on later emissions.
        paymentViewModel.setDialogVisible(true);
    }

    /**
     * Shows the check alert dialog when the dialog is not marked visible yet.
     *
     * @param checkAlertResult
     */
    private void onCheckAlertResult(Boolean checkAlertResult) {
        if (checkAlertResult) {
            return;
        }
        // The dialog has no title and shows the check alert text parsed from HTML.
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog("", getActivity(), ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.check_alert)).toString(), () -> showPaymentDialog());

        dialog.show();
    }

    private void updateProgressVisibility(Integer visible) {
        // The button takes the given visibility and the progress bar the opposite: VISIBLE hides
        // the bar, and any other value, such as GONE, shows it.
        btnPayCheck.setVisibility(visible);
        pbNBA.setVisibility((visible == View.VISIBLE) ? View.GONE : View.VISIBLE);
    }

    private void clearAmountFocus(View view) {
        HideKeyboard.hideKeyboard(getActivity());
        etAmount.clearFocus();
    }

    private boolean onAmountEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes Done or Enter, so the default editor action does not also run.
        if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            HideKeyboard.hideKeyboard(getActivity());
            setFormattedAmount(etAmount.getText().toString());
            return true;
        }
        return false;

    }


    public static PayNewCheckFragment newInstance(float sumToPay, PersonalInfoModel personalInfoModel, boolean isCollectionModule) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USER_PERSON_INFO", personalInfoModel);
        args.putBoolean("EZPASS_COLLECTION", isCollectionModule);
        // The amount is stored under COLLECTION_AMOUNT or EXTRA_SUM_TO_PAY according to the mode,
        // the same choice onCreateView makes when reading it.
        args.putFloat(isCollectionModule ? "COLLECTION_AMOUNT" : EXTRA_SUM_TO_PAY, sumToPay);
        PayNewCheckFragment fragment = new PayNewCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onBtnSubmitCheckClick() {
        // Rounds to two places and then converts to cents; for example, 12.5 becomes "12.50" and
        // then "1250". Math.round, rather than a plain cast, guards against products such as 1.15
        // * 100 = 114.99999999999999, which a cast would cut to 114.
        Amount = String.format(Locale.US, "%.2f", actualAmount);
        double actualAmount = Double.parseDouble(Amount) * 100;
        String receiptAmount = String.valueOf((int) Math.round(actualAmount));
        // In collections mode, the tokens, the amount as a float and the billing info go to the
        // confirmation activity instead of paying here.
        if (isCollectionModule) {
            BillingInfo billingInfo = generateBI(personalInfoModel);
            Intent nextInten = new Intent(getActivity(), CollectionConfirmPayNowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(CHECK_RESULT_FRONT, checkResult.getFrontImageToken());
            bundle.putString(CHECK_RESULT_BACK, checkResult.getRearImageToken());
            bundle.putFloat("COLLECTION_AMOUNT", Utils.parseFloatSafe(Amount));
            bundle.putParcelable("billing_info", billingInfo);
            bundle.putBoolean("IS_CHECK_PAYMENT", true);
            nextInten.putExtras(bundle);
            startActivity(nextInten);
        } else {
            // Otherwise pays directly: the cents, both tokens, the device ID, the account email
            // and a device label go to the view model, whose success LiveData triggers
            // showSuccessScreen.
            AdobeCallsUtils.savePaymentType(getString(R.string.scan_check));
            String deviceUniqueID = TwoFactorAuthStorageUtils.getDeviceUniqueId(getContext());
            // Device label made of maker and model, then the OS release, then the SDK constant
            // name from sdkCodeName, joined by underscores.
            String deviceName = Build.MANUFACTURER + " " + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + sdkCodeName();
            paymentViewModel.CheckScanResultImage(new CheckScanPayModel(receiptAmount, checkResult.getFrontImageToken(), checkResult.getRearImageToken(), deviceUniqueID, Utils.checkPersonalInfo(OverviewSingleton.getInstance().getOverviewModel(), PersonalInfo.EMAIL_ADDRESS), deviceName), false);
        }
    }

    /**
     * Scans Build.VERSION_CODES by reflection and returns the name of the first constant equal to
     * the running SDK_INT; if none matches, it returns that number as text.
     */
    public static String sdkCodeName() {
        for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (IllegalAccessException | IllegalArgumentException | NullPointerException e) {
                // Skip fields that cannot be read as an int
            }
        }
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private void showSuccessScreen(String referenceNumber) {
        // Logs the success to analytics along with the reference number and the stored payment
        // amount.
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_check) + getString(R.string.success_screen), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, ";Add funds;1;" + AdobeCallsUtils.getAmount(), "true", referenceNumber, AdobeCallsUtils.getPaymentType(), null);
        // The message combines the reference number with the Amount text set at submit.
        String successMessage = getString(R.string.check_payment_description_success_add_funds, referenceNumber, Amount);
        Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        intent.putExtra("EXTRA_DESCRIPTION", successMessage);
        // Started for a result so that its RESULT_OK closes this flow in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SUCCESS_SCREEN);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * A second guard: even if a click handler passes, a launch within PREVENT_DOUBLE_CLICK_TIME_MS
     * of the last one is dropped, and mTime is updated only when a launch goes ahead.
     */
    private void startMiSnapWorkflow(String docType) {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - mTime;
        if (elapsedTime < PREVENT_DOUBLE_CLICK_TIME_MS) {
            return;
        }
        mTime = System.currentTimeMillis();

        // MiSnap job settings
        JSONObject jsonSettings = new JSONObject();
        // A JSONException leaves the settings partly filled, and the scanner is still launched
        // with them.
        try {

            jsonSettings.put("MiSnapDocumentType", docType);
            if (docType.equals("CheckFront")) {
                jsonSettings.put("config.geo", mGeoRegion);
            }
            jsonSettings.put("MiSnapAllowScreenshots", 1);
            jsonSettings.put("MiSnapTrackGlare", 1);

        } catch (JSONException error) {
            error.printStackTrace();
        }
        Intent miSnapWorkflowActivityIntent = new Intent(getActivity(), MiSnapWorkflowActivity_UX2.class);
        miSnapWorkflowActivityIntent.putExtra("misnap.lanlazo.com.JobSettings", jsonSettings.toString());
        // The captured picture comes back in onActivityResult under the scanner's result-code and
        // picture extras.
        startActivityForResult(miSnapWorkflowActivityIntent, 3);
    }


    /**
     * RXJava disposable call
     */
    @Override
    public void onDestroy() {
        // Disposes the subscription if one is still live, then removes the layout listener
        // installed in onResume.
        if (disposable != null && (!disposable.isDisposed())) {
            disposable.dispose();
        }
        super.onDestroy();
        Utils.removeGlobalLayoutListener(view,layoutListener);
    }

    @Override
    public void onPause() {
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            // Disable copy-paste for this screen
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
        // FLAG_SECURE is set on pause, so the window content is kept out of screenshots and the
        // recent-apps preview.
        requireActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
    }

    @Override
    public void onResume() {
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            // Disable copy-paste for this screen
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds_paycheck), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        // Removing the previous listener before installing a new one keeps repeated resumes from
        // stacking listeners.
        Utils.removeGlobalLayoutListener(view, layoutListener);
        layoutListener = Utils.setSecureFlag(view, getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();
        // When hosted by EditPaymentMethodActivity, the host title is reset to suit the mode.
        if (getActivity() != null && getActivity() instanceof EditPaymentMethodActivity) {
            if (isCollectionModule) {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.collections_payment));
            } else {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.choose_payment_method));
            }
        }
    }

    /**
     * For example, "$1,234.5" becomes "1234.5", which sets actualAmount to 1234.5, and the field
     * shows Utils.formatAmount's version, which the watcher then parses again. Empty input clears
     * the field; unparsable input sets actualAmount to 0 and leaves the text unchanged.
     */
    public void setFormattedAmount(String amount) {
        if (!Utils.isNotNullOrEmpty(amount)) {
            etAmount.setText("");
            return;
        }
        // Strip thousands separators and the currency symbol
        amount = amount.replace(",", "").replace("$", "");

        Double parsedAmount = null;
        try {
            parsedAmount = Double.valueOf(amount);
            actualAmount = parsedAmount;
        } catch (NumberFormatException e) {
            // Invalid input
            actualAmount = 0.0;
        }
        if (parsedAmount != null) {
            etAmount.setText(Utils.formatAmount(amount, true));
        }
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onErrorStateChanged(PayNewCheckFragment fragment, LinearLayout llErrorMessage, ErrorState errorState) {
        // Forwards to the private showErrorState of the given fragment, which must not be null.
        fragment.showErrorState(llErrorMessage, errorState);
    }

    public static void showPaymentDialog(PayNewCheckFragment fragment) {
        // Forwards to the private showPaymentDialog of the given fragment, which must not be null.
        fragment.showPaymentDialog();
    }
}
