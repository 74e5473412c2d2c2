/*
 * Shows up to two vehicles of the account held by the activity-scoped StvaHomeViewModel as cards
 * with an add button, and launches StvaVehicleActivity to add or edit one. Each overview answer on
 * stvaOverview is stored in result, handed to the host activity and drawn by initVehicleList, and
 * every click handler reads that stored answer. Deleting runs from a card's delete icon through a
 * confirmation dialog to vehicleDelete on the view model. Its answer makes the host reload the
 * overview, which redraws the list. A successful return from the vehicle screen reloads the
 * overview the same way.
 */
package com.rentatro.ezpass.stva.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.UnsavedChangesHandler;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleRequestModel;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaVehicleActivity;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.datamodels.StvaVehicle;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.GenericResult;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Collections;
import java.util.List;

public class StvaVehicleListFragment extends Fragment implements UnsavedChangesHandler {
    /**
     * Intent extra key that carries the account's vehicle eligibility flag to StvaVehicleActivity;
     * initVehicleList also hides the add button when that flag is "N".
     */
    public static final String VEHICLE_ELIGIBLE = "VEHICLE_ELIGIBLE";
    private MaterialCardView vehicle1, vehicle2;
    private StvaHomeViewModel stvaHomeViewModel;
    /**
     * Last overview answer from the view model. It is null until the first one arrives, and every
     * click and visibility check reads it.
     */
    private StvaOverviewResponse result;
    private Dialog progressBarDialog;
    private MaterialButton btnAddVehicle;

