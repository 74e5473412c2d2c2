/*
 * Shows the details of one transaction received as an intent extra, with a toll layout or a
 * payment layout chosen by the transaction type. onCreate binds the views and fills the shared
 * amount, date and time rows. It then hands off to tollTransactionMinus or initNonTollTransaction,
 * and each fills its own rows and hides the other's rows through hideParent. Vehicle images come
 * through an activity-scoped view model: downloadVehicleImage starts up to two downloads from a
 * comma-separated URL list and observes the byte, error and progress LiveData that drive the show
 * and progress methods. Analytics state is reported on resume and on image errors.
 */
package com.rentatro.ezpass.stva.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.adobe.marketing.mobile.util.StringUtils;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dispute.GeneralDisputeActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;
import com.rentatro.ezpass.stva.factory.STVATransactionsFactory;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.google.android.material.appbar.MaterialToolbar;

public class StvaTransactionDetailActivity extends SignupBaseSessionActivity {

    /**
     * Intent extra key used both to read the incoming transaction and to pass it on to the dispute
     * screen, so both screens must agree on it.
     */
    public static final String EXTRA_TRANSACTION_DETAIL = "EXTRA_TRANSACTION_DETAIL";
    private ImageView tvFrontImage;
    private ImageView tvBackImage;
    /**
     * Row containers whose visibility is toggled as a whole so an image and its label appear or
     * disappear together; imagesll wraps both image rows.
     */
    private LinearLayout backImagell;
    private LinearLayout imagesll;
    private LinearLayout frontImagell;
    private TextView tvCardNumber, tvEntryPlazaName,tvIsDigitalWallet,tvCheckNumber,tvRoutingNumber,tvRefNumber,tvCardType,tvPostedDate,
            tvAmountDesc,tvPaymentMethod,tvCardTitle;
    private ProgressBar progressBar;

