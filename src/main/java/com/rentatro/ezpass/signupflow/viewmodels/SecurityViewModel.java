/*
 * Keeps the security questions both as an ordered map and as a list of their texts for the screen,
 * and stores the chosen question, answer and PIN. doAccountSignup copies those into the shared
 * AccountHolderSignUpModel and posts it on an IO thread, with results on the main thread. A
 * successful answer writes the new account id and reference number back to the shared model.
 * setSelectedQuestion and setInputData must run before doAccountSignup, since it reads only the
 * stored fields.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountHolderSignupResponse;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

import telbefen.SecurityConsumer;

/**
 * Holds the security questions of the dynamic cache and saves the question, answer and PIN with
 * the account holder (accountHolderSignup). progressBarState is the progress bar visibility.
 */
public class SecurityViewModel extends BaseViewModel {
    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> result = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Display text to question code. */
    private final Map<String, String> questionsMap = new LinkedHashMap<>();
    /** The list handed to the screen's adapter; refilled in place when the questions arrive. */
    private final List<String> securityQuestions = new ArrayList<>();
    private String selectedQuestion;
    private CharSequence securityAnswer;
    private CharSequence confirmPin;

    public List<String> getSecurityQuestions() {
        return securityQuestions;
    }

    /**
     * Replaces both collections rather than merging into them, and a null map empties them. The
     * list follows the map's insertion order, because LinkedHashMap iterates in that order.
     */
    public void setQuestionsMap(Map<String, String> questions) {
        questionsMap.clear();
        if (questions != null) questionsMap.putAll(questions);
        securityQuestions.clear();
        securityQuestions.addAll(questionsMap.keySet());
    }

    /** The display text of a saved question, saved either as its text or as its code. */
    public String getQuestion(String saved) {
        // A saved value that is already a key is returned as it is. Otherwise the entries are
        // searched for a matching code: with the entry "Pet's name"→"Q2", a saved "Q2" returns
        // "Pet's name". Unknown or null values come back unchanged.
        if (saved == null || questionsMap.containsKey(saved)) return saved;
        for (Map.Entry<String, String> entry : questionsMap.entrySet()) {
            if (Objects.equals(entry.getValue(), saved)) return entry.getKey();
        }
        return saved;
    }

    public String getSelectedQuestion() {
        return selectedQuestion;
    }

    public void setSelectedQuestion(String question) {
        this.selectedQuestion = question;
    }

    /**
     * Stores references, not copies. They become strings only when doAccountSignup runs, so later
     * edits to a mutable CharSequence would show up in the request.
     */
    public void setInputData(CharSequence securityAnswer, CharSequence confirmPin) {
        this.securityAnswer = securityAnswer;
        this.confirmPin = confirmPin;
    }

    /** Puts question, answer and PIN into the shared model and saves the account holder. */
    public void doAccountSignup() {
        AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        // Each value is written only when it is set, so a null leaves whatever the shared model
        // already holds, such as values filled by ReferenceActivity.
        if (selectedQuestion != null) model.setSecurityQuestion(selectedQuestion);
        // The answer is trimmed but the PIN is not. The one PIN value fills both pin and
        // confirmPin, so the two always match in the request.
        if (securityAnswer != null) model.setSecurityAnswer(securityAnswer.toString().trim());
        if (confirmPin != null) {
            model.setPin(confirmPin.toString());
            model.setConfirmPin(confirmPin.toString());
        }
        Disposable disposable = NJZPASSApp.getsRetrofitApi().accountHolderSignup(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new SecurityConsumer(this, 0))
                .subscribe(new SecurityConsumer(this, 1), new SecurityConsumer(this, 2));
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    public static void onSecuritySubscribe(SecurityViewModel vm, Disposable disposable) {
        vm.progressBarState.postValue(View.VISIBLE);
    }

    public static void onSecurityResponse(SecurityViewModel vm, Response response) {
        // A 2xx answer with a body updates the shared model even when the status shows failure.
        // result is then true only for statusCode "0" together with message "SUCCESS" exactly;
        // "success" in lower case gives false.
        if (response.isSuccessful() && response.body() != null) {
            AccountHolderSignupResponse data = (AccountHolderSignupResponse) response.body();
            SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setAccountId(data.getAccountId());
            SignUpBaseRequestModel.getInstance().setReferenceNumber(data.getReferenceNumber());
            vm.result.postValue(Objects.equals(data.getStatusCode(), "0")
                    && Objects.equals(data.getMessage(), "SUCCESS"));
        } else if (response.isSuccessful()) {
            // A 2xx answer with no body is reported as OVERVIEW_ERROR carrying the received code.
            vm.errorData.postValue(new ErrorState(null, response.code(),
                    com.rentatro.ezpass.errors.Error.OVERVIEW_ERROR));
        } else {
            vm.handleError(response);
        }
        vm.progressBarState.postValue(View.GONE);
    }

    public static void onSecurityError(SecurityViewModel vm, Throwable throwable) {
        // Thrown failures go to handleServerError, and the bar is reset to GONE just as it is
        // after a response.
        vm.handleServerError(throwable);
        vm.progressBarState.postValue(View.GONE);
    }
}
