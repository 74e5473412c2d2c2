/*
 * Runs the tag and transponder web requests for the tag screens and hands their results to the UI
 * through LiveData. Each public request method reads the current token, starts one Retrofit call
 * on the IO scheduler and routes the result to three handlers: one for subscription, one for a
 * response and one for a thrown failure. The handlers post the body to a result stream, pass
 * errors to the inherited error handling, and toggle a progress flag. Some flags and result
 * streams are shared by two request flows. All subscriptions go into one composite, so clearing
 * the view model cancels any request still running.
 */
package com.rentatro.ezpass.tags.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.tags.model.BusinessRequestTagRequest;
import com.rentatro.ezpass.tags.model.BusinessRequestTagResponse;
import com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountRequest;
import com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountResponse;
import com.rentatro.ezpass.tags.model.QuantityToOrderModel;
import com.rentatro.ezpass.tags.model.ReportLostModel;
import com.rentatro.ezpass.tags.model.ReportLostStolenModelRequest;
import com.rentatro.ezpass.tags.model.RequestTagModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class TransponderViewModel extends BaseViewModel {

    /**
     * Each private MutableLiveData is written only here, and the public field of the same name is
     * a read-only view of the same object for observers.
     */
    private final MutableLiveData<TransponderTags> _transponderList = new MutableLiveData<>();
    public final LiveData<TransponderTags> transponderList = _transponderList;
    private final MutableLiveData<ResidencyAccountEligibilityResponseModel> _residencyAccountResponse = new MutableLiveData<>();
    public final LiveData<ResidencyAccountEligibilityResponseModel> residencyAccountResponse = _residencyAccountResponse;

    /**
     * Holds every request subscription made by this view model, so onCleared can dispose them all
     * at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shared by transponder and requestBusinessTag, so when both run at once the last posted value
     * is the one shown.
     */
    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * Hidden at the end of every residency request, whether it succeeded, returned an error code
     * or threw.
     */
    public final MutableLiveData<Integer> residencyProgressBarState = new MutableLiveData<>();
    /**
     * Void stream: the event itself is the signal and the value is always the null body of a
     * Response<Void>. Both reportStolen and reportLostStolen post here, so an observer cannot tell
     * which of the two finished.
     */
    private final MutableLiveData<Void> _resultStolen = new MutableLiveData<>();
    public final LiveData<Void> resultStolen = _resultStolen;
    public final MutableLiveData<Integer> progressBarStateStolen = new MutableLiveData<>();

    /**
     * No method in this class posts to this list. Only callers holding the public view can observe
     * it.
     */
    private final MutableLiveData<List<RequestTagModel>> _resultRequestTag = new MutableLiveData<>();
    public final LiveData<List<RequestTagModel>> resultRequestTag = _resultRequestTag;

    /**
     * Public and mutable, and not set by any request method here.
     */
    public final MutableLiveData<Integer> progressBarStateRequest = new MutableLiveData<>();
    private final MutableLiveData<Void> _resultQuantityOrder = new MutableLiveData<>();
    public final LiveData<Void> resultQuantityOrder = _resultQuantityOrder;
    /**
     * Shared by calculateRequestTagAmount and sendQuantityToOrder.
     */
    public final MutableLiveData<Integer> progressBarQuantity = new MutableLiveData<>();
    /**
     * These three maps are public MutableLiveData that no method here writes, so any holder of the
     * view model can set them.
     */
    public final MutableLiveData<Map<String, String>> vehicleTypes = new MutableLiveData<>();
    public final MutableLiveData<Map<String, String>> businessVehicleTypes = new MutableLiveData<>();
    public final MutableLiveData<Map<String, String>> businessMountTypes = new MutableLiveData<>();
    private final MutableLiveData<CalculatedRequestTagAmountResponse> _calculateRequestTagsAmount = new MutableLiveData<>();
    public final LiveData<CalculatedRequestTagAmountResponse> calculateRequestTagsAmount = _calculateRequestTagsAmount;
    /**
     * Despite its name, this holds the body returned by requestBusinessTag.
     */
    private final MutableLiveData<BusinessRequestTagResponse> _businessRequestTagsAmount = new MutableLiveData<>();
    public final LiveData<BusinessRequestTagResponse> businessRequestTagsAmount = _businessRequestTagsAmount;

    /**
     * Reads the token at call time rather than caching it, so every request uses the token current
     * at that moment. The subscription is stored so onCleared can cancel it.
     */
    public void getResidencyAccountEligibility(ResidencyAccountEligibilityModel residencyAccountEligibilityModel) {
        String token = GenerateToken.getS_TOKEN();

        // subscribeOn moves the network call to the IO pool and observeOn brings the result back
        // to the main thread before the handlers run. doOnSubscribe fires once, before the request
        // is sent.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().getResidencyAccountEligibility(token, residencyAccountEligibilityModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onResidencyAccountSubscribe)
                .subscribe(this::onResidencyAccountResponse, this::onResidencyAccountFailure);
        disposables.add(disposable);
    }

    /**
     * Runs on the thread that called the public method. postValue updates the flag from any
     * thread, queued for the main thread.
     */
    private void onResidencyAccountSubscribe(Disposable disposable) {
        residencyProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * A 2xx response posts its body. A non-2xx response with an error body goes to handleError.
     * For example, a 404 with a JSON error body reaches handleError, and the flag is then set to
     * GONE.
     */
    private void onResidencyAccountResponse(Response<ResidencyAccountEligibilityResponseModel> response) {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _residencyAccountResponse.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAGS_NOT_OBTAINED_ERROR));
                residencyProgressBarState.postValue(View.GONE);
            }
        } else {
            // A non-2xx response with no error body reports nothing; only the progress flag
            // changes.
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        // Reached on every response path, so the flag is always hidden once a response arrives.
        residencyProgressBarState.postValue(View.GONE);
    }

    /**
     * Reached when the call throws instead of returning a Response, for example on a network
     * failure. No status code is available, so handleServerError gets the throwable.
     */
    private void onResidencyAccountFailure(Throwable throwable) {
        handleServerError(throwable);
        residencyProgressBarState.postValue(View.GONE);
    }

    /**
     * Uses the same request pattern as the residency check, but drives progressBarQuantity. A
     * result arrives on calculateRequestTagsAmount.
     */
    public void calculateRequestTagAmount(CalculatedRequestTagAmountRequest transponderRequest) {
        String token = GenerateToken.getS_TOKEN();

        Disposable disposable = NJZPASSApp.getsRetrofitApi().calculateRequestTagAmount(token, transponderRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onCalculateTagAmountSubscribe)
                .subscribe(this::onCalculateTagAmountResponse, this::onCalculateTagAmountFailure);
        disposables.add(disposable);
    }

    /**
     * This flow posts GONE when it starts and VISIBLE when it ends, the reverse order from the
     * residency flow.
     */
    private void onCalculateTagAmountSubscribe(Disposable disposable) {
        progressBarQuantity.postValue(View.GONE);
    }

    /**
     * Every path ends with VISIBLE, including success, handled errors and a non-2xx response with
     * no body.
     */
    private void onCalculateTagAmountResponse(Response<CalculatedRequestTagAmountResponse> response) {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _calculateRequestTagsAmount.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.REQUEST_TAGS_ERROR));
                progressBarQuantity.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarQuantity.postValue(View.VISIBLE);
    }

    private void onCalculateTagAmountFailure(Throwable throwable) {
        handleServerError(throwable);
        progressBarQuantity.postValue(View.VISIBLE);
    }

    /**
     * The arguments reach getTransponder in a different order (token, orderNo, loginId,
     * customerType, acctId) than this method takes them. Keep that mapping if either signature
     * changes.
     */
    public void transponder(String loginId, String acctId, String orderNo, String customerType) {
        String token = GenerateToken.getS_TOKEN();

        Disposable disposable = NJZPASSApp.getsRetrofitApi().getTransponder(token, orderNo, loginId, customerType, acctId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onTransponderSubscribe)
                .subscribe(this::onTransponderResponse, this::onTransponderFailure);
        disposables.add(disposable);
    }

    /**
     * Posts GONE on progressBarState at start; the response and failure handlers post VISIBLE at
     * the end.
     */
    private void onTransponderSubscribe(Disposable disposable) {
        progressBarState.postValue(View.GONE);
    }

    /**
     * A successful body may hold the transponder list; it is posted as is, without checks for null
     * or empty.
     */
    private void onTransponderResponse(Response<TransponderTags> response) {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _transponderList.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAGS_NOT_OBTAINED_ERROR));
                progressBarState.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * After a thrown failure, progressBarState ends as VISIBLE, the same as after a response.
     */
    private void onTransponderFailure(Throwable throwable) {
        handleServerError(throwable);
        progressBarState.postValue(View.VISIBLE);
    }

    /*Report Lost/Stolen*/
    public void reportStolen(ReportLostModel reportStolenReq) {
        // Sends a ReportLostModel to reportLostTag. It shares _resultStolen and
        // progressBarStateStolen with reportLostStolen.
        String token = GenerateToken.getS_TOKEN();

        Disposable disposable = NJZPASSApp.getsRetrofitApi().reportLostTag(token, reportStolenReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onReportStolenSubscribe)
                .subscribe(this::onReportStolenResponse, this::onReportStolenFailure);
        disposables.add(disposable);
    }

    private void onReportStolenSubscribe(Disposable disposable) {
        progressBarStateStolen.postValue(View.GONE);
    }

    /**
     * response.body() is null for a Void response, so observers of resultStolen receive null on
     * success. LiveData still notifies them on each post.
     */
    private void onReportStolenResponse(Response<Void> response) {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _resultStolen.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAG_LOST_ERROR));
                progressBarStateStolen.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarStateStolen.postValue(View.VISIBLE);
    }

    private void onReportStolenFailure(Throwable throwable) {
        handleServerError(throwable);
        progressBarStateStolen.postValue(View.VISIBLE);
    }

    /*
    * EzPass Business
    * Request a new Tag
    */
    public void requestBusinessTag(BusinessRequestTagRequest businessRequestTagRequest) {
        // Same request pattern, but the request body is a BusinessRequestTagRequest and the result
        // goes to businessRequestTagsAmount.
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().requestBusinessTag(token, businessRequestTagRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBusinessTagSubscribe)
                .subscribe(this::onRequestBusinessTagResponse, this::onRequestBusinessTagFailure);
        disposables.add(disposable);
    }

    /**
     * Unlike transponder, this flow posts VISIBLE on the shared progressBarState at start and GONE
     * at the end.
     */
    private void onRequestBusinessTagSubscribe(Disposable disposable) {

        progressBarState.postValue(View.VISIBLE);

    }

    /**
     * Error bodies go to handleError. The fallback error code for this flow is REQUEST_TAGS_ERROR,
     * the same one used by the quantity and amount flows.
     */
    private void onRequestBusinessTagResponse(Response<BusinessRequestTagResponse> response) {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _businessRequestTagsAmount.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.REQUEST_TAGS_ERROR));
                progressBarState.postValue(View.GONE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onRequestBusinessTagFailure(Throwable throwable) {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /*Report Lost/Stolen*/
    public void reportLostStolen(ReportLostStolenModelRequest reportStolenReq) {
        // Differs from reportStolen only in the request type and the endpoint. Results and
        // progress land in the same shared LiveData.
        String token = GenerateToken.getS_TOKEN();

        Disposable disposable = NJZPASSApp.getsRetrofitApi().reportLostStolenTag(token, reportStolenReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onReportLostStolenSubscribe)
                .subscribe(this::onReportLostStolenResponse, this::onReportLostStolenFailure);
        disposables.add(disposable);
    }

    private void onReportLostStolenSubscribe(Disposable disposable) {
        progressBarStateStolen.postValue(View.GONE);
    }

    /**
     * A success posts null to resultStolen, the same as reportStolen, so observers react the same
     * way to either report.
     */
    private void onReportLostStolenResponse(Response<Void> response) {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _resultStolen.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAG_LOST_ERROR));
                progressBarStateStolen.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarStateStolen.postValue(View.VISIBLE);
    }

    private void onReportLostStolenFailure(Throwable throwable) {
        handleServerError(throwable);
        progressBarStateStolen.postValue(View.VISIBLE);
    }

    /*Send quantity order*/
    public void sendQuantityToOrder(QuantityToOrderModel quantityToOrderModel) {
        // Posts a QuantityToOrderModel. Completion is signalled on resultQuantityOrder and
        // progress on progressBarQuantity, which it shares with calculateRequestTagAmount.
        String token = GenerateToken.getS_TOKEN();

        Disposable disposable = NJZPASSApp.getsRetrofitApi().postQuantityOrder(token, quantityToOrderModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSendQuantitySubscribe)
                .subscribe(this::onSendQuantityResponse, this::onSendQuantityFailure);
        disposables.add(disposable);
    }

    private void onSendQuantitySubscribe(Disposable disposable) {
        progressBarQuantity.postValue(View.GONE);
    }

    /**
     * The success body is Void, so observers of resultQuantityOrder get null as the completion
     * signal.
     */
    private void onSendQuantityResponse(Response<Void> response) {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _resultQuantityOrder.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.REQUEST_TAGS_ERROR));
                progressBarQuantity.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }

        // Runs on every response path, so progressBarQuantity always ends as VISIBLE once a
        // response arrives.
        progressBarQuantity.postValue(View.VISIBLE);
    }

    private void onSendQuantityFailure(Throwable throwable) {
        handleServerError(throwable);
        progressBarQuantity.postValue(View.VISIBLE);
    }

    @Override
    public void onCleared() {
        // Disposing cancels pending requests, so their handlers never run after clearing. A
        // subscription added after this point is disposed as soon as it is added.
        disposables.dispose();
        super.onCleared();
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onTransponderSubscribe(TransponderViewModel a0, Disposable a1) {
        // Each static method forwards to the private instance handler of the same name on a0,
        // passing a1 through unchanged.
        a0.onTransponderSubscribe(a1);
    }

    /**
     * The raw Response parameter is not type-checked, so a body of another type would only fail
     * where an observer reads it as TransponderTags.
     */
    public static void onTransponderResponse(TransponderViewModel a0, Response a1) {
        a0.onTransponderResponse(a1);
    }

    public static void onTransponderFailure(TransponderViewModel a0, Throwable a1) {
        a0.onTransponderFailure(a1);
    }

    public static void onSendQuantitySubscribe(TransponderViewModel a0, Disposable a1) {
        a0.onSendQuantitySubscribe(a1);
    }

    /**
     * Forwards a raw Response to the Void-typed quantity handler, so the body is not checked here
     * either.
     */
    public static void onSendQuantityResponse(TransponderViewModel a0, Response a1) {
        a0.onSendQuantityResponse(a1);
    }

    public static void onSendQuantityFailure(TransponderViewModel a0, Throwable a1) {
        a0.onSendQuantityFailure(a1);
    }

    public static void onReportLostStolenSubscribe(TransponderViewModel a0, Disposable a1) {
        a0.onReportLostStolenSubscribe(a1);
    }

    public static void onReportLostStolenResponse(TransponderViewModel a0, Response a1) {
        a0.onReportLostStolenResponse(a1);
    }

    public static void onReportLostStolenFailure(TransponderViewModel a0, Throwable a1) {
        a0.onReportLostStolenFailure(a1);
    }

    public static void onReportStolenSubscribe(TransponderViewModel a0, Disposable a1) {
        a0.onReportStolenSubscribe(a1);
    }

    public static void onReportStolenResponse(TransponderViewModel a0, Response a1) {
        a0.onReportStolenResponse(a1);
    }

    public static void onReportStolenFailure(TransponderViewModel a0, Throwable a1) {
        a0.onReportStolenFailure(a1);
    }

    public static void onRequestBusinessTagSubscribe(TransponderViewModel a0, Disposable a1) {
        a0.onRequestBusinessTagSubscribe(a1);
    }

    /**
     * The raw Response is passed into the handler typed for BusinessRequestTagResponse without any
     * check.
     */
    public static void onRequestBusinessTagResponse(TransponderViewModel a0, Response a1) {
        a0.onRequestBusinessTagResponse(a1);
    }

    public static void onRequestBusinessTagFailure(TransponderViewModel a0, Throwable a1) {
        a0.onRequestBusinessTagFailure(a1);
    }

    public static void onCalculateTagAmountSubscribe(TransponderViewModel a0, Disposable a1) {
        a0.onCalculateTagAmountSubscribe(a1);
    }

    public static void onCalculateTagAmountResponse(TransponderViewModel a0, Response a1) {
        a0.onCalculateTagAmountResponse(a1);
    }

    public static void onCalculateTagAmountFailure(TransponderViewModel a0, Throwable a1) {
        a0.onCalculateTagAmountFailure(a1);
    }

    public static void onResidencyAccountSubscribe(TransponderViewModel a0, Disposable a1) {
        a0.onResidencyAccountSubscribe(a1);
    }

    /**
     * Forwards to the residency response handler; as with the other response forwarders, the body
     * type is not checked.
     */
    public static void onResidencyAccountResponse(TransponderViewModel a0, Response a1) {
        a0.onResidencyAccountResponse(a1);
    }

    /**
     * Forwards a thrown failure to the residency failure handler, which hides
     * residencyProgressBarState.
     */
    public static void onResidencyAccountFailure(TransponderViewModel a0, Throwable a1) {
        a0.onResidencyAccountFailure(a1);
    }
}
