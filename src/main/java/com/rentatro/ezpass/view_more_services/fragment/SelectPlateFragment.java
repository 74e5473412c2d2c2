/*
 * Lets the user enter a license plate (country, state and number) or pick a saved vehicle, then
 * opens a detail fragment that searches violations for that plate. onCreateView binds the views,
 * builds the vehicle adapter with class lists from the dynamic cache, starts a VehicleViewModel
 * download, and combines plate text with the owner switch to enable the search button.
 * searchViolations writes the form back into the fragment arguments before navigating, and
 * onResume reads them, so returning from the back stack restores the last search. Country and
 * state lists come from the cached dynamic data, or from a SystemStatusViewModel fetch when that
 * cache is empty. Both search routes build a SearchByPlateModel and replace containerSVP with
 * DetailSearchByPlateFragment on the back stack.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.VehicleAdapter;
import com.rentatro.ezpass.add_funds.view.DialogHelper;
import com.rentatro.ezpass.callbacks.OnClickListVehicle;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.vehicle.PlateInfo;
import com.rentatro.ezpass.model.vehicle.Vehicle;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.search_plate.LicensePlateInfo;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_more_services.listener.OnErrorViolationsListener;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Receives the adapter's row callbacks through OnClickListVehicle; only onOpenVehicle and sirPopup
 * do anything here.
 */
public class SelectPlateFragment extends Fragment implements OnClickListVehicle {
  /**
   * Argument keys for the last searched country, state and plate; searchViolations writes them and
   * onResume reads them.
   */
  public static final String COUNTRY = "COUNTRY";
  public static final String STATE = "STATE";
  public static final String PLATE_NUMBER = "PLATE_NUMBER";

  private AutoCompleteTextView tvCountry;
  private AutoCompleteTextView tvState;
  private TextInputEditText etPlateNumber;
  private TextInputLayout tilPlateNumber;
  private ViewGroup llVehicles;
  private ProgressBar pbVehicles;
  private VehicleAdapter vehicleAdapter;
  /**
   * Shared with vehicleAdapter, so showVehicles edits this same list in place and then notifies
   * the adapter instead of replacing it.
   */
  private List<Vehicle> mVehicles;
  private Button btnViewViolation;
  private SwitchMaterial swRegister;
  /**
   * Holds the combineLatest subscription that drives the search button; it is disposed in
   * onDestroyView.
   */
  private CompositeDisposable disposables;
  /**
   * The host activity, cast in onAttach; used to report vehicle load errors and to hide the error
   * on cancel.
   */
  private OnErrorViolationsListener errorListener;
  private TextInputLayout tilStateSP;

  // region --- Lifecycle & Setup ---

  public static SelectPlateFragment newInstance() {
    // An empty bundle keeps getArguments non-null, so searchViolations can store the form and
    // onResume can restore it; without it both steps are skipped.
    SelectPlateFragment fragment = new SelectPlateFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Works only when the host activity implements OnErrorViolationsListener; otherwise the cast
    // fails and an error dialog is shown.
    try {
      errorListener = (OnErrorViolationsListener) context;
    } catch (ClassCastException e) {
      DialogHelper.showError(context, " must implement OnErrorViolationsListener");
    }
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  @Nullable
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_select_plate, container, false);
    // The account type from this model is passed to the adapter.
    final AccountDetailsModel accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
    mVehicles = new ArrayList<>();

    tilStateSP = view.findViewById(R.id.tilStateSP);
    tvCountry = view.findViewById(R.id.tvCountrySP);
    tvState = view.findViewById(R.id.tvStateSP);
    etPlateNumber = view.findViewById(R.id.etPlateNumberViolSP);
    tilPlateNumber = view.findViewById(R.id.tilPlateNumberViolSP);
    RecyclerView mRecyclerView = view.findViewById(R.id.rvVehiclesSP);
    llVehicles = view.findViewById(R.id.llVehiclesSP);
    pbVehicles = view.findViewById(R.id.pbVehiclesSP);
    swRegister = view.findViewById(R.id.swRegisterSP);
    btnViewViolation = view.findViewById(R.id.btnViewViolationSP);
    Button btnCancel = view.findViewById(R.id.btnCancelViolNumberSP);
    TextInputLayout tilPlateNumber = view.findViewById(R.id.tilPlateNumberViolSP);
    this.tilPlateNumber.setEndIconContentDescription(R.string.acc_info);

