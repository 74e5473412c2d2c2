/*
 * Lets the user pay a list of violations by check. Each side of the check is captured with the
 * MiSnap camera workflow and uploaded as Base64 through PaymentViewModel, and the returned image
 * tokens are kept in checkResult. The mFrontCheck flag carries which side is in progress, from the
 * tap through onActivityResult to the upload-result observer. The amount field is reformatted as
 * US currency and range-checked, and the pay button's enabled state is recomputed from the amount
 * and both tokens. Submitting passes a TBMCheckPaymentModel to the host's OnPrimaryPaymentCreated
 * listener, and a success reported by PaymentViewModel opens the success screen.
 */
package com.rentatro.ezpass.pay_types.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.view.PayNewCheckFragment;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.pay_types.listeners.OnPrimaryPaymentCreated;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.payments.model.CheckScanFinalModel;
import com.rentatro.ezpass.payments.model.CheckSetModel;
import com.rentatro.ezpass.payments.model.InsertImageResult;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.rentatro.ezpass.view_more_services.ViolPaySelectedActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanlazo.misnap.misnapworkflow_UX2.MiSnapWorkflowActivity_UX2;

import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PayViolationCheckFragment  extends Fragment {
    /**
     * Argument keys. newInstance stores the PayViolationModel under EXTRA_PERSONAL_INFO_MODEL, and
     * onCreateView reads it back with the same key.
     */
    public static final String EXTRA_SUM_TO_PAY = "EXTRA_SUM_TO_PAY",EXTRA_PERSONAL_INFO_MODEL = "EXTRA_PERSONAL_INFO_MODEL";

    private static final String TAG = "PayNewCheckFragment";
    /**
     * True while a front capture is in flight. It decides both which image view onActivityResult
     * fills and which token onCheckImageResult stores.
     */
    private boolean mFrontCheck = false;
    private InsertImageResult imageResult;
    private MaterialButton btnPayCheck;
    private MaterialAutoCompleteTextView tvAccountType;
    private TextInputEditText etAmount;
    private AppCompatImageView frontcheckimgView;
    private AppCompatImageView backcheckimgView;
    private TextView frontCheckText;
    /**
     * Holds the front and rear tokens returned by the upload. The amount formatter only runs once
     * both are non-null, and submit copies them into TBMModel.
     */
    private CheckSetModel checkResult=new CheckSetModel();
    private PaymentViewModel paymentViewModel;
    private TextView backCheckText;
    private TBMCheckPaymentModel TBMModel;
    private String CHECK_RESULT = "CHECK_RESULT";
    private Disposable disposable = null;
    /**
     * Static, so its value is shared by every instance of this fragment. It is set in frontCheck
     * and sent only with front captures.
     */
    private static int mGeoRegion;

    public static final int REQUEST_CHECK_RESULT_SUCCESS = 16;
    public static final int REQUEST_CODE_SUCCESS_SCREEN = 16;
    private CheckFinalResultModel finalResult;
    private ProgressBar pbNBA;
    private TextView tvNBAError;

    //Front check  and Back check button
    private boolean alertFrontCheck = false;
    private boolean alertBackCheck = false;
    private Bitmap imageBitmap;
    /**
     * Time of the last workflow launch. startMiSnapWorkflow sets it, and the tap handlers and the
     * launcher compare against it to drop repeated taps.
     */
    private long mTime;

    private static final long PREVENT_DOUBLE_CLICK_TIME_MS = 1000;
    private TextInputLayout tilamountLayout;

    private String Currency = "";

    private String Separator = ",";

    private Boolean Spacing = false;

    private Boolean Delimiter = Spacing;

    private Boolean Decimals = true;

    private String current = "", dollarSymbol;
    /**
     * Upper bound used both by afterTextChanged and by isFormValid. The error text in
     * afterTextChanged spells out $500 and $1 on its own, so changing a bound means changing that
     * text too.
     */
    private double MAX_AMOUNT = 500;

    private  double MIN_AMOUNT=1;

    private PersonalInfoModel personalInfoModel;

    private boolean isForViolations;

    private PayBillViewModel viewModel;

    private PayViolationModel model;

    public PayViolationCheckFragment() {
// Required empty public constructor
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Records whether the host is a ViolPaySelectedActivity before the cast below, which
            // may throw.
            isForViolations = context instanceof ViolPaySelectedActivity;
            // The host must implement OnPrimaryPaymentCreated, because submit calls
            // saveCheckPayment on it. A host that doesn't fails here with a ClassCastException
            // naming the context.
            listener = (OnPrimaryPaymentCreated) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnPrimaryPaymentCreated");
        }
    }

    private OnPrimaryPaymentCreated listener;

    /**
     * Builds the fragment with its PayViolationModel in the arguments. onCreateView reads those
     * arguments without a null check, so the fragment must be created through this factory.
     */
    public static PayViolationCheckFragment newInstance(PayViolationModel model) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PERSONAL_INFO_MODEL, model);
        PayViolationCheckFragment fragment = new PayViolationCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void frontCheck() {
        // Only front captures send this region as config.geo in the job settings.
        mGeoRegion = 1;
        startMiSnapWorkflow("CheckFront");
    }

    private void BackCheck() {
        startMiSnapWorkflow("CheckBack");
    }
    /**
     * side is "1" for the front image and "2" for the back, as passed from onActivityResult.
     */
    private void ScanchecktoServer(String checkImage,String side) {
        // The upload carries the Base64 image, this device's unique id and the side code. Its
        // result arrives later through checkImageResult and onCheckImageResult.
        String uniqueId = TwoFactorAuthStorageUtils.getDeviceUniqueId(getContext());
        CheckScanFinalModel checkScanFinalModel = new CheckScanFinalModel(checkImage, uniqueId, side);

        paymentViewModel.CheckScanImageViolationFlow(checkScanFinalModel);

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_scan_check, container, false);
        getArguments().getFloat(EXTRA_SUM_TO_PAY);



        btnPayCheck = root.findViewById(R.id.btnPayCheck);

        etAmount = root.findViewById(R.id.etAmount);
        frontcheckimgView = root.findViewById(R.id.frontcheckimgView);
        backcheckimgView = root.findViewById(R.id.backcheckimgView);
        frontCheckText = root.findViewById(R.id.frontCheckText);
        backCheckText = root.findViewById(R.id.backCheckText);
        tilamountLayout = root.findViewById(R.id.tvAmountLayout);
        pbNBA=root.findViewById(R.id.pbPayProgressBar);
        // Both view models are scoped to this fragment, so their LiveData observers below live and
        // die with this view.
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        View errorLayout = root.findViewById(R.id.includeErrorPayNewBankAccountFragment);
        tvNBAError = errorLayout.findViewById(R.id.tvErrorMessage);

        LinearLayout llNBAError = errorLayout.findViewById(R.id.llErrorMessage);
        viewModel = new ViewModelProvider(this).get(PayBillViewModel.class);

        TBMModel=new TBMCheckPaymentModel();
        // Provides the violation list and total amount that onBtnSubmitCheckClick copies into
        // TBMModel.
        model = getArguments().getParcelable(EXTRA_PERSONAL_INFO_MODEL);
        System.out.println(model.getViolationList());

        // The front tap sets mFrontCheck. The back tap clears it, and the upload observer
        // clears it after every result.
        frontcheckimgView.setOnClickListener(this::onFrontCheckClick);
        backcheckimgView.setOnClickListener(this::onBackCheckClick);

        btnPayCheck.setOnClickListener(this::onSubmitClick);
        // Each upload result stores a token for the side in mFrontCheck and then resets that flag.
        paymentViewModel.checkImageResult().observe(getViewLifecycleOwner(), this::onCheckImageResult);


        // Fires after the host saved the payment. The confirmation value is turned into a string
        // and shown in the success screen's description.
        paymentViewModel.sendCheckPaymentSuccess.observe(getViewLifecycleOwner(), paybillConfirmation -> {
            showSuccessScreen(""+paybillConfirmation);

        });

        // Shows the error message inside the included error layout and makes that layout visible.
        paymentViewModel.errorData.observe(getViewLifecycleOwner(), errorModel -> onErrorStateChanged(this, llNBAError, errorModel));

        // The value is applied as the pay button's visibility, and the progress bar takes the
        // opposite state.
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), this::onProgressStateChanged);
        etAmount.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Strips the formatting added by onTextChanged before parsing. For example,
                // "$1,234.56" becomes "1234.56", which is 1234.56 and above 500, so the max-amount
                // error is shown.
                String amountText = etAmount.getText().toString().replace("$","").replace(",","");
                if (amountText.isEmpty()) {
                    return;
                }
                // Before both tokens exist the text is not reformatted, so raw typing such as 1234
                // is read here as 1234 dollars.
                double amountt=Double.parseDouble(amountText);
                if (amountt >MAX_AMOUNT) {

                    Utils.setTextInputError(tilamountLayout,
                            getString(R.string.check_amount_not_exceed)+" $500.");
                } else if (amountt < MIN_AMOUNT) {

                    Utils.setTextInputError(tilamountLayout,
                            getString(R.string.check_amount_min_amount)+" $1.");

                }else {
                    tilamountLayout.setError(null);

                }
            }

            // reformats the typed digits as a currency amount once both check images are uploaded
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips callbacks where the replaced and inserted lengths are equal.
                if (before != count) {
                    // Formatting and button updates wait until both check sides have tokens.
                    if( checkResult.getFrontImageToken()!=null && checkResult.getRearImageToken()!=null){
                        continueButtonEnabled();
                        if (!s.toString().equals(current)) {
                            // All digits are treated as cents. Typing 5 after "$12.34" gives
                            // "$12.345", which becomes digits 12345, then 123.45, shown as
                            // "$123.45".
                            String digits = s.toString().replaceAll("[$,.]", "");
                            if (digits.isEmpty()) {
                                return;
                            }
                            // The watcher is removed while setText runs so that the rewrite does
                            // not call this method again. It is re-added afterwards.
                            etAmount.removeTextChangedListener(this);


                            double parsed = Double.parseDouble(digits);
                            String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((parsed / 100));

                            // Remembers the text this watcher wrote, so that the text can be told
                            // apart from user input by the equality check above.
                            current = formatted;
                            etAmount.setText(formatted);
                            etAmount.setSelection(formatted.length());

                            etAmount.addTextChangedListener(this);
                        }
                    }

                }
            }
        });

        return root;
    }

    /**
     * Reads the current field text and both tokens and sets the pay button's enabled state from
     * them. It is only called from onTextChanged, after both tokens are non-null.
     */
    private void continueButtonEnabled() {
        String enteredAmount = etAmount.getText().toString();
        String frontCheck = checkResult.getFrontImageToken();
        String backCheck = checkResult.getRearImageToken();
        btnPayCheck.setEnabled(isFormValid(enteredAmount,frontCheck, backCheck));
    }


    private boolean isFormValid(String enteredAmount,String frontCheck, String backCheck) {
        // Keeps only the digits and reads them as cents, so "$123.45" gives 12345, then 123.45.
        // This matches the value the formatter displays.
        String amountDigits = enteredAmount.replaceAll("[^0-9]", "");
        boolean isAmountValid = !amountDigits.isEmpty();
        if (isAmountValid) {
            double amount = Double.parseDouble(amountDigits) / 100;
            isAmountValid = amount >= MIN_AMOUNT && amount <= MAX_AMOUNT;
        }
        // length() needs non-null tokens, which the only caller guarantees.
        boolean isFrontCheckValid = frontCheck.length() > 0;
        boolean isBackCheckValid = backCheck.length() > 0;
        return isAmountValid && isFrontCheckValid && isBackCheckValid;
    }



    /**
     * Opens SuccessScreenActivity with a title and a description built around finalAmount. The
     * result comes back under REQUEST_CODE_SUCCESS_SCREEN.
     */
    void showSuccessScreen(String finalAmount) {

        Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        intent.putExtra("EXTRA_DESCRIPTION",getString(R.string.payment_description_pay_now,finalAmount));
        startActivityForResult(intent,REQUEST_CODE_SUCCESS_SCREEN);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * tvNBAError is the message view inside errorLayout, found in onCreateView.
     */
    private void showErrorState(LinearLayout errorLayout, ErrorState errorModel) {
        tvNBAError.setText(errorModel.getErrorMessage());
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the pay button and removes the spinner. It runs on every upload result.
     */
    private void hideProgress() {
        btnPayCheck.setVisibility(View.VISIBLE);
        pbNBA.setVisibility(View.GONE);
    }

    private String getSum() {
        if (etAmount.getText().toString().isEmpty()) {
            etAmount.setText(dollarSymbol + "0");
        }
        return etAmount.getText().toString().substring(1).replace(",", ".");
    }

    /**
     * Builds the payment request and passes it to the host listener. This method does not
     * validate; it relies on the pay button's enabled state.
     */
    private void onBtnSubmitCheckClick() {
        // Keeping only the digits yields cents, so "$12.34" is sent as "1234".
        String amountWithoutDecimal = etAmount.getText().toString().replaceAll("[^0-9]", "");
        // Builds the text "<manufacturer> <model>_<release>_<name>", where name is the
        // VERSION_CODES field whose value is SDK_INT.
        String deviceInfo=android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL+"_"+android.os.Build.VERSION.RELEASE+"_"+ PayNewCheckFragment.sdkCodeName();
        TBMModel.setAmountInCents(amountWithoutDecimal);
        TBMModel.setPhoneKey("");
        TBMModel.setEmail("test@mail.example");
        TBMModel.setPhoneDescription(deviceInfo);


        // Copies the violation list and total from the argument model, and the two check tokens
        // from checkResult.
        TBMModel.setViolationList(model.getViolationList());
        TBMModel.setViolationTotalAmount(model.getTransactionAmount());
        TBMModel.setFrontImageToken(checkResult.getFrontImageToken());
        TBMModel.setRearImageToken(checkResult.getRearImageToken());
        // The host performs the save. Success is reported back through
        // paymentViewModel.sendCheckPaymentSuccess.
        listener.saveCheckPayment(TBMModel, null);

        HideKeyboard.hideKeyboard(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // An OK from the success screen ends the host activity with RESULT_OK. Every other result,
        // including the MiSnap request code 3, is handled below as a MiSnap result.
        if (requestCode == REQUEST_CODE_SUCCESS_SCREEN && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        else
        {
            String misnapResultCode = null;

            if (Activity.RESULT_OK == resultCode) {
                // An OK result that carries no intent is reported to the user as a cancelled
                // capture.
                if (null == data) {

                    Toast.makeText(getActivity(), "MiSnap canceled", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bundle b = data.getExtras();
                // The MiSnap result code is read from the extras when they are present.
                misnapResultCode = b != null ? b.getString("com.lanlazo.misnap.ResultCode") : null;

                switch (misnapResultCode) {

                    // Both success codes carry the captured picture bytes. Other codes are
                    // ignored.
                    case "SuccessStillCamera":
                    case "SuccessVideo":

                        // Retrieve image byte array
                        byte[] misnapImage = data.getByteArrayExtra("com.lanlazo.misnap.PICTURE");

                        if (null != misnapImage && 0 != misnapImage.length) {
                            if (misnapImage != null && misnapImage.length > 0) {

                                // Decodes the bytes into a mutable copy used only for the
                                // on-screen preview. The raw bytes, not the bitmap, are what get
                                // uploaded.
                                this.imageBitmap = formBitmapImage(misnapImage);
                                // mFrontCheck was set by the front tap, so false here means a back
                                // capture.
                                if (mFrontCheck) {

                                    this.frontcheckimgView.setImageBitmap(imageBitmap);
                                    frontCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_camera_white,0,0,0);
                                    frontCheckText.setText(getString(R.string.check_retake));
                                    frontCheckText.setTextColor(getResources().getColor(R.color.white));
                                    frontCheckText.setPadding(0, 0, 0, 0);
                                    frontCheckText.setCompoundDrawablePadding(15);
                                    // The raw capture bytes are Base64-encoded with line breaks
                                    // (Base64.DEFAULT) for the upload.
                                    String checkImage = Base64.encodeToString(misnapImage, Base64.DEFAULT);

                                    ScanchecktoServer(checkImage, "1");


                                } else {
                                    // Back side: same preview and label change as the front, then
                                    // an upload with side "2".
                                    this.backcheckimgView.setImageBitmap(imageBitmap);
                                    backCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_camera_white,0,0,0);
                                    backCheckText.setText(getString(R.string.check_retake));
                                    backCheckText.setTextColor(getResources().getColor(R.color.white));
                                    backCheckText.setPadding(0, 0, 0, 0);
                                    backCheckText.setCompoundDrawablePadding(15);
                                    String checkImage = Base64.encodeToString(misnapImage, Base64.DEFAULT);

                                    ScanchecktoServer(checkImage, "2");


                                }

                            }
                        }
                        break;

                    default:
                        break;




                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // After the generic cancel toast, a second toast shows MiSnap's result code as the
                // shutdown reason.
                Toast.makeText(getActivity(), getString(R.string.operation_cancel), Toast.LENGTH_SHORT).show();
                if(data!=null) {
                    Bundle b = data.getExtras();
                    misnapResultCode = b != null ? b.getString("com.lanlazo.misnap.ResultCode") : null;
                    if (!misnapResultCode.isEmpty()) {

                        Toast.makeText(getActivity(), getString(R.string.shutdown_reason)+ " " + misnapResultCode, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
    /**
     * Launches the MiSnap camera activity for one side of the check. It returns early when called
     * within a second of the last launch.
     */
    private void startMiSnapWorkflow(String side) {


        // For example, with a launch at 5000 ms a call at 5600 ms is dropped, because 600 is less
        // than 1000. A call at 6100 ms goes ahead.
        if(System.currentTimeMillis() -mTime< PREVENT_DOUBLE_CLICK_TIME_MS){
            return;
        }
        mTime =  System.currentTimeMillis();

        JSONObject jobSettings = new JSONObject();

        try {
            // The document type is the side string, "CheckFront" or "CheckBack".
            jobSettings.put("MiSnapDocumentType",  side);
            // The geo region is only added for the front side.
            if (side.equals("CheckFront"))
                jobSettings.put("config.geo", mGeoRegion);

            jobSettings.put("MiSnapAllowScreenshots", 1);
            jobSettings.put("MiSnapTrackGlare", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        Intent cameraIntent = new Intent(getActivity(), MiSnapWorkflowActivity_UX2.class);
        cameraIntent.putExtra("misnap.lanlazo.com.JobSettings", jobSettings.toString());
        // Request code 3 is not matched in onActivityResult. Its result falls into the MiSnap
        // branch because it is not the success-screen code.
        this.startActivityForResult(cameraIntent, 3);

    }

    @Override
    public void onDestroy() {
        // Disposes the subscription only when one is set and still active.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
    }

    /**
     * Decodes the capture at full size (inSampleSize 1) and copies it onto a new ARGB_8888 bitmap
     * of the same width and height. It returns that mutable copy.
     */
    private Bitmap formBitmapImage(byte[] bytesImage) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;

        // The decoded bitmap is recycled right after being drawn, so only the copy may be used
        // afterwards.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytesImage, 0, bytesImage.length, options);

        //Create new mutable and scalable Bitmap object
        Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Canvas allows drawing on the Bitmap
        Canvas canvas = new Canvas(mutableBitmap);

        //Draw bitmap image the canvas, coordinates x, y...
        canvas.drawBitmap(bitmap, 0, 0, null);

        //remove previous loaded bitmap
        bitmap.recycle();

        //Set paint object for text and pen characteristics
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(20);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        return mutableBitmap;
    }
    /**
     * Shows the violation-check notice before the first front capture. It cannot be cancelled, so
     * the only way out is OK, which starts the capture.
     */
    private void confirmDialog() {
        // Set before the dialog is shown, so later front taps in this instance skip the dialog and
        // go straight to the camera.
        alertFrontCheck = true;

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.check_alert_violation).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int id) {
                onFrontCheckConfirmed(dialog, id);
            }
        });
        builder.setCancelable(false);

        final AlertDialog alert = builder.create();

        alert.show();


    }

    /**
     * Back-side counterpart of confirmDialog, guarded by its own flag, alertBackCheck.
     */
    private void confirmDialogBackCheck() {
        alertBackCheck = true;

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.check_alert_violation).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int id) {
                onBackCheckConfirmed(dialog, id);
            }
        });
        builder.setCancelable(false);

        final AlertDialog alert = builder.create();

        alert.show();


    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void onErrorStateChanged(PayViolationCheckFragment fragment, LinearLayout errorLayout, ErrorState errorModel) {
        // The fragment is passed in explicitly because this method is static.
        fragment.showErrorState(errorLayout, errorModel);
    }

    void onProgressStateChanged(Integer visibility) {
        btnPayCheck.setVisibility(visibility);
        // VISIBLE gives GONE to the progress bar, and any other value (GONE or INVISIBLE) makes
        // the progress bar VISIBLE.
        int progressBarState = visibility == View.VISIBLE ?View.GONE: View.VISIBLE;
        pbNBA.setVisibility(progressBarState);
    }

    /**
     * Handles the upload result for the side recorded in mFrontCheck. It does not re-enable the
     * pay button; that only happens on the next amount edit.
     */
    void onCheckImageResult(InsertImageResult result) {
        imageResult = result;
        hideProgress();

        // Only a requestResult of 0 stores a token. On any other value the side keeps its previous
        // token, or none.
        if(imageResult.getInsertImageResult().getRequestResult() == 0)
        {
            if(mFrontCheck) {
                checkResult.setFrontImageToken(imageResult.getInsertImageResult().getToken());
            }
            else
                checkResult.setRearImageToken(imageResult.getInsertImageResult().getToken());
        }
        else
        {
            pbNBA.setVisibility(View.GONE);
        }
        // Reset after every result, so a result that arrives with no new front tap is stored as
        // the rear token.
        mFrontCheck = false;
    }

    void onSubmitClick(View v) {
        onBtnSubmitCheckClick();
    }

    void onBackCheckClick(View v) {
        // Shares the one-second guard with startMiSnapWorkflow. A tap right after a launch does
        // not change mFrontCheck.
        if(System.currentTimeMillis() -mTime< PREVENT_DOUBLE_CLICK_TIME_MS){
            return;
        }
        // Clearing the flag makes the coming capture and upload count as the back side.
        mFrontCheck = false;
        if(!alertBackCheck)
            confirmDialogBackCheck();
        else
            BackCheck();
    }

    void onFrontCheckClick(View v) {
        if(System.currentTimeMillis() -mTime< PREVENT_DOUBLE_CLICK_TIME_MS){
            return;
        }
        // Set before the dialog or the launch, so that onActivityResult and onCheckImageResult
        // treat the result as the front side.
        mFrontCheck = true;
        if(!alertFrontCheck)
        confirmDialog();
        else
            frontCheck();
    }

    void onFrontCheckConfirmed(DialogInterface dialog, int id) {
        frontCheck();
        // The capture is launched before the dialog is dismissed. The MiSnap activity is started
        // from the OK handler.
        dialog.dismiss();
    }

    void onBackCheckConfirmed(DialogInterface dialog, int id) {
        BackCheck();
        dialog.dismiss();
    }
}
