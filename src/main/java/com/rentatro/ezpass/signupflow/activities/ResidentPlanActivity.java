/*
 * Shows the resident discount plan step of signup. onCreate reads the residency result from the
 * shared SignUpBaseRequestModel singleton and from intent extras, then shows either a fully
 * eligible badge or a partially eligible warning block. Clicks on the status views and on Continue
 * go through handlers that either move on via redirectToPaymentMethod or open a plan-specific
 * warning dialog. That dialog is built by showWarningPopUp and showPopupPlanWise, and its text
 * comes from getPopupMessageForPartiallyEligible. The fields totalAmount and tagRequested are
 * filled in onCreate and read later by the redirect and message code, so they are set before any
 * listener exists.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;

import java.util.Arrays;
import java.util.Locale;

public class ResidentPlanActivity extends SignupBaseSessionActivity {

    /**
     * Display amount taken from the TOTAL_AMT extra, which may contain "$" and ",";
     * redirectToPaymentMethod strips those to test for zero. It is null when the extra is absent.
     */
    private String totalAmount;
    //Number of tags requested, shown in the MCR partially eligible message
    private String tagRequested = "";
    /**
     * Name of the calling page, taken from the PageName extra; it stays empty when the extra is
     * missing.
     */
    private String prevPageName="";

    /**
     * Picks the dialog text from the plan name and the response's reason codes. GIR and MCR match
     * case-insensitively, while the four-name list check is exact and case-sensitive. Within a
     * plan, the reason codes are tested in order and the first match wins; with no match, the
     * plan's fallback text is used.
     */
    private String getPopupMessageForPartiallyEligible(GetResidencyResponse residencyPlan) {
        if (residencyPlan.getPlanName().toUpperCase(Locale.US).equalsIgnoreCase("GIR")) {
            // For GIR, every reason-code branch and the fallback choose between the same two
            // texts, depending only on whether the signup is OTG.
            if (residencyPlan.getReasonCodeList().contains("8408")) {
                if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP))
                    return getString(R.string.otg_signup_gir_one_or_more_of_the_vehicles);
                else return getString(R.string.the_number_of_tags_requested_is_greater_than_the_number_of_license_plates_registered_in_grand_island_please_reduce_the_number_of_tags_ordered_or_add_additional_license_plate_s_registered_in_grand_island);
            } else if (residencyPlan.getReasonCodeList().contains("8409")) {
                if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP))
                    return getString(R.string.otg_signup_gir_one_or_more_of_the_vehicles);
                else return getString(R.string.the_number_of_tags_requested_is_greater_than_the_number_of_license_plates_registered_in_grand_island_please_reduce_the_number_of_tags_ordered_or_add_additional_license_plate_s_registered_in_grand_island);
            }
            if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP))
                return getString(R.string.otg_signup_gir_one_or_more_of_the_vehicles);
            else return getString(R.string.the_number_of_tags_requested_is_greater_than_the_number_of_license_plates_registered_in_grand_island_please_reduce_the_number_of_tags_ordered_or_add_additional_license_plate_s_registered_in_grand_island);
        } else if (residencyPlan.getPlanName().toUpperCase(Locale.US).equalsIgnoreCase("MCR")) {
            // For code 8500 outside OTG, the eligible count fills the placeholder; a count of 2,
            // for example, is substituted as 2.
            if (residencyPlan.getReasonCodeList().contains("8500")){
                if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(),SignupRequest.FROM_OTG_SIGNUP))
                    return getString(R.string.otg_signup_mcr_one_or_more_of_the_vehicles);
                else return String.format(getString(R.string.the_number_of_tags_requested_is_greater_than_the_number_of_vehicles_registered_in_westchester_rockland_county_only_x_of_your_tags_will_receive_the_mcr_discount_your_welcome_letter_will_indicate_which_tags_have_the_mcr_discount_if_you_want_additional_tags_to_have_the_mcr_discount_please_add_vehicles),residencyPlan.getResidencyEligibleCount());
            } else if (residencyPlan.getReasonCodeList().contains("8501")) {
                // Code 8501 returns the OTG text whether or not the OTG flag is set.
                return getString(R.string.otg_signup_mcr_one_or_more_of_the_vehicles);
            }
            return String.format(getString(R.string.the_number_of_tags_requested_is_greater_than_the_number_of_vehicles_registered_in_westchester_rockland_county_only_x_of_your_tags_will_receive_the_mcr_discount_your_welcome_letter_will_indicate_which_tags_have_the_mcr_discount_if_you_want_additional_tags_to_have_the_mcr_discount_please_add_vehicles),residencyPlan.getResidencyEligibleCount());
        } else if (Arrays.asList("SIR", "RR", "BR", "QR").contains(residencyPlan.getPlanName())) {
            if (residencyPlan.getReasonCodeList().contains("8404")) {
                return String.format(getString(R.string.we_are_unable_to_enroll_you_for_resident_discount_plan_at_this_time_as_one_or_more_of_the_vehicle_you_have_added_is_not_registered_within_the_s_discount_plan_eligible_zip_codes),residencyPlan.getPlanName());
            }else if (residencyPlan.getReasonCodeList().contains("8405")) {
                return String.format(getString(R.string.we_are_unable_to_enroll_you_for_resident_discount_plan_at_this_time_as_one_or_more_of_the_vehicle_you_have_added_is_not_registered_within_the_s_discount_plan_eligible_zip_codes),residencyPlan.getPlanName());
            } else if (residencyPlan.getReasonCodeList().contains("8406")) {
                return String.format(getString(R.string.we_are_unable_to_enroll_you_for_resident_discount_plan_at_this_time_as_one_or_more_of_the_vehicle_you_have_added_is_not_registered_within_the_s_discount_plan_eligible_zip_codes),residencyPlan.getPlanName());
            }
            return String.format(getString(R.string.we_are_unable_to_enroll_you_for_resident_discount_plan_at_this_time_as_one_or_more_of_the_vehicle_you_have_added_is_not_registered_within_the_s_discount_plan_eligible_zip_codes),residencyPlan.getPlanName());
        }
        // Any other plan name gives an empty dialog message.
        return "";
    }

    /**
     * Builds the extra paragraph appended to the description when the plan is only partially
     * eligible. A null plan, or a name other than GIR or MCR, gives an empty string and leaves the
     * description unchanged.
     */
    private String getTopMessageForPartiallyEligible(GetResidencyResponse residencyPlan) {
        if (residencyPlan != null) {
            if (residencyPlan.getPlanName().toUpperCase(Locale.US).equalsIgnoreCase("GIR")) {
                return "\n\n" + getString(R.string.you_cannot_be_enrolled_in_this_discount_plan);
            } else if (residencyPlan.getPlanName().toUpperCase(Locale.US).equalsIgnoreCase("MCR")) {
                // Fills the two placeholders with the eligible count and then tagRequested, for
                // example 1 and 3. tagRequested has to be set before this runs, which onCreate
                // does.
                return String.format("\n\n" + getString(R.string.only_x_tags_out_of_y_requested_will_be_assigned_to_this_plan),residencyPlan.getResidencyEligibleCount(),tagRequested);
            }
        }
        return "";
    }


    /**
     * Updates the step indicator: steps 0 and 1, their connecting lines, and step 2 all get the
     * end-ellipse and line foreground drawables.
     */
    private void initStepView() {
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    }

    /**
     * Reacts only to a partially eligible result; in the fully eligible state the click does
     * nothing here.
     */
    private  void handleStatusImageClick(boolean isFullyEligible, GetResidencyResponse residencyPlan, View view) {
        if (!isFullyEligible) {
            showWarningPopUp(residencyPlan);
        }
    }

    private  void handleStatusLayoutClick(boolean isFullyEligible, GetResidencyResponse residencyPlan, View view) {
        if (!isFullyEligible) {
            showWarningPopUp(residencyPlan);
        }
    }

    /**
     * Continue moves on directly only when the plan is fully eligible. Otherwise the warning
     * dialog opens, and its buttons can still lead on to payment.
     */
    private  void handleContinueClick(boolean isFullyEligible, GetResidencyResponse residencyPlan, View view) {
        if (isFullyEligible) {
            redirectToPaymentMethod(this);
        } else {
            showWarningPopUp(residencyPlan);
        }
    }

    /**
     * The title and body come from UserPlansDataModel lookups on the plan name. With no residency
     * result the click is ignored.
     */
    private  void showPlanDetailsDialog(GetResidencyResponse residencyPlan, View view) {
        if (residencyPlan != null) {
            new CommonSingleButtonDialog(this, false, true, UserPlansDataModel.getPlanName(residencyPlan.getPlanName()), "", UserPlansDataModel.getPlanDetails(residencyPlan.getPlanName()), null).show();
        }
    }

    /**
     * Chooses the next screen. A zero total skips payment only in OTG signup with the MANUAL
     * replenishment method. In that case the account holder gets a fresh PaymentRequest with no
     * secondary list, and the flow goes to VerifyCreateAccountActivity. Every other case opens
     * PaymentMethodActivity. Both intents carry this page's name and navigation string.
     */
    private void redirectToPaymentMethod(Context context) {
        PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        Intent intent;
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP) && plansDataModel.getReplenishmentMethod().equalsIgnoreCase(PayType.MANUAL.name())) {
            // Strips "$" and "," before parsing. For example, "$1,250.00" becomes 1250.0 and goes
            // to payment, while "$0.00" becomes 0 and skips it. A null or empty total also goes to
            // payment. Text that is still not numeric after stripping makes parseDouble throw
            // NumberFormatException.
            if (Utils.isNotNullOrEmpty(totalAmount) && Double.parseDouble(totalAmount.replace("$", "").replace(",", "").trim()) == 0) {
                // A new PaymentRequest replaces any earlier one, so payment details from an
                // earlier pass do not carry into account verification.
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setPaymentRequest(new PaymentRequest());
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().setSecondaryList(null);
                intent = new Intent(context, VerifyCreateAccountActivity.class);
            } else {
                intent = new Intent(context, PaymentMethodActivity.class);
            }

        } else {
            intent = new Intent(context, PaymentMethodActivity.class);
        }
        intent.putExtra("PageName",getResources().getString(R.string.pagename_signup_resident_discount_plan));
        intent.putExtra("PageDirections",getNavigation());
        startActivity(intent);
    }

    /**
     * Builds the warning dialog in two forms. In OTG signup the left button text is passed as
     * empty, and that listener has no manage tags route. Otherwise the caller's left text is used,
     * and a click on manage tags opens ReplenishmentActivity. The title, message and warning icon
     * are the same in both forms.
     */
    private void showPopupPlanWise(GetResidencyResponse residencyPlan, boolean isRightBtnVisible, boolean isLeftNormalBtn, String leftBtntext, String rightBtntext, String leftBottomtxt) {
        if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)){
            new CommonSingleButtonDialog(this, isRightBtnVisible, isLeftNormalBtn, getString(R.string.resident_discount_plan), "", getPopupMessageForPartiallyEligible(residencyPlan), R.drawable.ic_warning_yellow, getString(R.string.add_a_vehicle_optional), "", rightBtntext, leftBottomtxt, new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                @Override
                public void continueButtonClicked(Context context, String buttonTxt) {
                    // The clicked button's text decides the route: the add-vehicle text goes back
                    // to VehicleListActivity, and any other text proceeds to payment.
                    if (buttonTxt.equalsIgnoreCase(getString(R.string.add_a_vehicle_optional))) {
                        Intent intent = new Intent(context, VehicleListActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses a VehicleListActivity already
                        // in the back stack and removes the screens above it. finish() then also
                        // closes this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("PageName",getResources().getString(R.string.pagename_signup_resident_discount_plan));
                        intent.putExtra("PageDirections",getNavigation());
                        startActivity(intent);
                        finish();
                    } else {
                        redirectToPaymentMethod(context);
                    }
                }

                @Override
                public void yesButtonClicked(Context context) {
                    // The yes button always proceeds to payment, whatever the plan.
                    redirectToPaymentMethod(context);
                }
            }).show();
        }
        else {
            new CommonSingleButtonDialog(this, isRightBtnVisible, isLeftNormalBtn, getString(R.string.resident_discount_plan), "", getPopupMessageForPartiallyEligible(residencyPlan), R.drawable.ic_warning_yellow, getString(R.string.add_a_vehicle_optional), leftBtntext, rightBtntext, leftBottomtxt, new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                @Override
                public void continueButtonClicked(Context context, String buttonTxt) {
                    if (buttonTxt.equalsIgnoreCase(getString(R.string.add_a_vehicle_optional))) {
                        Intent intent = new Intent(context, VehicleListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("PageName",getResources().getString(R.string.pagename_signup_resident_discount_plan));
                        intent.putExtra("PageDirections",getNavigation());
                        startActivity(intent);
                        finish();
                    } else if (buttonTxt.equalsIgnoreCase(getString(R.string.manage_tags))) {
                        Intent intent = new Intent(context, ReplenishmentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("PageName",getResources().getString(R.string.pagename_signup_resident_discount_plan));
                        intent.putExtra("PageDirections",getNavigation());
                        startActivity(intent);
                        finish();
                    } else {
                        redirectToPaymentMethod(context);
                    }
                }

                @Override
                public void yesButtonClicked(Context context) {
                    redirectToPaymentMethod(context);
                }
            }).show();
        }
    }

    /**
     * Chooses the buttons by plan. The four-name list gets a single OK with the right button
     * hidden. GIR gets manage tags, continue and skip, and MCR gets continue and skip without
     * manage tags. A null plan or any other name shows no dialog.
     */
    private void showWarningPopUp(GetResidencyResponse residencyPlan) {
        if (residencyPlan != null) {
            if (Arrays.asList("SIR", "RR", "BR", "QR").contains(residencyPlan.getPlanName())) {
                showPopupPlanWise(residencyPlan, false, false, "", getString(R.string.ok), "");
            } else if (residencyPlan.getPlanName().toUpperCase(Locale.US).equalsIgnoreCase("GIR")) {
                showPopupPlanWise(residencyPlan, true, true, getString(R.string.manage_tags), getString(R.string.continue_btn), getString(R.string.skip));
            } else if (residencyPlan.getPlanName().toUpperCase(Locale.US).equalsIgnoreCase("MCR")) {
                showPopupPlanWise(residencyPlan, true, true, "", getString(R.string.continue_btn), getString(R.string.skip));
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident);

        // Checked with hasExtra, so prevPageName keeps its empty default when the extra is absent.
        if (getIntent().hasExtra("PageName")) {
            prevPageName = getIntent().getStringExtra("PageName");
        }

        // May be null when the extra is absent; redirectToPaymentMethod checks for that before
        // parsing.
        totalAmount = getIntent().getStringExtra("TOTAL_AMT");
        setupToolbar(getString(R.string.resident_discount_plan));
        initStepView();

        // residencyPlan may be null. The plan labels then stay unset, and each path below that
        // reads the plan checks for null first.
        final GetResidencyResponse residencyPlan = SignUpBaseRequestModel.getInstance().getPlansDataModel().getResidencyPlan();
        if (residencyPlan != null) {
            ((TextView) findViewById(R.id.plan)).setText(UserPlansDataModel.getPlanName(residencyPlan.getPlanName()));
            ((TextView) findViewById(R.id.planType)).setText((residencyPlan.getPlanName()));
        }

        TextView tvResidentDescription = findViewById(R.id.textView15);
        ImageView image = findViewById(R.id.image);
        LinearLayout eligibleLayout = findViewById(R.id.eligibleNonEligibleLayout);
        ImageView imgStatus = findViewById(R.id.imgPlanStatus);
        TextView tvPlanStatus = findViewById(R.id.tvPlanStatus);

        //One tag for OTG signup, otherwise the number of tags selected
        tagRequested = (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) ? "1" :
                String.valueOf(SignUpBaseRequestModel.getInstance().getPlansDataModel().getNumOfTagsSelected());

        // Defaults to false, so a missing extra shows the partially eligible layout.
        final boolean isRPlanFullyEligible = getIntent().getBooleanExtra("IS_RESIDENCY_PLAN_FULLY_ELIGIBLE", false);
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);

        if (isRPlanFullyEligible) {
            String finalVal = getString(R.string.resident_discount_plans_provides_discounted_toll_rates_for_all_tags_on_the_account_qualifying_address_and_vehicle_registration_required) + "\n\n" + getString(R.string.you_are_eligible_for_following_discount_plan_and_will_automatically_be_enrolled_in_it);
            tvResidentDescription.setText(finalVal);
            image.setImageResource(R.drawable.verified_badge);
            eligibleLayout.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        } else {
            // Relies on tagRequested having been set above, since the MCR top message formats it
            // in.
            String finalVal = getString(R.string.resident_discount_plans_provides_discounted_toll_rates_for_all_tags_on_the_account_qualifying_address_and_vehicle_registration_required) + getTopMessageForPartiallyEligible(residencyPlan);
            tvResidentDescription.setText(finalVal);
            ViewGroup.LayoutParams params = imgStatus.getLayoutParams();
            // Shrinks the status icon to a 12dp square, converted to pixels for the screen
            // density.
            params.width = Utils.dpToPx(this, 12);
            params.height = Utils.dpToPx(this, 12);
            imgStatus.setLayoutParams(params);
            imgStatus.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgStatus.setImageResource(R.drawable.ic_warning);
            eligibleLayout.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            eligibleLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.partially_eligible));
            tvPlanStatus.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
            tvPlanStatus.setText(R.string.partially_eligible);
        }

        // The listeners capture the eligibility flag and plan read here, so later changes to the
        // shared model do not change what a click does.
        image.setOnClickListener(v -> handleStatusImageClick(isRPlanFullyEligible, residencyPlan, v));
        eligibleLayout.setOnClickListener(v -> handleStatusLayoutClick(isRPlanFullyEligible, residencyPlan, v));
        (findViewById(R.id.btnContinue)).setOnClickListener(v -> handleContinueClick(isRPlanFullyEligible, residencyPlan, v));
        (findViewById(R.id.plan_details)).setOnClickListener(v -> showPlanDetailsDialog(residencyPlan, v));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume, so it repeats each time the user returns to this screen, not only on
        // creation.
        startAdobe(getResources().getString(R.string.pagename_signup_resident_discount_plan), getResources().getString(R.string.direction_signup_resident_discount_plan));
    }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onStatusImageClick(ResidentPlanActivity a, boolean fullyEligible, GetResidencyResponse plan, View v) { a.handleStatusImageClick(fullyEligible, plan, v); }
    public static void onStatusLayoutClick(ResidentPlanActivity a, boolean fullyEligible, GetResidencyResponse plan, View v) { a.handleStatusLayoutClick(fullyEligible, plan, v); }
    public static void onContinueClick(ResidentPlanActivity a, boolean fullyEligible, GetResidencyResponse plan, View v) { a.handleContinueClick(fullyEligible, plan, v); }
    public static void onResidencyClick(ResidentPlanActivity a, GetResidencyResponse plan, View v) { a.showPlanDetailsDialog(plan, v); }
}
