/*
 * Runs the manual-reload pay-type switch. It reads the account's PaymentInformationModel and the
 * target pay type from the launching Intent, records both in a PayTypePayment, and shows
 * ReplenishmentBalanceFragment as the first back-stack entry. Fragments drive the screen through
 * activity-scoped view models: the toolbar title LiveData is shown as parsed HTML, and the
 * StatusLine LiveData recolours the step indicator. They also report problems through the
 * OnErrorListener callbacks. Back navigation pops fragments while more than one is stacked and
 * finishes the activity otherwise, and analytics state is tracked on every resume and whenever an
 * error is shown.
 */
package com.rentatro.ezpass.pay_types.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.pay_types.listeners.OnErrorListener;
import com.rentatro.ezpass.pay_types.view_model.ManualStatusLineViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public class ManualReloadActivity extends SignupBaseSessionActivity implements OnErrorListener {
    private TextView tvError;
    private LinearLayout llError;
    private PaymentInformationModel paymentInfoModel;
    private View inclStatusManual;
    /**
     * Created with the activity and handed to the fragment; its from and to pay types are filled
     * in onCreate before the fragment is built.
     */
    private final PayTypePayment payTypePayment = new PayTypePayment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_manual_reload);
        connectToolbar(findViewById(R.id.toolbarManual));
        View inclError = findViewById(R.id.includeErrorManual);
        tvError = inclError.findViewById(R.id.tvErrorMessage);
        llError = inclError.findViewById(R.id.llErrorMessage);
        // Both extras are needed. paymentInfoModel is dereferenced below without a null check, so
        // launching without PAYMENT_INFO_MODEL makes onCreate fail.
        paymentInfoModel = getIntent().getParcelableExtra("PAYMENT_INFO_MODEL");
        String newPayType = getIntent().getStringExtra("NEW_PAY_TYPE");
        ManualStatusLineViewModel manualStatusLineViewModel;
        TextView tvTitle = findViewById(R.id.tvToolbarManual);

        ActionBarStatusesViewModel actionBarStatusesViewModel = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        // ViewModelProvider(this) scopes the view model to this activity, so fragments that fetch
        // it from their activity can post titles here. Each title goes through showText, which
        // parses HTML markup before it is displayed.
        actionBarStatusesViewModel.title.observe(this, s -> showText(tvTitle, s));

        inclStatusManual = findViewById(R.id.inclStatusManual);
        manualStatusLineViewModel = new ViewModelProvider(this).get(ManualStatusLineViewModel.class);
        // Status changes posted by fragments arrive on the main thread while the activity is at
        // least started and recolour the step indicator through setStatusLine.
        manualStatusLineViewModel.statusLine.observe(this, this::setStatusLine);
        // The stored pay-type string is normalised through CurrentPayType so the from value uses
        // that enum's getCorrectValue form, while the to value is kept exactly as received.
        payTypePayment.setFromPayType(CurrentPayType.fromString(paymentInfoModel.getCurrentPayType()).getCorrectValue());
        payTypePayment.setToPayType(newPayType);
        PaymentInformationModel model = paymentInfoModel;
        // The third argument, a PaymentInfo, is null here because no primary payment method is
        // chosen in this flow.
        ReplenishmentBalanceFragment fragment = ReplenishmentBalanceFragment.newInstance(model, model.getBillingInfo(), null, payTypePayment);
        openFragment(fragment);
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        // The toolbar arrow goes through onBackPressed, so it follows the same pop-or-finish rule
        // as the system back button.
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.replace(R.id.flContainerManual, fragment);
        // Even the first fragment is put on the back stack. That is why onBackPressed compares the
        // count against 1: popping that last entry would leave the container empty, so the
        // activity finishes instead.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // Example: with the first fragment plus one pushed on top, the count is 2 and super pops
        // back to the first one. With only the first left, the count is 1 and the activity closes.
        if (count > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    private void setStatusLine(StatusLine statusLine) {
        // Only PAYMENT and BALANCE are handled, and any other value leaves the indicator as it is.
        // BALANCE does not touch ivLineEnd or tvSuccessPT, so those keep their current look.
        switch (statusLine) {
            case PAYMENT:
                inclStatusManual.findViewById(R.id.ivLineStart).setBackgroundColor(getColor(R.color.underline));
                inclStatusManual.findViewById(R.id.ivLineEnd).setBackgroundColor(getColor(R.color.underline));
                inclStatusManual.findViewById(R.id.ivEllipseStart).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
                inclStatusManual.findViewById(R.id.ivEllipseCenter).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_1));
                ((TextView) inclStatusManual.findViewById(R.id.tvPaymentPayType)).setTextColor(getColor(R.color.colorAccent));
                ((TextView) inclStatusManual.findViewById(R.id.tvBalancePT)).setTextColor(getColor(R.color.underline));
                ((TextView) inclStatusManual.findViewById(R.id.tvSuccessPT)).setTextColor(getColor(R.color.underline));
                break;
            case BALANCE:
                inclStatusManual.findViewById(R.id.ivLineStart).setBackgroundColor(getColor(R.color.colorAccent));
                inclStatusManual.findViewById(R.id.ivEllipseStart).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
                inclStatusManual.findViewById(R.id.ivEllipseCenter).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
                ((TextView) inclStatusManual.findViewById(R.id.tvPaymentPayType)).setTextColor(getColor(R.color.colorAccent));
                ((TextView) inclStatusManual.findViewById(R.id.tvBalancePT)).setTextColor(getColor(R.color.colorAccent));

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume so that analytics lifecycle tracking stops
        // while the screen is in the background.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.paytype_manualreload),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, null);
        // Clearing FLAG_SECURE on each resume lets this window appear in screenshots and in the
        // recents preview, even if the flag was set earlier.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    @Override
    public void hideError() {
        // Resets only the inline error banner; showError below uses a dialog instead of this
        // banner.
        tvError.setText("");
        llError.setVisibility(View.GONE);
    }

    @Override
    public void showError(@NonNull ErrorState errorCode) {
        // The error appears as a native dialog, and the same message goes in the last argument of
        // the tracking call. The fifth argument is R.string.paytype, where onResume sends the home
        // account screen string.
        Utils.showNativeDialog(this, errorCode.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.paytype_manualreload),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.paytype),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, errorCode.getErrorMessage()
        );
    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void onStatusLine(ManualReloadActivity activity, StatusLine statusLine) {
        // Lets code that holds only an activity reference drive the private setStatusLine.
        activity.setStatusLine(statusLine);
    }

    public static void showText(TextView tvTitle, String s) {
        // Titles may carry HTML markup, so they are parsed rather than set as plain text.
        tvTitle.setText(ParceHTMLCode.parseHTMLCode(s));
    }
}
