/*
 * Lets a signed-in user correct a mailing address the account holds, then saves it through a
 * verify-and-choose flow. Account details fill the form, and the Save button is enabled only when
 * every field passes its pattern and the entry differs from the stored address. Save first checks
 * residency eligibility for the ZIP. The eligibility dialog can then start address verification,
 * whose result opens a standardization dialog. The address picked there is sent as the update. On
 * success it is copied into the shared sign-up model and the nixie flag is cleared. View-model
 * LiveData drives every step, so the flow runs through the observer methods rather than direct
 * calls.
 */
package com.rentatro.ezpass.nixie.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.AddressErrorCallback;
import com.rentatro.ezpass.callbacks.AddressStandardCallback;
import com.rentatro.ezpass.callbacks.AddressUpdateCallback;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.AddressStandardizationDialog;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.EditMailingAddressModel;
import com.rentatro.ezpass.model.EditNixieAddressModel;
import com.rentatro.ezpass.model.EditProfileModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ResidencyEligibilityModel;
import com.rentatro.ezpass.model.ResidencyEligiblityResponse;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.UsernamePassViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own callback for the standardization dialog (address choice, same-address click,
 * alerts) and for address-update requests. The fields below carry state between the asynchronous
 * steps of the flow.
 */
public class NixieUpdateMailingAddress extends SignupBaseSessionActivity implements AddressStandardCallback,
    AddressErrorCallback, AddressUpdateCallback {
  private AuthViewModel authViewModel;
  private PaymentViewModel paymentViewModel;
  private UsernamePassViewModel userNameViewModel;
  private MaterialButton btnSave;
  private TextInputEditText etAddressLine1, etAddressLine2, etCity, etZipCode;
  private MaterialAutoCompleteTextView tvCountry, tvState;
  private TextInputLayout tilCountryEditProfile, tilStateEditProfile, ilAddressLine1, ilZipCode, ilAddressLine2,
      ilCity;
  private List<String> canStates, usaStates, countryList;

  private TextView tvError, inputLayoutZipCodePlus;
  private LinearLayout llError;
  private EditProfileModel editProfileModel;
  private ActionBarStatusesViewModel actionBarStatus;
  private AddressRequest addressRequest;
  private Dialog dialog;
  /**
   * Handed to each new standardization dialog and overwritten by that dialog's click callback, so
   * the dialog's last reported click state carries over to the next one shown.
   */
  private boolean isUpdateClicked = false;
  /**
   * Holds the single live subscription that enables or disables Save; initValidation replaces it
   * and onDestroy disposes it.
   */
  private Disposable disposable = null;
  private AccountDetailsModel mAccountDetails;
  private EditMailingAddressModel oldDataMailingAddressModel;
  private boolean isAddressEdit = false;
  private AddressResponse addressResponse;
  /** The address last sent with UpdateNixieAdddress; onNixieAddressUpdated copies it. */
  private EditNixieAddressModel sentAddress;
  /**
   * Set when a standardization dialog is shown and cleared by dismissListener, so a repeated
   * verification result cannot stack a second dialog.
   */
  private boolean dialogIsBeingShown = false;
  /**
   * One listener instance is reused for every standardization dialog; it only resets
   * dialogIsBeingShown.
   */
  private final DialogInterface.OnDismissListener dismissListener = dialogInterface -> onDialogDismissed(this, dialogInterface);

  /**
   * Clearing the flag here is what allows showAddressDialog to open a dialog again after the user
   * closes the previous one.
   */
  static void onDialogDismissed(NixieUpdateMailingAddress activity, DialogInterface dialogInterface) {
    activity.dialogIsBeingShown = false;
  }
  private DynamicCache response;
  private boolean isEligiblityAddressUpdated = false;
  /**
   * Filled by onResidencyEligibility and later shown by the residency plan dialog in
   * onNixieAddressUpdated; stays empty if no eligibility response arrived.
   */
  private String residencyPlanName = "";
  private boolean isCellPhoneOptional;

  /**
   * Builds the object with the plain constructor, with no view or view-model setup; all wiring
   * happens in onCreate when the system starts the activity.
   */
  public static NixieUpdateMailingAddress newInstance() {
    return new NixieUpdateMailingAddress();
  }

  /**
   * Pattern.matches needs the whole text to match, and the + needs at least one character, so an
   * empty line fails. For example "12 Main St, Apt #3" passes, while "12 Main St!" fails on the
   * exclamation mark.
   */
  private boolean isFormValidAddress(CharSequence target) {
    if (!Pattern.matches("^[a-zA-Z0-9 \\-#&()/:\\.,]+", target.toString())) {
      Utils.setTextInputError(ilAddressLine1, getString(R.string.please_enter_address_line_1));
      return false;
    } else {
      ilAddressLine1.setError(null);
    }
    return true;
  }

  /**
   * Accepts letter-and-space words joined by whitespace or a hyphen. "Wilkes-Barre" passes; "St.
   * Louis" fails because the dot is not allowed, and an empty string fails because the first group
   * needs one letter or space.
   */
  private boolean isFormValidCity(CharSequence target) {
    if (!Pattern.matches("^[a-zA-Z ]+(?:[\\s-][a-zA-Z ]+)*$", target.toString())) {
      Utils.setTextInputError(ilCity, getString(R.string.please_enter_a_city_name));
      return false;
    } else {
      ilCity.setError(null);
    }
    return true;
  }

  /**
   * Called from isFormValid on every text change and from updateUIFromCache, so besides the
   * returned match result it sets or clears the ZIP field error and refreshes the ZIP+4 label each
   * time.
   */
  private boolean isFormValidZipCode(@NonNull String target) {
    String patternEnter = "";
    // This also drives the ZIP+4 label. The label is visible only while the typed ZIP equals the
    // stored account ZIP and the account has a ZIP+4. Any other ZIP keeps the last verified ZIP+4
    // text but hides it.
    if (Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODE)
        .equalsIgnoreCase(etZipCode.getText().toString())) {
      inputLayoutZipCodePlus.
          setText(""+
              ((!Utils.checkPersonalInfo(mAccountDetails,
                  PersonalInfo.ZIPCODEPLUS
              ).isEmpty())
                  ? "- " + Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODEPLUS)
                  : ""));
      inputLayoutZipCodePlus.setVisibility(inputLayoutZipCodePlus.length() > 0 ? View.VISIBLE : View.GONE);
    } else {

      inputLayoutZipCodePlus.setText(""+(
          (addressResponse != null && addressResponse.currentAddress != null && (addressResponse.currentAddress.zipcodePlus != null && !addressResponse.currentAddress.zipcodePlus.isEmpty()))
              ? "- " + addressResponse.currentAddress.zipcodePlus : ""));
      inputLayoutZipCodePlus.setVisibility(View.GONE);
    }

    if (tvCountry.getText().toString().equals("CAN")) {
      // The Canadian regex decides every entry, and also accepts the 7-character "A1A 1A1" form
      // with a space.
      patternEnter = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
    } else {
      patternEnter = "^([0-9]{5})$";
    }
    // For a US entry, "12345" matches and "1234" or "12345-6789" do not; the result both sets the
    // field error and is returned.
    Pattern pattern = Pattern.compile(patternEnter);

    Matcher matcher = pattern.matcher(target);
    boolean result = matcher.matches();
    if (!result) {
      Utils.setTextInputError(ilZipCode, getString(R.string.please_enter_a_zip_code));
    } else {
      ilZipCode.setError(null);
    }
    return result;
  }

  /**
   * Reads the current field and dropdown texts untrimmed; isFormValid compares this snapshot with
   * the stored address to decide whether anything changed.
   */
  private EditMailingAddressModel getNewData() {
    EditMailingAddressModel editMailingAddressModelNewData = new EditMailingAddressModel();
    editMailingAddressModelNewData.setAddressLine1(etAddressLine1.getText().toString());
    editMailingAddressModelNewData.setAddressLine2(etAddressLine2.getText().toString());
    editMailingAddressModelNewData.setCountry(tvCountry.getText().toString());
    editMailingAddressModelNewData.setCity(etCity.getText().toString());
    editMailingAddressModelNewData.setState(tvState.getText().toString());
    editMailingAddressModelNewData.setZipCode(etZipCode.getText().toString());
    return editMailingAddressModelNewData;
  }

  /**
   * Keeps the address as loaded from the account so isFormValid can keep Save disabled until the
   * user actually edits something.
   */
  private void getOldData(PersonalInfoModel info) {
    oldDataMailingAddressModel = new EditMailingAddressModel();
    oldDataMailingAddressModel.setAddressLine1(info.getAddressLine1());
    oldDataMailingAddressModel.setAddressLine2(info.getAddressLine2());
    oldDataMailingAddressModel.setCountry(info.getCountry());
    oldDataMailingAddressModel.setCity(info.getCity());
    oldDataMailingAddressModel.setState(info.getState());
    oldDataMailingAddressModel.setZipCode(info.getZipCode());
  }

  /**
   * Method for controlling the enable and disable of Button
   */
  private void initValidation() {
    // Drop the previous subscription so repeated calls do not pile up
    if ((disposable != null) && (!disposable.isDisposed())) {
      // Resubscribing is also how a country or state change gets re-evaluated, because the
      // combined stream below only watches the four text fields.
      disposable.dispose();
    }
    // RxTextView.textChanges emits the current text as soon as it is subscribed, so a fresh
    // subscription checks the form immediately without waiting for typing.
    Observable<CharSequence> addressLine1 = RxTextView.textChanges(
        etAddressLine1);
    Observable<CharSequence> addressLine2 = RxTextView.textChanges(
        etAddressLine2);
    Observable<CharSequence> zipCode = RxTextView.textChanges(etZipCode);

    // combineLatest emits only after all four sources have emitted once, which the initial values
    // guarantee; after that any edit re-runs isFormValid with the latest text of every field.
    Observable<Boolean> observable = Observable.combineLatest(
        addressLine1, addressLine2, RxTextView.textChanges(etCity), zipCode,
        (line1, line2, city, zip) -> isFormValid(line1, line2, city, zip)
    );
    // Each emission sets the Save button's enabled state directly; there is no separate enable
    // logic elsewhere.
    disposable = observable.subscribe(btnSave::setEnabled);
  }

  /**
   * Requires oldDataMailingAddressModel, which onAccountDetailsResult sets before it first calls
   * initValidation. Uses the non-short-circuit & and &= so every validator runs and shows its own
   * error even after an earlier field has failed.
   */
  boolean isFormValid(
      CharSequence addressLine1, CharSequence addressLine2,
      CharSequence city, CharSequence zipCode
  ) {
    boolean result;
    // The pattern allows zero to 49 characters, so emptiness is tested separately; a blank first
    // line fails here even though the pattern would accept it.
    result = !addressLine1.toString().isEmpty()
        &
        InputValidator.validateField(
            ilAddressLine1,
            "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.enter_mailing_address)
        );
    result
        &=
        InputValidator.validateField(
            ilAddressLine2,
            "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.please_enter_a_valid_address_line_2)
        );
    result
        &=
        !city.toString().isEmpty() &
            InputValidator.validateField(
                ilCity,
                "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$",
                getString(R.string.please_enter_a_city_name)
            );
    // Also refreshes the ZIP+4 label as a side effect, which is why it runs on every change rather
    // than only at save time.
    result &= isFormValidZipCode(zipCode.toString());

    // An unchanged address returns false even when every field is valid. Equality is decided by
    // EditMailingAddressModel.equals on the six copied values, country and state included.
    return result & !oldDataMailingAddressModel.equals(getNewData());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Account details and the status call are requested before their observers are attached;
    // results reach the observers through LiveData on the main thread, so the order does not lose
    // them.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nixie_update_mailing_address);
    setupToolbar(getString(R.string.update_mailing_address));
    actionBarStatus = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
    editProfileModel = new EditProfileModel();
    btnSave = findViewById(R.id.btnSaveEditProfile);
    tilStateEditProfile = findViewById(R.id.inputLayoutState);
    tilCountryEditProfile = findViewById(R.id.inputLayoutCountry);
    etAddressLine1 = findViewById(R.id.etAddressLine1);
    etAddressLine2 = findViewById(R.id.etAddressLine2);
    etCity = findViewById(R.id.editCity);
    etZipCode = findViewById(R.id.editZipcode);
    View includeError = findViewById(R.id.includeErrorEditProfile);
    tvError = includeError.findViewById(R.id.tvErrorMessage);
    llError = includeError.findViewById(R.id.llErrorMessage);
    tvCountry = findViewById(R.id.tvCountry);
    tvState = findViewById(R.id.tvState);
    ilAddressLine1 = findViewById(R.id.ilAddress1);
    ilZipCode = findViewById(R.id.inputLayoutZipCode);
    ilAddressLine2 = findViewById(R.id.ilAddressLine2);
    ilCity = findViewById(R.id.inputLayoutCity);
    inputLayoutZipCodePlus = findViewById(R.id.inputLayoutZipCodePlus);
    // The progress dialog shown here stays up until onAccountDetailsResult hides it and reveals
    // the form.
    dialog = Utils.createProgressBarDialog(this);
    EditTextUtils.disableCopy(etAddressLine1, false);
    EditTextUtils.disableCopy(etAddressLine2, false);
    EditTextUtils.disableCopy(etCity, false);
    EditTextUtils.disableCopy(etZipCode, false);
    // Registers this activity through Utils as the address-update listener, whose callback is
    // onUpdateAddress.
    Utils.setMyAddressUpdateListener(this);
    HideKeyboard.hideKeyboard(this);
    authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
    paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
    userNameViewModel = new ViewModelProvider(this).get(UsernamePassViewModel.class);
    authViewModel.getAccountDetailsRequest();
    authViewModel.executeStatusCall();
    Utils.handleProgressBar(View.VISIBLE, dialog);
    // Each observer below forwards to one handler method, so the screen's flow can be followed by
    // reading those methods in result order.
    authViewModel.statusCallResult.observe(this, this::onStatusCallResult);
    authViewModel.accountDetailsResult.observe(this, this::onAccountDetailsResult);
    authViewModel.errorData.observe(this, this::onErrorState);
    authViewModel.accountSettingsProgressBarState.observe(this, this::onAccountSettingsProgress);
    authViewModel.editNixieResult.observe(this, this::onNixieAddressUpdated);
    btnSave.setOnClickListener(this::onSaveClick);
    paymentViewModel.residencyEligibilityResponse.observe(this, this::onResidencyEligibility);
    paymentViewModel.popUpProgressBar.observe(this, this::onPopUpProgress);
    paymentViewModel.addressVerificationResult.observe(this, this::onAddressVerificationResult);
    paymentViewModel.saveProgressBarState.observe(this, this::onSaveProgress);
    // These watchers use the same patterns and messages as isFormValid and show a field's error as
    // the user types, independent of the Save-button subscription.
    etAddressLine1.addTextChangedListener(
        new CommonTextWatcher(
            ilAddressLine1,
            "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.enter_mailing_address)
        )
    );
    etAddressLine2.addTextChangedListener(
        new CommonTextWatcher(
            ilAddressLine2,
            "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.please_enter_a_valid_address_line_2)
        )
    );
    etCity.addTextChangedListener(
        new CommonTextWatcher(
            ilCity,
            "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$",
            getString(R.string.please_enter_a_city_name)
        )
    );
  }

  @Override
  public void onDestroy() {
    // Disposing stops the text-change subscription from calling into the views after the activity
    // is gone.
    if ((disposable != null) && (!disposable.isDisposed())) {
      disposable.dispose();
    }
    HideKeyboard.hideKeyboard(this);
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    AdobeCalls.pauseAdobeLifeCycle();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted values reach the shared action-bar view model asynchronously; onStop posts the
    // opposite title and visibility when the screen is left.
    actionBarStatus.title.postValue(getString(R.string.edit_profile));
    actionBarStatus.visibility.postValue(true);
    AdobeCalls.startAdobeLifeCycle();
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.myaccount) + getString(R.string.updatenixieadddress),
        getString(R.string.nixieaddressactivity),
        AdobeCalls.getLanguage(),
        getString(R.string.mainactivity),
        getString(R.string.home),
        AdobeCallsUtils.getUserType(),
        AdobeCallsUtils.getFinancialStatus(),
        AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(),
        "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null
    );
  }

  @Override
  public void onStop() {
    super.onStop();
    actionBarStatus.title.postValue(getString(R.string.my_account));
    actionBarStatus.visibility.postValue(false);
  }

  /**
   * Builds the update from either the standardized or the user's own address in addressResponse,
   * which only onAddressVerificationResult sets. If both flags are false, only the
   * residency-warning flag is set and the model is sent without address fields.
   */
  @Override
  public void onAddressSelect(boolean isStd, boolean isUser) {
    EditNixieAddressModel model = new EditNixieAddressModel();
    if (isStd) {
      model.setAddressLine1(addressResponse.addressStandardization.address1);
      model.setAddressLine2(addressResponse.addressStandardization.address2);
      model.setCity(addressResponse.addressStandardization.city);
      model.setState(addressResponse.addressStandardization.state);
      model.setCountry(addressResponse.addressStandardization.country);
      model.setZipCode(addressResponse.addressStandardization.zipcode);
      model.setZipCodePlus(addressResponse.addressStandardization.zipcodePlus);
    } else if (isUser) {
      model.setAddressLine1(addressResponse.currentAddress.address1);
      model.setAddressLine2(addressResponse.currentAddress.address2);
      model.setCity(addressResponse.currentAddress.city);
      model.setState(addressResponse.currentAddress.state);
      model.setCountry(addressResponse.currentAddress.country);
      model.setZipCode(addressResponse.currentAddress.zipcode);
      model.setZipCodePlus(addressResponse.currentAddress.zipcodePlus);
    }
    // "N" is sent on every update from this screen, both here and in the single-argument overload.
    model.setIsResidencyWarning("N");
    // Saved before the request so onNixieAddressUpdated can copy exactly what was sent into the
    // sign-up model.
    sentAddress = model;
    authViewModel.UpdateNixieAdddress(model);
  }

  /**
   * Uses the trimmed ZIP but untrimmed address and city text, the same way onSaveClick reads the
   * ZIP it sends.
   */
  boolean isFormValid() {
    return isFormValid(
        etAddressLine1.getText().toString(), etAddressLine2.getText().toString(), etCity.getText().toString(),
        etZipCode.getText().toString().trim()
    );

  }

  /**
   * Called from the eligibility dialog's first choice and from onUpdateAddress; the answer comes
   * back through onAddressVerificationResult.
   */
  public void callAddressApi() {
    addressRequest = new AddressRequest();
    addressRequest.setAddressLine1(etAddressLine1.getText().toString().trim());
    addressRequest.setAddressLine2(etAddressLine2.getText().toString().trim());
    addressRequest.setCountry(tvCountry.getText().toString().trim());
    addressRequest.setCity(etCity.getText().toString().trim());
    addressRequest.setState(tvState.getText().toString().trim());
    addressRequest.setZipCode(etZipCode.getText().toString().trim());
    // Reads the label text whether or not it is visible, so a hidden ZIP+4 left from an earlier
    // verification is still sent. The label "- 1234" becomes "1234" after the prefix is removed.
    addressRequest.setZipcodePlus(
        inputLayoutZipCodePlus.getText().toString().trim().replace(
            "- ", ""
        )
    );
    paymentViewModel.getAddressVerificationRequest(addressRequest);
  }

  /**
   * Always sends the standardized address, regardless of the flag passed in.
   */
  @Override
  public void onAddressSelect(boolean isStd) {
    EditNixieAddressModel model = new EditNixieAddressModel();
    model.setAddressLine1(addressResponse.addressStandardization.address1);
    model.setAddressLine2(addressResponse.addressStandardization.address2);
    model.setCity(addressResponse.addressStandardization.city);
    model.setState(addressResponse.addressStandardization.state);
    model.setCountry(addressResponse.addressStandardization.country);
    model.setZipCode(addressResponse.addressStandardization.zipcode);
    model.setZipCodePlus(addressResponse.addressStandardization.zipcodePlus);
    model.setIsResidencyWarning("N");
    sentAddress = model;
    authViewModel.UpdateNixieAdddress(model);
  }

  /**
   * A same-address click is treated as choosing the standardized address.
   */
  @Override
  public void onSameClick() {
    onAddressSelect(true, false);
  }

  /**
   * Method for handling address standardization dialog
   */
  private void showAddressDialog() {
    if (dialogIsBeingShown) return; // Prevent multiple dialogs

    // Receives the request that was verified, the server's answer, this activity as every
    // callback, and the current click state, which the last lambda keeps updated.
    AddressStandardizationDialog dialog = new AddressStandardizationDialog(
        this, addressRequest, addressResponse, this, isUpdateClicked, dismissListener, this,
        clicked -> isUpdateClicked = clicked
    );
    dialog.show();
    // Set after show(); dismissListener clears it when this dialog closes.
    dialogIsBeingShown = true;
  }

  /**
   * The server-error flag is not used. Setting isEligiblityAddressUpdated makes a later successful
   * update open the residency plan dialog instead of the plain success dialog.
   */
  @Override
  public void onUpdateAddress(boolean isServerError) {
    isEligiblityAddressUpdated = true;
    callAddressApi();


  }

  /**
   * Shows an alert with the given text and an OK button that dismisses it and hides the keyboard
   *
   * @param title text shown as the alert message
   */
  @Override
  public void showAlert(String title) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The text passed in becomes the message, while the title is always the app's fixed string.
    builder.setTitle(R.string.ny_ezpass);
    builder.setMessage(title);
    builder.setPositiveButton(getString(R.string.ok), (dialogInterface, which) -> handleDialogClick(this, dialogInterface, which));
    // Not cancelable, so only the OK button, through handleDialogClick, closes the alert.
    builder.setCancelable(false);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private void changeCountryAndState(String state) {
    // First check if data already exists in singleton
    DynamicCacheResponse cached =
        CacheSingleton.getInstance()
            .getDynamicCacheResponse();

    // A cached response fills the dropdowns at once and no request is made.
    if (cached != null) {
      updateUIFromCache(cached.getDynamicRes(), state);
      return;
    }

    // If not found, fetch it from the server
    SystemStatusViewModel dynamicApi = new ViewModelProvider(this).get(SystemStatusViewModel.class);
    dynamicApi.onUpdateDynamicCache.observe(this, updated -> onDynamicCacheUpdated(this, state, dynamicApi, updated));
    dynamicApi.errorData.observe(this, errorState -> onErrorStateChanged(this, state, errorState));
    dynamicApi.getDynamicCache();
  }

  /**
   * The listener re-runs initValidation after a country or state change, because those dropdowns
   * are not among the text fields the Save subscription watches.
   */
  private void updateUIFromCache(DynamicCache cache, String state) {
    CountryStateHelper.updateCountryAndStateLists(this, tvCountry, tvState, etZipCode, ilZipCode,
        tilStateEditProfile, cache, state, new CountryStateHelper.OnCountryChangedListener() {
          @Override
          public void onCountryChanged(boolean changed) {
            inputLayoutZipCodePlus.setVisibility(View.GONE);
            initValidation();
          }

          @Override
          public void onStateChanged() {
            initValidation();
          }
        });
    // Re-checks a ZIP that was filled before the country was settled, so its error and ZIP+4 label
    // match the chosen country.
    if (etZipCode.getText().length() > 0) {
      isFormValidZipCode(etZipCode.getText().toString());
    }
  }

  /**
   * Locks the address fields when device requests are not allowed
   */
  void onStatusCallResult(StatusCallResponse statusCallResponse) {
    // Compared without regard to case, so "N" or "n" locks every address input; any other value
    // leaves the form editable.
    if (statusCallResponse.getDeviceRequest().equalsIgnoreCase("N")) {
      etAddressLine1.setEnabled(false);
      etAddressLine2.setEnabled(false);
      etCity.setEnabled(false);
      etZipCode.setEnabled(false);
      tvCountry.setEnabled(false);
      tvState.setEnabled(false);
    }
  }

  /**
   * Hides the loading dialog, reveals the form, records the stored address for change detection,
   * fills the inputs, and only then subscribes validation, so the first check compares the loaded
   * values with themselves and leaves Save disabled.
   */
  void onAccountDetailsResult(AccountDetailsModel accountDetails) {
    Utils.handleProgressBar(View.GONE, dialog);
    findViewById(R.id.llEditProfile).setVisibility(View.VISIBLE);
    mAccountDetails = accountDetails;
    getOldData(accountDetails.getPersonalInformation());
    // Finds "can" anywhere in the stored country without regard to case. "CAN" selects Canada,
    // "USA" selects the US, and an empty country falls to the US.
    boolean isCanada = Pattern.compile(Pattern.quote("can"), Pattern.CASE_INSENSITIVE)
        .matcher(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.COUNTRY).toLowerCase()).find();
    tvCountry.setText(getString(isCanada ? R.string.canada : R.string.usa), false);
    // US ZIPs get a numeric keyboard and 5 characters; Canadian postal codes get a text keyboard
    // and 6.
    if (!isCanada) {
      etZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
      EditTextUtils.setMaxLength(etZipCode, 5);
    } else {
      etZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
      EditTextUtils.setMaxLength(etZipCode, 6);
    }
    etAddressLine1.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE1));
    etAddressLine2.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE2));
    etCity.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.CITY));
    // Setting these texts fires the text watchers and shows their errors before validation is
    // subscribed below.
    etZipCode.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODE));
    if (Utils.isNotNullOrEmpty(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODEPLUS))) {
      inputLayoutZipCodePlus.setText("- " + Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODEPLUS));
      inputLayoutZipCodePlus.setVisibility(View.VISIBLE);
    } else {
      inputLayoutZipCodePlus.setText("");
      inputLayoutZipCodePlus.setVisibility(View.GONE);
    }
    // The stored state is passed on so the state dropdown can be set once the country and state
    // lists are loaded.
    changeCountryAndState(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.STATE));
    // Called after getOldData, which isFormValid needs.
    initValidation();
  }

  /**
   * Shows the error banner with the message from AuthViewModel and also sends that message in the
   * analytics call.
   */
  void onErrorState(ErrorState errorState) {
    llError.setVisibility(View.VISIBLE);
    // Messages containing HTML are rendered as formatted text; plain messages are set as they are.
    if (Utils.containsHtml(errorState.getErrorMessage())) {
      tvError.setText(HtmlCompat.fromHtml(errorState.getErrorMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
    } else {
      tvError.setText(errorState.getErrorMessage());
    }
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.myaccount) + getString(R.string.updatenixieadddress),
        getString(R.string.nixieaddressactivity),
        AdobeCalls.getLanguage(),
        getString(R.string.mainactivity),
        getString(R.string.home),
        AdobeCallsUtils.getUserType(),
        AdobeCallsUtils.getFinancialStatus(),
        AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(),
        "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage()
    );
  }

  /**
   * The value describes the Save button: VISIBLE shows the button and hides the progress dialog,
   * and any other value hides both button and form action behind the dialog.
   */
  void onAccountSettingsProgress(Integer visibility) {
    findViewById(R.id.btnSaveEditProfile).setVisibility(visibility);
    Utils.handleProgressBar(visibility == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
  }

  /**
   * Requires addressResponse from a prior verification. The address sent, standardized or entered,
   * is copied into the shared sign-up model.
   */
  void onNixieAddressUpdated(Void unused) {
    // The screen name here adds the success-screen suffix to the names used in onResume and
    // onErrorState.
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.myaccount) + getString(R.string.updatenixieadddress)
            + getString(R.string.success_screen),
        getString(R.string.nixieaddressactivity),
        AdobeCalls.getLanguage(),
        getString(R.string.mainactivity),
        getString(R.string.home),
        AdobeCallsUtils.getUserType(),
        AdobeCallsUtils.getFinancialStatus(),
        AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(),
        "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null
    );
    // Writes into the shared sign-up singleton, so later screens reading it see the updated
    // address.
    AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance()
        .getAccountHolderSignUpModel();
    accountHolderSignUpModel.setAddressLine1(sentAddress.getAddressLine1());
    accountHolderSignUpModel.setAddressLine2(sentAddress.getAddressLine2());
    accountHolderSignUpModel.setCity(sentAddress.getCity());
    accountHolderSignUpModel.setState(sentAddress.getState());
    accountHolderSignUpModel.setCountry(sentAddress.getCountry());
    accountHolderSignUpModel.setZipCode(sentAddress.getZipCode());
    accountHolderSignUpModel.setZipCodePlus(sentAddress.getZipCodePlus());
    // The match indicator always comes from the standardized address, even when the user's own
    // address was the one sent.
    accountHolderSignUpModel.setMatchIndicator(addressResponse.addressStandardization.indicator);
    // Clears the nixie flag on the cached status response so it no longer marks the address for
    // update.
    StatusCallSingleton.getInstance().getStatusCallResponse().setNixieFlag("N");
    // Only the path that started with onUpdateAddress leads to the residency plan dialog, which
    // uses residencyPlanName from the eligibility response.
    if (isEligiblityAddressUpdated) {
      Utils.openResidencyPlanDialog(this, residencyPlanName,
          view -> onLinkClick(this, view),
          view -> onOptionClick(this, view));
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View updatedView = LayoutInflater.from(this).inflate(R.layout.activity_nixie_address_updated, null);
    MaterialButton btnNixieOk = updatedView.findViewById(R.id.btnNixieOk);
    builder.setView(updatedView);
    AlertDialog alertDialog = builder.create();
    // The transparent window background lets the inflated layout's own shape show instead of the
    // default dialog frame.
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // OK is the only way out of this dialog and ends the screen with RESULT_OK.
    btnNixieOk.setOnClickListener(view -> onDialogButtonClick(this, alertDialog, view));
    alertDialog.show();
  }

  /**
   * Dismisses first so the dialog does not outlive the finishing activity, then returns RESULT_OK
   * with an empty intent.
   */
  static void onDialogButtonClick(NixieUpdateMailingAddress activity, AlertDialog alertDialog, View view) {
    alertDialog.dismiss();
    activity.setResult(RESULT_OK, new Intent());
    activity.finish();
  }

  /** Residency plan dialog, first choice: the address is updated, back with RESULT_OK. */
  static void onLinkClick(NixieUpdateMailingAddress activity, View view) {
    // Returns an empty intent, so the caller learns only that the update finished.
    activity.setResult(RESULT_OK, new Intent());
    activity.finish();
  }

  /** Residency plan dialog, second choice: opens the plans screen in a new task. */
  static void onOptionClick(NixieUpdateMailingAddress activity, View view) {
    // With NEW_TASK and CLEAR_TASK, the existing task is cleared and MainActivity starts as its
    // root with the OPEN_PLANS extra set to true.
    Intent intent = new Intent(activity, MainActivity.class);
    intent.putExtra("OPEN_PLANS", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
    activity.finish();
  }

  /** Eligibility dialog, first choice: verifies the address. */
  static void onButtonClick(NixieUpdateMailingAddress activity, View view) {
    activity.callAddressApi();
  }

  /** Eligibility dialog, second choice: opens the plans screen in a new task. */
  static void onIconClick(NixieUpdateMailingAddress activity, View view) {
    // Same navigation as onOptionClick; the application context only names the component, and the
    // activity still starts it.
    Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
    intent.putExtra("OPEN_PLANS", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
    activity.finish();
  }

  /**
   * A valid form starts the eligibility check with the trimmed ZIP; verification and the update
   * follow only from the dialogs shown afterwards.
   */
  void onSaveClick(View view) {
    if (isFormValid()) {
      String zipCode = etZipCode.getText().toString().trim();
      ResidencyEligibilityModel model = new ResidencyEligibilityModel(zipCode);
      paymentViewModel.getResidencyEligibility(model);
      return;
    }
    // On an invalid form, resubscribing runs validation at once on the current text, refreshing
    // the field errors and the Save state.
    initValidation();
  }

  /**
   * A null response is ignored and shows nothing. Otherwise the plan name is kept for the later
   * residency plan dialog, and Utils decides from the existing-plan eligibility which dialog to
   * show.
   */
  void onResidencyEligibility(ResidencyEligiblityResponse eligibilityResponse) {
    if (eligibilityResponse != null) {
      String existingResidencyPlan = eligibilityResponse.getExistingResidencyPlan();
      residencyPlanName = eligibilityResponse.getEligibleNewResidencyPlan();
      Utils.checkResidencyPlanDialog(this, eligibilityResponse.getExistingResidencyPlanEligible(),
          existingResidencyPlan, residencyPlanName,
          view -> onButtonClick(this, view),
          view -> onIconClick(this, view));
    }
  }

  /**
   * Unlike the save-progress handlers, the value passes straight to the progress dialog: VISIBLE
   * shows it, anything else hides it.
   */
  void onPopUpProgress(Integer visibility) {
    Utils.handleProgressBar(visibility == View.VISIBLE ? View.VISIBLE : View.GONE, dialog);
  }

  /**
   * The response is stored even when null, which clears the address that onAddressSelect and
   * onNixieAddressUpdated read.
   */
  void onAddressVerificationResult(AddressResponse verifiedAddress) {
    addressResponse = verifiedAddress;
    if (verifiedAddress != null) {
      // Loading the server's current address into the fields fires the text watchers and the Save
      // subscription, so the form reflects what was verified.
      etAddressLine1.setText(verifiedAddress.currentAddress.address1);
      etAddressLine2.setText(addressResponse.currentAddress.address2);
      tvCountry.setText(addressResponse.currentAddress.country, false);
      tvState.setText(addressResponse.currentAddress.state, false);
      etCity.setText(addressResponse.currentAddress.city);
      etZipCode.setText(addressResponse.currentAddress.zipcode);
      if (Utils.isNotNullOrEmpty(addressResponse.currentAddress.zipcodePlus)) {
        inputLayoutZipCodePlus.setText("- " + addressResponse.currentAddress.zipcodePlus);
        inputLayoutZipCodePlus.setVisibility(View.VISIBLE);
      } else {
        inputLayoutZipCodePlus.setText("");
        inputLayoutZipCodePlus.setVisibility(View.GONE);
      }
      // The dialog reads addressRequest and addressResponse, both set by this point in the flow.
      showAddressDialog();
      return;
    }
    // A null verification result only shows a generic alert; no dialog is opened.
    showAlert(getResources().getString(R.string.wrong));
  }

  /**
   * Same inverted mapping as onAccountSettingsProgress: the value sets the Save button's
   * visibility, and the progress dialog takes the opposite state.
   */
  void onSaveProgress(Integer visibility) {
    findViewById(R.id.btnSaveEditProfile).setVisibility(visibility);
    Utils.handleProgressBar(visibility == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
  }

  /**
   * Runs only when the fetch reports true. It applies the freshly cached lists, then posts false
   * so a later redelivery of this LiveData value does not apply them again.
   */
  public static void onDynamicCacheUpdated(NixieUpdateMailingAddress activity, String state, SystemStatusViewModel dynamicApi, Boolean updated) {
    if (updated) {
      activity.updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes(), state);
      dynamicApi.onUpdateDynamicCache.postValue(Boolean.FALSE);
    }
  }

  /**
   * The error itself is not shown here; the form is still set up with a null cache so the user can
   * continue.
   */
  public static void onErrorStateChanged(NixieUpdateMailingAddress activity, String state, ErrorState errorState) {
    activity.updateUIFromCache(null, state);
  }

  /**
   * Hides the keyboard as well, since the alert may appear while a field still has focus.
   */
  public static void handleDialogClick(NixieUpdateMailingAddress activity, DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
    HideKeyboard.hideKeyboard(activity);
  }
}
