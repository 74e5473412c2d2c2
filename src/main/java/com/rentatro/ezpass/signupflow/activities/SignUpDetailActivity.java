/*
 * Presents the sign-up entry choices as expandable sections and starts the flow the user picks: a
 * new account, tag registration, paying a toll bill, a reference path, or an online business
 * sign-up dialog. Before starting a path it sets routing flags on the request model returned by
 * SignUpBaseRequestModel.getInstance(), which later screens share. onResume replaces the
 * account-holder data with a fresh model each time this screen shows. Four boolean fields hold the
 * open or closed state of the sections. Each toggle flips its flag, then updates its section and
 * arrow icon.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.AppConstants;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.otg.RegisterTagActivity;
import com.rentatro.ezpass.ptb.CallbackDispatcher;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

public class SignUpDetailActivity extends SignupBaseSessionActivity {
    /**
     * Each flag is true while its section is expanded, and only its own toggle handler changes it.
     */
    private boolean isPayClick = false;
    private boolean isSignUpClick = false;
    private boolean isReferenceClick = false;
    private boolean isSignupOnlineClick = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_detail);

        ImageView payBillDropDown = findViewById(R.id.ivPayBillMore);
        ImageView signUpDropDown = findViewById(R.id.ivSignUpMore);
        ImageView signUpOnlineDropDown = findViewById(R.id.ivsignuponline);
        ImageView referenceDropDown = findViewById(R.id.ivContinueSignupMore);
        TextView tvSubTextFirst = findViewById(R.id.arrowFirst);
        TextView tvSecondSubText = findViewById(R.id.arrowSecond);
        TextView tvReferenceSubText = findViewById(R.id.tvReferenceSubText);
        TextView tvSignUpOnlineSubText = findViewById(R.id.tvSignUpOnlineSubText);
        TextView tvNewSignupTitle = findViewById(R.id.createEzpassAccountTv);
        TextView tvPayTitle = findViewById(R.id.payTollBillTv);
        TextView tvSignUpOnlineTitle = findViewById(R.id.openNewBusinessTv);
        TextView tvRegisterTagDescription = findViewById(R.id.registerTagDescTv);


        tvPayTitle.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.yes_i_have_an_invoice)));
        tvSignUpOnlineTitle.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.open_a_new_business_e_zpass_account))) ;
        tvNewSignupTitle.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.no_i_do_not_have_an_invoice)));
        tvRegisterTagDescription.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.register_tag_desc)));
        tvSubTextFirst.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.signup_subtext_details)));
        tvSecondSubText.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.have_toll_bill)));
        tvReferenceSubText.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.reference_signup_details)));
        tvSignUpOnlineSubText.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.e_zpass_business_subtext)));
        MaterialButton btnPayBill = findViewById(R.id.payBill);

        // Action listeners and image listeners are told apart by the integer passed with this
        // activity; each image listener also receives the arrow view that its toggle updates.
        findViewById(R.id.backButton).setOnClickListener(new SignUpDetailActionListener(this, 1));
        findViewById(R.id.newSignUp).setOnClickListener(new SignUpDetailActionListener(this, 3));
        findViewById(R.id.registerTag).setOnClickListener(new SignUpDetailActionListener(this, 4));
        btnPayBill.setOnClickListener(new SignUpDetailActionListener(this, 5));
        findViewById(R.id.continueSignUp).setOnClickListener(new SignUpDetailActionListener(this, 6));
        signUpDropDown.setOnClickListener(new SignUpDetailImageClickListener(this, signUpDropDown, 1));
        payBillDropDown.setOnClickListener(new SignUpDetailImageClickListener(this, payBillDropDown, 2));
        signUpOnlineDropDown.setOnClickListener(new SignUpDetailImageClickListener(this, signUpOnlineDropDown, 3));
        referenceDropDown.setOnClickListener(new SignUpDetailImageClickListener(this, referenceDropDown, 0));
        findViewById(R.id.signuponline).setOnClickListener(new SignUpDetailActionListener(this, 0));
        contentDescription();

        // The network-log button is shown and wired only in debug mode; otherwise it keeps its
        // layout visibility.
        if (AppConstants.isDebugMode) {
            Button btnGotoLogs = findViewById(R.id.btnGotoLogs);
            btnGotoLogs.setVisibility(View.VISIBLE);
            btnGotoLogs.setOnClickListener(new SignUpDetailActionListener(this, 2));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the lifecycle session that onResume starts, then applies the app locale through
        // Utils.
        AdobeCalls.pauseAdobeLifeCycle();
        Utils.convertToAppLocale(this);
    }

    private void contentDescription(){
        findViewById(R.id.backButton).setContentDescription(getString(R.string.acc_back));
        // Each arrow's spoken label is the drop-down label followed by the parsed text of its
        // section title, so a screen reader names which section the arrow opens.
        findViewById(R.id.ivSignUpMore).setContentDescription(getString(R.string.acc_dropDown)+ ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.no_i_do_not_have_an_invoice)));
        findViewById(R.id.ivPayBillMore).setContentDescription(getString(R.string.acc_dropDown)+ ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.yes_i_have_an_invoice)));
        findViewById(R.id.ivsignuponline).setContentDescription(getString(R.string.acc_dropDown) + ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.open_a_new_business_e_zpass_account)));

    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Runs on every return to this screen, so account-holder data from an abandoned path does
        // not carry into the next one.
        SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(new AccountHolderSignUpModel());
        // Records this screen's state on each resume, before any login.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.signup_detail),getString(R.string.signup_detail), AdobeCalls.getLanguage(),getString(R.string.landing_page),getString(R.string.landing_page),null,null);
    }

    /** -----------------------------------------------------------------------------------------------------------------
     * Handlers (UI events)
     * -------------------------------------------------------------------------------------------------------------- */

    void onBackClick(View view) {
        finish();
    }

    void onNewSignUpClick(View view) {
        // All routing flags are set on each sign-up path so that a value left over from an
        // earlier path cannot steer this one. OTG is true only for tag registration, and reference
        // is true only for the reference path.
        SignUpBaseRequestModel.getInstance().setIsFromOtgSignup(false);
        SignUpBaseRequestModel.getInstance().setFromReference(false);
        SignUpBaseRequestModel.getInstance().setFromPayToll(false);
        Intent intent = new Intent(this, SignupEmailVerificationActivity.class);
        // The next screen receives this page's name and the navigation value from getNavigation.
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_detail));
        intent.putExtra("PageDirections", getNavigation());
        startActivity(intent);
    }

    void onSignUpOnlineClick(View view){
        // The dialog's button action goes through a CallbackDispatcher created with this activity;
        // the second text argument is empty.
        new CommonSingleButtonDialog(this, false, true,
                getString(R.string.sign_up_online_title), "",
                getString(R.string.sign_up_online_desc),
                new CallbackDispatcher(this, 4)).show();
    }

    void onNetworkLogClick(View view) {
        Intent intent = new Intent(this, NetworkLogActivity.class);
        startActivity(intent);
    }

    void onRegisterTagClick(View view) {
        // Tag registration starts from a blank account holder and clears the ghost account number
        // and balance to empty strings, on top of the usual flags, so none of these carries over
        // from earlier paths.
        SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(new AccountHolderSignUpModel());
        SignUpBaseRequestModel.getInstance().setGhostAccountNo("");
        SignUpBaseRequestModel.getInstance().setBalance("");
        SignUpBaseRequestModel.getInstance().setIsFromOtgSignup(true);
        SignUpBaseRequestModel.getInstance().setFromReference(false);
        SignUpBaseRequestModel.getInstance().setFromPayToll(false);
        Intent intent = new Intent(this, RegisterTagActivity.class);
        startActivity(intent);
    }

    void onPayTollClick(View view) {
        // The pay-toll flag is set here, and the OTG and reference flags are cleared.
        SignUpBaseRequestModel.getInstance().setFromPayToll(true);
        SignUpBaseRequestModel.getInstance().setIsFromOtgSignup(false);
        SignUpBaseRequestModel.getInstance().setFromReference(false);
        // No extras are passed; the route is carried only by the request model flags set above.
        Intent intent = new Intent(this, PayTollBillActivity.class);
        startActivity(intent);
    }

    void onReferenceClick(View view) {
        // Matches the other paths: only the reference flag is true here.
        SignUpBaseRequestModel.getInstance().setIsFromOtgSignup(false);
        SignUpBaseRequestModel.getInstance().setFromReference(true);
        SignUpBaseRequestModel.getInstance().setFromPayToll(false);
        // As with pay toll, no extras are passed and the flags carry the route.
        Intent intent = new Intent(this, ReferenceActivity.class);
        startActivity(intent);
    }

    void onSignUpInvoiceToggle(ImageView imgView, View v) {
        // Each toggle flips its flag first, then shows or hides its section and switches the arrow
        // between expand-less and expand-more, so the view always follows the flag.
        isSignUpClick = !isSignUpClick;
        findViewById(R.id.detailNInvoice).setVisibility(isSignUpClick ? View.VISIBLE : View.GONE);
        imgView.setImageResource(isSignUpClick ? R.drawable.ic_baseline_expand_less_24 : R.drawable.ic_baseline_expand_more_24);
    }

    void onPayInvoiceToggle(ImageView imgView, View v) {
        // Same pattern for the paid-invoice section.
        isPayClick = !isPayClick;
        findViewById(R.id.detailYInvoice).setVisibility(isPayClick ? View.VISIBLE : View.GONE);
        imgView.setImageResource(isPayClick ? R.drawable.ic_baseline_expand_less_24 : R.drawable.ic_baseline_expand_more_24);
    }

    void onSignUpOnlineToggle(ImageView imgView, View v) {
        // Same pattern for the online sign-up section.
        isSignupOnlineClick = !isSignupOnlineClick;
        findViewById(R.id.detailsignUpOnline).setVisibility(isSignupOnlineClick ? View.VISIBLE : View.GONE);
        imgView.setImageResource(isSignupOnlineClick ? R.drawable.ic_baseline_expand_less_24 : R.drawable.ic_baseline_expand_more_24);
    }

    void onReferenceToggle(ImageView imgView, View v) {
        // Same pattern for the reference section.
        isReferenceClick = !isReferenceClick;
        findViewById(R.id.detailYReference).setVisibility(isReferenceClick ? View.VISIBLE : View.GONE);
        imgView.setImageResource(isReferenceClick ? R.drawable.ic_baseline_expand_less_24 : R.drawable.ic_baseline_expand_more_24);
    }

    /**
     * Public and without a View parameter, so it can be called outside a click listener; opens a
     * fixed business sign-up page in the browser.
     */
    public void onBusinessSignUpLinkClick() {
        Utils.openLinkInBrowser(this,"https://www.tollservice.example/business-sign-up");
    }
}
