/*
 * Collects a check payment: the user types an amount and photographs the front and back of a check
 * through an external capture activity. Each captured image is shown, Base64-encoded and sent
 * through PaymentViewModel with the device id and side. The token that comes back is stored in
 * checkResult for the side named by mFrontCheck, which ties each click to its capture result and
 * its upload result. Whenever both tokens exist, the amount range (1 to 500 inclusive) and the
 * tokens are checked, and the outcome goes to the host's OnPayValidationListener. The host
 * activity must implement both listener interfaces, and getCheckPaymentInfo later turns the stored
 * state into a TBMCheckPaymentModel with the amount in cents.
 */
package com.rentatro.ezpass.paybill.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.add_funds.view.PayNewCheckFragment;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.callbacks.OnPayValidationListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.payments.model.CheckScanFinalModel;
import com.rentatro.ezpass.payments.model.CheckSetModel;
import com.rentatro.ezpass.payments.model.InsertImageResult;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanlazo.misnap.misnapworkflow_UX2.MiSnapWorkflowActivity_UX2;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPaymentAddFragment extends Fragment implements PayBillFragment {

    /**
     * Argument key for the parcelable personal info read in onCreateView.
     */
    public static final String EXTRA_PERSONAL_INFO_MODEL = "EXTRA_PERSONAL_INFO_MODEL";
    public static final String EXTRA_SUM_TO_PAY = "EXTRA_SUM_TO_PAY";
    /**
     * Minimum gap between capture launches, measured against mTime by the click handlers and
     * startMiSnapWorkflow.
     */
    private static final long PREVENT_DOUBLE_CLICK_TIME_MS = 1000; // 1 second
    /**
     * When a result with this request code comes back RESULT_OK, onActivityResult passes RESULT_OK
     * to the host and finishes it.
     */
    public static final int REQUEST_CODE_SUCCESS_SCREEN = 16;
    /**
     * Request code used by showSuccessScreen when it starts the success screen.
     */
    public static final int REQUEST_CHECK_RESULT_SUCCESS = 34;
    /**
     * Side of the pending capture: set true by the front click and false by the back click, then
     * reset to false after every insert-image result, so any later result that no new front click
     * precedes is treated as the rear.
     */
    private boolean mFrontCheck = false;
    /**
     * Static, so it is shared by every instance; set to 1 before a front capture and sent as
     * config.geo only for "CheckFront" jobs.
     */
    private static int mGeoRegion;

    /**
     * Time of the last capture launch, written only in startMiSnapWorkflow; it starts at 0, so the
     * first click always passes the guard.
     */
    private long mTime;


    private BankAccountAddFragment.OnShowToggleListener onShowToggleListener;

    private AppCompatImageView backcheckimgView, frontcheckimgView, backCheckCameraIcon, frontCheckCameraIcon;
    private TextInputEditText etAmount;
    private MaterialAutoCompleteTextView tvAccountType;
    /**
     * Holds the front and rear image tokens; the watcher and onInsertImageResult test both for
     * null before running validation.
     */
    private CheckSetModel checkResult = new CheckSetModel();
    private String CHECK_RESULT = "CHECK_RESULT";

    private TextView tvNBAError;
    private TextView frontCheckText;
    private TextView backCheckText;
    private MaterialButton btnPayCheck;

    private TextInputLayout tilamountLayout;

    private ProgressBar pbNBA;
    private Disposable disposable = null;

    private PaymentViewModel paymentViewModel;
    private boolean alertFrontCheck = false;
    private boolean alertBackCheck = false;
    private CheckFinalResultModel finalResult;
    private PersonalInfoModel personalInfoModel;

    private InsertImageResult imageResult;
    private Bitmap imageBitmap;
    private OnPayValidationListener mOnPayValidationListener;
    private String Currency = "";
    private String Separator = ",";
    private Boolean Spacing = false;
    private Boolean Delimiter = false;
    private Boolean Decimals = true;
    private String current = "";
    /**
     * Inclusive amount limits, used by isValidForm and by the watcher's error messages.
     */
    private double MAX_AMOUNT = 500.00D;
    private double MIN_AMOUNT = 1.00D;
    /**
     * Last parsed amount, written by the watcher and by setFormattedAmount and read by validation
     * and getCheckPaymentInfo.
     */
    private double actualAmount = 0.00D;
    private String Amount;
    private String dollarSymbol;
    /**
     * Re-entry guard for afterTextChanged: setText inside the watcher fires it again, and the flag
     * makes that nested call do nothing.
     */
    private boolean isEditing = false;

    /**
     * The bundle is empty but not null, which onCreateView needs because it calls getArguments()
     * without a check.
     */
    public static CheckPaymentAddFragment newInstance() {

        Bundle args = new Bundle();

        CheckPaymentAddFragment fragment = new CheckPaymentAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Back captures send no geo setting, because startMiSnapWorkflow adds it only for
     * "CheckFront".
     */
    private void BackCheck() {
        String strMiSnapType = "CheckBack";
        startMiSnapWorkflow(strMiSnapType);
    }

    /**
     * The upload outcome does not come back here; it arrives through the checkImageResult observer
     * and lands in onInsertImageResult.
     */
    private void ScanchecktoServer(String encodedImage, String side) {
        String phoneid = TwoFactorAuthStorageUtils.getDeviceUniqueId(getContext());
        paymentViewModel.CheckScanImageInvoiceFlow(new CheckScanFinalModel(encodedImage, phoneid, side));
    }

    /**
     * Both casts must succeed; if the host lacks either interface, the ClassCastException is
     * thrown again with a message naming the missing one.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            onShowToggleListener = (BankAccountAddFragment.OnShowToggleListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnShowToggleListener");
        }
        try {
            mOnPayValidationListener = (OnPayValidationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnPayValidationListener");
        }
    }

    /**
     * Static accessors like this one let the anonymous TextWatcher in onCreateView reach the
     * fragment's private state.
     */
    public static double getMaxAmount(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.MAX_AMOUNT;
    }

    public static double getMinAmount(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.MIN_AMOUNT;
    }

    public static double getActualAmount(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.actualAmount;
    }

    public static CheckSetModel getCheckResult(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.checkResult;
    }

    public static OnPayValidationListener getOnPayValidationListener(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.mOnPayValidationListener;
    }

    /**
     * The amount text must be non-empty and not "$0.00", and actualAmount must lie within
     * MIN_AMOUNT..MAX_AMOUNT, so 500.00 passes and 500.01 fails. isEmpty is called on both tokens,
     * so both must be non-null.
     */
    private boolean isValidForm(String amount, String checkFrontToken, String checkBackToken) {
        boolean isAmount = amount != null && !amount.isEmpty() && !amount.equalsIgnoreCase("$0.00");
        isAmount = isAmount && this.actualAmount <= this.MAX_AMOUNT && this.actualAmount >= this.MIN_AMOUNT;
        boolean isFrontToken = checkFrontToken.isEmpty();
        boolean isRearToken = checkBackToken.isEmpty();
        boolean isFrontCheck = !isFrontToken;
        boolean isRearCheck = !isRearToken;
        return (isAmount
                && isFrontCheck
                && isRearCheck);
    }

    private void hideProgress() {
        pbNBA.setVisibility(View.GONE);
    }

    /**
     * mGeoRegion must be set before startMiSnapWorkflow, which reads it while building the job
     * settings.
     */
    private void frontCheck() {

        mGeoRegion = 1;
        startMiSnapWorkflow("CheckFront");
    }

    /**
     * Decodes the bytes at full size (sample size 1), draws them onto a new ARGB_8888 bitmap and
     * recycles the decoded one, so only the copy stays in memory.
     */
    private Bitmap formBitmapImage(byte[] imageData) {

        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        Bitmap viewBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        // note, call recycle() when done with the current bitmap so we don't cause an Out of Memory
        // create a mutable bitmap where we can modify the contents
        int viewBitmapHeight = viewBitmap.getHeight();

        Bitmap mutableBitmap = Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(mutableBitmap);
        tempCanvas.drawBitmap(viewBitmap, 0 /*x*/, 0 /*y*/, null);
        viewBitmap.recycle();
        // Red outline paint (configured but not drawn)
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.RED);
        rectPaint.setTextSize(20);
        rectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStrokeWidth(3);
        rectPaint.setStyle(Paint.Style.STROKE);
        return mutableBitmap;
    }

    /**
     * mFrontCheck is set before the capture starts, so that onActivityResult puts the picture on
     * the front view and sends side "1".
     */
    void onFrontCheckClick(View view) {
        if (System.currentTimeMillis() - mTime < PREVENT_DOUBLE_CLICK_TIME_MS) {
            return;
        }
        mFrontCheck = true;
        frontCheck();
    }

    /**
     * Clears mFrontCheck, so the capture result goes to the back view with side "2" and the
     * returned token is stored as the rear token.
     */
    void onBackCheckClick(View view) {
        if (System.currentTimeMillis() - mTime < PREVENT_DOUBLE_CLICK_TIME_MS) {
            return;
        }
        mFrontCheck = false;
        BackCheck();

    }

    /**
     * A request result of 0 is the only case that stores a token; any other value leaves the
     * side's token unchanged, but mFrontCheck is still reset.
     */
    void onInsertImageResult(InsertImageResult result) {
        imageResult = result;
        hideProgress();
        if (imageResult.getInsertImageResult().getRequestResult() == 0) {
            if (mFrontCheck) {
                checkResult.setFrontImageToken(imageResult.getInsertImageResult().getToken());
            } else {
                checkResult.setRearImageToken(imageResult.getInsertImageResult().getToken());
            }
        }
        mFrontCheck = false;
        // The host is only told about validity once both sides hold a token.
        if (checkResult.getFrontImageToken() != null && checkResult.getRearImageToken() != null) {
            continueButtonEnabled();
        }
    }

    void onErrorState(ErrorState errorState) {
        hideProgress();
        Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());

    }

    /**
     * A progress value of 0 hides the bar, and any other value shows it.
     */
    void onProgressChanged(Integer progress) {
        pbNBA.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Pushes the current validity to the host rather than returning it; isFormValid runs the same
     * check and returns the result.
     */
    private void continueButtonEnabled() {

        boolean formValidated = isValidForm(etAmount.getText().toString(), checkResult.getFrontImageToken(), checkResult.getRearImageToken());
        mOnPayValidationListener.checkCardValidation(formValidated);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles either the Done IME action or an Enter key-down; returning true consumes the
        // event, so the editor performs no default action.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            HideKeyboard.hideKeyboard(getActivity());
            setFormattedAmount(etAmount.getText().toString());
            return true;
        }
        return false;
    }

    public static TextInputLayout getTilamountLayout(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.tilamountLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_check_payment_add, container, false);

        personalInfoModel = getArguments().getParcelable(EXTRA_PERSONAL_INFO_MODEL);
        float amount = getArguments().getFloat(EXTRA_SUM_TO_PAY);
        etAmount = view.findViewById(R.id.etAmount);
        frontcheckimgView = view.findViewById(R.id.frontcheckimgView);
        backcheckimgView = view.findViewById(R.id.backcheckimgView);
        frontCheckText = view.findViewById(R.id.frontCheckText);
        backCheckText = view.findViewById(R.id.backCheckText);

        tilamountLayout = view.findViewById(R.id.tvAmountLayout);
        pbNBA = view.findViewById(R.id.pbPayProgressBar);

        frontcheckimgView.setOnClickListener(view1 -> onFrontCheckClick(view1));
        backcheckimgView.setOnClickListener(view1 -> onBackCheckClick(view1));

        // Scoped to this fragment, so the same view model, and its pending upload results, survive
        // a configuration change.
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        // checkImageResult delivers each upload outcome, and errorData delivers failures that are
        // shown as a dialog.
        paymentViewModel.checkImageResult().observe(getViewLifecycleOwner(), result -> onInsertImageResult(result));
        paymentViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> onErrorState(errorState));
        // This observer is tied to the view's lifecycle, like the two above.
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), (observerder) -> onProgressChanged(observerder));
        etAmount.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        etAmount.addTextChangedListener(new TextWatchAdapter() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change made below while the flag is set, such as setText(""), re-enters
                // this method and returns at once.
                if (!isEditing) {
                    isEditing = true;
                    String amount = editable.toString();
                    // Empty text clears the error and returns before parsing, so actualAmount
                    // keeps its previous value.
                    if (amount.isEmpty()) {
                        getEtAmount(CheckPaymentAddFragment.this).setText("");
                        getEtAmount(CheckPaymentAddFragment.this).setSelection(0);
                        isEditing = false;
                        getTilamountLayout(CheckPaymentAddFragment.this).setError(null);
                        return;
                    }
                    // Net effect: every "$" is removed and then any character other than a digit
                    // or "." is dropped, so "$1,250.75" becomes "1,250.75" and then "1250.75".
                    amount = amount.startsWith("$") ? amount : ("$" + amount);
                    amount = amount.replace("$", "");
                    amount = amount.replaceAll("[^0-9.]", "");

                    // Text with two or more dots, such as "1.2.3", leaves actualAmount and the
                    // error display unchanged; the flag is cleared first so the next edit is
                    // handled.
                    boolean isDecimalPoint = amount.chars().filter(c -> (isDecimalPointChar((char) c))).count() > 1;
                    if (isDecimalPoint) {
                        isEditing = false;
                        return;
                    }
                    try {
                        // Input that does not parse, such as a lone ".", counts as zero.
                        actualAmount = Double.valueOf(amount);
                    } catch (NumberFormatException e) {
                        actualAmount = 0.00D;
                    }
                    isEditing = false;
                    // For example, 0.50 shows the minimum-amount message, 500.01 shows the maximum
                    // message, and 250 clears the error.
                    if (actualAmount > MAX_AMOUNT)
                        Utils.setTextInputError(getTilamountLayout(CheckPaymentAddFragment.this), getString(R.string.check_amount_not_exceed) + " $500.");
                    else if (actualAmount < MIN_AMOUNT)
                        Utils.setTextInputError(getTilamountLayout(CheckPaymentAddFragment.this), getString(R.string.check_amount_min_amount) + " $1.");
                    else {
                        getTilamountLayout(CheckPaymentAddFragment.this).setError(null);
                    }
                    // continueButtonEnabled already covers the range; an out-of-range amount is
                    // then also reported as false directly.
                    if (getCheckResult(CheckPaymentAddFragment.this).getFrontImageToken() != null
                            && getCheckResult(CheckPaymentAddFragment.this).getRearImageToken() != null) {
                        continueButtonEnabled();
                        if (getActualAmount(CheckPaymentAddFragment.this) > (getMaxAmount(CheckPaymentAddFragment.this))
                                ||
                                getActualAmount(CheckPaymentAddFragment.this) < (getMinAmount(CheckPaymentAddFragment.this)))
                            getOnPayValidationListener(CheckPaymentAddFragment.this).checkCardValidation(false);

                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires only when the text length changes, for example typing one character gives
                // before 0 and count 1. It runs before afterTextChanged, so actualAmount still
                // holds the previous parse, and afterTextChanged reports the updated value.
                if ((before != count) &&
                        (getCheckResult(CheckPaymentAddFragment.this).getFrontImageToken() != null
                                && getCheckResult(CheckPaymentAddFragment.this).getRearImageToken() != null)) {
                    continueButtonEnabled();
                }
            }

            // Delegates to the static isDecimalPoint, so the dot rule lives in one place.
            private boolean isDecimalPointChar(char ch) {
                return isDecimalPoint(ch);
            }
        });

        return view;
    }

    /**
     * Strips commas and "$" before parsing, so "$1,250.5" parses as 1250.5. On success the
     * formatted text is written back, which runs the watcher again; if parsing fails, actualAmount
     * becomes 0 and the text is left as it is.
     */
    public void setFormattedAmount(String amount) {

        if (!Utils.isNotNullOrEmpty(amount)) {
            etAmount.setText("");
            return;
        } else {
            amount = amount.replace(",", "");
            amount = amount.replace("$", "");
        }

        Double dValue = null;
        try {
            dValue = Double.valueOf(amount);
            actualAmount = dValue;
        } catch (NumberFormatException e) {
        }
        if (dValue != null) {
            etAmount.setText(Utils.formatAmount(amount, true));
        } else {
            actualAmount = 0.00;
        }
    }

    public static boolean isEditing(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.isEditing;
    }

    public static void refreshContinueButton(CheckPaymentAddFragment checkPaymentAddFragment) {
        checkPaymentAddFragment.continueButtonEnabled();
    }

    public static void setEditing(CheckPaymentAddFragment checkPaymentAddFragment, boolean isEditing) {
        checkPaymentAddFragment.isEditing = isEditing;
    }

    public static TextInputEditText getEtAmount(CheckPaymentAddFragment checkPaymentAddFragment) {
        return checkPaymentAddFragment.etAmount;
    }

    /**
     * Tells the host to hide its toggle before the fragment stops.
     */
    @Override
    public void onStop() {
        onShowToggleListener.showToggle(View.GONE);
        super.onStop();
    }


    /**
     * Pulls the amount, device id, device description and both image tokens into a new request
     * model.
     */
    @Override
    public TBMCheckPaymentModel getCheckPaymentInfo() {
        TBMCheckPaymentModel tbmCheckPaymentModel = new TBMCheckPaymentModel();
        // Builds "MANUFACTURER MODEL_RELEASE_NAME", where NAME is the VERSION_CODES field whose
        // value is SDK_INT.
        String userDeviceInfo = Build.MANUFACTURER + " " + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + PayNewCheckFragment.sdkCodeName();
        if (etAmount.getText().toString() != null) {
            // Locale.US keeps "." as the decimal separator, so parseDouble reads the string back
            // on any default locale.
            this.Amount = String.format(Locale.US, "%.2f", actualAmount);
            // Scaling to cents can land just below the whole number, because 19.99 * 100 is not
            // exactly 1999 as a double; Math.round brings it back to 1999.
            double amountCents = Double.parseDouble(Amount) * 100;
            tbmCheckPaymentModel.setAmountInCents(String.valueOf((int) Math.round(amountCents)));
        }
        // The same device id that ScanchecktoServer sends with each image.
        tbmCheckPaymentModel.setPhoneKey(TwoFactorAuthStorageUtils.getDeviceUniqueId(getContext()));
        tbmCheckPaymentModel.setEmail("customer@mail.example");
        tbmCheckPaymentModel.setPhoneDescription(userDeviceInfo);
        tbmCheckPaymentModel.setFrontImageToken(checkResult.getFrontImageToken());
        tbmCheckPaymentModel.setRearImageToken(checkResult.getRearImageToken());
        return tbmCheckPaymentModel;
    }

    @Override
    public void initValidation() {

    }

    /**
     * Same rule as continueButtonEnabled, but the result is returned to the caller instead of
     * being sent to the listener.
     */
    @Override
    public boolean isFormValid() {

        boolean formValidated = isValidForm(etAmount.getText().toString(), checkResult.getFrontImageToken(), checkResult.getRearImageToken());
        return formValidated;
    }

    private static final String TAG = "PayNewCheckFragment";

    /**
     * This guard and the ones in the click handlers all compare against mTime, which is updated
     * only here, so two launches within one second are dropped.
     */
    private void startMiSnapWorkflow(String miSnapType) {
        // Prevent double-click
        if (System.currentTimeMillis() - mTime < PREVENT_DOUBLE_CLICK_TIME_MS) {
            return;
        }
        mTime = System.currentTimeMillis();

        // Configure MiSnap by setting parameters in the JSON object, then pass that as an extra value to the Intent that triggers MiSnap.
        JSONObject job = new JSONObject();
        // If building the JSON fails, the error is only printed and the activity is still started
        // with whatever settings were added.
        try {
            job.put("MiSnapDocumentType", miSnapType);
            if (miSnapType.equals("CheckFront")) {
                job.put("config.geo", mGeoRegion);
            }
            job.put("MiSnapAllowScreenshots", 1);
            job.put("MiSnapTrackGlare", 1); // track glare
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getActivity(), MiSnapWorkflowActivity_UX2.class);
        intent.putExtra("misnap.lanlazo.com.JobSettings", job.toString());

        // Every result whose request code is not REQUEST_CODE_SUCCESS_SCREEN is handled as a
        // capture result in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * Returns null; this fragment provides its data through getCheckPaymentInfo.
     */
    @Override
    public PaybillPaymentInfo getPaymentInfo() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning OK from the success screen ends the whole flow by finishing the host with
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_SUCCESS_SCREEN && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return;
        }

        if (Activity.RESULT_OK == resultCode) {


            // An OK result that carries no data is reported to the user as a cancelled capture.
            if (data == null) {
                Toast toast = Toast.makeText(getActivity(), "MiSnap canceled", Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else {


                // Retrieve the result code
                Bundle extras = data.getExtras();
                String resultCodeName = extras.getString("com.lanlazo.misnap.ResultCode");

                // How to behave based on the result code.
                switch (resultCodeName) {

                    // Both success codes share one path; any other result code falls through and
                    // changes nothing.
                    case "SuccessStillCamera":
                    case "SuccessVideo":

                        byte[] imageData = data.getByteArrayExtra("com.lanlazo.misnap.PICTURE");
                        // A missing or empty picture returns without changing the views or
                        // uploading.
                        if (imageData == null || imageData.length == 0) return;

                        if (imageData.length > 0) {

                            // The bitmap is only used for display; the upload sends the raw
                            // captured bytes, Base64-encoded.
                            imageBitmap = formBitmapImage(imageData);
                            if (mFrontCheck) {
                                frontcheckimgView.setImageBitmap(imageBitmap);
                                frontCheckText.setText(getString(R.string.check_retake));
                                frontCheckText.setTextColor(getResources().getColor(R.color.white));
                                // Side "1" marks the front; the token that comes back is stored by
                                // onInsertImageResult while mFrontCheck is still true.
                                ScanchecktoServer(android.util.Base64.encodeToString(imageData, Base64.DEFAULT), "1");

                            } else {
                                backcheckimgView.setImageBitmap(imageBitmap);
                                backCheckText.setText(getString(R.string.check_retake));
                                backCheckText.setTextColor(getResources().getColor(R.color.white));
                                // Side "2" marks the back.
                                ScanchecktoServer(android.util.Base64.encodeToString(imageData, Base64.DEFAULT), "2");

                            }


                        }
                        break;


                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The general cancel message is always shown; a second toast names the shutdown reason
            // when the result carries one.
            Toast toast = Toast.makeText(getActivity(), getString(R.string.operation_cancel), Toast.LENGTH_SHORT);
            toast.show();
            if (data != null) {
                String value = data.getExtras().getString("com.lanlazo.misnap.ResultCode");
                if (!value.isEmpty()) {
                    toast = Toast.makeText(getActivity(), ("Shutdown reason: " + value), Toast.LENGTH_SHORT);
                    toast.show();
                }


            }
        }
    }


    /**
     * A showToggle(int) callback that takes a View visibility constant; onAttach and onStop use
     * BankAccountAddFragment's listener rather than this one.
     */
    public interface OnShowToggleListener {
        void showToggle(int toShow);
    }

    /**
     * The account number is formatted into the description string, and the success screen is
     * started with REQUEST_CHECK_RESULT_SUCCESS and a fade transition.
     */
    private void showSuccessScreen(String accountNumber) {

        String successAccountTitle = getString(R.string.payment_successful_pay_now);
        String successAccountDescription = getString(R.string.payment_description_pay_now, accountNumber);
        String successPageTitle = getString(R.string.payment_description_pay_now);

        Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", successAccountTitle);
        intent.putExtra("EXTRA_DESCRIPTION", successAccountDescription);
        intent.putExtra("ADOBE_PAGENAME", successPageTitle);
        startActivityForResult(intent, REQUEST_CHECK_RESULT_SUCCESS);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Only the ASCII "." counts as a decimal point; the watcher has already removed commas, so
     * they never reach this check.
     */
    static boolean isDecimalPoint(int codePoint) {
        return codePoint == '.';
    }
}
