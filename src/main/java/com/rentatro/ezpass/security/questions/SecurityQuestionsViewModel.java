/*
 * Runs the network calls for the security PIN and security question screens through the Retrofit
 * API from NJZPASSApp, and exposes their outcomes as LiveData. Each request method gets the
 * current token from GenerateToken, subscribes on the IO scheduler and observes on the main
 * thread. It then posts a result to one LiveData and a visibility value to its progress field, and
 * adds the subscription to a shared CompositeDisposable that onCleared disposes. The pin length
 * lookups fill pinLength, saving a PIN fills savePinGenericResult, and both question calls share
 * saveQuestionAnswerResult.
 */
package com.rentatro.ezpass.security.questions;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.UpdateQuestionAnswerAndPin;
import com.rentatro.ezpass.security.pin.PinLengthResponse;
import com.rentatro.ezpass.security.pin.SavePinRequest;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Requests drive their own progress field: PIN calls set pbPinState and question calls set
 * pbQuestionState. Each one posts INVISIBLE on subscribe and VISIBLE when it finishes, whether it succeeds or
 * fails.
 */
public class SecurityQuestionsViewModel extends BaseViewModel {
    /**
     * Each result is kept in a private MutableLiveData and exposed through a LiveData alias of the
     * same object, so outside observers can read it but only this class can post to it.
     */
    private MutableLiveData<List<SecurityQuestionResponse>> mutableAvailableQuestions = new MutableLiveData<>();
    private LiveData<List<SecurityQuestionResponse>> availableQuestions = mutableAvailableQuestions;

    private MutableLiveData<PinLengthResponse> mutablePinLength = new MutableLiveData<>();
    private LiveData<PinLengthResponse> pinLength = mutablePinLength;

    private MutableLiveData<GenericResult> mutableSaveQuestionAnswerResult = new MutableLiveData<>();
    private LiveData<GenericResult> saveQuestionAnswerResult = mutableSaveQuestionAnswerResult;

    private MutableLiveData<GenericResult> mutableSavePinGenericResult = new MutableLiveData<>();
    private LiveData<GenericResult> savePinGenericResult = mutableSavePinGenericResult;
    /**
     * These three fields are public and mutable, so the view observes them directly; they hold
     * View visibility constants, not progress amounts.
     */
    public MutableLiveData<Integer> pbQuestionState = new MutableLiveData<>();
    public MutableLiveData<Integer> pbPinState = new MutableLiveData<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * Collects every in-flight subscription so onCleared can cancel them together; once it is
     * disposed, RxJava immediately disposes anything added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<List<SecurityQuestionResponse>> getAvailableQuestions() {
        return availableQuestions;
    }

    public LiveData<PinLengthResponse> getPinLength() {
        return pinLength;
    }

    /**
     * Sends the same getPinLength request as loadPinLength and writes to the same pinLength and
     * pbPinState fields, so an observer sees the same result from either method.
     */
    public void getProfileOverview() {
        String token = GenerateToken.getS_TOKEN();

        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().getPinLength(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> pbPinState.postValue(View.INVISIBLE))
                        .subscribe(
                                result -> {
                                    // A non-success response leaves pinLength unchanged and goes
                                    // to handleError only when an error body exists; an error
                                    // response with no body posts nothing except the progress
                                    // value.
                                    if (result.isSuccessful())
                                        mutablePinLength.postValue(result.body());
                                    else
                                        if (result.errorBody() != null) {
                                            handleError(result);
                                        }

                                    pbPinState.postValue(View.VISIBLE);
                                },
                                throwable -> {
                                    // Failures raised before any Response exists, such as I/O
                                    // errors, come here instead of to handleError, and pinLength
                                    // keeps its previous value.
                                    handleServerError(throwable);
                                    pbPinState.postValue(View.VISIBLE);
                                });
        disposables.add(disposable);
    }

    public LiveData<GenericResult> getSavePinGenericResult() {
        return savePinGenericResult;
    }

    public LiveData<GenericResult> getSaveQuestionAnswerResult() {
        return saveQuestionAnswerResult;
    }

    /**
     * Only the PIN length is fetched on load; nothing here requests the question list.
     */
    public void load() {
        loadPinLength();
    }

