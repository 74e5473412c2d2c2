/*
 * Collects the last name, reference number and zip code, asks ReferenceViewModel to look up the
 * saved sign-up, and on an answer copies it into the SignUpBaseRequestModel singleton before
 * opening UsernamePassActivity. The view model's LiveData drive the screen: progress visibility
 * swaps the progress bar and the Continue button, the reference answer triggers the copy, and
 * errors go to the llError block. Validation stops at the first empty field, so at most one field
 * error appears per tap, and the network call starts only when all three fields are filled.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ErrorStateObserver;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.SignupData;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.SignupReferenceResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.Vehicle;
import com.rentatro.ezpass.signupflow.viewmodels.ReferenceViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Resumes a saved sign-up: the last name, reference number and zip code look up the saved
 * applicant, whose details and vehicles fill the shared sign-up model; the flow then goes on at the username
 * and password step with isFromReference set.
 */
public class ReferenceActivity extends SignupBaseSessionActivity {
    private TextInputEditText editLastName;
    private TextInputEditText editReferenceNumber;
    private TextInputEditText editZipCode;
    private MaterialButton btnContinue;
    private ProgressBar progressBar;
    private ReferenceViewModel referenceViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);
        editLastName = findViewById(R.id.editLastName);
        editReferenceNumber = findViewById(R.id.editReferenceNumber);
        editZipCode = findViewById(R.id.editZipCode);
        btnContinue = findViewById(R.id.btnContinue);
        progressBar = findViewById(R.id.progressBar);
        // The error views are kept only as locals and are handed to the error observer instead of
        // being stored as fields.
        LinearLayout llError = findViewById(R.id.llError);
        TextView tvError = findViewById(R.id.tvError);
        findViewById(R.id.btnCancel).setOnClickListener(v -> finish());

        referenceViewModel = new ViewModelProvider(this).get(ReferenceViewModel.class);
        referenceViewModel.progressBarState.observe(this, new ReferenceObserver(this, 0));
        referenceViewModel.referenceResult.observe(this, new ReferenceObserver(this, 1));
        referenceViewModel.errorData.observe(this, new ErrorStateObserver(llError, tvError, 5));

        btnContinue.setOnClickListener(this::onContinueClick);
    }

    private void onContinueClick(View view) {
        String lastName = text(editLastName);
        String referenceNumber = text(editReferenceNumber);
        String zipCode = text(editZipCode);
        // Checks run in field order and stop at the first empty one. A value of only spaces counts
        // as empty, because text() trims it.
        if (TextUtils.isEmpty(lastName)) {
            editLastName.setError(getString(R.string.enter_last_name));
        } else if (TextUtils.isEmpty(referenceNumber)) {
            editReferenceNumber.setError(getString(R.string.enter_reference_number));
        } else if (TextUtils.isEmpty(zipCode)) {
            editZipCode.setError(getString(R.string.please_enter_a_zip_code));
        } else {
            referenceViewModel.getReferenceSignup(lastName, referenceNumber, zipCode);
        }
    }

    /**
     * Returns an empty string instead of null when the field has no Editable, so callers can test
     * the result with TextUtils.isEmpty alone.
     */
    private static String text(TextInputEditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * The button is hidden while the progress bar is visible, so no second lookup can be tapped
     * off during a running one. Any other value, such as GONE, brings the button back.
     */
    public static void onProgressChanged(ReferenceActivity activity, Integer visibility) {
        activity.progressBar.setVisibility(visibility);
        activity.btnContinue.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A null state hides the error block. Otherwise the message is set first and then the block is
     * made visible.
     */
    public static void showErrorState(LinearLayout errorLayout, TextView errorText, ErrorState errorState) {
        if (errorState == null) {
            errorLayout.setVisibility(View.GONE);
            return;
        }
        errorText.setText(errorState.getErrorMessage());
        errorLayout.setVisibility(View.VISIBLE);
    }

    /** Fills the shared sign-up model from the saved applicant and vehicles and opens the username step. */
    public static void onReferenceResponse(ReferenceActivity activity, SignupReferenceResponse response) {
        // A missing answer or missing signupData leaves the shared model untouched and keeps the
        // user on this screen.
        if (response == null || response.getSignupData() == null) return;
        SignupData data = response.getSignupData();
        // Writes field by field into the single shared account-holder model that
        // SecurityViewModel.doAccountSignup later sends, overwriting any values already there.
        AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        model.setAccountId(data.getAccountId());
        model.setFirstName(data.getFirstName());
        model.setLastName(data.getLastName());
        model.setMi(data.getMi());
        model.setAddressLine1(data.getAddressLine1());
        model.setAddressLine2(data.getAddressLine2());
        model.setCity(data.getCity());
        model.setState(data.getState());
        model.setCountry(data.getCountry());
        model.setZipCode(data.getZipCode());
        model.setZipCodePlus(data.getZipCodePlus());
        model.setMatchIndicator(data.getMatchIndicator());
        model.setEmail(data.getEmail());
        model.setReEmail(data.getReEmail());
        model.setCellPhone(data.getCellPhoneNumber());
        model.setDayTimePhone(data.getDayTimePhone());
        model.setStatementDelivery(data.getStatementDelivery());
        model.setStatementFrequency(data.getStatementFrequency());
        model.setUserName(data.getUserName());
        model.setSecurityQuestion(data.getSecurityQuestion());
        model.setSecurityAnswer(data.getSecurityAnswer());
        model.setLanguagePreference(data.getLanguagePreference());
        model.setReferenceNumber(data.getReferenceNumber());
        // Email is marked verified whenever the saved record has a non-empty email; a null or
        // empty email leaves it false.
        model.setEmailVerified(!TextUtils.isEmpty(data.getEmail()));
        List<VehicleHttp> vehicles = new ArrayList<>();
        // Each saved vehicle becomes a VehicleHttp, in the same order. Two constructor arguments
        // are passed as empty strings, and the rental flag is converted to its string form with
        // String.valueOf.
        for (Vehicle v : data.getVehicles()) {
            vehicles.add(new VehicleHttp(v.getEndDate(), "", v.getPlateCountry(), v.getPlateNumber(), v.getPlateState(), v.getPlateType(),
                    String.valueOf(v.getRentalFlag()), v.getStartDate(), "", v.getVehicleMake(), v.getVehicleModel(), v.getVehicleClass(), v.getVehicleYear()));
        }
        model.setVehiclesListLocal(vehicles);
        // The reference number and account id are also kept on the base model itself, and
        // setFromReference(true) records that this sign-up was resumed.
        SignUpBaseRequestModel.getInstance().setReferenceNumber(data.getReferenceNumber());
        SignUpBaseRequestModel.getInstance().setReferenceAccountId(data.getAccountId());
        SignUpBaseRequestModel.getInstance().setFromReference(true);

        Intent intent = new Intent(activity, UsernamePassActivity.class);
        intent.putExtra("PageName", activity.getString(R.string.pagename_signup_reference));
        // PageName tags the next screen with this screen's page name, and PageDirections passes on
        // the navigation value from the base class.
        intent.putExtra("PageDirections", activity.getNavigation());
        activity.startActivity(intent);
    }
}