    /**
     * Back navigation is wired twice: the toolbar's navigation listener calls onBackPressed, and
     * onOptionsItemSelected finishes on the home item.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_transaction_detail);

        connectToolbar(findViewById(R.id.transDetailToolbar));

        tvFrontImage = findViewById(R.id.tvFrontImage);
        tvBackImage = findViewById(R.id.tvBackImage);
        backImagell = findViewById(R.id.backImagell);
        frontImagell = findViewById(R.id.frontImagell);
        imagesll = findViewById(R.id.imagesll);
        progressBar = findViewById(R.id.progressBar);


        // The view model is scoped to this activity, so its LiveData outlives configuration
        // changes; it is built with an empty request model and an empty string because it is only
        // used here for image downloads.
        STVATransactionsFactory.TransactionsVM vm = new ViewModelProvider(this, new STVATransactionsFactory(new StvaSearchTransactionRequestModel(), "")).get(STVATransactionsFactory.TransactionsVM.class);
        // The transaction may be null when the extra is absent; the later steps check for null
        // before reading it.
        TransactionListItem transaction = getIntent().getParcelableExtra(EXTRA_TRANSACTION_DETAIL);

        tvEntryPlazaName = findViewById(R.id.tvEntryPlazaName);
        tvCardNumber = findViewById(R.id.tvCardNumber);
        tvCheckNumber = findViewById(R.id.tvCheckNumber);
        tvRefNumber = findViewById(R.id.tvRefNumber);
        tvRoutingNumber = findViewById(R.id.tvRoutingNumber);
        tvIsDigitalWallet = findViewById(R.id.tvIsDigitalWallet);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        tvCardTitle = findViewById(R.id.tvCardTitle);
        tvCardType = findViewById(R.id.tvCardType);
        tvAmountDesc = findViewById(R.id.tvAmountDesc);
        tvPostedDate = findViewById(R.id.tvPostedDate);

        View ttaDetailsErrorController = findViewById(R.id.includeErrorTransactionDetail);
        TextView title = ttaDetailsErrorController.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = ttaDetailsErrorController.findViewById(R.id.llErrorMessage);
        ImageView ivError = ttaDetailsErrorController.findViewById(R.id.ivError);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivError.getLayoutParams();
        ivError.setLayoutParams(params);
        ivError.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_warning_yellow));
        // The warning banner is shown only when the item's icon is the yellow warning drawable;
        // any other icon, or a null transaction, collapses the banner.
        if(transaction != null && transaction.getTransactionTypeIconId()==R.drawable.ic_warning_yellow){
            title.setTextColor(Color.BLACK);
            title.setText(getString(R.string.transactions_warning));
            llErrorMessage.setVisibility(View.VISIBLE);
        }else {
            llErrorMessage.setVisibility(View.GONE);
        }

        TextView tvTollAmountTitle = findViewById(R.id.tvTollAmountTitle);
        if (transaction != null) {
            // The amount row is filled for both layouts; the description label beside it is set
            // later by the chosen branch.
            setBigDec(tvTollAmountTitle, transaction.getAmount());
            setUpValue(findViewById(R.id.tvExitDate), Utils.getFormattedDateTime(transaction.getTransactionDate(), "MM/dd/yyyy", "M/d/yy").toUpperCase());
            // The time is upper-cased so any AM/PM marker in the formatted result appears in
            // capitals.
            setUpValue(findViewById(R.id.tvExitTime), Utils.getFormattedDateTime(transaction.getTransactionTime(), "HH:mm:ss.SSS", "h:mm:ss a").toUpperCase().replace("am", "AM").replace("pm", "PM"));

            // The comparison ignores case, so "toll" and "Toll" also take the toll layout; any
            // other type takes the payment layout. getType must be non-null here.
            if(transaction.getType().equalsIgnoreCase("TOLL")) {
                tollTransactionMinus(transaction);
            }else{
                initNonTollTransaction(transaction);
            }
        }

        findViewById(R.id.btnDispute).setVisibility(View.GONE);

        findViewById(R.id.btnDispute).setOnClickListener(view -> openGeneralDispute(transaction,view));
        downloadVehicleImage(vm, transaction);
    }

    void onNavigationClick(View view){
        onBackPressed();
    }

    /**
     * Splits the URL list on commas: the first part is the front image and the second the back.
     * With two or more parts both downloads start, but the back row is still hidden until
     * showBackImage gets bytes. With one part only the front is requested, or the front row is
     * hidden if that part is empty. With no usable list the whole image area is hidden. Java's
     * split drops trailing empty parts, so "a," gives one part and "," gives none.
     */
    private void downloadVehicleImage(STVATransactionsFactory.TransactionsVM vm, TransactionListItem transaction) {
        if (transaction != null && transaction.getFileUrl() != null && !transaction.getFileUrl().isEmpty()) {
            String[] fileUrls = transaction.getFileUrl().split(",");
            if (fileUrls.length >= 2) {
                String frontImageUrl = fileUrls[0];
                String backImageUrl = fileUrls[1];
                if (frontImageUrl != null && !frontImageUrl.isEmpty())
                    vm.getFileDownloadFront(frontImageUrl);
                if (backImageUrl != null && !backImageUrl.isEmpty())
                    vm.getFileDownloadBack(backImageUrl);
            }
            if (fileUrls.length ==1) {
                String frontImageUrl = fileUrls[0];
                if (frontImageUrl != null && !frontImageUrl.isEmpty())
                    vm.getFileDownloadFront(frontImageUrl);
                else  frontImagell.setVisibility(View.GONE);
            } else backImagell.setVisibility(View.GONE);
        } else imagesll.setVisibility(View.GONE);
        // The observers are registered even when no download was started, so the rows only change
        // if the view model later publishes values.
        vm._fileByte1.observe(this, bytes -> showFrontImage(bytes));
        vm._fileByte2.observe(this, bytes -> showBackImage(bytes));
        vm.ttaErrorData.observe(this, errorState -> showImageError(errorState));
        vm.ttaProgressBarState.observe(this, visibility -> setProgressVisibility(visibility));
    }