    public StvaVehicleListFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the overview whatever the request code, so the list redraws after
        // the vehicle screen reports success; a canceled return leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requireActivity() instanceof StvaHomeActivity) {
                ((StvaHomeActivity) requireActivity()).callOverviewApi();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stva_vehicle_list, container, false);
        // The view model is scoped to the activity, so its LiveData and loading calls are shared
        // with anything else that gets it from the same activity.
        stvaHomeViewModel = new ViewModelProvider(requireActivity()).get(StvaHomeViewModel.class);
        progressBarDialog = Utils.createProgressBarDialog(requireContext());
        vehicle1 = (MaterialCardView) view.findViewById(R.id.vehicle1);
        vehicle2 = (MaterialCardView) view.findViewById(R.id.vehicle2);
        btnAddVehicle = (MaterialButton) view.findViewById(R.id.btnAddVehicle);

        // Observers are bound to the view lifecycle, so a recreated view registers fresh ones
        // without stacking duplicates, and any value LiveData already holds is delivered to them
        // at once.
        stvaHomeViewModel.progressBarState.observe(getViewLifecycleOwner(), this::showProgress);
        stvaHomeViewModel.errorData.observe(getViewLifecycleOwner(), this::showErrorState);
        stvaHomeViewModel.stvaVehicleDelete.observe(getViewLifecycleOwner(), this::handleGenericResult);
        stvaHomeViewModel.stvaOverview.observe(getViewLifecycleOwner(), this::showOverview);
        vehicle1.setOnClickListener(this::onFirstVehicleClicked);
        vehicle2.setOnClickListener(this::onSecondVehicleClicked);
        btnAddVehicle.setOnClickListener(this::addVehicle);
        if (requireActivity() instanceof StvaHomeActivity) {
            ((StvaHomeActivity) requireActivity()).focusToolBarHome("StvaVehicleListFragment");
        }
        return view;
    }

    /**
     * Shows the delete icon only for a vehicle whose start date is later than today, and only when
     * the account has more than one vehicle. Example: with two vehicles, one that starts tomorrow
     * gives true; the same vehicle alone gives false.
     */
    private boolean checkDeleteIconVisibility(StvaVehicle stvaVehicle) {
        boolean vehicleStartDateLessThanToday = Utils.isDateLessThanToday(stvaVehicle.getStartDate());
        boolean vehicleEndDateLessThanToday = Utils.isDateLessThanToday(stvaVehicle.getEndDate());

        boolean vehicleStartDateGreaterThanToday = Utils.isDateGreaterThanToday(stvaVehicle.getStartDate());
        boolean vehicleEndDateGreaterThanToday = Utils.isDateGreaterThanToday(stvaVehicle.getEndDate());

        boolean vehicleEndDateSameAsToday = Utils.isDateSame(stvaVehicle.getEndDate());

        if (vehicleStartDateGreaterThanToday) {
            return result.getAccountDetails().getStvaVehicles().size() > 1;
        } else {
            return false;
        }
    }

    /**
     * Builds the confirmation text from plate state and number, such as "NY ABC123", and opens a
     * single-button dialog whose button runs deleteVehicle.
     */
    private void confirmDialog(StvaVehicle stvaVehicle) {
        String makeModel = stvaVehicle.getPlateState() + " " + stvaVehicle.getLicensePlateNumber();
        String message = getString(R.string.ezpass_confirm_vehicle_delete_specific_plate, makeModel);
        boolean vehicleStartDateLessThanToday = Utils.isDateLessThanToday(stvaVehicle.getStartDate());

        boolean vehicleStartDateGreaterThanToday = Utils.isDateGreaterThanToday(stvaVehicle.getStartDate());

        // When this is the only vehicle and its start date is today or later, the message also
        // warns that deleting it closes the account.
        if (result.getAccountDetails().getStvaVehicles().size() <= 1) {
            if (vehicleStartDateGreaterThanToday || Utils.isDateSame(stvaVehicle.getStartDate())) {
                message += new StringBuilder().append(getString(R.string.deleting_this_vehicle_will_result_in_closing_current_tta_account)).toString();
            }
        }

        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(requireActivity(), getString(R.string.delete_vehicle_tta), false, message
                , () -> deleteVehicle(stvaVehicle)
        );
        commonSingleButtonDialog.show();
    }

    private void initVehicle(MaterialCardView vehicle, StvaVehicle stvaVehicle) {
        // Both dates go through DateFormatter with the two patterns given, and the subtitle puts
        // the start date and end date on separate lines.
        String startDate = DateFormatter.formatDateLenient(stvaVehicle.getStartDate(), "MM/dd/yyyy", "M/d/yy");
        String endDate = DateFormatter.formatDateLenient(stvaVehicle.getEndDate(), "MM/dd/yyyy", "M/d/yy");
        String vehicleSubTitle = getString(R.string.start_date) + ": ". concat(startDate)
                .concat("\n")
                .concat(getString(R.string.end_date) + ": ").concat(endDate);

        // The badge and SIR rows are hidden on every card this list draws.
        vehicle.findViewById(R.id.ivCarBadge).setVisibility(View.GONE);
        vehicle.findViewById(R.id.llSIR).setVisibility(View.GONE);
        // Only the string "true", in any case, marks a rental: the title gets the rental label and
        // the rental icon, while every other value gets the plain plate title and icon.
        if (stvaVehicle.getRentalVehicle().equalsIgnoreCase("true")) {
            ((TextView) vehicle.findViewById(R.id.tvVehicleMake)).setText(stvaVehicle.getPlateState().concat(" ").concat(stvaVehicle.getLicensePlateNumber()).concat(" - ").concat(getString(R.string.rental)));
            ((ImageView) vehicle.findViewById(R.id.ivCar)).setImageResource(R.drawable.tta_rental);
        } else {
            ((TextView) vehicle.findViewById(R.id.tvVehicleMake)).setText(stvaVehicle.getPlateState().concat(" ").concat(stvaVehicle.getLicensePlateNumber()));
            ((ImageView) vehicle.findViewById(R.id.ivCar)).setImageResource(R.drawable.tta_nonrental);
        }
        ((TextView) vehicle.findViewById(R.id.tvVehicleNumber)).setText(vehicleSubTitle);
        boolean isDeleteVisible = checkDeleteIconVisibility(stvaVehicle);
        vehicle.findViewById(R.id.ivDeleteVehicle).setVisibility(isDeleteVisible ? View.VISIBLE : View.GONE);
        // The listener is attached even when the icon is hidden. It only opens the confirmation,
        // so nothing is deleted until the dialog's button is pressed.
        vehicle.findViewById(R.id.ivDeleteVehicle).setOnClickListener((v) -> {
            confirmVehicleDelete(stvaVehicle, v);
        });
    }

    /**
     * Both cards are hidden first so a shorter list never leaves a stale card showing. One vehicle
     * shows the first card and the add button; two vehicles show both cards and hide the add
     * button. An empty list hides both cards and leaves the add button as it was. An answer
     * without account details or a vehicle list is drawn as an empty list.
     */
    private void initVehicleList() {
        if (result != null) {
            List<StvaVehicle> stvaVehicleList = result.getAccountDetails() != null && result.getAccountDetails().getStvaVehicles() != null ? result.getAccountDetails().getStvaVehicles() : Collections.emptyList();
            vehicle1.setVisibility(View.GONE);
            vehicle2.setVisibility(View.GONE);

            if (!stvaVehicleList.isEmpty()) {
                btnAddVehicle.setVisibility(View.VISIBLE);
                vehicle1.setVisibility(View.VISIBLE);
                vehicle2.setVisibility(View.GONE);
                initVehicle(vehicle1, stvaVehicleList.get(0));
            }

            if (stvaVehicleList.size() > 1) {
                vehicle2.setVisibility(View.VISIBLE);
                btnAddVehicle.setVisibility(View.GONE);
                initVehicle(vehicle2, stvaVehicleList.get(1));
            }
            // An eligibility flag of "N" hides the add button even when there is a single vehicle.
            // This check runs last, so it overrides the count-based visibility above.
            if (result != null && result.getAccountDetails() != null && result.getAccountDetails().getVehicleEligible() != null) {
                if (result.getAccountDetails().getVehicleEligible().equalsIgnoreCase("N")) {
                    btnAddVehicle.setVisibility(View.GONE);
                }
            }
        }
    }

    private void deleteVehicle(StvaVehicle stvaVehicle) {
        // Sends only the vehicle id. The list is not changed here; it is redrawn once the delete
        // answer triggers an overview reload.
        stvaHomeViewModel.vehicleDelete(new DeleteVehicleRequestModel(stvaVehicle.getVehicleId()));
    }

    /**
     * The clicked view is not used; every delete request goes through the confirmation dialog.
     */
    private void confirmVehicleDelete(StvaVehicle stvaVehicle, View view) {
        confirmDialog(stvaVehicle);
    }

    void showProgress(Integer progressVisibility) {
        Utils.handleProgressBar(progressVisibility, progressBarDialog);
    }

    /**
     * Casts the host to EZPassActivity for error handling, then records the vehicle landing state
     * in analytics with the error message as the last value, the same call onResume makes with
     * null there.
     */
    void showErrorState(ErrorState errorState) {
        ((EZPassActivity) requireActivity()).handleError(errorState);
        AdobeCalls.trackStateAccountInfo(getString(R.string.tta_home_vehicle), getString(R.string.vehicle), AdobeCalls.getLanguage(), getString(R.string.home), getString(R.string.landing_page),
                AdobeCallsUtils.getUserType() ,AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    /**
     * The delete answer's content is not examined: any result reloads the overview, but only when
     * the host is a StvaHomeActivity.
     */
    void handleGenericResult(GenericResult genericResult) {
        if (requireActivity() instanceof StvaHomeActivity) {
            ((StvaHomeActivity) requireActivity()).callOverviewApi();
        }
    }

    void showOverview(StvaOverviewResponse result) {
        // The answer is stored first so later clicks see it, then handed to the host; this cast
        // needs the host to be a StvaHomeActivity.
        this.result = result;
        ((StvaHomeActivity) requireActivity()).setOverviewResponse(this.result);
        if (this.result != null && this.result.getAccountDetails() != null && this.result.getAccountDetails().getStvaVehicles() != null) {
            // An empty list labels the button add_vehicle, one or more vehicles label it
            // add_vehicle_cv, and a missing list leaves the label unchanged.
            btnAddVehicle.setText(this.result.getAccountDetails().getStvaVehicles().isEmpty() ? getString(R.string.add_vehicle) : getString(R.string.add_vehicle_cv));
        }
        initVehicleList();
    }

    void onFirstVehicleClicked(View v) {
        // With no stored answer at all, the overview is requested again so a later tap can work.
        // An answer that is present but has no vehicles only logs to Crashlytics.
        if (this.result == null || this.result.getAccountDetails() == null || this.result.getAccountDetails().getStvaVehicles() == null || this.result.getAccountDetails().getStvaVehicles().isEmpty()) {
            if (this.result == null) {
                if (requireActivity() instanceof StvaHomeActivity) {
                    ((StvaHomeActivity) requireActivity()).callOverviewApi();
                }
            }
            Utils.sendCrashlyticsLog("stvaVehicles is null or empty");
            return;
        }
        openAddEditVehicle(true, this.result.getAccountDetails().getStvaVehicles().get(0));

    }

    void onSecondVehicleClicked(View v) {
        // Needs at least two vehicles; otherwise the tap only logs and returns.
        if (this.result == null || this.result.getAccountDetails() == null || this.result.getAccountDetails().getStvaVehicles() == null || this.result.getAccountDetails().getStvaVehicles().isEmpty() || this.result.getAccountDetails().getStvaVehicles().size() < 2) {
            Utils.sendCrashlyticsLog("stvaVehicles is null or empty");
            return;
        }
        openAddEditVehicle(true, this.result.getAccountDetails().getStvaVehicles().get(1));
    }

    void addVehicle(View v) {
        // A null vehicle with the edit flag false tells the vehicle screen to add a new one.
        openAddEditVehicle(false, null);
    }

    private void openAddEditVehicle(boolean isEdit, StvaVehicle stvaVehicle) {
        boolean isLogin = true;
        String vehicleEligible = null;
        if (this.result != null && this.result.getAccountDetails() != null) {
            vehicleEligible = this.result.getAccountDetails().getVehicleEligible();
        }

        Intent intent = new Intent(requireContext(), StvaVehicleActivity.class);
        intent.putExtra("IS_LOGIN_FLOW", isLogin);
        intent.putExtra("IS_EDIT_FLOW", isEdit);
        intent.putExtra("STVA_VEHICLE", stvaVehicle);
        // Duration and creation values come from this fragment's arguments. They are empty strings
        // when no arguments were set, and null when the key is absent.
        intent.putExtra("account_duration", getDataFromActivity());
        intent.putExtra("account_creation", getCreationDataFromActivity());
        intent.putExtra(VEHICLE_ELIGIBLE, vehicleEligible);
        // onActivityResult does not check request code 100; it reacts to the result code alone.
        startActivityForResult(intent, 100);
    }

    /**
     * Each resume resets the toolbar title, restarts the analytics lifecycle and records the
     * landing state with no error message; onPause pauses that lifecycle again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((EZPassActivity) requireActivity()).setupToolbar(getString(R.string.vehicles), false);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.tta_home_vehicle), getString(R.string.vehicle), AdobeCalls.getLanguage(), getString(R.string.home), getString(R.string.landing_page),
                AdobeCallsUtils.getUserType() ,AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);

    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    public String getDataFromActivity() {
        // Returns an empty string when there are no arguments, and null when the arguments lack
        // the account_duration key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Retrieve the data
            return bundle.getString("account_duration");
        }
        return "";
    }

    public String getCreationDataFromActivity() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Retrieve the data
            return bundle.getString("account_creation");
        }
        return "";
    }

    /**
     * This screen holds no editable state, so it always reports none, and the save and discard
     * hooks below have nothing to do.
     */
    @Override
    public boolean hasUnsavedChanges() {
        return false;
    }

    @Override
    public void saveChanges() {

    }

    @Override
    public void discardChanges() {

    }

    /**
     * Static entry that lets code holding only the fragment start the same confirmation flow as a
     * card's delete icon; the view is ignored.
     */
    public static void onVehicleClick(StvaVehicleListFragment fragment, StvaVehicle stvaVehicle, View view) {
        fragment.confirmVehicleDelete(stvaVehicle, view);
    }
}
