/*
 * Lets the user pay the selected toll bills with a scanned check. CheckPaymentAddFragment holds
 * the form and tells this activity through checkCardValidation whether Continue may be enabled.
 * PaymentViewModel's saveProgressBarState and errorData drive the progress bar, the Continue
 * button and the error banner. Continue forwards the opener's extras, plus the check model and
 * IS_CHECK_PAYMENT, to ConfirmPayNowActivity for a result. A RESULT_OK coming back is passed on to
 * the opener, and the screen closes.
 */
package com.rentatro.ezpass.paybill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.LiveDataChangeRouter;
import com.rentatro.ezpass.activity.ObserverDispatcher;
import com.rentatro.ezpass.callbacks.OnPayValidationListener;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.pay_types.fragments.ViewClickDispatcher;
import com.rentatro.ezpass.paybill.fragment.BankAccountAddFragment;
import com.rentatro.ezpass.paybill.fragment.CheckPaymentAddFragment;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.ptb.ConfirmPayNowActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

/**
 * Pays the selected toll bills with a scanned check: CheckPaymentAddFragment takes the amount and
 * the front and back images (uploaded with the check insert call); Continue opens
 * ConfirmPayNowActivity with IS_CHECK_PAYMENT and the check tokens, which makes the deposit. The
 * opener's extras (PAY_SELECTED, AGENCY_ID, collection data...) are passed on. A completed payment
 * returns RESULT_OK to the opener.
 */
public class CheckPaymentTBMActivity extends SignupBaseSessionActivity
        implements BankAccountAddFragment.OnShowToggleListener, OnPayValidationListener {

    /**
     * Request code that onActivityResult matches, to tell the confirmation screen's result apart
     * from any other.
     */
    private static final int CONFIRM_CHECK_REQUEST = 925;

    private CheckPaymentAddFragment checkFragment;
    private Button btnCheckContinue;
    private LinearLayout llCheckError;
    private TextView tvCheckError;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_payment_tbm);
        MaterialToolbar toolbar = findViewById(R.id.toolbarCheckPayment);
        toolbar.setNavigationIcon(R.drawable.arrow_back_24);
        // Toolbar back goes through onBackPressed, so it leaves the screen the same way the system
        // back does.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        btnCheckContinue = findViewById(R.id.btnCheckContinue);
        llCheckError = findViewById(R.id.llCheckError);
        tvCheckError = findViewById(R.id.tvCheckError);
        ProgressBar pbCheckPayment = findViewById(R.id.pbCheckPayment);
        llCheckError.setVisibility(View.GONE);
        // Continue starts disabled and is enabled only by the fragment's validation callback or a
        // progress update with a valid form.
        btnCheckContinue.setEnabled(false);
        btnCheckContinue.setOnClickListener(new ViewClickDispatcher(this, 2));
        findViewById(R.id.ivCheckErrorClose).setOnClickListener(new NixieMultiClickListener(this, llCheckError, 4));

        // Scoped to this activity, so the fragment can get the same instance from its activity and
        // its check upload will drive this screen's progress and error banner.
        PaymentViewModel paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        paymentViewModel.saveProgressBarState.observe(this, new ObserverDispatcher(this, pbCheckPayment, 27));
        paymentViewModel.errorData.observe(this, new LiveDataChangeRouter(this, 16, llCheckError, tvCheckError));

        // Adds the fragment only on a fresh start; after recreation the fragment manager has
        // already restored it, and replacing it again would discard the entered check.
        if (savedInstanceState == null) {
            checkFragment = CheckPaymentAddFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.flCheckPaymentContainer, checkFragment).commit();
        } else {
            // Gets the restored fragment back so isFormValid and getCheckPaymentInfo keep working
            // after a rotation.
            checkFragment = (CheckPaymentAddFragment) getSupportFragmentManager().findFragmentById(R.id.flCheckPaymentContainer);
        }
    }

    /**
     * Static, with the activity passed in, so it uses no captured instance; a null visibility is
     * treated as GONE.
     */
    public static void onProgressVisibilityChanged(CheckPaymentTBMActivity activity, ProgressBar progressBar, Integer visibility) {
        progressBar.setVisibility(visibility == null ? View.GONE : visibility);
        // Continue is disabled whenever the posted value is VISIBLE; otherwise it follows the
        // form, so GONE with a valid form enables it and GONE with an invalid form keeps it off.
        activity.btnCheckContinue.setEnabled(visibility == null || visibility != View.VISIBLE
                ? activity.checkFragment != null && activity.checkFragment.isFormValid() : false);
    }

    public static void showErrorState(CheckPaymentTBMActivity activity, LinearLayout llError, TextView tvError, ErrorState errorState) {
        // A null ErrorState leaves the banner as it is.
        if (errorState == null) return;
        tvError.setText(errorState.getErrorMessage());
        llError.setVisibility(View.VISIBLE);
    }

    /** Continue: hands the check (amount in cents and image tokens) to the confirmation screen. */
    public static void onSubmitClick(CheckPaymentTBMActivity activity, View view) {
        // Checks the form again so a stale enabled button cannot send an incomplete check.
        if (activity.checkFragment == null || !activity.checkFragment.isFormValid()) return;
        TBMCheckPaymentModel checkModel = activity.checkFragment.getCheckPaymentInfo();
        Intent intent = new Intent(activity, ConfirmPayNowActivity.class);
        // The opener's extras go first, so the two puts below override any keys of the same name
        // it may have sent.
        if (activity.getIntent().getExtras() != null) intent.putExtras(activity.getIntent().getExtras());
        // The check model travels as an extra, so it must be Parcelable or Serializable.
        intent.putExtra("TBM_CHECK_PAY_SELECTED", checkModel);
        intent.putExtra("IS_CHECK_PAYMENT", true);
        activity.startActivityForResult(intent, CONFIRM_CHECK_REQUEST);
    }

    /** Closes the error banner. */
    public static void onCheckoutClick(CheckPaymentTBMActivity activity, LinearLayout llError, View view) {
        llError.setVisibility(View.GONE);
    }

    @Override
    public void checkCardValidation(boolean isValid) {
        // Called by the fragment as its fields change; it sets the button without looking at
        // whether a call is running.
        btnCheckContinue.setEnabled(isValid);
    }

    @Override
    public void showToggle(int visibility) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed payment closes this screen; a cancel leaves the check form as it was,
        // for another try.
        if (requestCode == CONFIRM_CHECK_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
