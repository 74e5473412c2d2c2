/*
 * Screen where a signed-in user views and changes their security question and answer. onCreate
 * binds the views, fills the question dropdown from the cached dynamic configuration (fetching it
 * first if the cache is empty) and requests account details, whose stored question key and answer
 * seed the dropdown and the comparison done on save. Text watchers re-validate on each edit and
 * switch the save button on or off. Saving sends the chosen question's short description and the
 * answer through SecurityQuestionsViewModel. A successful result opens a success screen whose OK
 * result closes this one; a failure fills a red error banner. The loadingCount counter keeps the
 * dropdown watchers from resetting the answer while loadAvailableQuestions swaps the adapter.
 */
package com.rentatro.ezpass.nixie.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.AccountInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.security.pin.PinLengthResponse;
import com.rentatro.ezpass.security.questions.SecurityQuestionResponse;
import com.rentatro.ezpass.security.questions.SecurityQuestionsViewModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SecurityViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class SecurityQuestionAnswerActivity extends EZPassActivity {

    private static final int DEFAULT_PIN_LENGTH = 4;
    /**
     * Request code for the success screen; onActivityResult matches it and closes this screen when
     * the result is RESULT_OK.
     */
    public static final int SUCCESS_ACTIVITY_ID = 667;
    private TextInputLayout questionAnswerLayout;
    private MaterialAutoCompleteTextView dropdown;
    private Button saveAnswerBtn;
    private TextInputLayout dropdownWrapper;
    private TextView questionAnswer;
    private RelativeLayout rlQuestion;
    private SecurityQuestionsViewModel viewModel;
    private AuthViewModel authenticationViewModel;
    /**
     * Carries the short description of the question picked in the dropdown. It is created empty in
     * onCreate, so its description stays null until an item click handler sets it, and the save
     * button then falls back to shortDescription.
     */
    private SecurityQuestionResponse response;
    private String questionValue, answerValue;
    private SecurityViewModel securityViewModel;
    private final CompositeDisposable disposable = new CompositeDisposable();
    private AtomicInteger loadingCount = new AtomicInteger(0); //how many async loadOperations are in progress.
    private boolean isPinTyped;
    /**
     * Display strings in the same order as the adapter set by setQuestionToAdapter;
     * onQuestionSelected indexes this list by dropdown position, so the two must stay in step.
     */
    private List<String> questions;
    private TextInputEditText securityAnswer;
    /**
     * Set true by answer edits, and reset to false when the dropdown text changes outside loading
     * or after a successful save.
     */
    private boolean isSecurityAnswerTyped;
    /**
     * Stored question key read from account details; it is the fallback question on save and the
     * value compared against to detect an unchanged question.
     */
    private String shortDescription;
    private StatusCallResponse statusCallResponse;
    /**
     * Stored answer from account details; a save whose answer equals it, ignoring case, for the
     * stored question sends nothing new.
     */
    private String initialAnswer;
    private AccountDetailsModel accountDetailsModel;
    private AccountInfoModel accountInformation;


    /**
     * The form and the progress bar always take opposite states: VISIBLE shows the form and hides
     * the bar, while INVISIBLE or GONE hides the form and shows the bar.
     */
    void applyLoadingState(Integer visibility) {
        rlQuestion.setVisibility(visibility);
        visibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        findViewById(R.id.pbQuestion).setVisibility(visibility);
    }


    //-------- apis to load ---------


    private void checkQuestions() {
        // Reads the cached dynamic configuration so the question list can be shown without a
        // network call when it is already present.
        DynamicCacheResponse response = CacheSingleton.getInstance().getDynamicCacheResponse();
        // check if dynamicCache is null then go for api call
        if(response != null){
            updateQuestions(response.getDynamicRes());
        }else {
            // The observer is registered before getDynamicCache runs, so the result of that fetch
            // reaches onDynamicCacheUpdated.
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            viewModel.onUpdateDynamicCache.observe(this, (res) -> this.onDynamicCacheUpdated(viewModel, res));
            viewModel.getDynamicCache();
        }
    }

    /**
     * Acts only on true and then reads the list from the singleton, which the fetch is expected to
     * have filled. Posting false afterwards means a redelivered last value does not rebuild the
     * dropdown a second time.
     */
    void onDynamicCacheUpdated(SystemStatusViewModel viewModel, Boolean res) {
        if (res) {
            DynamicCache cache = CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();
            updateQuestions(cache);
            viewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    private void editorHooksQuestionAndAnswer() {

        // Leaves the typed flag alone while loadingCount is above zero, so an adapter swap is not
        // treated as the user changing the question.
        dropdown.addTextChangedListener(new TextWatchAdapter() {
            @Override public void afterTextChanged(Editable s) {
                if( loadingCount.get() == 0 ) {
                    isSecurityAnswerTyped = false;
                }
            }
        });

        // Each keystroke runs the full validation, which shows or hides the banner and enables or
        // disables the save button.
        questionAnswer.addTextChangedListener(new TextWatchAdapter() {


            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                validateQuestionAndAnswer();
            }


        });

        // On a valid form the values are prepared and sent. On an invalid one initValidation runs
        // instead, and isFormValid has already set the field error.
        saveAnswerBtn.setOnClickListener(v -> {
            if (isFormValid()) {
                // Null until the user picks an item, so an untouched dropdown keeps the stored
                // question key.
                questionValue = response.getShortDescription();
                answerValue = securityAnswer.getText().toString();

                if (questionValue == null) {
                    questionValue = shortDescription;
                }


                // A resubmitted answer that matches the stored one, ignoring case, for the stored
                // question blanks both values, so sendEditRequest sends null for both.
                if (answerValue.equalsIgnoreCase(initialAnswer) && Objects.equals(questionValue, shortDescription)) {
                    questionValue = "";
                    answerValue = "";
                }
                sendEditRequest(questionValue, answerValue);
            } else {
                initValidation();
            }
        });

    }

    private void initValidation() {
        RxTextView.textChanges(securityAnswer)
                .map(CharSequence::toString);

    }

    /**
     * Reads the dropdown and the answer field by view id and collects error string ids. It decides
     * both the banner and the save button, so it runs on every answer edit.
     */
    private void validateQuestionAndAnswer() {
        ArrayList<Integer> errors = new ArrayList<>();//errors to show the user.
        String question = ((TextView) this.findViewById(R.id.securityQuestionDropdown)).getText().toString();
        String answer = ((TextView) this.findViewById(R.id.securityQuestionAnswerInput)).getText().toString();
        if (StringUtils.isBlank(question)) {
            errors.add(R.string.security_question_error_no_question);
        }
        if (StringUtils.isBlank(answer)) {
            errors.add(R.string.security_question_error_no_answer);
        }

        String questionLowered = question.toLowerCase();
        // The question is lowercased but the resource strings are not, so those resources must be
        // lowercase to match. A question containing either of them requires a four-digit answer.
        boolean is4DigitAnswerRequired = questionLowered.contains(getString(R.string._4_digits)) || questionLowered.contains(getString(R.string.pin_number));


        // For example "1234" passes, while "12a4" and "12345" add the bad-code error. An empty
        // answer on such a question adds both the no-answer and the bad-code errors.
        if (is4DigitAnswerRequired && !answer.matches("^\\d{4}$")) {
            errors.add(R.string.security_question_error_bad_4_digit_code);
        }

        if (!errors.isEmpty() && !isNoAnswer(errors)) {//"no answer" errors are only for when the field is empty so it's just noise when showWarnings
            //This screen will call showWarning on the errors when there is no field specific message to display.
            showWarning(R.id.includeErrorSecurityQuestions, errors, null);
        }
        // Enabled only with no errors and an answer that is not made only of asterisks; "****"
        // keeps the button disabled even though it is four characters.
        saveAnswerBtn.setEnabled(errors.isEmpty() && !isPlaceholderText(R.id.securityQuestionAnswerInput));

        // The banner is hidden only when there are no errors. With only empty-field errors it
        // keeps whatever visibility it already had.
        if (errors.isEmpty()) {
            changeMessageVisibility(R.id.includeErrorSecurityQuestions, View.GONE);
        }

    }

    /**
     * Same pattern as the question check, applied to the PIN field and its own banner. An empty
     * PIN yields both the no-PIN and the bad-code errors, so isNoAnswer keeps the banner hidden
     * for it.
     */
    private void validateFourDigitPin() {
        ArrayList<Integer> errors = new ArrayList<>();//errors to show the user.
        String pin = ((TextView) this.findViewById(R.id.pinAnswerInput)).getText().toString();
        if (StringUtils.isBlank(pin)) {
            errors.add(R.string.security_question_error_no_pin);
        }
        if (!pin.matches("^\\d{4}$")) {
            errors.add(R.string.security_question_error_bad_4_digit_code);
        }

        if (!errors.isEmpty() && !isNoAnswer(errors)) {
            showWarning(R.id.includeErrorPin, errors, null);
        }

        if (errors.isEmpty()) {
            changeMessageVisibility(R.id.includeErrorPin, View.GONE);
        }
    }

    private void editorHooksPin() {
        TextView pinAnswer = (TextView) this.findViewById(R.id.pinAnswerInput);
        pinAnswer.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                validateFourDigitPin();
            }
        });
    }

    /**
     * Replaces the dropdown adapter with the descriptions from the server list. The counter is
     * raised around the swap so the dropdown watchers skip their reset during it.
     */
    void loadAvailableQuestions(List<SecurityQuestionResponse> availableQuestionsResponseList) {
        loadingCount.incrementAndGet();

        // Descriptions keep the order of the response list, so an adapter position maps directly
        // to an element of availableQuestionsResponseList.
        List<String> availableQuestions = availableQuestionsResponseList.stream().map(SecurityQuestionResponse::getDescription).collect(Collectors.toList());

        dropdown = (MaterialAutoCompleteTextView) findViewById(R.id.securityQuestionDropdown);
        String prevQuestion = dropdown.getText().toString();
        boolean isQuestionMatch= StringUtils.isBlank(prevQuestion);

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                    dropdownWrapper.getContext(),
                    R.layout.security_spinner_row_item,
                    android.R.id.text1,
                    availableQuestions
                );

        dropdown.setAdapter(adapter);

        loadingCount.decrementAndGet();
        // On selection, store the chosen question's short description
        dropdown.setOnItemClickListener(
            (parent, view, position, id) -> handleAvailableQuestionSelected(availableQuestionsResponseList, parent, view, position, id)
        );
    }

    /**
     * The raw list is cast per element, so it must hold SecurityQuestionResponse objects and
     * position must be inside it.
     */
    void handleAvailableQuestionSelected(List availableQuestionsResponseList, AdapterView<?> parent, View view, int position, long id) {
        response.setShortDescription(((SecurityQuestionResponse) availableQuestionsResponseList.get(position)).getShortDescription());
    }

    /**
     * Each emission of the PIN length, including null, hides the question error banner.
     */
    void loadPinLength(PinLengthResponse pinLengthResponse) {
        if (pinLengthResponse != null) {
            pinLengthResponse.getPinLength();
        }
        clearMessageFields();
    }


    /**
     * Keeps the account model for later answer checks, then reads the stored question key and
     * answer and shows the question's display text in the dropdown.
     */
    void loadUserSelectedSecurityQuestion(AccountDetailsModel accountDetailsModel) {

        this.accountDetailsModel = accountDetailsModel;
        accountInformation = accountDetailsModel.getAccountInformation();
        accountDetailsModel.getPersonalInformation();

        if (accountInformation != null) {

            String[] questionAndAnswer = {
                    Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS),
                    Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER)
            };

            String question;
            shortDescription = questionAndAnswer[0];
            question = securityViewModel.getQuestion(questionAndAnswer[0]);
            // Setting the dropdown text fires the dropdown watchers, and with loadingCount at zero
            // they clear the answer field and the typed flag.
            dropdown.setText(question);
            initialAnswer = questionAndAnswer[1];

            securityAnswer.setOnFocusChangeListener((v, hasFocus) -> onSecurityAnswerFocusChanged(accountDetailsModel, v, hasFocus));

            // Watches answer edits to update the end icon and field error. The validators run here
            // only for those side effects; their return values are dropped.
            securityAnswer.addTextChangedListener(new TextWatchAdapter() {

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Skips edits where the replaced and inserted lengths are equal; for example
                    // typing one character (before 0, count 1) runs, while swapping one character
                    // for another (1 and 1) does not.
                    if (before != count) {
                        isSecurityAnswerTyped = true;
                        isValidSecurityAnswer(securityAnswer.getText().toString().trim());
                        isFormValid(securityAnswer.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * When the field gains focus while still holding the stored answer (case ignored) and a stored
     * question exists, it is emptied so the user types a new answer instead of editing the old
     * one.
     */
    void onSecurityAnswerFocusChanged(AccountDetailsModel accountDetailsModel, View view, boolean hasFocus) {
        // clear the stored answer when the user starts editing it
        if (hasFocus && securityAnswer.getText().toString().equalsIgnoreCase(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER)) && !Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS).isEmpty()) {
            securityAnswer.setText("");
            return;
        }
        if (!hasFocus && securityAnswer.getText().toString().equalsIgnoreCase("")) {
            Objects.requireNonNull(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS));
        }
    }

    /**
     * On success the success screen opens and the field is reset: toggle icon removed, focus
     * cleared, flag reset and save disabled until the next valid edit. On failure the single error
     * resource id is shown in the question banner.
     */
    void questionAnswerSaveResult(GenericResult result) {

        if (result.isSuccess()) {
            startSuccessScreen(R.string.security_success);
            questionAnswerLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
            securityAnswer.clearFocus(); //clearing focus on success screen
            isSecurityAnswerTyped = false;
            saveAnswerBtn.setEnabled(false);
        } else {
            List<Integer> errors = Collections.singletonList(result.getErrorMessageResourceId());
            showWarning(R.id.includeErrorSecurityQuestions, errors, null);
        }
    }


    /**
     * Both values are passed on only when both are non-empty; otherwise both stay null. So the
     * blanked pair from an unchanged save, or a blank answer, sends null for question and answer
     * alike.
     */
    private void sendEditRequest(String questionValue, String answerValue) {
        String challengeQuestion = null, challengeAnswer = null;
        if (questionValue != null && !questionValue.isEmpty() && answerValue != null && !answerValue.isEmpty()) {
            challengeQuestion = questionValue;
        }

        if (questionValue != null && !questionValue.isEmpty() && answerValue != null && !answerValue.isEmpty()) {
            challengeAnswer = answerValue;
        }
        // Paperless is true only when the push-notification status value is "Y" in any case; null,
        // empty or "N" give false.
        boolean paperless = Utils.isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS))
                && Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS)
                .equalsIgnoreCase("Y");

        viewModel.updateQuestionAnswer(challengeQuestion, challengeAnswer, paperless);
    }

    /**
     * Installs the configured question list and routes clicks to onQuestionSelected, which indexes
     * the same list by position.
     */
    private void setQuestionToAdapter(List<String> questions) {

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(
                    dropdownWrapper.getContext(),
                    R.layout.security_spinner_row_item,
                    android.R.id.text1,
                    questions
                );

        dropdown.setAdapter(adapter);
        dropdown.setOnItemClickListener((parent, view, position, id) -> onQuestionSelected(parent, view, position, id));
    }

    /**
     * The selection goes through securityViewModel first, and whatever getSelectedQuestion then
     * returns becomes the short description sent on save.
     */
    void onQuestionSelected(AdapterView<?> parent, View view, int position, long id) {
        securityViewModel.setSelectedQuestion(questions.get(position));
        response.setShortDescription(securityViewModel.getSelectedQuestion());
    }


    //-----------logic to check for valid input----------

    private static boolean isNoAnswer(List<Integer> errors) {
        // True when either empty-field error is in the list, for the answer or for the PIN.
        return errors.indexOf(R.string.security_question_error_no_answer) != -1 || errors.indexOf(R.string.security_question_error_no_pin) != -1;
    }

    private boolean isFormValid() {
        return isFormValid(securityAnswer.getText().toString());
    }

    private boolean isFormValid(String answer) {// this is for the realtime text field updating

        // A whitespace-only answer fails the trim check. isValidSecurityAnswer still runs whenever
        // the trimmed text is non-empty, setting the end icon and field error as a side effect.
        return !(answer.trim().isEmpty()) && isValidSecurityAnswer(answer);
    }

    /**
     * Sets the end icon, then returns whether the text is non-null and non-empty. Text equal to
     * the stored answer (case and outer spaces ignored) for a stored question gets no icon. Other
     * non-blank text gets the password toggle, and blank text leaves the icon as it was.
     */
    private boolean isValidSecurityAnswer(CharSequence charSequence) {

        if (charSequence != null && charSequence.toString().trim().equalsIgnoreCase(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER)) && !Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS).isEmpty()) {
            questionAnswerLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);

        } else if (charSequence != null && !charSequence.toString().trim().isEmpty()) {
            questionAnswerLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);

        }
        // Uses the untrimmed text, so "  " counts as valid here; callers that need non-blank text
        // also check trim.
        if ((charSequence != null && !charSequence.toString().isEmpty())) {

            questionAnswerLayout.setError(null);
            return true;
        } else {
            Utils.setTextInputError(questionAnswerLayout, getString(R.string.security_answer_error));
            return false;
        }
    }

    //-----------logical functions to support the rest----------


    private boolean isPlaceholderText(int answerEditTextId) {//used to ignore fields that are filled in with a placeholder

        TextView field = (TextView) this.findViewById(answerEditTextId);
        String txt = field.getText().toString();

        // True for one or more asterisks only: "**" is true, while "" and "*a" are false.
        return txt != null && txt.matches("\\*+");
    }

    /**
     * Only the question banner is listed, so the PIN banner is not reset here.
     */
    private void clearMessageFields() {

        int[] messageViewIds = new int[]{R.id.includeErrorSecurityQuestions};

        for (int messageViewId : messageViewIds) {
            changeMessageVisibility(messageViewId, View.GONE);
        }
    }


    /**
     * A given ErrorState message wins. Otherwise every resource id is resolved and the strings are
     * joined with newlines, for example two ids give two lines. Text containing HTML is parsed
     * before display, and the shown error text is sent with an analytics state event.
     */
    private void showWarning(int viewID, List<Integer> errorMessageResourceIds, ErrorState errorState) {

        //find view
        View container = findViewById(viewID);
        TextView messageView = (TextView) container.findViewById(R.id.tvErrorMessage);

        String error;
        if (errorState != null) {
            error = errorState.getErrorMessage();
        } else {
            error = errorMessageResourceIds.stream()
                    .map(id -> this.getString(id)).collect(Collectors.joining("\n"));
        }

        if (Utils.containsHtml(error)) {
            messageView.setText(ParceHTMLCode.parseHTMLCode(error));
        } else {
            messageView.setText(error);
        }
        messageView.setTextColor(getColor(R.color.colorRed));
        changeMessageVisibility(viewID, View.VISIBLE);

        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.account_settings), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, error);

    }

    /**
     * Records the success state for analytics, then opens the success screen with title and
     * description extras. It is started for a result so onActivityResult can close this screen.
     */
    private void startSuccessScreen(int descriptionId) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.account_settings), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        Intent intent = new Intent(SecurityQuestionAnswerActivity.this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.success));
        String description = getString(descriptionId);
        intent.putExtra("EXTRA_DESCRIPTION", description);
        startActivityForResult(intent, SUCCESS_ACTIVITY_ID);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Each error container is an included layout; only its llErrorMessage child is shown or
     * hidden, so every id passed here needs that child.
     */
    private void changeMessageVisibility(int id, int visibility) {
        findViewById(id).findViewById(R.id.llErrorMessage).setVisibility(visibility);
    }

    /**
     * Turns the configured challenge question entries into a map, lets securityViewModel derive
     * the display list from it, and keeps that list in questions so it matches the adapter
     * positions.
     */
    private void updateQuestions(DynamicCache response) {
        Map<String, String> staticQuestionsMap = ResponseUtils.getKeyValue(response.getChallengeQuestionsList());
        securityViewModel.setQuestionsMap(staticQuestionsMap);
        questions = securityViewModel.getSecurityQuestions();
        setQuestionToAdapter(questions);
    }

    //-----Lifecycle Call Backs----

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and the view models created before checkQuestions, because with a cached
        // configuration it fills the adapter at once using dropdown, dropdownWrapper and
        // securityViewModel.
        setContentView(R.layout.activity_security_question_answer);

        connectToolbar(findViewById(R.id.toolbarSecurityQuestionsAndPin));
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        questionAnswerLayout = findViewById(R.id.securityQuestionAnswer);
        saveAnswerBtn = (Button) findViewById(R.id.btnSaveSecurityQuestionAnswer);
        dropdown = findViewById(R.id.securityQuestionDropdown);
        questionAnswer = findViewById(R.id.securityQuestionAnswerInput);
        rlQuestion = findViewById(R.id.rlQuestion);
        dropdownWrapper = findViewById(R.id.securityQuestion);

        // Must exist before any item click, since both click handlers write into it.
        response = new SecurityQuestionResponse();
        ViewModelProvider vmProvider = new ViewModelProvider(this);
        viewModel = vmProvider.get(SecurityQuestionsViewModel.class);
        authenticationViewModel = vmProvider.get(AuthViewModel.class);
        securityViewModel = vmProvider.get(SecurityViewModel.class);

        checkQuestions();
        // Same view id as questionAnswer, so securityAnswer and questionAnswer are one field seen
        // through two references and both sets of watchers apply to it.
        securityAnswer = findViewById(R.id.securityQuestionAnswerInput);
        // Replaces the text selection action mode callback of the answer field with
        // DisableCopyingCallBack.
        securityAnswer.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        editorHooksQuestionAndAnswer();
        editorHooksPin();

        // All observers are attached before the account details request, so its result reaches
        // loadUserSelectedSecurityQuestion.
        viewModel.getAvailableQuestions().observe(this, this::loadAvailableQuestions);
        viewModel.getSaveQuestionAnswerResult().observe(this, this::questionAnswerSaveResult);
        viewModel.getPinLength().observe(this, this::loadPinLength);
        authenticationViewModel.accountDetailsResult.observe(this, this::loadUserSelectedSecurityQuestion);
        viewModel.pbQuestionState.observe(this, this::applyLoadingState);
        authenticationViewModel.getAccountDetailsRequest();

        //To clear entry when question types switch between PIN/Text
        dropdown.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (loadingCount.get() == 0) {
                    isSecurityAnswerTyped = false;
                    questionAnswer.setText("");
                }
            }
        });
    }

    @Override
    public void onPause() {
        restrictCopyPaste();
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        // FLAG_SECURE is set while paused and cleared on resume, so the task switcher snapshot
        // hides the screen contents while screenshots stay possible in the foreground.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        // Hides the question banner each time the screen returns to the foreground, then records
        // the screen state for analytics.
        clearMessageFields();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.account_settings), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        // Disposes the subscriptions held by the composite before the activity is destroyed.
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home button acts as back, so it gets the same slide-out animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Home-as-up and the title are turned off while the home button stays enabled.
     * setSupportActionBar runs first so getSupportActionBar returns this toolbar.
     */
    public void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setHomeButtonEnabled(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the success screen closes this screen; a cancel or another
        // request code keeps it open.
        if (requestCode == SUCCESS_ACTIVITY_ID && resultCode == Activity.RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the back navigation so the screen slides out to the right.
        this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * These static forwarders take the activity explicitly and pass the same arguments to the
     * matching instance handler.
     */
    public static void onQuestionSelected(SecurityQuestionAnswerActivity target, AdapterView<?> parent, View view, int position, long id) {
        target.onQuestionSelected(parent, view, position, id);
    }

    public static void onAccountAnswerFocusChanged(SecurityQuestionAnswerActivity target, AccountDetailsModel accountDetailsModel, View view, boolean hasFocus) {
        target.onSecurityAnswerFocusChanged(accountDetailsModel, view, hasFocus);
    }

    public static void onAvailableQuestionSelected(SecurityQuestionAnswerActivity target, List availableQuestionsResponseList, AdapterView<?> parent, View view, int position, long id) {
        target.handleAvailableQuestionSelected(availableQuestionsResponseList, parent, view, position, id);
    }

    public static void onSystemStatusChanged(SecurityQuestionAnswerActivity target, SystemStatusViewModel viewModel, Boolean res) {
        target.onDynamicCacheUpdated(viewModel, res);
    }
}
