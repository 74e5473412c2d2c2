/*
 * Shows the result screen after a payment and offers the next step, laid out according to the
 * "collect_type" extra: "collection", "paidfull", or anything else treated as reactivation. The
 * main button runs a status call through AuthViewModel, then an account-details request; only when
 * the details arrive does it open the next screen and finish. The secondary button returns to
 * MainActivity. The view model's progress and error streams drive the button, the spinner and the
 * inline error panel while that chain runs.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

public class CollectionSuccessScreenActivity extends SignupBaseSessionActivity {

    /**
     * Included error layout; the message text and its container are looked up inside it, not in
     * the activity root.
     */
    View includeLayout;
    TextView tvNBAError, tvDescription, tvActivateAccount;
    LinearLayout llError;
    MaterialButton btnCloseAccount, btnActivateAccount;
    private ProgressBar progressBar;
    /**
     * Created lazily on the first action tap so that its observers are registered once.
     */
    private AuthViewModel authViewModel;

    String description;
    /**
     * Extra keys for the success line, heading and body text; COLLECT_TYPE names the same key that
     * onCreate reads as a literal.
     */
    public final static String EXTRA_TITLE = "EXTRA_TITLE";
    public final static String EXTRA_SUCCESS = "EXTRA_SUCCESS";
    public final static String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";
    public final static String COLLECT_TYPE = "collect_type";

    /**
     * Sets RESULT_OK with an empty intent before the default back handling, so a caller waiting
     * for a result sees success when the screen is left by back.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        setResult(RESULT_OK, mIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_success_screen);

        String successTitle = getIntent().getStringExtra(EXTRA_SUCCESS);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String paymentType = getIntent().getStringExtra("collect_type");
        description = getIntent().getStringExtra(EXTRA_DESCRIPTION);

        btnActivateAccount = findViewById(R.id.btnActivateAccount);
        btnCloseAccount = findViewById(R.id.btnCloseAccount);
        tvActivateAccount = findViewById(R.id.tvActivateAccount);
        tvDescription = findViewById(R.id.tvDesc);
        progressBar = findViewById(R.id.progressBar);

        includeLayout = findViewById(R.id.includeErrorCollection);
        tvNBAError = includeLayout.findViewById(R.id.tvErrorMessage);
        llError = includeLayout.findViewById(R.id.llErrorMessage);

        // Matching ignores case, and a missing extra falls to the reactivate layout because
        // equalsIgnoreCase returns false for null.
        if ("collection".equalsIgnoreCase(paymentType)) {
            setupForCollection(tvActivateAccount, btnCloseAccount, tvDescription, btnActivateAccount);
        } else if ("paidfull".equalsIgnoreCase(paymentType)) {
            setupPaidFull(tvActivateAccount, btnActivateAccount, btnCloseAccount, tvDescription);
        } else {
            setupForReactivate(tvActivateAccount, btnCloseAccount, tvDescription, btnActivateAccount);
        }

        TextView tvSuccess = findViewById(R.id.tvSuccess);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // The success line keeps its layout visibility unless a non-empty text was passed.
        if (!TextUtils.isEmpty(successTitle)) {
            tvSuccess.setVisibility(View.VISIBLE);
            tvSuccess.setText(successTitle);
        }
        tvTitle.setText(title);
        btnCloseAccount.setOnClickListener(view -> returnToMain(view));
        // paymentType is captured here and fixed for the life of the screen, so every tap follows
        // the same branch.
        btnActivateAccount.setOnClickListener(view -> onActionClick(paymentType, view));
    }

    /**
     * Replaces the transition with a fade as the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the main screen without finishing this one, so this screen stays in the back stack.
     */
    private void returnToMain(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Picks the destination from the same type. "paidfull" goes to MainActivity with a paidfull
     * flag, "collection" goes back to the amount screen with a collection flag, and any other type
     * goes to the amount screen with reactivate set, which limits it to the minimum-to-activate
     * option.
     */
    public void onActionClick(String paymentType, View view) {
        if ("paidfull".equalsIgnoreCase(paymentType)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("paidfull", true);
            handleAuthFlow(paymentType, intent);
        } else if ("collection".equalsIgnoreCase(paymentType)) {
            Intent intent = new Intent(this, CollectionEZPassActivity.class);
            intent.putExtra("collection", true);
            handleAuthFlow(paymentType, intent);
        } else {
            Intent intent = new Intent(this, CollectionEZPassActivity.class);
            intent.putExtra("reactivate", true);
            handleAuthFlow(paymentType, intent);
        }
    }

    /**
     * Observers are added only while the view model is null, so a second tap reuses them instead
     * of stacking duplicates. The account-details observer keeps the intent from the first tap,
     * which matches later taps because the type never changes. Each call starts a fresh status
     * call and shows the spinner.
     */
    private void handleAuthFlow(String paymentType, Intent intent) {
        if (authViewModel == null) {
            authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

            authViewModel.statusCallResult.observe(this, response -> fetchAccountDetails(response));

            authViewModel.accountDetailsResult.observe(this, accountDetails -> launchNextScreen(intent, accountDetails));

            authViewModel.progressBarState.observe(this, visibility -> applyActivateState(visibility));

            authViewModel.errorData.observe(this, errorState -> displayError(errorState));
        }

        authViewModel.executeStatusCall();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Chains the next step: any status response triggers the account-details request.
     */
    private void fetchAccountDetails(StatusCallResponse response) {
        authViewModel.getAccountDetailsRequest();
    }

    /**
     * Final step of the chain: opens the prepared intent and closes this screen.
     */
    public void launchNextScreen(Intent intent, AccountDetailsModel accountDetails) {
        startActivity(intent);
        finish();
    }

    /**
     * Keeps the button and the spinner opposite: VISIBLE shows the button and hides the spinner,
     * while GONE or INVISIBLE hides the button and shows the spinner.
     */
    private void applyActivateState(Integer visibility) {
        btnActivateAccount.setVisibility(visibility);
        progressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the inline panel with the error message; nothing in this screen hides it afterwards.
     */
    private void displayError(ErrorState errorState) {
        tvNBAError.setText(errorState.getErrorMessage());
        llError.setVisibility(View.VISIBLE);
    }

    /**
     * Collection layout shows both buttons, the main one labeled pay now and the other continue,
     * and hides the activation note.
     */
    private void setupForCollection(TextView tvActivateAccount, MaterialButton btnCloseAccount, TextView tvDescription, MaterialButton btnActivateAccount) {
        btnCloseAccount.setVisibility(View.VISIBLE);
        tvActivateAccount.setVisibility(View.GONE);
        String message = description + "\n\n" + getString(R.string.payment_feedback3);
        tvDescription.setText(message);
        btnActivateAccount.setText(getString(R.string.pay_now));
        btnCloseAccount.setText(getString(R.string._continue));
    }

    /**
     * Reactivation layout makes the activation note and both buttons visible, and labels the main
     * button for account activation.
     */
    private void setupForReactivate(TextView tvActivateAccount, MaterialButton btnCloseAccount, TextView tvDescription, MaterialButton btnActivateAccount) {
        String messageActivation = description + "\n\n" + getString(R.string.payment_feedback);
        tvDescription.setText(messageActivation);
        tvActivateAccount.setText(getString(R.string.text_activate_account));
        btnActivateAccount.setText(getString(R.string.collection_activate_account));
        tvActivateAccount.setVisibility(View.VISIBLE);
        btnCloseAccount.setVisibility(View.VISIBLE);
    }

    /**
     * Paid-in-full layout hides the secondary button and the note, leaving one action; the
     * feedback and button strings go through HTML parsing first.
     */
    private void setupPaidFull(TextView tvActivateAccount, MaterialButton btnActivateAccount, MaterialButton btnCloseAccount, TextView tvDescription) {
        btnCloseAccount.setVisibility(View.GONE);
        tvActivateAccount.setVisibility(View.GONE);
        String messageActivation = String.format("%s\n\n%s", description, ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.payment_feedback2)));
        tvDescription.setText(messageActivation);
        btnActivateAccount.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.collection_activate_account2)));
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds_confirmpayment_success), getString(R.string.addfunds), AdobeCalls.getLanguage(),
                getString(R.string.addfunds), getString(R.string.addfunds),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void requestAccountDetails(CollectionSuccessScreenActivity collectionSuccessScreenActivity, StatusCallResponse response) {
        // Each of these forwards to its private counterpart with no extra logic.
        collectionSuccessScreenActivity.fetchAccountDetails(response);
    }

    public static void showError(CollectionSuccessScreenActivity collectionSuccessScreenActivity, ErrorState errorState) {
        collectionSuccessScreenActivity.displayError(errorState);
    }

    public static void updateActivateButtonState(CollectionSuccessScreenActivity collectionSuccessScreenActivity, Integer visibility) {
        collectionSuccessScreenActivity.applyActivateState(visibility);
    }
}
