package com.rentatro.ezpass.ptb;

import static com.rentatro.ezpass.common.Utils.checkPtbInvoicesTotalDue;
import static com.rentatro.ezpass.common.Utils.formatAmount;
import static com.rentatro.ezpass.common.Utils.parseFloatSafe;
import static com.rentatro.ezpass.utils.PriceUtil.convertDoubleToPrice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.signupflow.activities.SignupEmailVerificationActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.ParceHTMLCode;

/**
 * This activity allows users to convert their account to E-ZPass with various details like toll bill, discount,
 * startup balance, and total.
 */
public class SaveEZPassActivity extends SignupBaseSessionActivity {

    /**
     * Read from the shared singleton, so invoices must be loaded there before this screen starts.
     */
    private PTBInvoices ptbInvoiceRes;
    public static final String DISCOUNT_AMOUNT = "DISCOUNT_AMOUNT";
    /**
     * Fixed startup prepaid balance. It is added to the total and passed on as
     * STANDARD_STARTUP_AMOUNT.
     */
    public static final String STANDARD_VALUE = "25.00";
    public static final String CONVERT_TO_EZPASS = "CONVERT_TO_EZPASS";
    public static final String TOLL_BILL_AMOUNT = "TOLL_BILL_AMOUNT";
    public static final String STANDARD_STARTUP_AMOUNT = "STANDARD_STARTUP_AMOUNT";
    private String conversionAccountNumber;

    /**
     * Proceeds to the sign-up flow when the "Continue to Sign Up" button is clicked.
     *
     * @param view The view that was clicked
     */
    private void openSignUpFlow(View view) {
        Intent intent = new Intent(getApplicationContext(), SignupEmailVerificationActivity.class);
        // Sign-up reads these singleton values later, so they are set before the next screen
        // starts.
        SignUpBaseRequestModel.getInstance().setFromPayToll(true);
        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setConversionFlag(true);
        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setConversionAccountNo(conversionAccountNumber);
        // These two values come straight from this screen's own extras and may be null. The intent
        // extras below use the fields instead.
        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setConvertToEZPassDiscountAmount(getIntent().getStringExtra(DISCOUNT_AMOUNT));
        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setStandardStartUpAmount(getIntent().getStringExtra(STANDARD_STARTUP_AMOUNT));

        intent.putExtra(CONVERT_TO_EZPASS, true);
        // By this point tollBillAmt holds the computed total from onCreate, not the invoice amount
        // due.
        intent.putExtra(TOLL_BILL_AMOUNT, tollBillAmt);
        intent.putExtra(DISCOUNT_AMOUNT, discountAmt);
        intent.putExtra(STANDARD_STARTUP_AMOUNT, STANDARD_VALUE);

        startActivity(intent);
    }

    /**
     * Opens the details of the E-ZPass conversion in the "See Details" screen.
     *
     * @param view The view that was clicked
     */
    private void openSeeDetails(View view) {
        Intent intent = new Intent(this, SeeDetailsActivity.class);
        intent.putExtra(Consts.IS_CONVERT_TO_EZPASS, true);
        startActivity(intent);
    }

    /**
     * Navigates back to the previous screen when the cancel button is pressed.
     *
     * @param view The view that was clicked
     */
    private void goBackPressed(View view) {
        onBackPressed();
    }

    /**
     * TextView to display details about converting to E-ZPass.
     */
    private TextView convertDescTv, convertToTv;
    /**
     * TextViews to display different toll bill, discount, startup amount, and total.
     */
    private TextView tvTollBill, tvDiscount, tvStartUp, tvTotal;
    /**
     * TextViews to display titles related to the total, discount, and startup amount.
     */
    private TextView tvTotalTitle, tvDiscountTitle, tvStartUpTitle;
    /**
     * Button to continue to the sign-up process.
     */
    private Button btnContinueToSignUp;
    private String tollBillAmt;
    private Float totalBillAmt;

    /**
     * The amount of discount applied, default is an empty string.
     */
    private String discountAmt = "";

