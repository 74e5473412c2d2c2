/*
 * Shows the review screen of the temporary travel account signup, filled from the STVA request
 * held by the shared SignUpBaseRequestModel singleton. onCreate binds the views and then observes
 * four view-model streams, and SignupConfirmationObserver routes each one to its handler by an
 * integer code. onResume refills the contact, payment and vehicle sections each time, and the edit
 * icons and vehicle cards open the other signup screens in edit mode. Continue is enabled only
 * while the account checkbox is checked, and it sends the whole model for confirmation. A vehicle
 * delete sends the remaining list first, and the vehicle leaves the local model only when the
 * add-vehicle response arrives.
 */
package com.rentatro.ezpass.stva.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.StvaSignupConfirmDialog;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.datamodels.PaymentInfo;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaConfirmationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaDataModel;
import com.rentatro.ezpass.stva.datamodels.StvaSignupConfirmResponse;
import com.rentatro.ezpass.stva.datamodels.StvaVehicle;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handle the STVA signup Confirmation activity functionality.
 */

public class StvaSignupConfirmationActivity extends SignupBaseSessionActivity
        implements View.OnClickListener {
    TextInputEditText editFullName;
    TextInputEditText editMail;
    TextInputEditText editMobileNumber;
    TextInputEditText editUsername;
    TextInputEditText editCardNumber;
    TextInputEditText EditExpiry;
    TextInputEditText editCardType;
    /**
     * Fetched once, when the activity object is built. onSignupConfirmResult later puts a new data
     * model in the singleton, but this field keeps the reference it got here.
     */
    StvaConfirmationRequest model =
            SignUpBaseRequestModel.getInstance().getStvaDataModel().getSignupConfirmationRequest();
    /**
     * Assigned in initView. The checkbox listener that dereferences it is registered only after
     * that assignment.
     */
    MaterialButton btnContinue = null;
    TextView textViewDescription;
    StvaSignupViewModel viewModel;
    ProgressBar progressBar;
    ImageView imgEditContactInfo;
    ImageView imgEditVehicle;
    ImageView imgEditPayment;
    MaterialCardView vehicle1;
    MaterialCardView vehicle2;
    MaterialCardView addVehicleView;
    /**
     * Reassigned on every resume. expMonth loses a leading zero and expYear keeps only its last
     * two characters, for display as month/year.
     */
    String expMonth;
    String expYear;
    /**
     * Set by initVehicleList before it calls initVehicle, which reads it to show or hide each
     * card's delete icon.
     */
    private boolean showDeleteIcon;
    private LinearLayout verifiedLayoutPhone;


    /**
     * Matches exactly ten digits split 3-3-4, so "2125550100" becomes "(212) 555-0100". Any other
     * input, such as eleven digits or text with dashes, does not match, and replaceAll returns it
     * unchanged.
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    /**
     * Holds the vehicle whose delete was confirmed, until the add-vehicle response removes it from
     * the model. It stays set after use.
     */
    private StvaVehicle deleteVehicleObj = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_create_account_signup);
        setupToolbar(getString(R.string.create_temporary_travel_account));
        initStepView();
        initView();

        // The codes 0 to 3 given to each observer choose the handler: progress bar, error,
        // confirmation result and vehicle-list update, in that order.
        viewModel = new ViewModelProvider(this).get(StvaSignupViewModel.class);
        viewModel.progressBarState.observe(
                this, new SignupConfirmationObserver(this, 0));
        viewModel.errorData.observe(
                this, new SignupConfirmationObserver(this, 1));
        viewModel.stvaConfirmationResponse.observe(
                this, new SignupConfirmationObserver(this, 2));
        viewModel.stvaAddVehicleSignup.observe(
                this, new SignupConfirmationObserver(this, 3));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startAdobeLifeCycle in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The fields are refilled on every resume, not only on create, so the values held in the
        // model when the user returns from an edit screen are the ones shown.
        editFullName.setText(model.getName());
        editMail.setText(model.getEmailAddress());
        // A dash resource stands in when the phone is null or empty.
        String phoneNo = getString(R.string.dash);
        if (null != model.getCellPhone() && !model.getCellPhone().isEmpty()) {
            phoneNo = model.getCellPhone().replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
        }
        editMobileNumber.setText(phoneNo);
        // Tests the raw stored value, not the formatted text. An 11-character value therefore
        // shows the verified layout even though PHONE_PATTERN left it unformatted.
        if (model.getCellPhone() != null && model.getCellPhone().length() >= 10 ) {
            verifiedLayoutPhone.setVisibility(View.VISIBLE);
        } else {
            verifiedLayoutPhone.setVisibility(View.GONE);
        }
        String userName = getString(R.string.dash);
        if (null != model.getUsername() && !model.getUsername().isEmpty()) {
            userName = model.getUsername();
        }
        editUsername.setText(userName);
            // Masking needs the card type. If the payment info or its type is missing, only a
            // Crashlytics log is sent, and the card number and type fields keep their earlier
            // text.
            if (model.getPaymentInfo() != null && model.getPaymentInfo().getCardType() != null) {
                editCardNumber.setText(Utils.getMaskedCardNumber(model.getCardNumber(),
                        model.getPaymentInfo().getCardType()));
                editCardType.setText(model.getPaymentInfo().getCardType());
            } else {
                Utils.sendCrashlyticsLog("cardType is null");
            }
            if (model.getPaymentInfo() != null) {
                expMonth = model.getPaymentInfo().getExpMonth();
                // StringUtils.right keeps the last two characters, so "2031" gives "31", and a
                // string shorter than two characters is kept whole. A null year becomes "".
                expYear =
                        model.getPaymentInfo().getExpYear() != null ? StringUtils.right(model.getPaymentInfo().getExpYear()
                                , 2) : "";
                if (expMonth != null) {
                    // "07" becomes "7", giving "7/31", while a lone "0" is left as is. When the
                    // month is null, the expiry field is not touched.
                    if (expMonth.length() > 1 && expMonth.startsWith("0")) {
                        expMonth = expMonth.substring(1);
                    }
                    EditExpiry.setText(expMonth + "/" + expYear);
                }
            }
        AdobeCalls.startAdobeLifeCycle();
    AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_signup),
                getString(R.string.tta_signup),
                AdobeCalls.getLanguage(), getString(R.string.tta_signup), getString(R.string.banks_cards), null, null);
        // Runs last, after the text fields, so the vehicle cards reflect the current model list.
        initVehicleList();

    }

    /**
     * Dynamic text size.
     */
    private void dynamicTextSize() {
        // getTextSize returns pixels, and the value is compared with a raw 16. When it is larger,
        // the description gets a minimum height of 150dp converted to pixels, for example 300px at
        // density 2.0.
        int shrinkTypeSize = 16;
        if (textViewDescription.getTextSize() > shrinkTypeSize) {
            int minHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
            textViewDescription.setMinHeight(minHeight);
        }
    }

    /**
     * Initializing the view.
     */
    private void initView() {
        // Every view that onResume writes to is looked up here. onCreate calls this, and the
        // lifecycle always runs onCreate before onResume.
        verifiedLayoutPhone = findViewById(R.id.verifiedLayoutPhone);
        btnContinue = findViewById(R.id.btnContinue);
        progressBar = findViewById(R.id.progressBar);
        imgEditContactInfo = findViewById(R.id.imgEditContactInfo);
        imgEditVehicle = findViewById(R.id.imgEditAddVehicles);
        imgEditPayment = findViewById(R.id.imgEditPayment);
        textViewDescription = findViewById(R.id.textViewDescription);
        imgEditContactInfo.setOnClickListener(this);
        imgEditVehicle.setOnClickListener(this);
        imgEditPayment.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        editFullName = findViewById(R.id.editFullName);
        editMail = findViewById(R.id.editEmail);
        editMobileNumber = findViewById(R.id.editMobile);
        editUsername = findViewById(R.id.editUsername);
        editCardNumber = findViewById(R.id.editCardNumber);
        EditExpiry = findViewById(R.id.editExpiry);
        // Starts disabled, and only onAccountCheckChanged turns it on, mirroring the checkbox
        // state.
        btnContinue.setEnabled(false);
        AppCompatCheckBox checkBox = findViewById(R.id.account_checkbox);
        checkBox.setOnCheckedChangeListener(new CheckBoxValueChange(this));
        vehicle1 = findViewById(R.id.vehicle1);
        vehicle2 = findViewById(R.id.vehicle2);
        addVehicleView = findViewById(R.id.addVehicleView);
        editCardType = findViewById(R.id.editCardType);
        // The codes 0, 1 and 2 become vehicle indexes in openEditVehicle. The add-vehicle card
        // opens the editor at index 2, the third slot.
        vehicle1.setOnClickListener(new SignupConfirmationClickListener(this, 0));
        vehicle2.setOnClickListener(new SignupConfirmationClickListener(this, 1));
        addVehicleView.setOnClickListener(new SignupConfirmationClickListener(this, 2));
        dynamicTextSize();
        AccessibilityUtil.setAccessibilityForEditTextHint(EditExpiry,
                this.getApplicationContext());


    }

    /**
     * Initializing the step view.
     */
    //modify stepview item color(add progress)
    private void initStepView() {
        // Sets the same ellipse drawable on the five step dots imgStep0 to imgStep4, and the line
        // drawable on the four connectors between them. Each call looks up includeStepView again.
        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep0).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep0Line).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_line_2));

        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep1).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep1Line).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_line_2));

        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep2).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep2Line).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_line_2));

        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep3).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep3Line).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView)
                .findViewById(R.id.imgStep4).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

    }

    /**
     * The plate text joins state and number with a space, for example "NY ABC123". The lambda runs
     * onVehicleDeleteConfirmed for the chosen vehicle.
     */
    private void confirmDialog(StvaVehicle stvaVehicle) {
        String message = getString(R.string.ezpass_confirm_vehicle_delete_specific_plate,
                stvaVehicle.getPlateState() + " " + stvaVehicle.getLicensePlateNumber());

        new CommonSingleButtonDialog(
                this,
                getString(R.string.delete_vehicle_tta),
                false,
                message,
                () -> onVehicleDeleteConfirmed(stvaVehicle)
        ).show();
    }

    private void onVehicleDeleteConfirmed(StvaVehicle stvaVehicle) {

        // Remembered so that onAddVehicleSignupSuccess can drop it from the model once the request
        // succeeds.
        deleteVehicleObj = stvaVehicle;
        // Works on a new list, so the model's own vehicle list is unchanged until the response
        // arrives. remove matches by equals.
        List<StvaVehicle> vehicles = new ArrayList<>(model.getStvaVehicles());
        vehicles.remove(stvaVehicle);

        StvaAddVehicleSignupRequest request = new StvaAddVehicleSignupRequest();
        request.setStvaVehicles(vehicles);
        request.setSource("MOBILE_APP");
        viewModel.vehicleSignupEdit(request);
    }

    /**
     * Fills one vehicle card: plate text, rental or non-rental image, start and end dates, and a
     * delete icon bound to this vehicle.
     */
    private void initVehicle(MaterialCardView cardView, StvaVehicle stvaVehicle) {

        // A null vehicle is recorded as a non-fatal exception, and the card keeps whatever it
        // showed before.
        if(stvaVehicle == null) {
            CrashlyticsLogger.recordException(new Exception("TTASignup Vehicle is null in initVehicle()"));
            return;
        }
        // Builds two lines, the start label with its date and the end label with its date. A date
        // like "01/05/2025" is reformatted from MM/dd/yyyy to "1/5/25". A null start date leaves
        // only ": ", and a null end date appends sIVPValue, which is empty.
        String sIVPName = "";
        String sIVPValue = "";
        String startDate = stvaVehicle.getStartDate();
        String endDate = stvaVehicle.getEndDate();
        sIVPName = sIVPName + getString(R.string.start_date);
        if (startDate != null) {
            String formattedDate =
                    DateFormatter.formatDateNormal(startDate, "MM/dd/yyyy", "M/d/yy");
            sIVPName = sIVPName + ": " + formattedDate;
        } else {
            sIVPName = sIVPName + ": ";
        }

        sIVPName = sIVPName + "\n" + getString(R.string.end_date) + ": ";

        if (endDate != null) {
            String formattedDate = DateFormatter.formatDate
                    (endDate, "MM/dd/yyyy", "M/d/yy");
            sIVPName = sIVPName + formattedDate;
        } else {

            sIVPName = sIVPName + sIVPValue;
        }

        // The delete icon, llSIR and car badge are hidden first. The delete icon's final
        // visibility is set further down from showDeleteIcon.
        ImageView selectImageView = cardView.findViewById(R.id.ivDeleteVehicle);
        selectImageView.setVisibility(View.GONE);
        cardView.findViewById(R.id.llSIR).setVisibility(View.GONE);

        ((ImageView) cardView.findViewById(R.id.ivCarBadge)).setVisibility(View.GONE);
        // The rental flag is a string compared without case, so "TRUE" also counts. Rental cards
        // get a " - Rental" suffix and the rental image.
        if (stvaVehicle.getRentalVehicle().equalsIgnoreCase("true")) {
            ((TextView) cardView.findViewById(R.id.tvVehicleMake))
                    .setText(stvaVehicle.getPlateState() + " "+ stvaVehicle.getLicensePlateNumber().concat(" - ").concat("Rental"));
            ((ImageView)cardView.findViewById(R.id.ivCar)).setImageResource(R.drawable.tta_rental);
        } else {
            ((TextView) cardView.findViewById(R.id.tvVehicleMake))
                    .setText(stvaVehicle.getPlateState() + " "+ stvaVehicle.getLicensePlateNumber());
            ((ImageView)cardView.findViewById(R.id.ivCar)).setImageResource(R.drawable.tta_nonrental);
        }
        ((TextView) cardView.findViewById(R.id.tvVehicleNumber)).setText(sIVPName);
        // The icon is visible only when showDeleteIcon is true, that is when the list holds two or
        // more vehicles.
        cardView.findViewById(R.id.ivDeleteVehicle).setVisibility(showDeleteIcon ? View.VISIBLE :
                View.GONE);
        cardView.findViewById(R.id.ivDeleteVehicle).setOnClickListener(view -> onVehicleDeleteIconClicked(stvaVehicle, view));

    }

    /**
     * Reached from the card's delete icon and from the static onVehicleClick. Both open the
     * confirmation dialog.
     */
    private void onVehicleDeleteIconClicked(StvaVehicle stvaVehicle, View view) {
            confirmDialog(stvaVehicle);
    }

    /**
     * With no vehicles, nothing is changed and the cards keep their layout visibility. With one,
     * card 1 and the add card show and card 2 hides. With two or more, both cards show and the add
     * card hides, and only the first two vehicles are displayed.
     */
    private void initVehicleList() {

        List<StvaVehicle> stvaVehicles = model.getStvaVehicles();
        // True only for a size of two or more, so a single vehicle can never be deleted from here.
        // After a delete takes the list from two to one, the next call hides card 2, shows the add
        // card and hides card 1's delete icon.
        showDeleteIcon = !stvaVehicles.isEmpty() && stvaVehicles.size() > 1;
        if (!stvaVehicles.isEmpty()) {
            vehicle2.setVisibility(View.GONE);
            vehicle1.setVisibility(View.VISIBLE);
            addVehicleView.setVisibility(View.VISIBLE);
            initVehicle(vehicle1, stvaVehicles.get(0));
        }

        if (stvaVehicles.size() > 1) {
            vehicle2.setVisibility(View.VISIBLE);
            addVehicleView.setVisibility(View.GONE);
            initVehicle(vehicle2, stvaVehicles.get(1));
        }
    }

    @Override
    public void onClick(View view) {
        // The edit-contact and edit-payment icons open their screens with isCameForEdit set. The
        // vehicle edit icon does nothing.
        if (view.getId() == R.id.imgEditContactInfo) {
            Intent intent = new Intent(StvaSignupConfirmationActivity.this, StvaAccountDetailsActivity.class);
            intent.putExtra("isCameForEdit", true);
            startActivity(intent);
        } else if (view.getId() == R.id.imgEditAddVehicles) {
            // No action for the vehicle edit icon.
        } else if (view.getId() == R.id.imgEditPayment) {
            // Copies the stored payment info into a PaymentTypeModel for the payment screen. The
            // token number goes in as the card number, the masked number comes from the model, and
            // the card type string is mapped through PaymentType.fromString.
            Intent intent = new Intent(StvaSignupConfirmationActivity.this, StvaPaymentActivity.class);
            intent.putExtra("isCameForEdit", true);
            PaymentInfo paymentInfo = model.getPaymentInfo();
            PaymentTypeModel paymentTypeModel = new PaymentTypeModel();
            paymentTypeModel.setAddressLine1(paymentInfo.getBillingAddressLine1());
            paymentTypeModel.setAddressLine2(paymentInfo.getBillingAddressLine2());
            paymentTypeModel.setCity(paymentInfo.getBillingCity());
            paymentTypeModel.setState(paymentInfo.getBillingState());
            paymentTypeModel.setCountry(paymentInfo.getBillingCountry());
            paymentTypeModel.setZipCode(paymentInfo.getBillingZipcode());
            paymentTypeModel.setCardNumber(paymentInfo.getTokenNumber());
            paymentTypeModel.setLastFourDigits(paymentInfo.getLastFourDigits());
            paymentTypeModel.setFirstName(paymentInfo.getCardHolderfirstName());
            paymentTypeModel.setMiddleName(paymentInfo.getCardHolderMiddleName());
            paymentTypeModel.setLastName(paymentInfo.getCardHolderLastName());
            paymentTypeModel.setExpirationMonth(paymentInfo.getExpMonth());
            paymentTypeModel.setExpirationYear(paymentInfo.getExpYear());
            paymentTypeModel.setMaskedCardNumber(model.getCardNumber());
            paymentTypeModel.setAccountType(PaymentType.fromString(paymentInfo.getCardType()));
            intent.putExtra("CREDIT_CARD", paymentTypeModel);
            startActivity(intent);
        } else if (view.getId() == R.id.btnContinue) {
            // Sends the whole request. The result returns through the stvaConfirmationResponse or
            // errorData stream.
            viewModel.confirmation(model);
        }
    }


    /**
     * Sets up the toolbar with the specified title.
     *
     * @param title the title to be displayed in the toolbar
     */
    @Override
    public void setupToolbar(String title) {

        // The action bar title is blanked, and the title is shown in the separate toolbarTitle
        // text view instead. The back button gets a spoken description.
        MaterialToolbar toolbar = findViewById(R.id.signupToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        }
        ((TextView) findViewById(R.id.toolbarTitle)).setText(title);

    }

    private void onAccountCheckChanged(
            CompoundButton compoundButton, boolean value) {
        // Continue mirrors the checkbox, so unchecking it disables the button again.
        btnContinue.setEnabled(value);
    }

    /**
     * The three methods differ only in the index they pass to openEditVehicle.
     */
    void onEditFirstVehicle(View view) {
        openEditVehicle(0);
    }

    void onEditSecondVehicle(View view){
        openEditVehicle(1);
    }

    void onEditThirdVehicle(View view){
        openEditVehicle(2);
    }

    void onProgressBarState(Integer value) {
        // value is passed straight to setVisibility, so it must be a View visibility constant such
        // as View.VISIBLE or View.GONE. The view is looked up by id again rather than through the
        // progressBar field.
        findViewById(R.id.progressBar).setVisibility(value);
    }

    void onErrorState(ErrorState errorState) {
        // Shows the error through the base activity, then tracks the account setup state with the
        // error message attached.
        handleError(errorState);
        AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_signup),
                getString(R.string.tta_account_setup),
                AdobeCalls.getLanguage(), getString(R.string.tta_account_setup), getString(R.string.tta_account_setup),
                 errorState.getErrorMessage(),null);
    }

    void onSignupConfirmResult(StvaSignupConfirmResponse value) {
        // Clears the shared STVA data by putting in a fresh StvaDataModel. The dialog still reads
        // the email from the model field, which keeps the request it referenced before.
        SignUpBaseRequestModel.getInstance().setStvaDataModel(new StvaDataModel());
        StvaSignupConfirmDialog dialog = new StvaSignupConfirmDialog(
                this, value.getAccountNumber(), model.getEmailAddress());
        dialog.show();
    }

    void onAddVehicleSignupSuccess(StvaAddVehicleSignupResponse response) {

        // The vehicle is removed from the model only on a successful response. Without a pending
        // delete, the list is just redrawn.
        if(deleteVehicleObj != null) {
            model.getStvaVehicles().remove(deleteVehicleObj);
        }
        initVehicleList();
    }

    /**
     * Opens the vehicle screen outside the login flow, in edit mode, for the slot at the given
     * index.
     */
    private void openEditVehicle(int index) {
        Intent intent = new Intent(StvaSignupConfirmationActivity.this, StvaVehicleActivity.class);
        intent.putExtra("IS_LOGIN_FLOW", false);
        intent.putExtra("isCameForEdit", true);
        intent.putExtra("VEHICLE_INDEX_KEY", index);
        startActivity(intent);
    }

    /**
     * Static nested listener that holds the activity and forwards checkbox changes to
     * onAccountCheckChanged.
     */
    static class CheckBoxValueChange implements CompoundButton.OnCheckedChangeListener {
        final StvaSignupConfirmationActivity activity;

        private CheckBoxValueChange(StvaSignupConfirmationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
            activity.onAccountCheckChanged(compoundButton, value);
        }
    }

    /**
     * One class serves all four streams. The value's type must match the handler for viewId, or
     * the cast throws ClassCastException, and codes other than 0 to 3 are ignored.
     */
    static class SignupConfirmationObserver
            implements Observer<Object> {

        final StvaSignupConfirmationActivity activity;
        /**
         * A routing code chosen in onCreate, not an Android view id.
         */
        final int viewId;

        SignupConfirmationObserver(StvaSignupConfirmationActivity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        @Override
        public void onChanged(Object o) {
            switch (viewId) {
                case 0 -> activity.onProgressBarState((Integer) o);
                case 1 -> activity.onErrorState((ErrorState) o);
                case 2 -> activity.onSignupConfirmResult((StvaSignupConfirmResponse) o);
                case 3 -> activity.onAddVehicleSignupSuccess((StvaAddVehicleSignupResponse) o);
            }
        }
    }

    /**
     * Forwards a card click to the edit method for code 0, 1 or 2. Any other code does nothing.
     */
    static public class SignupConfirmationClickListener implements View.OnClickListener {
        final StvaSignupConfirmationActivity activity;
        final int viewId;

        private SignupConfirmationClickListener(StvaSignupConfirmationActivity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        @Override
        public void onClick(View view) {
            switch (viewId) {
                case 0 -> activity.onEditFirstVehicle(view);
                case 1 -> activity.onEditSecondVehicle(view);
                case 2 -> activity.onEditThirdVehicle(view);
            }
        }
    }

    /**
     * Static entry point that gives outside callers access to the private delete-icon handler.
     */
    public static void onVehicleClick(StvaSignupConfirmationActivity activity, StvaVehicle stvaVehicle, View view) {
        activity.onVehicleDeleteIconClicked(stvaVehicle, view);
    }

    /**
     * Static entry point to the private checkbox handler, with the same effect as checking the box
     * on screen.
     */
    public static void onAccountCheckedChanged(StvaSignupConfirmationActivity activity, CompoundButton compoundButton, boolean value) {
        activity.onAccountCheckChanged(compoundButton, value);
    }
}
