/*
 * Shows one violation's details. onCreate fills the static fields at once from the Violation in
 * the launching intent. It also asks ViolationViewModel for the owner's details, keyed by that
 * violation's citation and sequence numbers, and each result goes to fillBillingInfo. Text that
 * reads as missing hides its whole row, and amounts are shown as dollars with a separate minus
 * form.
 */
package com.rentatro.ezpass.view_more_services;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.view_more_services.model.ViolationDetailRequest;
import com.rentatro.ezpass.view_more_services.model.ViolationDetails;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.math.BigDecimal;

public class ViolationDetailsActivity extends EZPassActivity {

  /**
   * The Violation under this key is required, because onCreate reads its fields without a null
   * check.
   */
  public static final String EXTRA_TRANSACTION_DETAIL = "EXTRA_TRANSACTION_DETAIL";

  /**
   * Runs the default back handling first, then replaces the exit transition with the right-slide
   * animations.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_violation_details);
    connectToolbar(findViewById(R.id.transDetailToolbar));

    Violation violationSubTypes = getIntent().getParcelableExtra(EXTRA_TRANSACTION_DETAIL);

    ViolationViewModel violationViewModel =
        new ViewModelProvider(this).get(ViolationViewModel.class);

    // Only the owner block depends on this result; the rest of the screen comes from the intent
    // alone.
    violationViewModel.violationDetailsResult.observe(this, violationsResourceV2 -> {
      fillBillingInfo(violationsResourceV2);
    });
    ViolationDetailRequest request = new ViolationDetailRequest();
    request.setSequenceNumber(violationSubTypes.getDetailedSequenceNumber());
    request.setCitationNumber(violationSubTypes.getCitationNumber());
    violationViewModel.postViolationDetails(request);

    fillData(violationSubTypes);
  }

  /**
   * Makes the toolbar an untitled action bar with an up arrow that runs goBack, so it leaves with
   * the same animation as the system back key.
   */
  private void connectToolbar(MaterialToolbar toolbar) {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
    getSupportActionBar().setHomeButtonEnabled(true);
    toolbar.setNavigationOnClickListener(view -> goBack(view));
  }

  /**
   * Hides the view's direct parent rather than the view, so the whole row holding the value
   * disappears; the parent must be a ViewGroup or the cast throws.
   */
  private void hideParent(View view) {
    ((ViewGroup) view.getParent()).setVisibility(View.GONE);
  }

  private void goBack(View view) {
    onBackPressed();
  }

  /**
   * The name line is hidden only when both names are null. If just one is present the other
   * becomes an empty string, so a first name with a null last name still shows.
   */
  private void fillBillingInfo(ViolationDetails details) {
    View billingInfo = findViewById(R.id.includePayNow);

    ((TextView) billingInfo.findViewById(R.id.tvBillingAddressTitle)).setText(
        R.string.vehicle_owner_information);
    if (details.getFirstName() == null & details.getLastName() == null) {
      billingInfo.findViewById(R.id.tvFullNameFromBilling).setVisibility(View.GONE);
    } else {
      ((TextView) billingInfo.findViewById(R.id.tvFullNameFromBilling)).setText(
          getString(R.string.full_name_from_billing,
              details.getFirstName() != null ? details.getFirstName() : "",
              details.getLastName() != null ? details.getLastName() : ""));
    }
    ((TextView) billingInfo.findViewById(R.id.tvAddressLineFromBilling)).setText(
        details.getStreetAddress());
    ((TextView) billingInfo.findViewById(R.id.tvCityStateZipFromBilling)).setText(
        getString(R.string.city_state_zip_from_billing, details.getCity(), details.getState(),
            details.getPostalCode()));
    billingInfo.setVisibility(View.VISIBLE);
  }

  /**
   * Picks the string by sign but always formats the absolute value, so -12.5 uses dollar_minus
   * with the price of 12.5, while 0 and positive values use the plain dollar form.
   */
  private void setBigDec(TextView view, BigDecimal value) {
    if (value.compareTo(BigDecimal.ZERO) < 0) {
      view.setText(getResources().getString(R.string.dollar_minus,
          PriceUtil.convertBigDecimalToPrice(value.abs())));
    } else {
      view.setText(getResources().getString(R.string.dollar,
          PriceUtil.convertBigDecimalToPrice(value.abs())));
    }
  }

  /**
   * Treats null, the literal text "null", an empty string and "-" as missing and hides the row.
   * The null test comes first, so the equals calls never run on null.
   */
  private void setUpValue(TextView tv, String value) {
    if (value == null || value.equals("null") || value.isEmpty() || value.equals("-")) {
      hideParent(tv);
    } else {
      tv.setText(value);
    }
  }

  /**
   * The title row joins the violation number and the detailed sequence number with a hyphen, so
   * 123 and 4 give "123-4". The date row and the 12-hour time row are both parsed from the same
   * MM/dd/yyyy HH:mm:ss value.
   */
  public void fillData(Violation violation) {
    setUpValue(findViewById(R.id.tvAmountDesc), getString(R.string.violation_amount));
    ((TextView) findViewById(R.id.tvEntryPlazaName)).setText(
        violation.getViolationNumber() + "-" + violation.getDetailedSequenceNumber());
    setUpValue(findViewById(R.id.tvLicensePlate),
        getString(R.string.plate_number_state, violation.getPlateState(),
            violation.getPlateNumber()));
    setUpValue(findViewById(R.id.tvTransDate),
        DateFormatter.formatDate(violation.getViolationDateTime(), "MM/dd/yyyy HH:mm:ss",
            "MMM dd, yyyy"));
    setUpValue(findViewById(R.id.tvTimeDate),
        DateFormatter.convertTime(violation.getViolationDateTime(), "MM/dd/yyyy HH:mm:ss",
            "h:mm a"));
    setUpValue(findViewById(R.id.tvAgency), violation.getAgencyName());
    setUpValue(findViewById(R.id.tvFacility), violation.getPlaza());
    setBigDec(findViewById(R.id.tvAmountDetails), new BigDecimal(violation.getTollAmount()));
    ((TextView) findViewById(R.id.tvAmountTitle)).setText(R.string.toll_amount_viol);
    setBigDec(findViewById(R.id.tvTollAmountTitle), new BigDecimal(violation.getAmountDue()));
    // The fee row is made visible before the fee is written into it.
    findViewById(R.id.rlFee).setVisibility(View.VISIBLE);
    setBigDec(findViewById(R.id.tvFeeDetails), new BigDecimal(violation.getViolationFee()));
  }

    /**
     * Static forwarders give code outside the class access to the private fillBillingInfo and
     * goBack.
     */
    public static void onViolationDetails(ViolationDetailsActivity activity, ViolationDetails details) {
        activity.fillBillingInfo(details);
    }

    public static void onToolbarBackClick(ViolationDetailsActivity activity, View view) {
        activity.goBack(view);
    }
}
