/*
 * Collects a last name, house or building, zip or postal code and travel date for a license plate
 * search, validates them as the user types and, on Continue, asks SearchByPlateViewModel for PTB
 * invoices. The SearchByPlateModel comes from the arguments set by newInstance, and its license
 * country fixes the zip length before the zip field is configured. initValidation combines the
 * four fields' text streams so Continue is enabled only while all of them pass. The view model's
 * LiveData drives the progress bar and the error banner and, on success, swaps in
 * VerificationCellPhoneFragment with the updated model.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialDatePicker.Builder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.regex.Pattern;

public class DetailSearchByPlateFragment extends Fragment {

    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";

    private Button btnContinue;
    private TextInputEditText etLastName, etHouseBuilding, etZipCode, etDate;
    private TextInputLayout tilHouseBuilding, tilZipCode, tilLastName, tilDate;
    private LinearLayout errorLayout;
    private TextView errorMessage;
    private SearchByPlateModel searchByPlateModel;
    private String licencePlateNo;
    /**
     * Stays 0 when there are no arguments or no model. In that case the zip length filter admits
     * no characters and isZipValid falls through to the postal-code pattern.
     */
    private int zipCodeLength;
    private SearchByPlateViewModel viewModel;
    private ProgressBar progressBar;
    private Calendar endDateCal;
    private DatePickerDialog mDateEndDialog;
    private int realEndDateYear;
    private Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_detail_plate, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            searchByPlateModel = (SearchByPlateModel) bundle.getParcelable("SEARCH_BY_PLATE");
            if (searchByPlateModel != null) {
                licencePlateNo = searchByPlateModel.getLicensePlateNumber();
                String licenseCountry = searchByPlateModel.getLicenseCountry();
                // The match ignores case, so "USA" gives 5 and "CAN" gives 7. The model's country
                // must be non-null here.
                zipCodeLength = licenseCountry.toLowerCase().equals("usa") ? 5 : 7;
            }
        }

        View errorView = topView.findViewById(R.id.includeErrorDetailSearchByPlate);
        errorMessage = errorView.findViewById(R.id.tvErrorMessage);
        errorLayout = errorView.findViewById(R.id.llErrorMessage);


        etLastName = topView.findViewById(R.id.etLastNameDetailPF);
        etHouseBuilding = topView.findViewById(R.id.etHouseBuildingPF);
        etZipCode = topView.findViewById(R.id.etZipCodeDetailPF);
        btnContinue = topView.findViewById(R.id.btnContinueDetailPF);
        Button btnCancel = topView.findViewById(R.id.btnCancelDetailPF);
        tilDate = topView.findViewById(R.id.ilDateDetailPF);
        tilLastName = topView.findViewById(R.id.tilLastNameDetailPF);
        tilHouseBuilding = topView.findViewById(R.id.tilHouseBuildingPF);
        tilZipCode = topView.findViewById(R.id.tilZipCodeDetailPF);
        etDate = topView.findViewById(R.id.etDateDetailPF);
        progressBar = topView.findViewById(R.id.pbViewBillDetail);


        viewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);
        // This must run after the argument read above, because zipCodeLength is only known then. A
        // 5-digit US zip gets a numeric keyboard and the 7-character form gets a text keyboard.
        etZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(zipCodeLength)});
        etZipCode.setInputType(zipCodeLength == 5 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);

        endDateCal = Calendar.getInstance();
        // The dialog opens on today's date, and endDateListener writes each pick back into
        // endDateCal.
        mDateEndDialog = new DatePickerDialog(requireActivity(), endDateListener, endDateCal.get(
                Calendar.YEAR), endDateCal.get(Calendar.MONTH), endDateCal.get(Calendar.DATE));

        Builder<Long> builderEnd = Builder.datePicker();
        builderEnd.setTitleText(getString(R.string.end_date));
        MaterialDatePicker<Long> materialEndDatePicker = builderEnd.build();
        materialEndDatePicker.addOnPositiveButtonClickListener(this::setDateFromMillis);

        btnContinue.setOnClickListener(this::submitSearch);

        etDate.setOnClickListener(this::showDateDialog);

        btnCancel.setOnClickListener(this::closeActivity);

        // Observing with the view lifecycle owner ties these observers to the view, so they stop
        // when the view is destroyed.
        viewModel.ptbInvoiceProgressBarState.observe(getViewLifecycleOwner(), this::setProgressVisibility);
        viewModel.errorData.observe(getViewLifecycleOwner(), this::showErrorState);
        viewModel.ptbInvoiceResult.observe(getViewLifecycleOwner(), this::onInvoicesLoaded);

        // This is called last because combineLatest subscribes to the four fields at once, so all
        // of them must already be bound.
        initValidation();
        return topView;
    }

    private void initValidation() {
        // One flag per field, in the order last name, house/building, zip, date. Each validator
        // sets its flag after its first run. The emission RxTextView sends on subscribe therefore
        // never shows an error; only later edits do.
        boolean[] fieldsTouchedOnce = {false, false, false, false};
        // Each text stream emits its current value on subscribe, so combineLatest emits once at
        // setup and again on every edit, and allFieldsValid folds the four results into one flag.
        disposable = Observable.combineLatest(
                RxTextView.textChanges(etLastName).map(lastName -> validateLastName(fieldsTouchedOnce, lastName)),
                RxTextView.textChanges(etHouseBuilding).map(houseBuildingNo -> validateHouseBuilding(fieldsTouchedOnce, houseBuildingNo)),
                RxTextView.textChanges(etZipCode).map(zipCode -> validateZipCode(fieldsTouchedOnce, zipCode)),
                RxTextView.textChanges(etDate).map(date -> validateDate(fieldsTouchedOnce, date)),
                DetailSearchByPlateFragment::allFieldsValid).subscribe(isValid -> {
            updateButton(isValid);
        });
    }

    /**
     * Converts the field's M/d/yy text into the MM/dd/yyyy form stored on the model, so "4/5/19"
     * becomes "04/05/2019". Any other shape throws DateTimeParseException.
     */
    private String formatDate(String dateStr) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("M/d/yy");
        LocalDate parsedDate = LocalDate.parse(dateStr, formatter);
        DateTimeFormatter finalFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        return parsedDate.format(finalFormatter);
    }

    /**
     * Reads the trailing two-digit year as 2000–2099, as formatDate does, so "04/15/19" parses
     * as "04/15/2019". Returns true for today or earlier.
     */
    private boolean isDateValid(String date) {
        LocalDate now = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("M/d/yy");
        LocalDate selectedDate = LocalDate.parse(date, formatter);

        return (selectedDate.isEqual(now) || selectedDate.isBefore(now));
    }

    private void updateButton(boolean isValid) {
        if (isValid) btnContinue.setEnabled(true);
        else btnContinue.setEnabled(false);
    }

    /**
     * The 7-length form needs uppercase letters: "K1A 0B1" and "K1A0B1" match, but "k1a 0b1" does
     * not.
     */
    private boolean isZipValid(String zipCode) {
        if (zipCodeLength == 5) {
            //The zipcode regex stands for a string of exactly 5 digits.
            String regexString = "^([0-9]{5})$";
            return Pattern.matches(regexString, zipCode);
        }
        //Otherwise a postal code of the form A9A 9A9, the space being optional.
        String regexString = "^([A-Z][0-9][A-Z] ?[0-9][A-Z][0-9])$";
        return Pattern.matches(regexString, zipCode);
    }

    /**
     * The "SEARCH_BY_PLATE" key must match the one read in onCreateView.
     */
    public static DetailSearchByPlateFragment newInstance(SearchByPlateModel searchByPlateModel) {
        DetailSearchByPlateFragment detailSearchByPlateFragment = new DetailSearchByPlateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_BY_PLATE", searchByPlateModel);
        detailSearchByPlateFragment.setArguments(bundle);
        return detailSearchByPlateFragment;
    }

    /**
     * Replaces the content of containerSVP and adds the step to the back stack under the
     * fragment's class name, so Back returns to this form. The four animations are enter, exit,
     * pop-enter and pop-exit, in that order.
     */
    private void openFragment(SearchByPlateModel searchByPlateModel, PTBInvoices ptbInvoices, String licensePlateNo) {
        Fragment fragment = VerificationCellPhoneFragment.newInstance(searchByPlateModel,
                ptbInvoices, licensePlateNo);
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.replace(R.id.containerSVP, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    private void showError(String error) {
        errorMessage.setText(error);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorMessage.setText("");
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the full year in realEndDateYear and writes MM/dd/yy, which matches the format check in
     * initValidation.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endDateCal.set(Calendar.YEAR, year);
            endDateCal.set(Calendar.MONTH, monthOfYear);
            endDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            realEndDateYear = year;
            // Setting the text fires etDate's text stream, so validateDate runs again on the new
            // value.
            etDate.setText(DateFormatter.formatDate(endDateCal.getTimeInMillis(), "MM/dd/yy"));
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is made in onCreateView through initValidation. Disposing it here stops
        // the four text streams along with the views they watch.
        if (!disposable.isDisposed()) disposable.dispose();
    }

    void submitSearch(View v) {
        String travelDate = etDate.getText().toString();
        // Returns without a request if the date is after today. The text must already parse as
        // M/d/yy, which the Continue button ensures by staying disabled until validateDate passes.
        if (!isDateValid(travelDate))
            return;
        // Updates the model in place. The same instance is then passed to
        // VerificationCellPhoneFragment in onInvoicesLoaded.
        if (searchByPlateModel != null) {
            searchByPlateModel.setLastName(etLastName.getText().toString());
            searchByPlateModel.setStreetAddress(etHouseBuilding.getText().toString());
            searchByPlateModel.setZipCode(etZipCode.getText().toString());
            searchByPlateModel.setTravelDate(formatDate(travelDate));
            //todo check if zip code is valid
            viewModel.getPtbInvoicesAnonymous(searchByPlateModel);
            // Clears any earlier error banner while the new request is pending.
            hideError();
        }
    }

    void showDateDialog(View v) {
        mDateEndDialog.show();
    }

    void closeActivity(View v) {
        requireActivity().finish();
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * progressState is a View visibility constant, such as View.VISIBLE or View.GONE, applied
     * directly to the bar.
     */
    void setProgressVisibility(Integer progressState) {
        progressBar.setVisibility(progressState);
        // The button is shown whenever the progress bar is not VISIBLE, and hidden otherwise.
        btnContinue.setVisibility(progressState == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void showErrorState(ErrorState errorState) {
        showError(errorState.getErrorMessage());
    }

    void onInvoicesLoaded(PTBInvoices ptbInvoices) {
        // Resets the bar and the button here as well, so the form is back in its idle state if the
        // user returns from the next screen.
        btnContinue.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        hideError();
        openFragment(searchByPlateModel, ptbInvoices, licencePlateNo);
    }

    /**
     * Pattern.matches needs the whole text to be word characters, which by default means ASCII
     * letters, digits and underscore. "Smith" passes, but "O'Neil" and "Van Dyke" fail.
     */
    Boolean validateLastName(boolean[] fieldsTouchedOnce, CharSequence lastName) {
        boolean isValid = lastName.length() > 0;
        isValid = isValid & Pattern.matches("\\w+",lastName);
        if (!isValid && fieldsTouchedOnce[0])
            Utils.setTextInputError(tilLastName, getString(R.string.incorrect_last_name));
        else
            Utils.setTextInputError(tilLastName, null);
        fieldsTouchedOnce[0] = true;
        return isValid;
    }

    Boolean validateHouseBuilding(boolean[] fieldsTouchedOnce, CharSequence houseBuildingNo) {
        // Any non-empty text passes; no format is checked.
        boolean isValid = houseBuildingNo.length() > 0;
        if (!isValid && fieldsTouchedOnce[1])
            Utils.setTextInputError(tilHouseBuilding, getString(R.string.incorrect_house_building));
        else
            Utils.setTextInputError(tilHouseBuilding, null);
        fieldsTouchedOnce[1] = true;
        return isValid;
    }

    /**
     * With zipCodeLength 5, "12345" passes and "1234" fails. Otherwise the postal pattern applies.
     */
    Boolean validateZipCode(boolean[] fieldsTouchedOnce, CharSequence zipCode) {
        boolean isValid = isZipValid(zipCode.toString());
        if (!isValid && fieldsTouchedOnce[2])
            Utils.setTextInputError(tilZipCode, getString(R.string.please_enter_a_zip_code));
        else
            Utils.setTextInputError(tilZipCode, null);
        fieldsTouchedOnce[2] = true;
        return isValid;
    }

    /**
     * Empty text is invalid but leaves errorText null, so no message is shown even after the first
     * touch. A wrong shape such as "2019-04-15" gives incorrect_travel_date, and a well-shaped
     * date after today gives wrong_travel_date. The regex requires a two-digit year, the same
     * MM/dd/yy form the pickers write.
     */
    Boolean validateDate(boolean[] fieldsTouchedOnce, CharSequence date) {
        String errorText = null;
        boolean isValid = false;
        String dateStr = date.toString();
        if (!dateStr.isEmpty()) {
            if (!dateStr.matches("(\\d{1,2})[/](\\d{1,2})[/](\\d{2})")) {
                errorText = getString(R.string.incorrect_travel_date);
            } else if (!isDateValid(dateStr)) {
                errorText = getString(R.string.wrong_travel_date);
            } else {
                isValid = true;
                tilDate.setError(null);
            }
        }
        // fieldsTouchedOnce[3] is false only for the emission sent on subscribe, which keeps an
        // untouched empty field free of errors.
        if (!isValid && fieldsTouchedOnce[3])
            Utils.setTextInputError(tilDate, errorText);
        else
            Utils.setTextInputError(tilDate, null);
        fieldsTouchedOnce[3] = true;
        return isValid;
    }

    /**
     * Turns the picked epoch millis into a date in the device's zone and writes it as MM/dd/yy,
     * the shape validateDate and formatDate expect.
     */
    public void setDateFromMillis(Long selection) {
        LocalDate date = Instant.ofEpochMilli(selection).atZone(ZoneId.systemDefault()).toLocalDate();
        etDate.setText(date.format(DateTimeFormatter.ofPattern("MM/dd/yy")));
    }

    public static void updateButtonState(DetailSearchByPlateFragment fragment, Boolean isValid) {
        fragment.updateButton(isValid);
    }

    /**
     * The four values are unboxed, and && stops at the first false one.
     */
    public static Boolean allFieldsValid(Boolean isLastNameValid, Boolean isBuildingNo, Boolean isZipCodeValid, Boolean isDateValid) {
        return isLastNameValid && isBuildingNo && isZipCodeValid && isDateValid;
    }
}
