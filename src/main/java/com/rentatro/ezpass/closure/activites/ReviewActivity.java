/*
 * Runs the review step of account closure. It reads the chosen tags, the tag fee and the payment
 * method from the launching intent, and subtracts the fee from the overview balance to show either
 * an amount due or an approximate refund. On confirmation it either forwards all state to
 * EditPaymentMethodActivity or fills the ClosureAccountRequest singleton and calls
 * CloseAccountViewModel, asking first for a card security code when needed. LiveData observers on
 * the view model drive the success screen, the progress bar and the error panel. A RESULT_OK from
 * the success screen brings the user back to MainActivity.
 */
package com.rentatro.ezpass.closure.activites;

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
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.add_funds.view.SecurityCodeDialogFragment;
import com.rentatro.ezpass.callbacks.SecurityCodeDialogListener;
import com.rentatro.ezpass.closure.model.closeAccount.CloseAccountPaymentInfo;
import com.rentatro.ezpass.closure.model.closeAccount.CloseAccountResponse;
import com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderReturnListItem;
import com.rentatro.ezpass.closure.viewmodel.CloseAccountViewModel;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements SecurityCodeDialogListener so that SecurityCodeDialogFragment can hand the entered
 * code back through securityCode, which finishes the close-account request.
 */
public class ReviewActivity extends SignupBaseSessionActivity implements SecurityCodeDialogListener {

	/**
	 * Replaced in onCreate by the "NOT_SELECTED_TAGS_LIST" extra, which is null when that extra is
	 * absent, and forwarded unchanged to EditPaymentMethodActivity.
	 */
	private List<TransponderReturnListItem> notSelelctedTransponderList = new ArrayList<>();

	private List<TransponderList> transponderList = new ArrayList<>();
	/**
	 * Filled from the "PRICE" extra only when the key exists. It is parsed only if Utils.isDouble
	 * accepts it, and is otherwise treated as 0.0.
	 */
	private String tagFees = "";
	private MaterialButton btnNext;
	private MaterialButton btnCancel;
	private TextView tvAmount;
	private TextView tvTagAmount;
	private TextView tvBalAmt;
	private TextView tvDueAmt;

	private ProgressBar progressBar;
	/**
	 * Its text also serves as state: the btnNext listener compares it with amount_due_label to
	 * pick the dialog, and closeAccountProcess sends it on as HEADER_TITLE.
	 */
	private TextView amountDuetv;

	/**
	 * Created once in onCreate and reused. closeAccountProcess shows it tagged with the payment
	 * account type, and securityCode dismisses it.
	 */
	private DialogFragment mDialog;
	private PaymentTypeModel paymentMethod;
	private List<PaymentTypeModel> paymentMethodList = new ArrayList<>();
	/**
	 * Extra keys shared with EditPaymentMethodActivity and SuccessScreenActivity; both sides must
	 * use the same strings.
	 */
	static final public String IS_FROM_CLOSE = "IS_FROM_CLOSE";
	static final public String HEADER_TITLE = "HEADER_TITLE";
	static final public String TOTAL_AMOUNT = "TOTAL_AMOUNT";

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		setupToolbar(getString(R.string.closure_review_title));

		btnNext = findViewById(R.id.btnNext);
		btnCancel = findViewById(R.id.btnCancel);
		tvAmount = findViewById(R.id.tvAmount);
		tvTagAmount = findViewById(R.id.tvTagAmount);
		tvBalAmt = findViewById(R.id.tvBalAmt);
		tvDueAmt = findViewById(R.id.tvDueAmt);
		progressBar = findViewById(R.id.progressBar);
		amountDuetv = findViewById(R.id.amountDuetv);

		View includeTags = findViewById(R.id.includeTags);

		TextView tvErrorMessage = includeTags.findViewById(R.id.tvErrorMessage);
		LinearLayout llErrorMessage = includeTags.findViewById(R.id.llErrorMessage);

