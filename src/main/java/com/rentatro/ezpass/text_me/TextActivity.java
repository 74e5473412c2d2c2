/*
 * Runs the screen where a user registers a licence plate and phone number for text alerts, and
 * sends that registration to the server through TextMeViewModel. onCreate binds every view before
 * it calls the helpers that use them: formatTerms, checkCountryAndState, initValid and the phone
 * watchers. The plate country and state dropdowns are filled from the shared dynamic cache, which
 * is fetched through SystemStatusViewModel when it is not already held. The terms link opens
 * MobileAlertsTermsFragment over the form, and the back handler restores the form's title and
 * accessibility when that fragment is popped. A successful submission shows a dialog, and closing
 * the dialog finishes the activity with RESULT_OK.
 */
package com.rentatro.ezpass.text_me;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.search_plate.LicensePlateInfo;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.text_me.datamodels.SuccessResponse;
import com.rentatro.ezpass.text_me.datamodels.TextMeRequest;
import com.rentatro.ezpass.text_me.viewmodels.TextMeViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.FilterType;
import com.rentatro.ezpass.utils.SpecifiedCharFilterAddress;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.MobileAlertsTermsFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.List;

public class TextActivity extends EZPassActivity {
    /**
     * Matches exactly ten digits in groups of 3, 3 and 4, so the replacement below renders
     * "2015551234" as "(201) 555-1234".
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    private ClickableSpan clickableSpan;
    private TextView terms;
    private FragmentManager fragmentManager;
    private Fragment lastFragment;
    private Fragment secondLastFragment;
    /**
     * Holds the dynamic cache that fills the country and state lists; it is set either straight
     * from CacheSingleton or later in onCacheUpdated.
     */
    private DynamicCache response;

    private TextInputLayout plateStateTil;
    private List<String> countryList;
    private List<String> usaStates;
    private List<String> canStates;

    private Calendar startDate;
    private TextInputEditText tvDateOfTravel;
    private DatePickerDialog mDateStartDialog;
    private MaterialAutoCompleteTextView plateCountryDropdown;
    private MaterialAutoCompleteTextView plateStateDropdown;
    /**
     * Writes the picked year, zero-based month and day into startDate and shows the result in
     * M/d/yy form; for example, month index 2 and day 5 display as 3/5/ followed by the two-digit
     * year.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int dayofMonth) {
            startDate.set(Calendar.YEAR, year);
            startDate.set(Calendar.MONTH, month);
            startDate.set(Calendar.DAY_OF_MONTH, dayofMonth);
            tvDateOfTravel.setText(DateFormatter.formatDate(startDate.getTimeInMillis(), "M/d/yy"));
        }
    };
    private TextInputEditText tvPlateNumberAdd;
    private TextInputEditText tvMobileNumber;
    private MaterialButton btnSubmit;
    private NestedScrollView nsvregisterTextRootLayout;
    private TextInputLayout tilMobile;

    /**
     * Retrieves the dynamic cache from the view model and updates
     * the UI elements with the cached data. If the cache is not available,
     * fetches it from the view model.
     */
    private void checkCountryAndState() {
        // When the singleton has no response yet, response stays null and the fetch path below
        // runs instead.
        DynamicCacheResponse cache = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (cache != null) {
            this.response = cache.getDynamicRes();
        }
        // On a cache miss the lists are filled asynchronously: the observer is registered first,
        // then the fetch is triggered, and onCacheUpdated populates the UI once the view model
        // reports an update.
        if (this.response == null) {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(this,
                    isDataUpdated -> onCacheUpdated(systemStatusViewModel, isDataUpdated));
            // Fetch the cache from view model
            systemStatusViewModel.getDynamicCache();
        } else {
            // Update the UI elements with the cached data
            updateUIFromCache(this.response);
        }
    }

