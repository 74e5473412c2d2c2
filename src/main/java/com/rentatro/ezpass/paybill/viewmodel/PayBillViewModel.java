/*
 * Sends toll-bill and violation payments by card or bank, Google Pay or check deposit, looks up a
 * collection invoice's agency, and tokenises payment details through the profile service. Every
 * call goes through run, which runs it on io, toggles progressBarState and posts a non-null
 * successful body to its LiveData. The token helper picks the toll-bill or violation token from
 * the caller's flags. getProfileDetails chains two calls, fetching a bearer token and then the
 * profile, before handing the result to run.
 */
package com.rentatro.ezpass.paybill.viewmodel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.add_funds.InvoicePaymentRequestModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.paybill.model.TbmCheckPaymentRequestModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentRequest;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Pays toll bills and violations: by card or bank (payInvoices), Google Pay, or a deposited check,
 * and looks up the collection agency of a collection invoice. A bill payer without an account
 * uses the toll-bill token; a violation found by number uses the violation token; a collection
 * payment (the toll-bill account's collection items, listed with the toll-bill token by
 * CollectionViewModel) uses the toll-bill token too.
 */
public class PayBillViewModel extends BaseViewModel {

    /**
     * Holds every call made here so onCleared can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<PayInvoiceResponseModel> transactionsResult = new MutableLiveData<>();
    public MutableLiveData<CheckFinalResultModel> checkTransactionsResult = new MutableLiveData<>();
    public MutableLiveData<CollectionInvoicePaymentResponse> collectionAgencyIdResult = new MutableLiveData<>();
    public MutableLiveData<ProfileResponse> profileResult = new MutableLiveData<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    /**
     * The collection flag wins over the search flag: (true, true) gives the T token, (false, true)
     * the V token, and (false, false) the T token.
     */
    private static String token(boolean isFromCollection, boolean isFromSearch) {
        if (isFromCollection) return GenerateToken.getT_TOKEN();
        return isFromSearch ? GenerateToken.getV_TOKEN() : GenerateToken.getT_TOKEN();
    }

    /**
     * Posts VISIBLE when a call subscribes and GONE when it ends, on both the success and the
     * error path.
     */
    private <T> void run(Single<Response<T>> call, Consumer<T> onBody) {
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(View.VISIBLE))
                .subscribe(response -> {
                    progressBarState.postValue(View.GONE);
                    // A successful response with a null body goes to handleError, so none of these
                    // LiveData receives null from here.
                    if (response.isSuccessful() && response.body() != null) onBody.accept(response.body());
                    else handleError(response);
                }, throwable -> {
                    progressBarState.postValue(View.GONE);
                    handleServerError(throwable);
                }));
    }

    public void payInvoices(PayBillModel model, boolean isFromCollection, boolean isFromSearch, String agencyId) {
        // The agency id goes with the payment alongside the model; which token is sent follows the
        // token rule above.
        run(NJZPASSApp.getsRetrofitApi().payInvoices(token(isFromCollection, isFromSearch), agencyId, model), transactionsResult::postValue);
    }

    public void payInvoicesGooglePay(InvoicePaymentRequestModel model, boolean isFromSearch) {
        // Passes false for the collection flag, so a Google Pay payment uses the violation token
        // only when it comes from search.
        run(NJZPASSApp.getsRetrofitApi().payInvoicesGooglePay(token(false, isFromSearch), model), transactionsResult::postValue);
    }

    public void TBMCheckDeposit(TbmCheckPaymentRequestModel model, boolean isFromSearch) {
        // Posts to checkTransactionsResult, not transactionsResult, so check deposits are observed
        // apart from card and bank payments.
        run(NJZPASSApp.getsRetrofitApi().TBMCheckDeposit(token(false, isFromSearch), model), checkTransactionsResult::postValue);
    }

    /** Deposits a captured check for the selected bills: the screen model becomes the deposit request. */
    public void TBMCheckDeposit(TBMCheckPaymentModel check, boolean isFromSearch) {
        // Copies the screen's check model into the request: the amount stays in cents and the
        // image tokens come from the earlier check upload.
        TbmCheckPaymentRequestModel request = new TbmCheckPaymentRequestModel();
        request.setAmountInCents(check.getAmountInCents());
        request.setFrontImageToken(check.getFrontImageToken());
        request.setRearImageToken(check.getRearImageToken());
        request.setEmail(check.getEmail());
        request.setPhoneDescription(check.getPhoneDescription());
        request.setPhoneKey(check.getPhoneKey());
        request.setCollectionAgency(check.getCollectionAgency());
        // The API takes a "Y" or "N" string for pay-all rather than a boolean.
        request.setPayAllInvoices(check.isShouldPayAll() ? "Y" : "N");
        // Invoice numbers come first and violation numbers after them; a null list adds nothing,
        // so both being null sends an empty list.
        java.util.List<String> bills = new java.util.ArrayList<>();
        if (check.getInvoiceList() != null) bills.addAll(check.getInvoiceList());
        if (check.getViolationList() != null) bills.addAll(check.getViolationList());
        // The bill total is the invoice total plus the violation total, for example 12.50 + 40.00
        // = 52.50, sent with the mode from the check model.
        request.setCheckPaymentInvoice(new com.rentatro.ezpass.paybill.model.CheckPaymentInvoiceRequest(bills,
                check.getInvoiceTotalAmount() + check.getViolationTotalAmount(), check.getMode()));
        TBMCheckDeposit(request, isFromSearch);
    }

    /**
     * Always sends the toll-bill token, whatever the flags used elsewhere.
     */
    public void getCollectionsAgencyId(CollectionInvoicePaymentRequest request) {
        run(NJZPASSApp.getsRetrofitApi().getInvoiceAgencyId(GenerateToken.getT_TOKEN(), request), collectionAgencyIdResult::postValue);
    }

    /** Tokenises the card or bank account through the profile service. */
    public void getProfileDetails(ProfileRequest profileRequest) {
        // A system property named ezpass.backend, when set, replaces the profile host for both the
        // token and the profile call; otherwise PaymentViewModel's PROFILE_HOST is used.
        run(NJZPASSApp.getsRetrofitApi().getProfileApiToken(System.getProperty("ezpass.backend", PaymentViewModel.PROFILE_HOST) + PaymentViewModel.PROFILE_TOKEN_PATH, PaymentViewModel.PROFILE_FUNCTIONS_KEY)
                .flatMap(tokenResponse -> {
                    Map<String, String> headers = new HashMap<>();
                    if (!tokenResponse.isSuccessful() || tokenResponse.body() == null) {
                        // run() hands a failed or empty response to handleError, never to onBody
                        return Single.just((Response<ProfileResponse>) (Response<?>) tokenResponse);
                    }
                    // The token from the first call becomes a bearer Authorization header on the
                    // profile call.
                    headers.put("Authorization", "Bearer " + tokenResponse.body().getToken());
                    return NJZPASSApp.getsRetrofitApi().getProfileDetails(headers, System.getProperty("ezpass.backend", PaymentViewModel.PROFILE_HOST) + PaymentViewModel.PROFILE_DETAILS_PATH,
                            PaymentViewModel.PROFILE_FUNCTIONS_KEY, profileRequest);
                }), profileResult::postValue);
    }

    @Override
    protected void onCleared() {
        // Cancels outstanding calls so that none posts after the ViewModel is gone.
        super.onCleared();
        disposables.clear();
    }
}