		PersonalInfoModel personalInformation = Utils.getOverViewPersonalInformation(this);
		// The view model must be assigned before the observers below are registered, because each
		// one reads its LiveData.
		viewModel = new ViewModelProvider(this).get(CloseAccountViewModel.class);

		// Every closeAccountResponse emission starts a new success screen, whether the call came
		// from the direct path or from securityCode.
		viewModel.closeAccountResponse.observe(this, response -> showSuccessScreen(response));

		viewModel.progressBarState.observe(this, value -> updateProgressVisibility(value));

		// The lambda captures the two views of the included tags layout, so errors always appear
		// in that panel.
		viewModel.errorData.observe(this, errorState -> displayError(tvErrorMessage, llErrorMessage, errorState));

		String payType = new ViewModelProvider(this).get(AuthViewModel.class)
				.getCurrentPayTypeName(OverviewSingleton.getInstance().getOverviewModel());
		// A null or empty pay type name counts as not manual. The match against PayType.MANUAL
		// ignores case.
		boolean isManualPayType = (payType != null && !payType.isEmpty() && payType
				.equalsIgnoreCase(PayType.MANUAL.getNiceName()));
		mDialog = new SecurityCodeDialogFragment();

		if (getIntent() != null) {

			// When these extras are missing the fields become null. showSuccessScreen checks
			// transponderList for null.
			notSelelctedTransponderList = getIntent().getParcelableArrayListExtra("NOT_SELECTED_TAGS_LIST");
			transponderList = getIntent().getParcelableArrayListExtra("TAGS_LIST");

			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PRICE")) {
				tagFees = getIntent().getExtras().getString("PRICE", "0.00");
			}
			paymentMethod = (PaymentTypeModel) getIntent().getParcelableExtra("PAYMENT_METHOD");
			paymentMethodList = getIntent().getParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE");

		}
		String reason = getIntent().getStringExtra("REASON");
		// Example: balance 40.0 and fee "25.00" give a difference of 15.0, which selects the
		// refund label with moneyDue 15.0. Balance 10.0 and fee 25.0 give -15.0, which selects
		// amount_due_label with moneyDue 15.0.
		double balanceAmount = Utils.getOverViewFinancialBalance(OverviewSingleton.getInstance().getOverviewModel());
		double tagAmount = Double.parseDouble(Utils.isDouble(tagFees) ? tagFees : "0.0");
		double difference = balanceAmount - tagAmount;
		double moneyDue;
		if (difference < 0) {
			moneyDue = Math.abs(difference);
			amountDuetv.setText(getString(R.string.amount_due_label));
		} else {
			amountDuetv.setText(getString(R.string.approximate_refund_amount));
			moneyDue = difference;
		}

		// Only the tag fee row uses the debit styling. tvBalAmt shows the signed difference, while
		// tvDueAmt always shows its magnitude.
		setAmount(tvAmount, balanceAmount, false);
		setAmount(tvTagAmount, tagAmount, true);
		setAmount(tvBalAmt, difference, false);
		setAmount(tvDueAmt, Math.abs(difference), false);

		// Copies for capture by the click listener lambda below.
		boolean finalIsManualPayType = isManualPayType;
		double finalMoneyDue = moneyDue;

		btnNext.setOnClickListener(view -> {
			CommonSingleButtonDialog commonSingleButtonDialog;
			// Picks one of three confirmation texts. A negative difference gives the amount-due
			// text. Otherwise a manual pay type gives the card refund text, and any other case
			// gives the balance refund text. All three confirmations end in closeAccountProcess
			// with the same arguments.
			if (amountDuetv.getText().toString().equalsIgnoreCase(getString(R.string.amount_due_label))) {
				commonSingleButtonDialog =
						new CommonSingleButtonDialog(this, getString(R.string.close_account),
								getString(R.string.all_e_zpass_tags_on_you_account_will_be_deactivated_and_will_no_longer_be_valid_you_authorize_us_to_charge_your_credit_card_bank_account_for_the_amount_due_today_plus_any_tolls_that_have_not_posted_to_your_account_from_previous_travel_you_also_authorize_us_to_charge_your_credit_card_bank_account_for_any_tags_not_returned_within_30_days),
								context -> processAmountDue(difference, finalIsManualPayType, finalMoneyDue,
										reason, personalInformation, context));
				commonSingleButtonDialog.show();
			} else if (finalIsManualPayType) {
				commonSingleButtonDialog =
						new CommonSingleButtonDialog(this, getString(R.string.close_account), getString(
								R.string.all_e_zpass_tags_on_your_account_will_be_deactivated_and_will_no_longer_be_valid_for_e_zpass_use_you_authorized_us_to_refund_any_remaining_balance_cc),
								context -> processRefundCard(difference, finalIsManualPayType, finalMoneyDue,
										reason, personalInformation, context));
				commonSingleButtonDialog.show();
			} else {
				commonSingleButtonDialog =
						new CommonSingleButtonDialog(this, getString(R.string.close_account), getString(
								R.string.all_e_zpass_tags_on_your_account_will_be_deactivated_and_will_no_longer_be_valid_for_e_zpass_use_you_authorized_us_to_refund_your_balance_to_your_cc_within_30_days),
								context -> processRefundBalance(difference, finalIsManualPayType, finalMoneyDue,
										reason, personalInformation, context));
				commonSingleButtonDialog.show();
			}
		});

		btnCancel.setOnClickListener(v -> {
			returnToMain(v);
		});
		// Runs after the listeners are set and only changes how the step indicator looks.
		initStepView();
	}

	/**
	 * This method is used to initialize the Step View Progress .
	 */
	private void initStepView() {
		// Marks steps 0 through 3 with the purple ellipse and colours the three connecting lines
		// with the accent colour. Step 3 has no line after it, so the whole bar reads as complete
		// on this screen.
		findViewById(R.id.includeStepView).findViewById(R.id.imgStep0)
				.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
		findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line)
				.setBackgroundColor(getColor(R.color.colorAccent));

		findViewById(R.id.includeStepView).findViewById(R.id.imgStep1)
				.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
		findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line)
				.setBackgroundColor(getColor(R.color.colorAccent));

		findViewById(R.id.includeStepView).findViewById(R.id.imgStep2)
				.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
		findViewById(R.id.includeStepView).findViewById(R.id.imgStep2Line)
				.setBackgroundColor(getColor(R.color.colorAccent));

		findViewById(R.id.includeStepView).findViewById(R.id.imgStep3)
				.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));

	}

	private CloseAccountViewModel viewModel;

	/**
	 * Request code for SuccessScreenActivity, which onActivityResult checks.
	 */
	public static final int CLOSE_ACCOUNT = 101;

	/**
	 * onActivityResult.
	 *
	 * @param requestCode requestCode
	 * @param resultCode  resultCode
	 * @param data        data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for CLOSE_ACCOUNT leaves this screen. CLEAR_TOP with SINGLE_TOP reuses
		// an existing MainActivity and drops the activities above it. Any other result keeps the
		// review screen open.
		if (requestCode == CLOSE_ACCOUNT) {
			if (resultCode == RESULT_OK) {
				Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mainIntent);
				finish();
			}
		}
	}

	/**
	 * Confirmation callback of the amount due dialog.
	 */
	private void processAmountDue(double difference, boolean isManualPayType, double moneyDue, String reason,
			PersonalInfoModel personalInformation, Context view) {
		// The three process methods differ only in the dialog that calls them. Each passes its
		// arguments straight on to closeAccountProcess.
		closeAccountProcess(view, difference, isManualPayType, moneyDue, reason, personalInformation);
	}

	/**
	 * Confirmation callback of the manual pay type refund dialog.
	 */
	private void processRefundCard(double difference, boolean isManualPayType, double moneyDue, String reason,
			PersonalInfoModel personalInformation, Context view) {
		closeAccountProcess(view, difference, isManualPayType, moneyDue, reason, personalInformation);
	}

	/**
	 * Confirmation callback of the balance refund dialog.
	 */
	private void processRefundBalance(double difference, boolean isManualPayType, double moneyDue, String reason,
			PersonalInfoModel personalInformation, Context view) {
		closeAccountProcess(view, difference, isManualPayType, moneyDue, reason, personalInformation);
	}

	/**
	 * Close account process
	 */
	private void closeAccountProcess(Context view, double difference, boolean isManualPayType, double moneyDue,
			String reason, PersonalInfoModel personalInformation) {

		// An amount due, or any manual pay type even with a refund, goes to
		// EditPaymentMethodActivity together with every piece of state this screen received, so
		// that screen can finish the closure. The casts work for lists that came from
		// getParcelableArrayListExtra or from the ArrayList field initializers.
		if (difference < 0 || isManualPayType) {
			Intent mainIntent = new Intent(view, EditPaymentMethodActivity.class);
			mainIntent.putExtra(IS_FROM_CLOSE, true);
			mainIntent.putExtra(TOTAL_AMOUNT, moneyDue);
			mainIntent.putExtra(HEADER_TITLE, amountDuetv.getText().toString());
			mainIntent.putExtra("REASON", reason);
			mainIntent.putExtra("PAYMENT_METHOD", paymentMethod);
			mainIntent.putParcelableArrayListExtra("TAGS_LIST", (ArrayList<? extends Parcelable>) transponderList);
			mainIntent.putParcelableArrayListExtra("NOT_SELECTED_TAGS_LIST",
					(ArrayList<? extends Parcelable>) notSelelctedTransponderList);
			mainIntent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE",
					(ArrayList<? extends Parcelable>) paymentMethodList);
			mainIntent.putExtra("EXTRA_USER_PERSON_INFO", personalInformation);
			startActivity(mainIntent);
		} else {

			// Only reached with a difference of zero or more, e.g. balance 40.0 minus tags 25.0
			// sends "15.00".
			ClosureAccountRequest.getInstance().setTransactionAmount(String.format(Locale.US, "%.2f", difference));
			// A non-null payment method with an empty routing number is treated as a card. Its
			// closure waits for a security code from mDialog and continues in securityCode. Any
			// other payment method, including a null one, calls closeAccount directly.
			if (paymentMethod != null && StringUtils.isEmpty(paymentMethod.getBankRoutingNumber())) {
				// Runs before show so that a dialog already added under the same account-type tag
				// is cleared first.
				Utils.removePreviousSecureCodeDialog(paymentMethod.getAccountType().getValue(), this);
				mDialog.show(getSupportFragmentManager(), paymentMethod.getAccountType().getValue());
			} else {
				viewModel.closeAccount(ClosureAccountRequest.getInstance());
			}
		}
	}

	@Override public void securityCode(String code) {

		// Dismisses only a dialog that is both added and currently showing.
		if (mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing() && mDialog.isAdded()) {
			mDialog.dismiss();
		}

		CloseAccountPaymentInfo closeAccountPaymentInfo = new CloseAccountPaymentInfo();

		// Keeps the payment row id from the paymentInfo already on the singleton request. That
		// paymentInfo must therefore be set before this callback runs. The request is then sent
		// with a fresh info object that holds only the row id and the code.
		closeAccountPaymentInfo.setPaymentRowId(ClosureAccountRequest.getInstance().getPaymentInfo().getPaymentRowId());
		closeAccountPaymentInfo.setSecurityCode(code);

		ClosureAccountRequest.getInstance().setPaymentInfo(closeAccountPaymentInfo);
		viewModel.closeAccount(ClosureAccountRequest.getInstance());

	}

	private void returnToMain(View view) {
		Intent mainIntent = new Intent(this, MainActivity.class);
		// NEW_TASK with CLEAR_TOP opens MainActivity and removes the activities above it before
		// this screen finishes.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		finish();
	}

	/**
	 * Show the Success screen after success response.
	 *
	 * @param response response
	 */
	private void showSuccessScreen(CloseAccountResponse response) {
		// Builds one "#number<br>" entry for each tag. For example, tags A and B give
		// "#A<br>#B<br>", which fills the close_account_message format argument. Null or empty tag
		// lists give an empty string.
		StringBuilder tags = new StringBuilder();
		String tagNumbers;
		if (transponderList != null && !transponderList.isEmpty()) {
			for (int i = 0; i < transponderList.size(); i++) {
				tags.append("#");
				tags.append(transponderList.get(i).getTransponderNumber());
				tags.append("<br>");
			}
			tagNumbers = tags.toString();
		} else {
			tagNumbers = "";
		}

		String description = getString(R.string.close_account_message, tagNumbers);

		Intent intent = new Intent(this, SuccessScreenActivity.class);

		intent.putExtra("EXTRA_TITLE", getString(R.string.account_closure));
		intent.putExtra(IS_FROM_CLOSE, true);
		intent.putExtra("EXTRA_DESCRIPTION", description);
		intent.putExtra("ADOBE_PAGENAME", getString(R.string.myaccount_report_lost));

		// Started for result so that onActivityResult can return to MainActivity once the success
		// screen reports RESULT_OK.
		startActivityForResult(intent, CLOSE_ACCOUNT);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	private void updateProgressVisibility(Integer value) {
		// The value is a View visibility constant, such as View.VISIBLE, sent by the view model.
		progressBar.setVisibility(value);
	}

	private void displayError(TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
		// The message is parsed as HTML only when Utils.containsHtml detects markup, otherwise it
		// is set as plain text. The panel is then made visible, and the same message is sent to
		// the Adobe state tracking.
		if (Utils.containsHtml(errorState.getErrorMessage())) {
			tvErrorMessage.setText(HtmlCompat.fromHtml(errorState.getErrorMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
		} else {
			tvErrorMessage.setText(errorState.getErrorMessage());
		}
		llErrorMessage.setVisibility(View.VISIBLE);
		AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags),
				getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
				getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
				AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
				AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
				AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
	}

	@Override public void onPause() {
		super.onPause();
		// Pairs with startAdobeLifeCycle in onResume, so lifecycle collection runs only while this
		// screen is in the foreground.
		AdobeCalls.pauseAdobeLifeCycle();
	}

	@Override public void onResume() {
		super.onResume();
		AdobeCalls.startAdobeLifeCycle();

		// Tracked on every resume, including the return from EditPaymentMethodActivity or the
		// security code dialog.
		AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds_review),
				getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds),
				getString(R.string.addfunds), AdobeCallsUtils.getUserType(),
				AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
				AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null,
				null);

	}

	/**
	 * Positive amounts with the debit flag turn red and get a leading "-", e.g. 25.0 becomes "-"
	 * plus its formatted value. Any other amount is shown as formatted; a negative one keeps the
	 * single "-" that Utils.formatAmount gives it.
	 */
	private void setAmount(TextView tvAmount, double amount, boolean isAddDebitSymbol) {
		String amountString = Utils.formatAmount(String.valueOf(amount), true);
		// Zero falls into the else branch, so a 0.0 tag fee is shown in the default colour without
		// the added "-".
		if (amount > 0) {
			if (isAddDebitSymbol) {
				tvAmount.setTextColor(ContextCompat.getColor(this, R.color.colorRed2));
				tvAmount.setText("-" + amountString);
			} else {
				tvAmount.setText(amountString);
			}
		} else {
			amountString = Utils.formatAmount(String.valueOf(amount), true);
			tvAmount.setText(amountString);
		}
	}

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void showError(ReviewActivity a0, TextView a1, LinearLayout a2, ErrorState a3) {
        // Forwards the same four arguments to the private displayError on the given activity, so
        // callers outside this class get the same panel and tracking behaviour.
        a0.displayError(a1, a2, a3);
    }
}