    /**
     * Called when the cache has been updated in the SystemStatusViewModel.
     *
     * @param systemStatusViewModel The SystemStatusViewModel instance that updated the cache.
     * @param isDataUpdated         A boolean indicating whether the data was updated successfully.
     */
    void onCacheUpdated(SystemStatusViewModel systemStatusViewModel, Boolean isDataUpdated) {
        // Only true updates refill the dropdowns; the false that this method posts below comes
        // back through the same observer and is ignored, so it cannot loop.
        if (isDataUpdated) {
            // Retrieve the updated cache
            this.response = CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();

            // Update the UI elements with the cached data
            updateUIFromCache(this.response);
            // Reset the flag in the view model
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setupToolbar(getString(R.string.register_for_text_title));
        // Scoped to this activity and captured by the submit lambda, so each submission and its
        // result observers share one instance.
        TextMeViewModel textMeViewModel = new ViewModelProvider(this).get(TextMeViewModel.class);
        plateStateTil = (TextInputLayout) findViewById(R.id.plateState);
        plateCountryDropdown = (MaterialAutoCompleteTextView) findViewById(R.id.plateCountryDropdown);
        plateStateDropdown = (MaterialAutoCompleteTextView) findViewById(R.id.plateStateDropdown);
        tvDateOfTravel = findViewById(R.id.tvDateOfTravel);
        tvPlateNumberAdd = findViewById(R.id.tvPlateNumberAdd);
        // Caps the plate number at 10 characters and restricts it to the characters allowed by the
        // PLATE_NUMBER filter type.
        tvPlateNumberAdd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        btnSubmit = findViewById(R.id.btnSubmit);
        ProgressBar pbText = findViewById(R.id.pbText);
        tilMobile = findViewById(R.id.tilMobile);
        nsvregisterTextRootLayout = findViewById(R.id.nsvregisterTextRootLayout);
        startDate = Calendar.getInstance();
        // The dialog opens on today's date; the two lines below limit choices to the range from
        // six years ago up to today.
        mDateStartDialog = new DatePickerDialog(this, startDateListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH));
        mDateStartDialog.getDatePicker().setMaxDate(getMaxDate().getTimeInMillis());
        mDateStartDialog.getDatePicker().setMinDate(getMinDate().getTimeInMillis());
        tvDateOfTravel.setOnClickListener(this::openDatePickerDialog);
        tvMobileNumber.addTextChangedListener(new TextWatcher() {
            private int hyphenStart = 0;
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hyphenStart = s.toString().indexOf("-");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing here
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isValidPhone replaces the whole Editable, which fires this callback again on the
                // same watcher; the flag makes that nested call return at once.
                if (isFormatting) {
                    return; // Avoid infinite recursion
                }
                isFormatting = true;
                // Stripping the formatting lets an already formatted "(201) 555-1234" reduce back
                // to "2015551234" and match again; letters or other symbols remain and make the
                // match fail.
                String phoneNumber = s.toString().replaceAll("[()\\- ]", ""); // Remove parentheses, hyphens and spaces
                // An empty field skips validation, so clearing the number does not show the
                // invalid-phone error.
                if (s.length() > 0) {
                    isValidPhone(phoneNumber, s);
                }
                isFormatting = false;
            }
        });
        findViewById(R.id.tvPlateInfo).setOnClickListener(this::launchPlateInfoScreen);
        btnSubmit.setOnClickListener(view -> sendTextMeRequest(textMeViewModel, view));
        // The view model supplies View visibility constants, which are passed straight to the
        // progress bar.
        textMeViewModel.getProgressBarState().observe(this, pbText::setVisibility);
        textMeViewModel.getResponse().observe(this, this::onRegistrationSubmitted);