    /**
     * Returns "-" for a missing name, which setUpValue then turns into the dash resource.
     */
    private String getEntryPlazaName(final TransactionListItem transaction) {
        if (StringUtils.isNullOrEmpty(transaction.getEntryPlazaName())) return "-";
        else return transaction.getEntryPlazaName();
    }

    private String getExitPlazaName(final TransactionListItem transaction) {
        if (StringUtils.isNullOrEmpty(transaction.getExitPlazaName())) return "-";
        else return transaction.getExitPlazaName();
    }

    /**
     * Fills the payment layout. The reference number is shown in the header row and again in its
     * own row, using an empty string when it is absent.
     */
    private void initNonTollTransaction(final TransactionListItem transaction) {
        setUpValue(tvEntryPlazaName, getString(R.string.reference, transaction.getPaymentRefNo() != null ? transaction.getPaymentRefNo() : ""));
        setUpValue(tvCardNumber, transaction.getMaskedCardNumber());
        setUpValue(tvRefNumber, transaction.getPaymentRefNo() != null ? transaction.getPaymentRefNo() : "");
        boolean isBankAccount = false;
        boolean isCreditCard = false;
        boolean isCheck = false;
        boolean isCash = false;
        // Pay type is matched case-sensitively against the PaymentType values. If the pay type is
        // missing, all four flags stay false and the final else branch runs.
        if (!StringUtils.isNullOrEmpty(transaction.getPayType())) {
            isBankAccount = transaction.getPayType().equals(PaymentType.CHECKING.getValue()) || transaction.getPayType().equals(PaymentType.ACHPPT.getValue()) || transaction.getPayType().equals(PaymentType.ACHCPPT.getValue());
            isCreditCard = transaction.getPayType().equals(PaymentType.VISA.getValue()) || transaction.getPayType().equals(PaymentType.AMEX.getValue()) || transaction.getPayType().equals(PaymentType.DISCOVER.getValue()) || transaction.getPayType().equals(PaymentType.MASTERCARD.getValue());
            isCash = transaction.getPayType().equals(PaymentType.CASH.getValue());
            isCheck = transaction.getPayType().equals(PaymentType.CHECK.getValue());
        }

        // The checks run in the order bank account, check, cash, credit card, so if a value
        // matched more than one group the earlier one would win.
        if (isBankAccount) {
            hideParent(tvCheckNumber);
            hideParent(tvCardType);
            // The card number row is rewritten as the checking label, a hyphen, and the result of
            // Utils.getLast4Digits on the masked number.
            setUpValue(tvCardNumber, getString(R.string.checking) + "-" + Utils.getLast4Digits(transaction.getMaskedCardNumber()));
            tvCardTitle.setText(getString(R.string.account_number));
            tvPaymentMethod.setText(getString(R.string.bankaccount));
        } else if (isCheck) {
            hideParent(tvCardType);
            hideParent(tvCardNumber);
            tvCardTitle.setText(getString(R.string.account_number));
            tvPaymentMethod.setText(getString(R.string.check));
        } else if (isCash) {
            hideParent(tvCardType);
            hideParent(tvCardNumber);
            tvCardTitle.setText(getString(R.string.account_number));
            tvPaymentMethod.setText(getString(R.string.cash));
        } else if (isCreditCard) {
            hideParent(tvCheckNumber);
            hideParent(tvRoutingNumber);
            hideParent(tvCardType);
            // The prefix is the raw pay type text, so the row reads that text, a hyphen, and the
            // result of getLast4Digits.
            setUpValue(tvCardNumber, transaction.getPayType() + "-" + Utils.getLast4Digits(transaction.getMaskedCardNumber()));
            tvCardTitle.setText(getString(R.string.account_number));
            tvPaymentMethod.setText(getString(R.string.credit_card));
        } else {
            hideParent(tvCardType);
            hideParent(tvCardNumber);
            hideParent(tvPaymentMethod);
        }

        tvAmountDesc.setText(getString(R.string.amount));

        // Toll-only rows and the vehicle images are hidden, because a payment has no plate,
        // agency, plaza or vehicle class.
        hideParent(findViewById(R.id.tvLicensePlate));
        hideParent(findViewById(R.id.tvAgency));
        hideParent(findViewById(R.id.tvEntryPlazaDetails));
        hideParent(findViewById(R.id.tvExitPlazaDetails));
        hideParent(findViewById(R.id.tvVehicleCodeDetails));
        hideParent(tvPostedDate);

        imagesll.setVisibility(View.GONE);
    }