    disposables = new CompositeDisposable();

    DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
    List<String> businessList = new ArrayList<>();
    List<String> privateList = new ArrayList<>();
    // If the dynamic cache is not loaded yet, the adapter gets empty business and private class
    // lists.
    if (dynamicCacheResponse != null) {
      privateList = dynamicCacheResponse.getDynamicRes().getVehicleScreenClassPrivateList();
      businessList = dynamicCacheResponse.getDynamicRes().getVehicleClassBusinessList();
    }

    vehicleAdapter = new VehicleAdapter(
        mVehicles,
        this,
        true,
        Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE),
        businessList,
        privateList);

    mRecyclerView.setAdapter(vehicleAdapter);
    setContentDescription();

    tilPlateNumber.setEndIconContentDescription(R.string.acc_info);
    tilPlateNumber.setEndIconOnClickListener(this::openLicensePlateInfo);

    // Scoped to this fragment; the observers use the view lifecycle owner, so they stop delivering
    // once the view is destroyed.
    VehicleViewModel vehicleViewModel = new ViewModelProvider(this).get(VehicleViewModel.class);
    vehicleViewModel.getVehicleLiveData().observe(
        getViewLifecycleOwner(),
        this::showVehicles);
    vehicleViewModel.getErrorData().observe(
        getViewLifecycleOwner(),
        this::showVehicleLoadError);
    // Results come back through the two observers above, and the progress bar is hidden on both
    // the success and the error path.
    vehicleViewModel.downloadVehicleList("10", "1", "", "false", "N");

    Observable<String> plateNumber = RxTextView.textChanges(etPlateNumber).map(CharSequence::toString);

    // Both sources emit their current value on subscribe, so combineLatest fires at once: with an
    // empty plate and the switch off, the button starts disabled.
    InitialValueObservable<Boolean> switchRegistered = RxCompoundButton.checkedChanges(swRegister);

    // The button is enabled only while the plate is valid and the owner switch is checked
    disposables.add(
        Observable.combineLatest(
                plateNumber,
                switchRegistered,
                this::checkPlateAndFormValid)
            .subscribe(this::enableViolationButton));

    btnViewViolation.setOnClickListener(this::searchViolations);
    btnCancel.setOnClickListener((this::cancelAndFinish));

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Disposing ends the text and switch subscriptions, which refer to views of the destroyed
    // layout.
    if (!disposables.isDisposed()) {
      disposables.dispose();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on first display and again when returning from the detail fragment; on first display
    // the keys are absent, so the plate is set to null (empty) and the country to "".
    Bundle arguments = getArguments();
    if (arguments != null) {
      etPlateNumber.setText(arguments.getString(PLATE_NUMBER));
      changeCountryAndState(
          arguments.getString(COUNTRY),
          arguments.getString(STATE));
    }
  }

  // endregion

  private void changeCountryAndState(final String country, final String state) {
    // Passing false as the filter flag sets the text without filtering, so the dropdown does not
    // open.
    tvCountry.setText(country != null ? country : "", false);

    DynamicCacheResponse cache = CacheSingleton.getInstance().getDynamicCacheResponse();
    if (cache != null) {
      updateUIFromCache(cache.getDynamicRes(), state);
    } else {
      // No cached lists yet, so they are fetched; each outcome (success or error) still ends in
      // updateUIFromCache with the requested state.
      SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);

      systemStatusViewModel.onUpdateDynamicCache.observe(
          getViewLifecycleOwner(),
          isUpdated -> handleDynamicCacheUpdated(state, systemStatusViewModel, isUpdated));

      systemStatusViewModel.errorData.observe(
          getViewLifecycleOwner(),
          errorState -> handleDynamicCacheError(state, errorState));

      systemStatusViewModel.getDynamicCache();
    }
  }

  private void handleDynamicCacheUpdated(final String state, final SystemStatusViewModel systemStatusViewModel,
      Boolean isUpdated) {
    // Acts only on true, then posts false, so a later re-delivery of the same LiveData value does
    // not rebuild the lists again.
    if (isUpdated) {
      updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes(), state);
      systemStatusViewModel.onUpdateDynamicCache.postValue(false);
    }
  }

  /**
   * On a fetch error the helper still runs, with a null cache and the requested state.
   */
  public void handleDynamicCacheError(final String state, ErrorState errorState) {
    updateUIFromCache(null, state);
  }

  private void updateUIFromCache(DynamicCache cache, final String state) {
    // The listener's callbacks are empty, so country or state changes trigger nothing here.
    CountryStateHelper.updateCountryAndStateLists(requireActivity(), tvCountry, tvState,  null, null, tilStateSP, cache, state, new CountryStateHelper.OnCountryChangedListener() {
      @Override
      public void onCountryChanged(boolean isCountrySelected) {
      }

      @Override
      public void onStateChanged() {
      }
    });
  }
  void openLicensePlateInfo(View view) {
    Intent planIntent = new Intent(getActivity(), LicensePlateInfo.class);
    startActivity(planIntent);
  }

  void showVehicles(List<Vehicle> vehicles) {
    // An empty result leaves the current list and container as they are; the progress bar is
    // hidden in both cases.
    if (!vehicles.isEmpty()) {
      mVehicles.clear();
      mVehicles.addAll(vehicles);
      vehicleAdapter.notifyDataSetChanged();
      llVehicles.setVisibility(View.VISIBLE);
    }
    pbVehicles.setVisibility(View.GONE);
  }

  void showVehicleLoadError(ErrorState errorState) {
    pbVehicles.setVisibility(View.GONE);
    errorListener.showError(errorState.getErrorMessage());
  }

  private Boolean checkPlateAndFormValid(String plateNumber, Boolean isRegisteredChecked) {
    // Uses the non-short-circuit &, so the plate check (and its error message) runs even with the
    // switch off: "AB-1" with the switch off shows the error and yields false.
    return  isPlateNumberValid(plateNumber) & isRegisteredChecked;
  }

  void enableViolationButton(Boolean btnEnabled) {
    btnViewViolation.setEnabled(btnEnabled);
  }

  /**
   * Valid means non-empty and only ASCII letters and digits: "ABC123" passes and clears the error,
   * "AB 12" fails and sets it; an empty or null plate returns false without showing an error.
   */
  private boolean isPlateNumberValid(String plateNumberText) {
    boolean isValid = true;
    if (plateNumberText != null && !plateNumberText.isEmpty()) {
      boolean res = Pattern.matches("^([a-z0-9A-Z])*$", plateNumberText);
      if (!res) {
        Utils.setTextInputError(tilPlateNumber, getString(R.string.incorrect_license_plate));
        isValid = false;
      } else {
        tilPlateNumber.setError(null);
      }
    } else {
      isValid = false;
    }
    return isValid;
  }

  void searchViolations(View v) {
    SearchByPlateModel plateModel = new SearchByPlateModel();
    // Each field falls back to "" when its text is null.
    String plateNumber = etPlateNumber.getText() != null ? etPlateNumber.getText().toString() : "";
    String country = tvCountry.getText() != null ? tvCountry.getText().toString() : "";
    String state = tvState.getText() != null ? tvState.getText().toString() : "";

    // Saves the form so onResume can refill it when the user comes back from the detail screen.
    Bundle args = getArguments();
    if (args != null) {
      args.putString(PLATE_NUMBER, plateNumber);
      args.putString(STATE, state);
      args.putString(COUNTRY, country);
    }

    plateModel.setLicensePlateNumber(plateNumber);
    plateModel.setLicenseCountry(country);
    plateModel.setLicenseState(state);

    openFragment(plateModel);
  }

  /**
   * Hides any shown error, then closes the activity with a slide-right animation.
   */
  void cancelAndFinish(View view) {
    errorListener.hideError();
    requireActivity().finish();
    requireActivity().overridePendingTransition(
        R.anim.anim_slide_in_right,
        R.anim.anim_slide_out_right);
  }

  private void openFragment(SearchByPlateModel plateModel) {
    DetailSearchByPlateFragment detailSearchByPlateFragment = DetailSearchByPlateFragment.newInstance(plateModel);
    FragmentManager fragmentManager =  requireActivity().getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // The first two animations run on this forward replace, the last two when the back stack pops
    // back here.
    fragmentTransaction.setCustomAnimations(
        R.anim.anim_slide_in_left,
        R.anim.anim_slide_out_left,
        R.anim.anim_slide_in_right,
        R.anim.anim_slide_out_right);

    fragmentTransaction.replace(R.id.containerSVP, detailSearchByPlateFragment);
    // The back stack entry is named after the detail fragment's class.
    fragmentTransaction.addToBackStack(detailSearchByPlateFragment.getClass().getName());
    fragmentTransaction.commit();
  }

  private void setContentDescription() {
    swRegister.setContentDescription(getResources().getString(
        R.string.registered_vehicle_owner_sp));
    swRegister.setOnCheckedChangeListener(this::setRegisterContentDescription);
  }

  /**
   * Sets the same description whether the switch is on or off.
   */
  private void setRegisterContentDescription(CompoundButton buttonView, boolean isChecked) {
    swRegister.setContentDescription(getResources().getString(
        R.string.registered_vehicle_owner_sp));
  }

  // region OnClickListVehicle Implementation

  @Override
  public void deleteVehicle(int position) {
  }

  @Override
  public void onAddVehicle() {
  }

  @Override
  public void onOpenVehicle(Vehicle vehicle) {
    // Searches straight from the saved vehicle's plate info; the form validation and the saved
    // arguments are both skipped on this route.
    PlateInfo plateInfo = vehicle.getPlateInfo();
    SearchByPlateModel plateModel = new SearchByPlateModel();
    plateModel.setLicensePlateNumber(plateInfo.getNumber());
    plateModel.setLicenseCountry(plateInfo.getCountry());
    plateModel.setLicenseState(plateInfo.getState());
    openFragment(plateModel);
  }

  @Override
  public void sirPopup(String vehicleClass) {
    // Shows the plan name and details looked up from the vehicle class.
    final CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(
        requireActivity(),
        false,
        true,
        UserPlansDataModel.getPlanName(vehicleClass),
        "",
        UserPlansDataModel.getPlanDetails(vehicleClass),
        null);
    dialog.show();
  }

  // endregion

    public static void onDynamicCacheUpdated(SelectPlateFragment fragment, String state, SystemStatusViewModel systemStatusViewModel, Boolean isUpdated) {
        // Static forwarder that calls the private dynamic cache handler on the given fragment with
        // the same arguments.
        fragment.handleDynamicCacheUpdated(state, systemStatusViewModel, isUpdated);
    }

    /**
     * Static forwarder to the private switch description handler.
     */
    public static void onRegisterToggled(SelectPlateFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.setRegisterContentDescription(buttonView, isChecked);
    }

    /**
     * Static forwarder to the plate and switch check; it shows or clears the plate error just as
     * the Rx path does.
     */
    public static Boolean isPlateFormValid(SelectPlateFragment fragment, String plateNumber, Boolean isRegisteredChecked) {
        return fragment.checkPlateAndFormValid(plateNumber, isRegisteredChecked);
    }
}