        setAccessibilityInfoText(plateCountryDropdown, getResources().getString(R.string.plate_country));
        setAccessibilityInfoText(plateStateDropdown, getResources().getString(R.string.plate_state));
        formatTerms();
        checkCountryAndState();
        initValid();
        // This adds a second formatting watcher after the custom one above, so both run on every
        // edit of the mobile field.
        disableCopyPhoneNumber(tvMobileNumber);
        backPressedHandler();
    }

    /**
     * back pressed handler
     */
    private void backPressedHandler() {
        // The callback is created enabled and tied to this activity's lifecycle, so it handles
        // every back press while the activity is active.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                fragmentManager = getSupportFragmentManager();
                // With fragments present, back pops the stack; with none, it closes the activity.
                if (!fragmentManager.getFragments().isEmpty()) {
                    lastFragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
                    if (fragmentManager.getFragments().size() > 1) {
                        secondLastFragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 2);
                    }
                    // If the fragment under the top one is the terms fragment, the terms title is
                    // kept after the pop.
                    if (secondLastFragment instanceof MobileAlertsTermsFragment) {
                        setupToolbar(getString(R.string.legal_mobile_alerts_conditions));
                    }
                    // Popping the terms fragment reveals the form again, so its title and the
                    // accessibility hidden in the span's onClick are both restored.
                    if (lastFragment instanceof MobileAlertsTermsFragment) {
                        setupToolbar(getString(R.string.register_for_text_title));
                        AccessibilityUtil.updateAccessibilityStatus(nsvregisterTextRootLayout,
                                AccessibilityUtil.AccessibilityStatus.ENABLED);
                    }
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Prevents copying from the phone number field and formats its input.
     *
     * @param tvMobileNumber editable phone number field with formatter
     */
    private void disableCopyPhoneNumber(TextInputEditText tvMobileNumber) {
        // DisableCopyingCallBack controls the text-selection action mode so the number cannot be
        // copied, and HideReturnsTransformationMethod shows the text unmasked.
        tvMobileNumber.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        tvMobileNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        tvMobileNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }


    /**
     * Makes the terms & conditions part of the text a clickable link
     */
    private void formatTerms() {
        terms = findViewById(R.id.terms);
        String fullText = terms.getText().toString();
        String substr = getString(R.string.terms_conditions);
        // The link range comes from indexOf, so the terms_conditions string must occur in the
        // view's text; otherwise the start is -1 and setSpan rejects the range.
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.purple)), fullText.indexOf(substr),
                fullText.indexOf(substr) + substr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span is stored in a field so the accessibility delegate can trigger the same click
        // as a touch.
        builder.setSpan(clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The form is hidden from screen readers while the terms fragment covers it; the
                // back handler enables it again.
                AccessibilityUtil.updateAccessibilityStatus(nsvregisterTextRootLayout,
                        AccessibilityUtil.AccessibilityStatus.HIDDEN);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Adding the replacement to the back stack lets the back handler pop it and return
                // to the form.
                ft.replace(R.id.flregisterTextContainer, MobileAlertsTermsFragment.newInstance(getString(R.string.notifications), true));
                ft.addToBackStack(null);
                ft.commit();
                setupToolbar(getString(R.string.legal_mobile_alerts_conditions));
            }

            // Turns off the span's default underline; the UnderlineSpan set below draws the
            // underline instead.
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, fullText.indexOf(substr), fullText.indexOf(substr) + substr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), fullText.indexOf(substr), fullText.indexOf(substr) + substr.length(), 0);
        // Without LinkMovementMethod, touches on the text would not reach the ClickableSpan.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        terms.setText(builder);
        initClickableSpanForAccessibility();
    }

    /**
     * get the max date that can be selected
     *
     * @return calender
     */
    private Calendar getMaxDate() {
        // The result keeps the current time of day, because set with year, month and day leaves
        // the time fields from getInstance unchanged.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        final Calendar a = Calendar.getInstance();
        a.set(mYear, mMonth, mDay); // today is the latest selectable date
        return a;
    }

    /**
     * get the min date that can be selected (six years back)
     *
     * @return calender
     */
    private Calendar getMinDate() {
        final Calendar minD = Calendar.getInstance();
        // Six years before the current moment, at the same time of day.
        minD.add(Calendar.YEAR, -6);
        return minD;
    }

    /**
     * click on whole text message accessibility
     */
    private void initClickableSpanForAccessibility() {
        // Screen readers cannot tap a span inside text, so the whole view gets the last_desc
        // description and a click action that calls the span's onClick.
        ViewCompat.setAccessibilityDelegate(terms, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(getString(R.string.last_desc));
                info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            }

            @Override
            public boolean performAccessibilityAction(@NonNull View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    clickableSpan.onClick(host);
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    /**
     * Enables the submit button only when all fields are filled
     **/
    private void initValid() {
        // combineLatest emits only after all five sources have emitted once; textChanges emits the
        // current text on subscription, so the button state is set immediately and then updated on
        // every edit.
        Observable.combineLatest(
                RxTextView.textChanges(plateCountryDropdown),
                RxTextView.textChanges(plateStateDropdown),
                RxTextView.textChanges(tvDateOfTravel),
                RxTextView.textChanges(tvPlateNumberAdd),
                RxTextView.textChanges(tvMobileNumber),
                (a, b, c, d, e) -> isFormValid(a, b, c, d, e)
        ).subscribe(btnSubmit::setEnabled);
    }

    /**
     * form validation
     **/
    private boolean isFormValid(CharSequence plateCountry, CharSequence plateState, CharSequence dateOfTravel,
                        CharSequence plateNumber, CharSequence mobileNumber) {
        // The non-short-circuit & evaluates every length but gives the same result as &&; this
        // checks only that each field is filled, while the phone format is checked by the watcher.
        return plateCountry.length() > 0 &
                plateState.length() > 0 &
                dateOfTravel.length() > 0 &
                plateNumber.length() > 0 &
                mobileNumber.length() > 0;
    }

    /**
     * phone number validation
     **/
    private void isValidPhone(String phone, Editable s) {
        // The validity observer reacts in onTextChanged, before this afterTextChanged path runs,
        // so a bad number leaves the button disabled until the next edit.
        if (phone.matches(PHONE_PATTERN)) {
            // Replaces the full Editable, so ten raw digits such as "2015551234" become "(201)
            // 555-1234".
            String formatted = phone.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
            s.replace(0, s.length(), formatted);
            tilMobile.setError(null);
        } else {
            tvMobileNumber.requestFocus();
            Utils.setTextInputError(tilMobile, getString(R.string.phone_invalid));
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * open date picker dialog to select the date.
     **/
    void openDatePickerDialog(View view) {
        mDateStartDialog.show();
    }

    /**
     * launch plate info screen for license plate information.
     **/
    void launchPlateInfoScreen(View view) {
        Intent licensePlateIntent = new Intent(this, LicensePlateInfo.class);
        startActivity(licensePlateIntent);
    }

    /**
     * send the text alerts registration request.
     **/
    public void sendTextMeRequest(TextMeViewModel textMeViewModel, View view) {
        TextMeRequest textMeRequest = new TextMeRequest();
        textMeRequest.setPlateNumber(tvPlateNumberAdd.getText().toString());
        textMeRequest.setPlateCountry(plateCountryDropdown.getText().toString());
        textMeRequest.setPlateState(plateStateDropdown.getText().toString());
        // Sends digits only, so a displayed "(201) 555-1234" is sent as "2015551234".
        textMeRequest.setCellPhoneNumber(tvMobileNumber.getText().toString().trim().replaceAll("[^0-9]", ""));
        // Converts the displayed M/d/yy date into MM/dd/yyyy, so a month of 3 and a day of 5
        // become 03 and 05 with a four-digit year.
        textMeRequest.setDateOfTravel(Utils.getFormattedDateTime(tvDateOfTravel.getText().toString(), "M/d/yy", "MM/dd/yyyy"));
        // Every request from this screen is tagged with the fixed source "MOBILE_APP".
        textMeRequest.setSource("MOBILE_APP");
        textMeViewModel.textMe(textMeRequest);
    }

    /**
     * close the activity after getting the result ok
     **/
    private void finishWithResult() {
        // Lets the calling screen know the registration completed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * on submit request for success response from server.
     **/
    void onRegistrationSubmitted(SuccessResponse response) {
        // Runs for each value the view model posts as a response; the dialog's single button calls
        // finishWithResult.
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true,
                getString(R.string.request_submitted), "",
                getString(R.string.you_are_now_registered_for_text_alerts),
                this::finishWithResult);
        dialog.show();
    }

    /**
     * accessibility title text
     **/
    private void setAccessibilityInfoText(MaterialAutoCompleteTextView dropdown, String description) {
        // Sets the node text to the field's label, so screen readers announce which dropdown this
        // is.
        dropdown.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View v, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                info.setText(description);
            }
        });
    }

    /**
     * Updates the UI elements with the cached data, including the country and state lists.
     *
     * @param dynamicCache The dynamic cache object containing the cached data.
     */
    private void updateUIFromCache(DynamicCache dynamicCache) {
        // The helper fills both dropdowns from the cache; the empty listener means changing the
        // country or state triggers no further action on this screen.
        CountryStateHelper.updateCountryAndStateLists(this, plateCountryDropdown, plateStateDropdown, null, null, plateStateTil, dynamicCache, "",
                new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean a) {
                    }

                    @Override
                    public void onStateChanged() {
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the Adobe lifecycle tracking that onResume starts, keeping the two calls paired.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the Adobe lifecycle and records a landing-page state view on every resume,
        // including returns from the terms screen or the plate info screen.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.register_for_texts), getString(R.string.register_for_texts), AdobeCalls.getLanguage(),
                getString(R.string.landing_page), getString(R.string.landing_page), null, null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends toolbar up through the back dispatcher so it follows the same fragment and
        // accessibility handling as the back button.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * A static forwarder that lets a caller with only a TextActivity reference deliver a success
     * response to onRegistrationSubmitted.
     */
    public static void onSuccessResponse(TextActivity target, SuccessResponse response) {
        target.onRegistrationSubmitted(response);
    }

    /**
     * A static forwarder to onCacheUpdated, with the same unboxing and reset behaviour as that
     * method.
     */
    public static void onSystemStatusChanged(TextActivity target, SystemStatusViewModel systemStatusViewModel, Boolean isDataUpdated) {
        target.onCacheUpdated(systemStatusViewModel, isDataUpdated);
    }
}
