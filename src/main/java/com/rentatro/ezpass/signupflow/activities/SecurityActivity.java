/*
 * Collects a security question, answer and four-digit PIN during signup, checks them live and
 * submits them through SecurityViewModel. onCreate loads the challenge questions, either from
 * CacheSingleton or by fetching them through SystemStatusViewModel. It then binds the views,
 * restores values already held in the shared SignUpBaseRequestModel, and starts initValidation so
 * that every text change re-runs isFormValid and enables or disables both buttons. Either button
 * re-checks the form and calls doAccountSignup. The view model's result LiveData then drives
 * onSaveResultReceived, which uses saveAndCancelClicked and isForEdit to choose between finishing,
 * showing the save dialog and opening VehicleListActivity.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SecurityViewModel;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class SecurityActivity extends SignupBaseSessionActivity {

    private TextInputLayout inputLayoutSecurityAnswer;
    private TextInputLayout inputLayoutPin;
    private TextInputLayout inputLayoutConfirmPin;

    private TextInputEditText editSecurityAnswer;
    private TextInputEditText editPin;
    private TextInputEditText editConfirmPin;

    private MaterialButton btnContinue, btnCancel;
    private SecurityViewModel securityViewModel;
    /**
     * Set by the two action buttons before submitting and read in onSaveResultReceived: true shows
     * SaveAndContinueDialog instead of moving on to the vehicle list.
     */
    private boolean saveAndCancelClicked = false;

    /**
     * Holds the combineLatest subscription from the latest initValidation call; onDestroy disposes
     * it if it is still active.
     */
    private Disposable disposable = null;

    /**
     * Comes from the "isCameForEdit" extra and stays false when the extra is absent, since
     * getBoolean defaults to false; when true, a successful save finishes this screen.
     */
    private Boolean isForEdit = false;
    private MaterialAutoCompleteTextView tvSecurityQuestion;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_security_set);
        setupToolbar(getString(R.string.security_title));

        securityViewModel = new ViewModelProvider(this).get(SecurityViewModel.class);

        // Runs before getSecurityQuestions is read below, so when the dynamic cache is already
        // loaded, the question map is filled before the adapter is built.
        checkQuestions();

        if (getIntent().getExtras() != null) {
            isForEdit = getIntent().getExtras().getBoolean("isCameForEdit");

        }


        View includeLayout = findViewById(R.id.includeStepView);

        View imgStep0 = includeLayout.findViewById(R.id.imgStep0);


        // Swaps the first step marker's foreground in the included step view to mark this step.
        imgStep0.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));


        btnContinue = findViewById(R.id.btnContinue);
        btnCancel = findViewById(R.id.btnCancel);
        inputLayoutSecurityAnswer = findViewById(R.id.inputLayoutSecurityAnswer);
        inputLayoutPin = findViewById(R.id.inputLayoutPin);
        inputLayoutConfirmPin = findViewById(R.id.inputLayoutConfirmPin);
        editSecurityAnswer = findViewById(R.id.editSecurityAnswer);
        editPin = findViewById(R.id.editPin);
        editConfirmPin = findViewById(R.id.editConfirmPin);

        tvSecurityQuestion = findViewById(R.id.tvSecurityQuestion);

        // The answer and both PIN fields block copying, and all three are masked below;
        // handleSwitchChanged can later unmask only the PIN fields.
        EditTextUtils.disableCopy(editSecurityAnswer,false,false,true);
        EditTextUtils.disableCopy(editPin, true);
        EditTextUtils.disableCopy(editConfirmPin, true);

        editPin.setTransformationMethod(new PasswordTransformationMethod());
        editConfirmPin.setTransformationMethod(new PasswordTransformationMethod());
        editSecurityAnswer.setTransformationMethod(new PasswordTransformationMethod());

        setContentDescription();


        // Clears the after-vehicle-screen flag on the shared request singleton each time this
        // screen is created.
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(false);
        // The first call already sets the buttons' enabled state, because textChanges emits each
        // field's current text on subscribe and combineLatest then fires once.
        initValidation();

        HideKeyboard.hideKeyboard(this);

        btnContinue.setOnClickListener(v -> onContinueClicked(v));

        btnCancel.setOnClickListener(this::onSaveAndCancelClick);

        Utils.hideSaveAndContinueLater(btnCancel);

        securityViewModel.progressBarState.observe(this, this::setProgressVisibility);
        securityViewModel.errorData.observe(this, this::onErrorReceived);

        List<String> questions = securityViewModel.getSecurityQuestions();
        ArrayAdapter<String> securityQuestionAdapter = new ArrayAdapter<>(this, R.layout.security_spinner_row_item, android.R.id.text1, questions);

        tvSecurityQuestion.setAdapter(securityQuestionAdapter);
        // Stores the picked text both in the view model and in the shared signup model, so the
        // question survives when the screen is reopened.
        tvSecurityQuestion.setOnItemClickListener((parent, view, position, id) -> onQuestionSelected(questions, position));

        securityViewModel.result.observe(this, this::onSaveResultReceived);

        // Runs after the adapter and observers are set, so restored text flows through the
        // validation subscription started above.
        updateDataIfExist();



    }


    private void checkQuestions(){
        final DynamicCacheResponse cacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        // With a cached response, the questions are mapped at once; otherwise a fetch is started,
        // and onDynamicCacheUpdated fills the map when the LiveData reports true.
        if (cacheResponse != null) {
            updateQuestions(cacheResponse.getDynamicRes());
        }else{
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            viewModel.onUpdateDynamicCache.observe(this, data -> onDynamicCacheUpdated(viewModel, data));
            viewModel.getDynamicCache();
        }
    }

    @Override
    public void onDestroy() {
        if(disposable!=null && !disposable.isDisposed())disposable.dispose();
        HideKeyboard.hideKeyboard(SecurityActivity.this);
        super.onDestroy();
    }


    public boolean isFormValid(CharSequence questionText, CharSequence editSecurityAnswerText, CharSequence editPinText, CharSequence editConfirmPinText) {

        // Each validation pass pushes the current answer and confirm PIN into the view model, so
        // doAccountSignup sees the latest input.
        securityViewModel.setInputData(editSecurityAnswerText, editConfirmPinText);
        // Since & binds tighter than &&, this evaluates as (question non-empty & answer non-empty)
        // && (answer check & PIN non-empty) && (PIN check & confirm non-empty) && confirm check. A
        // group runs only when every earlier group is true: with an empty question, no validator
        // runs and no error text changes; with a bad PIN, the confirm-PIN error is left as it was.
        return  !questionText.toString().trim().isEmpty() & !TextUtils.isEmpty(editSecurityAnswerText) && isValidSecurityAnswer(editSecurityAnswerText) & !TextUtils.isEmpty(editPinText) &&isPinValid(editPinText) & !TextUtils.isEmpty(editConfirmPinText) && isConfirmPinValid(editPinText, editConfirmPinText);
    }


    private boolean isValidSecurityAnswer(CharSequence editSecurityAnswerText) {
        if (!editSecurityAnswerText.toString().isEmpty()) {
            inputLayoutSecurityAnswer.setError(null);
            return true;
        } else {
            Utils.setTextInputError(inputLayoutSecurityAnswer, getString(R.string.security_answer_error));
            return false;
        }
    }

    // Four digits, no digit repeated three or more times in a row and no run of four ascending or descending digits
    private boolean isPinValid(CharSequence editPinText) {
        // For example, "1357" passes, "1112" fails the three-in-a-row rule, "4321" fails the run
        // rule and "12a4" fails the four-digit rule.
        if (Pattern.matches("^(?!.*([0-9])(?:-?\\1){2,})(?!.*(0123|1234|2345|3456|4567|5678|6789|3210|4321|5432|6543|7654|8765|9876))(\\d{4})$", editPinText.toString())) {
            inputLayoutPin.setError(null);
            return true;
        } else {
            // The error icon is cleared before the message is set, so only the error text is shown
            // on the PIN field.
            inputLayoutPin.setErrorIconDrawable(null);
            Utils.setTextInputError(inputLayoutPin, getString(R.string.pin_error_profile));
            return false;
        }
    }


    private boolean isConfirmPinValid(CharSequence editPinText, CharSequence editConfirmPinText) {

        // Compares the two texts as exact strings, so "1357" and "1357 " do not match.
        if (editPinText.toString().equals(editConfirmPinText.toString())) {
            inputLayoutConfirmPin.setError(null);
            return true;
        } else {
            inputLayoutConfirmPin.setErrorIconDrawable(null);
            Utils.setTextInputError(inputLayoutConfirmPin, getString(R.string.confirm_pin_error));
            return false;
        }
    }

    private void onDynamicCacheUpdated(SystemStatusViewModel viewModel, Boolean data){
        if(data){
            // Runs only when data is true; posting false afterwards means a later true value is
            // needed before the questions are reloaded again.
            DynamicCache cache = CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();
            updateQuestions(cache);
            viewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    private void updateQuestions(DynamicCache cache){
        // The challenge-question list from the dynamic cache is turned into a key/value map with
        // ResponseUtils and handed to the view model, which serves getSecurityQuestions and
        // getQuestion.
        Map<String, String> questions = ResponseUtils.getKeyValue(cache.getChallengeQuestionsList());
        securityViewModel.setQuestionsMap(questions);
    }


    private void onContinueClicked(View v) {
        saveAndCancelClicked=false;
        // Validates the current field contents directly instead of trusting the button state; when
        // invalid, initValidation builds a new subscription and replaces the stored one.
        if(isFormValid()){
            securityViewModel.doAccountSignup();
        }else {
            initValidation();
        }
    }

    private void onSaveAndCancelClick(View v){
        saveAndCancelClicked=true;
        if(isFormValid()){
            securityViewModel.doAccountSignup();
        }else {
            initValidation();
        }
    }


    private void setProgressVisibility(Integer state) {
        // state is passed straight to setVisibility, so the view model is expected to emit
        // View.VISIBLE, INVISIBLE or GONE.
        this.findViewById(R.id.progressBar).setVisibility(state);
    }

    private void setActionButtonsEnabled(Boolean state) {
        btnContinue.setEnabled(state);
        btnCancel.setEnabled(state);
    }

    private void onErrorReceived(final ErrorState errorState) {
        handleError(errorState);
        // Reports the error to analytics with this page's name and direction, an empty third value
        // and the error message.
        errorAdobe(getResources().getString(R.string.pagename_signup_security), getResources().getString(R.string.direction_signup_security),"",errorState.getErrorMessage());
    }

    private void onQuestionSelected(List<String> questions, int position) {
        securityViewModel.setSelectedQuestion(questions.get(position));
        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setSecurityQuestion(questions.get(position));
    }

    private void onSaveResultReceived(Boolean result){
        // A false result does nothing, so the user stays on the form.
        if(result) {
            // finish() does not return, so the checks below still run: a save-and-cancel click
            // still shows the dialog, and a reference flow still opens the vehicle list.
            if(isForEdit) finish();
            if(saveAndCancelClicked){ new SaveAndContinueDialog(this).show(); return;}
            if (SignUpBaseRequestModel.getInstance().isFromReference()) {
                openVehicleForReference();
            } else if(!goBackToVerifyAccountCreation()){
                Intent it = new Intent(this, VehicleListActivity.class);
                Bundle args = new Bundle();
                // The normal path opens the vehicle list with an empty list, while
                // openVehicleForReference passes the vehicles already stored locally.
                args.putSerializable("vehicle", new ArrayList<>());
                it.putExtras(args);
                it.putExtra("PageName", getResources().getString(R.string.pagename_signup_security));
                it.putExtra("PageDirections", getNavigation());
                startActivity(it);
            }

        }
    }

    private boolean goBackToVerifyAccountCreation(){
        if(isForEdit){
            finish();
            return true;
        }else {return false;}
    }

    private void initValidation() {
        Observable<CharSequence> questionObservable = RxTextView.textChanges(tvSecurityQuestion);
        Observable<CharSequence> answerObservable = RxTextView.textChanges(editSecurityAnswer);

        Observable<CharSequence> pinTextObservable = RxTextView.textChanges(editPin);

        Observable<CharSequence> confirmPinObservable = RxTextView.textChanges(editConfirmPin);

        pinTextObservable.subscribe();

        // Fires whenever any of the four fields changes, once each has emitted; the combined
        // validity result enables or disables both buttons together.
        disposable = Observable.combineLatest(questionObservable, answerObservable, pinTextObservable, confirmPinObservable,
                        (question, answer, pin, confirmPin) -> isFormValid(question, answer, pin, confirmPin))
                .subscribe(this::setActionButtonsEnabled);

    }


    private void setContentDescription() {
        inputLayoutSecurityAnswer.setEndIconContentDescription(getString(R.string.security_answer_label));
        inputLayoutPin.setEndIconContentDescription(getString(R.string.new_digit));
        inputLayoutConfirmPin.setEndIconContentDescription(getString(R.string.confirm_new_digit));

        View includeView = findViewById(R.id.includeStepView);
        // The step view's description joins two string resources with the literal 5, giving the
        // total step count.
        includeView.setContentDescription(getString(R.string.acc_step1) + getString(R.string.acc_step_of) + 5);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sends the page-start analytics call on every resume, not just when the screen is first
        // created.
        startAdobe(getResources().getString(R.string.pagename_signup_security), getResources().getString(R.string.direction_signup_security));
    }

    private void openVehicleForReference(){
        final AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        // Copies the stored local vehicle list into a new ArrayList before putting it in the
        // bundle.
        ArrayList<?> vehicleList = new ArrayList<>(accountHolderSignUpModel.getVehiclesListLocal());
        Intent it = new Intent(this, VehicleListActivity.class);
        Bundle args = new Bundle();

        args.putSerializable("vehicle", vehicleList);
        it.putExtras(args);
        it.putExtra("PageName", getResources().getString(R.string.pagename_signup_security));
        it.putExtra("PageDirections", getNavigation());
        startActivity(it);
    }
    private void updateDataIfExist() {
        AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
       // The saved question and answer are restored only when a non-empty question is stored; the
       // PIN fields below are restored in every case.
       if(!TextUtils.isEmpty(accountHolderSignUpModel.getSecurityQuestion())) {
           if(!securityViewModel.getSecurityQuestions().isEmpty() &&(accountHolderSignUpModel.getSecurityQuestion()!=null || !accountHolderSignUpModel.getSecurityQuestion().isEmpty())) {
               // The saved question's text is applied in a posted runnable, so it runs after the
               // current message finishes.
               tvSecurityQuestion.post(() -> applySavedQuestion(accountHolderSignUpModel));
               securityViewModel.setSelectedQuestion(securityViewModel.getQuestion(accountHolderSignUpModel.getSecurityQuestion()));
           }
           editSecurityAnswer.setText(accountHolderSignUpModel.getSecurityAnswer());
        }

        editPin.setText(accountHolderSignUpModel.getPin());
        editConfirmPin.setText(accountHolderSignUpModel.getConfirmPin());
        // Only null is checked here, so any stored question, even an empty one, relabels the
        // continue button with the update text.
        if (accountHolderSignUpModel.getSecurityQuestion() != null) {
            btnContinue.setText(getString(R.string.update_label));
        }
    }

    private void applySavedQuestion(AccountHolderSignUpModel accountHolderSignUpModel){
        // Passing false for filter sets the text without triggering the dropdown's filtering.
        tvSecurityQuestion.setText(securityViewModel.getQuestion(accountHolderSignUpModel.getSecurityQuestion()), false);
    }

    private boolean isFormValid(){
        // Reads the live widget text for the click handlers; requireNonNull throws if the answer
        // field returns null text.
        return isFormValid(tvSecurityQuestion.getText(), Objects.requireNonNull(editSecurityAnswer.getText()), editPin.getText(), editConfirmPin.getText());
    }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onSubmitClick(SecurityActivity a, View v) { a.onContinueClicked(v); }
    public static void onSaveAndCancelClick(SecurityActivity a, View v) { a.onSaveAndCancelClick(v); }
    public static void onLoadingStateChanged(SecurityActivity a, Integer state) { a.setProgressVisibility(state); }
    public static void onError(SecurityActivity a, ErrorState errorState) { a.onErrorReceived(errorState); }
    public static void onRequestCompleted(SecurityActivity a, Boolean result) { a.onSaveResultReceived(result); }
    public static void setActionButtonsEnabled(SecurityActivity a, Boolean state) { a.setActionButtonsEnabled(state); }
    public static void onSystemStatusChanged(SecurityActivity a, SystemStatusViewModel viewModel, Boolean data) { a.onDynamicCacheUpdated(viewModel, data); }
    /**
     * The raw List is cast to List<String> without a check; parent, view and id are not used.
     */
    public static void onSecurityQuestionSelected(SecurityActivity a, List questions, android.widget.AdapterView parent, View view, int position, long id) { a.onQuestionSelected((List<String>) questions, position); }
    /** Show-PIN toggle: a checked switch shows the PIN fields in clear text, unchecked masks them again. */
    public static void handleSwitchChanged(SecurityActivity a, android.widget.CompoundButton buttonView, boolean isChecked) {
        // A null transformation method shows the text in clear; each masking creates a new
        // PasswordTransformationMethod.
        a.editPin.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
        a.editConfirmPin.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
    }
}