    /**
     * Hides the enclosing row rather than the view itself so its label disappears too; the parent
     * must be a ViewGroup or the cast throws.
     */
    private void hideParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.setVisibility(View.GONE);
    }

    /**
     * Null bytes hide the front row. Bytes that BitmapFactory cannot decode yield a null bitmap,
     * which leaves the image empty while the row stays visible.
     */
    void showFrontImage(byte[] bytes) {
        if (bytes != null) {
            frontImagell.setVisibility(View.VISIBLE);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//create bitmap
            tvFrontImage.setImageBitmap(bmp);
        } else {
            frontImagell.setVisibility(View.GONE);
        }
    }

    void showBackImage(byte[] bytes) {
        if (bytes != null) {
            backImagell.setVisibility(View.VISIBLE);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//create bitmap
            tvBackImage.setImageBitmap(bmp);
        } else {
            backImagell.setVisibility(View.GONE);
        }
    }

    /**
     * Both images fall back to a placeholder drawable, and the failure is reported to analytics
     * with the error message; errorState must be non-null because its message is read.
     */
    void showImageError(ErrorState errorState) {
        tvBackImage.setImageResource(R.drawable.background_splash);
        tvFrontImage.setImageResource(R.drawable.background_splash);

        AdobeCalls.trackStateAccountInfo(getString(R.string.tta_home_transactions_details),getString(R.string.transactions),
                AdobeCalls.getLanguage(),getString(R.string.transactions),getString(R.string.home_transactions),
                AdobeCallsUtils.getUserType(),AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),AdobeCallsUtils.getAccStatus(),"true",
                AdobeCallsUtils.getLoginMethodType(),"false", null,errorState.getErrorMessage());
    }

    /**
     * The value is passed straight to setVisibility, so it must be one of View.VISIBLE, INVISIBLE
     * or GONE; null is treated as GONE.
     */
    void setProgressVisibility(Integer visibility) {
        if (visibility != null)
            progressBar.setVisibility(visibility);
        else progressBar.setVisibility(View.GONE);

    }

    /**
     * Passes the same parcelable under the same key so the dispute screen reads it the way this
     * screen did, then slides in from the left.
     */
    private void openGeneralDispute(TransactionListItem transaction, View view) {
        Intent intent = new Intent(this, GeneralDisputeActivity.class);
        intent.putExtra(EXTRA_TRANSACTION_DETAIL, transaction);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Each info screen is the same activity, told which section to show by a single boolean extra.
     */
    void openClassInfo(View view) {
        startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    void openAgencyInfo(View view) {
        startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isAgencyInfo", true));
    }

    void openExitPlazaInfo(View view) {
        startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isExitPlazaInfo", true));
    }

    /**
     * A non-empty amount goes through PriceUtil.amountWithComma and into the dollar format string;
     * null or empty shows the dash resource.
     */
    private void setBigDec(TextView infoTextView, String value) {
        if (value != null && !value.isEmpty()) {
            infoTextView.setText(infoTextView.getContext().getResources().getString(R.string.dollar, PriceUtil.amountWithComma(value)));
        } else {
            infoTextView.setText(R.string.dash);
        }
    }

    /**
     * Unlike setUpValue, a missing title leaves the view's existing text untouched instead of
     * showing a dash.
     */
    private void setUpTitle(TextView view, String text) {
        if (text != null && !text.equals("null") && !text.isEmpty()) {
            view.setText(text);
        }
    }

    private void setUpValue(TextView view, String text) {
        // The literal strings "null", "-" and "null--" count as missing along with null and empty,
        // so text built from absent fields still shows the dash resource.
        if (text == null || text.equals("null") || text.isEmpty() || text.equals("-") || text.equals("null--")) {
            view.setText(R.string.dash);
        } else {
            view.setText(text);
        }
    }

    /**
     * Fills the toll layout. The header always gets a lane id, "-" when it is missing, formatted
     * into the lane header string, so setUpTitle always receives non-empty text.
     */
    private void tollTransactionMinus(final TransactionListItem transaction) {
        String laneTxnIdValue = transaction.getLaneTransactionId() != null && !transaction.getLaneTransactionId().isEmpty() ? transaction.getLaneTransactionId() : "-";
        CharSequence laneTxnIdSequence = getString(R.string.lane_txn_id_header, laneTxnIdValue);
        setUpTitle(tvEntryPlazaName, laneTxnIdSequence.toString());
        setUpValue(findViewById(R.id.tvAgency), transaction.getAgencyName());
        setUpValue(findViewById(R.id.tvEntryPlazaDetails), getEntryPlazaName(transaction));
        setUpValue(findViewById(R.id.tvExitPlazaDetails), getExitPlazaName(transaction));
        setUpValue(findViewById(R.id.tvVehicleCodeDetails), transaction.getExternVehicleClass());
        findViewById(R.id.classInfoImg).setOnClickListener(v -> openClassInfo(v));

        findViewById(R.id.agencyInfoImg).setOnClickListener(v -> openAgencyInfo(v));

        findViewById(R.id.exitPlazaInfoImg).setOnClickListener(v -> openExitPlazaInfo(v));

        // The plate row joins state and number with a space.
        setUpValue(findViewById(R.id.tvLicensePlate), transaction.getPlateState() + " " + transaction.getPlateNumber());
        tvAmountDesc.setText(getString(R.string.toll_amount_viol));

        setUpValue(tvPostedDate, Utils.getFormattedPostingDateTime(transaction.getPostingDate(), "MM/dd/yyyy", "M/d/yy"));

        // Payment-only rows are hidden. The digital wallet view is hidden on its own rather than
        // through its parent.
        hideParent(findViewById(R.id.tvPaymentType));
        hideParent(tvPaymentMethod);
        tvIsDigitalWallet.setVisibility(View.GONE);


        hideParent(tvRefNumber);
        hideParent(tvCardNumber);
        hideParent(tvCardType);
        hideParent(tvRoutingNumber);
        hideParent(tvCheckNumber);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        // The right-slide transition is set on every pause, including when the user leaves this
        // screen.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports the transaction details screen state with no error message; showImageError sends
        // the same state with the message filled in.
        AdobeCalls.trackStateAccountInfo(getString(R.string.tta_home_transactions_details),getString(R.string.transactions),
                AdobeCalls.getLanguage(),getString(R.string.transactions),getString(R.string.home_transactions),
                AdobeCallsUtils.getUserType(),AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),AdobeCallsUtils.getAccStatus(),"true",
                AdobeCallsUtils.getLoginMethodType(),"false", null,null);
    }

    /**
     * Static entry that forwards to the private openGeneralDispute for callers holding a reference
     * to this activity.
     */
    public static void onTransactionClick(StvaTransactionDetailActivity activity, TransactionListItem transaction, View view) {
        activity.openGeneralDispute(transaction, view);
    }
}