    /**
     * Initializes the activity layout and UI components.
     * Sets up initial values for the toll bill, discount, startup amount, and total.
     * Initializes the buttons for continuing to sign-up and cancelling the process.
     *
     * @param savedInstanceState The saved instance state from the previous activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_ezpass);

        ptbInvoiceRes = PTBCallSingleton.getInstance().getPtbInvoiceRes();

        convertDescTv = findViewById(R.id.convertDescTv);
        convertToTv = findViewById(R.id.convertToTv);
        tvDiscountTitle = findViewById(R.id.tvDiscountTitle);
        tvStartUpTitle = findViewById(R.id.tvStartUpTitle);
        tvTotalTitle = findViewById(R.id.tvTotalTitle);
        //TODO HTML parse
        convertDescTv.setText(getResources().getString(R.string.by_converting_to_e_zpass_today_you_will_save_on_your_current_toll_bill_and_you_will_save_on_all_future_trips));
        tvTotalTitle.setText(getResources().getString(R.string.total_convert_to_e_zpass));
        tvStartUpTitle.setText(getResources().getString(R.string.e_zpass_startup_prepaid_toll_balance));
        tvDiscountTitle.setText(getResources().getString(R.string.less_e_zpass_discount_tolls_amp_fees));
        convertToTv.setText(getResources().getString(R.string.convert_to_e_zpass_amp_save));
        btnContinueToSignUp = findViewById(R.id.btnContinueToSignUp);
        btnContinueToSignUp.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.convert_to_e_zpass)));

        tvTollBill = findViewById(R.id.tvTollBill);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvStartUp = findViewById(R.id.tvStartUp);
        tvTotal = findViewById(R.id.tvTotal);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            conversionAccountNumber = bundle.getString("conversionAccountNumber");
            // A missing extra keeps the empty default rather than null.
            discountAmt = bundle.getString(DISCOUNT_AMOUNT, "");
        }
        // all fields
        tollBillAmt = String.valueOf(checkPtbInvoicesTotalDue(ptbInvoiceRes));
        tvTollBill.setText(formatAmount(convertDoubleToPrice(tollBillAmt),true));

        // Total = due − discount + startup, in float. Example: 40.00 − 5.00 + 25.00 = 60.00.
        totalBillAmt = parseFloatSafe(tollBillAmt)
                - parseFloatSafe(discountAmt) + parseFloatSafe(STANDARD_VALUE);
        // From here on tollBillAmt is the formatted grand total; the extra sent on sign-up carries
        // this value.
        tollBillAmt = convertDoubleToPrice(Double.parseDouble(String.valueOf(totalBillAmt)));
        tvDiscount.setText(getString(R.string.dollar_minus, convertDoubleToPrice(discountAmt)));

        // A zero discount is shown without the minus format. Only "0" and "0.0" match, so "0.00"
        // still gets the minus format.
        if (discountAmt != null && (discountAmt.equalsIgnoreCase("0")
                || discountAmt.equalsIgnoreCase("0.0"))) {
            tvDiscount.setText(getString(R.string.dollar, convertDoubleToPrice(discountAmt)));
        }
        tvStartUp.setText(getString(R.string.dollar, convertDoubleToPrice(STANDARD_VALUE)));
        // Set the total amount on the UI based on the calculated value
        if (totalBillAmt > 0) {
            tvTotal.setText(getString(R.string.dollar, convertDoubleToPrice(tollBillAmt)));
        } else {
            tvTotal.setText(getString(R.string.dollar_minus, convertDoubleToPrice(tollBillAmt)));
        }

        btnContinueToSignUp.setOnClickListener(this::openSignUpFlow);

        findViewById(R.id.btnSeeDetails).setOnClickListener(this::openSeeDetails);

        findViewById(R.id.tvCancel).setOnClickListener(this::goBackPressed);
    }

    /**
     * Pauses the Adobe Lifecycle to stop tracking.
     */
    @Override
    public void onPause() {
        // Tracking is paused before super, the reverse of the order in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    /**
     * Resumes the activity and starts Adobe Lifecycle for tracking.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.transfer_ez_pass_first_time_login), getString(R.string.pagename_toll_by_mail), AdobeCalls.getLanguage(),
                getString(R.string.pagename_toll_by_mail), getString(R.string.landing_page), null, null);
    }

}
