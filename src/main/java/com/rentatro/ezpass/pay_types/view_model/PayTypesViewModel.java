/*
 * Reads the account's payment information and payment methods and sends a pay-type switch, each
 * through the shared run helper. That helper runs the call on io, posts to progressBarState when
 * it subscribes and again when it ends, and sends a non-null successful body to the matching
 * LiveData. Failures go to BaseViewModel's handlers.
 */
package com.rentatro.ezpass.pay_types.view_model;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Pay (replenishment) type of the account: reads the payment information and methods, and
 * switches between auto-replenishment, pay-per-trip and manual reload.
 */
public class PayTypesViewModel extends BaseViewModel {

    /**
     * Shared by all three calls and cleared in onCleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<SwitchPayTypeResult> switchPayTypeResult = new MutableLiveData<>();
    public MutableLiveData<PaymentInformationModel> paymentInformationResult = new MutableLiveData<>();
    public MutableLiveData<PaymentMethodsModel> paymentsModelResult = new MutableLiveData<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    /**
     * Generic over the body type so each public method only names its Retrofit call and the
     * LiveData that receives the body.
     */
    private <T> void run(Single<Response<T>> call, Consumer<T> onBody) {
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(View.GONE))
                .subscribe(response -> {
                    // In this class the start of a call posts GONE and its end posts VISIBLE, on
                    // both the success and the error path.
                    progressBarState.postValue(View.VISIBLE);
                    // A successful response with a null body goes to handleError, so the result
                    // LiveData never receives null from here.
                    if (response.isSuccessful() && response.body() != null) onBody.accept(response.body());
                    else handleError(response);
                }, throwable -> {
                    progressBarState.postValue(View.VISIBLE);
                    handleServerError(throwable);
                }));
    }

    public void switchPayType(PayTypePayment payTypePayment) {
        // The session token is read each time the method is called, so a refreshed token is picked
        // up.
        run(NJZPASSApp.getsRetrofitApi().switchPayType(GenerateToken.getS_TOKEN(), payTypePayment), switchPayTypeResult::postValue);
    }

    public void getPaymentInformation() {
        run(NJZPASSApp.getsRetrofitApi().getPaymentInformation(GenerateToken.getS_TOKEN()), paymentInformationResult::postValue);
    }

    public void getPaymentMethod() {
        run(NJZPASSApp.getsRetrofitApi().getPaymentMethods(GenerateToken.getS_TOKEN()), paymentsModelResult::postValue);
    }

    @Override
    protected void onCleared() {
        // Clearing the disposables cancels outstanding calls so that none posts after the
        // ViewModel is gone.
        super.onCleared();
        disposables.clear();
    }
}