    /**
     * Example: a 4xx reply with an error body hands the whole Response to handleError and leaves
     * pbPinState at VISIBLE. A 200 reply posts the parsed body to pinLength, and that body may be
     * null if the reply was empty.
     */
    public void loadPinLength() {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().getPinLength(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> pbPinState.postValue(View.INVISIBLE))
                        .subscribe(
                                result -> {
                                    if (result.isSuccessful())
                                        mutablePinLength.postValue(result.body());
                                    else
                                        if (result.errorBody() != null) {
                                            handleError(result);
                                        }

                                    pbPinState.postValue(View.VISIBLE);
                                },
                                throwable -> {
                                    handleServerError(throwable);
                                    pbPinState.postValue(View.VISIBLE);
                                });
        disposables.add(disposable);
    }

    @Override
    public void onCleared() {
        // Disposing cancels pending callbacks, so no LiveData is posted after the ViewModel has
        // been cleared.
        if (disposables != null)
            disposables.dispose();
        super.onCleared();
    }

    public void savePin(String pin) {
        String token = GenerateToken.getS_TOKEN();

        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().savePin(token, new SavePinRequest(pin))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> pbPinState.postValue(View.INVISIBLE))
                        .subscribe(
                                result -> {
                                    // Unlike the pin length calls, every non-success status and
                                    // every thrown error become the same failure carrying
                                    // R.string.security_pin_save_error, so the observer gets a
                                    // single message id whatever went wrong.
                                    if (result.isSuccessful())
                                        mutableSavePinGenericResult.postValue(GenericResult.getSuccess());
                                    else
                                        mutableSavePinGenericResult.postValue(GenericResult.getFailure(R.string.security_pin_save_error));

                                    pbPinState.postValue(View.VISIBLE);
                                },
                                throwable -> {
                                    // The throwable is not passed to handleServerError here; it
                                    // only produces the failure result.
                                    mutableSavePinGenericResult.postValue(GenericResult.getFailure(R.string.security_pin_save_error));
                                    pbPinState.postValue(View.VISIBLE);
                                });
        disposables.add(disposable);
    }

    /**
     * Posts to saveQuestionAnswerResult, the same LiveData that updateQuestionAnswer uses, so an
     * observer cannot tell which of the two calls produced a given result; progress is shown
     * through pbQuestionState, not pbPinState.
     */
    public void saveQuestionAndAnswer(String question, String answer) {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().saveSecurityQuestionAndAnswer(token, new QuestionAnswerRequest(question, answer))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> pbQuestionState.postValue(View.INVISIBLE))
                        .subscribe(
                                result -> {
                                    // Any unsuccessful status, for example 400 or 500, produces
                                    // GenericResult.getFailure(R.string.security_question_save_error),
                                    // and the response body is never read.
                                    if (result.isSuccessful())
                                        mutableSaveQuestionAnswerResult.postValue(GenericResult.getSuccess());
                                    else
                                        mutableSaveQuestionAnswerResult.postValue(GenericResult.getFailure(R.string.security_question_save_error));

                                    pbQuestionState.postValue(View.VISIBLE);
                                },
                                throwable -> {
                                    mutableSaveQuestionAnswerResult.postValue(GenericResult.getFailure(R.string.security_question_save_error));
                                    pbQuestionState.postValue(View.VISIBLE);
                                });
        disposables.add(disposable);
    }

    /**
     * The arguments reach UpdateQuestionAnswerAndPin in the order answer, question,
     * isReplenishmentType, and the flag is passed through unchanged because nothing in this method
     * branches on it.
     */
    public void updateQuestionAnswer(String question, String answer,
                                     boolean isReplenishmentType) {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().updateQuestionAndAns(token, new UpdateQuestionAnswerAndPin(answer, question,
                                isReplenishmentType))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> pbQuestionState.postValue(View.INVISIBLE))
                        .subscribe(
                                result -> {
                                    // Success and failure here produce the same GenericResult
                                    // values as saveQuestionAndAnswer, so the screen's observer
                                    // treats an update and a first save alike.
                                    if (result.isSuccessful())
                                        mutableSaveQuestionAnswerResult.postValue(GenericResult.getSuccess());
                                    else
                                        mutableSaveQuestionAnswerResult.postValue(GenericResult.getFailure(R.string.security_question_save_error));

                                    pbQuestionState.postValue(View.VISIBLE);
                                },
                                throwable -> {
                                    // As in the save call, a thrown error reaches only the result
                                    // LiveData and the progress field, not handleServerError.
                                    mutableSaveQuestionAnswerResult.postValue(GenericResult.getFailure(R.string.security_question_save_error));
                                    pbQuestionState.postValue(View.VISIBLE);
                                });
        disposables.add(disposable);
    }
}
