/*
 * Shows the sign-up offer screen with a back-arrow toolbar and HTML-formatted button text.
 * onCreate reads two BigDecimal intent extras and shows an unbilled invoice note only when both
 * are present and the unbilled amount is positive. onPause and onResume pause and restart the
 * Adobe lifecycle, and each resume also records a screen state.
 */
package com.rentatro.ezpass.ezpasssignup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.utils.PriceUtil;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.math.BigDecimal;

public class SignUpAndSaveActivity
  extends EZPassActivity
{
  private MaterialButton btnSignUp;
  private TextView signupSaveTextTv;
  /**
   * Public static non-final keys for intent extras; onCreate reads only TRANSACTION_AMOUNT and
   * UNBILLED_AMOUNT.
   */
  public static String TRANSACTION_AMOUNT = "transaction_amount";
  public static String UNBILLED_AMOUNT = "unbilled_amount";
  public static String SIGN_UP_ACC_NUMBER = "sign_up_acc_number";
  public static String TOTAL_FEES = "total_fees";
  public static String PAYMENT_INFO = "payment_info";
  public static String DISCOUNT_AMOUNT = "discount_amount";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);
    MaterialToolbar toolbar = findViewById(R.id.toolbarSignUpAndSave);
    connectToolbar(toolbar);
    this.signupSaveTextTv = findViewById(R.id.signupSaveTextTv);
    this.btnSignUp = findViewById(R.id.btnSignUp);
    this.signupSaveTextTv.setText(getResources().getString(R.string.sign_up_and_save_text));
    // The resource string holds HTML markup, so it is parsed before being set as the button label.
    this.btnSignUp.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.sign_up_for_ezpass)));

    // Show the unbilled invoice note only when there is a positive unbilled amount
    BigDecimal transactionAmount = (BigDecimal)getIntent().getSerializableExtra(TRANSACTION_AMOUNT);
    BigDecimal unbilledAmount = (BigDecimal)getIntent().getSerializableExtra(UNBILLED_AMOUNT);
    // With a transaction amount of 20.00 and an unbilled amount of 5.00, the note shows 5.00 and a
    // total of 25.00, both formatted by PriceUtil. If either extra is missing, or the unbilled
    // amount is zero or negative, the note keeps the visibility set in the layout.
    if ((transactionAmount != null) && (unbilledAmount != null) && (unbilledAmount.compareTo(BigDecimal.ZERO) > 0)) {
      ((TextView)findViewById(R.id.tvUnbilledInvoiceMsg))
        .setText(getString(
          R.string.sign_up_and_save_unbilled_invoice,
          PriceUtil.convertBigDecimalToPrice(unbilledAmount),
          PriceUtil.convertBigDecimalToPrice(transactionAmount.add(unbilledAmount))));

      findViewById(R.id.tvUnbilledInvoiceMsg).setVisibility(View.VISIBLE);
    }
  }

  private void onToolbarNavigationClick(View view)
  {
    onBackPressed();
  }

  private void connectToolbar(MaterialToolbar toolbar)
  {
    setSupportActionBar(toolbar);
    // setSupportActionBar was just called with this toolbar, so getSupportActionBar returns it
    // here rather than null.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
    getSupportActionBar().setHomeButtonEnabled(true);
    // The back arrow acts like the system back button.
    toolbar.setNavigationOnClickListener(view -> onToolbarNavigationClick(view));
  }

  @Override
  public void onPause() {
    // Adobe lifecycle tracking is paused before the superclass pause runs.
    AdobeCalls.pauseAdobeLifeCycle();
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    AdobeCalls.startAdobeLifeCycle();

    // Runs on every resume, so returning to this screen records the state again; the last two
    // arguments are passed as null.
    AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_selected),
      getString(R.string.paytoll_payment), AdobeCalls.getLanguage(),
      getString(R.string.paytoll_payment), getString(R.string.paytoll_payselected), null, null);
  }
}
