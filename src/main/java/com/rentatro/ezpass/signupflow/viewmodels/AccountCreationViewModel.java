/*
 * Runs the final account-creation requests of the signup flow and shows their outcome to the UI
 * through LiveData. Each request runs on the io scheduler and delivers on the main thread. It
 * shows the progress bar when it subscribes and hides it again in both the response handler and
 * the error handler. A successful reply with a body goes to verificationResult, and failures go to
 * the BaseViewModel error handlers. The digital-wallet path first copies the signup model field by
 * field into a separate request object and adds the card network from the Google Pay result.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.add_funds.GooglePayResponseModel;
import com.rentatro.ezpass.signupflow.datamodels.AccountSignupConfirmationDigitalWallet;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountCreationResponse;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class AccountCreationViewModel extends BaseViewModel {
    /**
     * Holds every request started here; disposing it in onCleared stops later callbacks from
     * posting to LiveData once the ViewModel is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives only successful replies that carry a body. Errors never post here, so on failure
     * observers see no new value.
     */
    public final MutableLiveData<AccountCreationResponse> verificationResult = new MutableLiveData<>();
    public MutableLiveData<String> title = new MutableLiveData<>();
    /**
     * Holds View.VISIBLE or View.GONE, so a view can pass it straight to setVisibility.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    /**
     * doOnSubscribe runs this before the request starts. It is declared to throw Exception because
     * RxJava's Consumer.accept does, which lets it serve as a method reference.
     */
    public void startConfirmationLoading(Disposable disposable) throws Exception {
        this.progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Handles three outcomes: a success with a body is posted, an error with an error body goes to
     * handleError, and any other reply only hides the progress bar.
     */
    public void onConfirmationResponse(Response<AccountCreationResponse> response) throws Exception {
        if (response.isSuccessful()) {
            // A successful reply without a body, such as HTTP 204, posts nothing to
            // verificationResult.
            if (response.body() != null) {
                verificationResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        // Runs after either branch, so the spinner never stays visible once a reply has arrived.
        progressBarState.postValue(View.GONE);

    }

    /**
     * Network and conversion failures arrive here instead of at the response handler, so the
     * spinner must be hidden here as well.
     */
    public void onConfirmationError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Shows the spinner for the digital-wallet request, just as startConfirmationLoading does for
     * the plain request.
     */
    public void startDigitalWalletLoading(Disposable disposable) throws Exception {
        this.progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Mirrors onConfirmationResponse and posts to the same verificationResult, so observers cannot
     * tell which of the two requests produced a value.
     */
    public void onDigitalWalletResponse(Response<AccountCreationResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                verificationResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);

    }

    /**
     * Same as onConfirmationError, but for the digital-wallet request.
     */
    public void onDigitalWalletError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Sends the signup model unchanged. A null model makes this do nothing: no request is sent, no
     * spinner shows and no result is posted.
     */
    public void getAccountSignupConfirmation(AccountHolderSignUpModel accountSignUpData) {
        if (accountSignUpData != null) {
            // subscribeOn moves the network call onto the io pool, and observeOn delivers the
            // outcome on the main thread. doOnSubscribe fires at subscribe time, so the spinner is
            // visible before any network work begins.
            Disposable disposable = NJZPASSApp.getsRetrofitApi().getAccountSignupConfirmation(accountSignUpData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::startConfirmationLoading)
                    .subscribe(this::onConfirmationResponse, this::onConfirmationError);
            // Tracked here so that onCleared can cancel it.
            disposables.add(disposable);
        }
    }

    /**
     * Unlike the plain confirmation, this method has no null check. accountSignUpData,
     * responseModel, its payment method data and that data's info must all be non-null, or this
     * throws before any request is built.
     */
    public void getAccountSignupConfirmationDigitalWallet(GooglePayResponseModel responseModel, AccountHolderSignUpModel accountSignUpData) {
        // Builds a new request object field by field from the signup model instead of sending the
        // model itself.
        AccountSignupConfirmationDigitalWallet digitalWallet = new AccountSignupConfirmationDigitalWallet();

        digitalWallet.setAccountId(accountSignUpData.getAccountId());
        // Most string fields pass through Utils.getEmptyIfNull before they are set. The account
        // id, the boolean and opt-in values, the lists and the nested objects are set with the
        // model's own values, without that wrapper.
        digitalWallet.setBillingAddressLine1(Utils.getEmptyIfNull(accountSignUpData.getBillingAddressLine1()));
        digitalWallet.setBillingAddressLine2(Utils.getEmptyIfNull(accountSignUpData.getBillingAddressLine2()));
        digitalWallet.setBillingCity(Utils.getEmptyIfNull(accountSignUpData.getBillingCity()));
        digitalWallet.setBillingCountry(Utils.getEmptyIfNull(accountSignUpData.getBillingCountry()));
        digitalWallet.setBillingFirstName(Utils.getEmptyIfNull(accountSignUpData.getBillingFirstName()));
        digitalWallet.setBillingLastName(Utils.getEmptyIfNull(accountSignUpData.getBillingLastName()));
        digitalWallet.setBillingState(Utils.getEmptyIfNull(accountSignUpData.getBillingState()));
        digitalWallet.setBillingZipCode(Utils.getEmptyIfNull(accountSignUpData.getBillingZipCode()));
        digitalWallet.setConversionAccountNo(Utils.getEmptyIfNull(accountSignUpData.getConversionAccountNo()));
        digitalWallet.setConversionAmount(Utils.getEmptyIfNull(accountSignUpData.getConversionAmount()));
        digitalWallet.setConversionFlag(accountSignUpData.isConversionFlag());
        digitalWallet.setConvertToEZPassDiscountAmount(Utils.getEmptyIfNull(accountSignUpData.getConvertToEZPassDiscountAmount()));
        // Device data is always sent as an empty string, whatever the signup model holds.
        digitalWallet.setDeviceData("");
        // This is the only value taken from the Google Pay result: the card network in its payment
        // method info becomes the digital pay type.
        digitalWallet.setDigitalPayType(Utils.getEmptyIfNull(responseModel.getPaymentMethodData().getInfo().getCardNetwork()));
        digitalWallet.setGhostAccountNumber(Utils.getEmptyIfNull(accountSignUpData.getGhostAccountNumber()));
        digitalWallet.setBalance(Utils.getEmptyIfNull(accountSignUpData.getBalance()));
        digitalWallet.setIsDigitalWallet(Utils.getEmptyIfNull(accountSignUpData.getIsDigitalWallet()));
        digitalWallet.setToken(Utils.getEmptyIfNull(accountSignUpData.getToken()));
        digitalWallet.setAdditionalAmount(Utils.getEmptyIfNull(accountSignUpData.getAdditionalAmount()));

        digitalWallet.setReferenceNumber(Utils.getEmptyIfNull(accountSignUpData.getReferenceNumber()));
        digitalWallet.setAddressLine1(Utils.getEmptyIfNull(accountSignUpData.getAddressLine1()));
        digitalWallet.setAddressLine2(Utils.getEmptyIfNull(accountSignUpData.getAddressLine2()));
        digitalWallet.setBusinessName(Utils.getEmptyIfNull(accountSignUpData.getBusinessName()));
        digitalWallet.setCellPhone(Utils.getEmptyIfNull(accountSignUpData.getCellPhone()));
        digitalWallet.setCity(Utils.getEmptyIfNull(accountSignUpData.getCity()));
        digitalWallet.setCountry(Utils.getEmptyIfNull(accountSignUpData.getCountry()));
        digitalWallet.setDayTimePhone(Utils.getEmptyIfNull(accountSignUpData.getDayTimePhone()));
        digitalWallet.setEmail(Utils.getEmptyIfNull(accountSignUpData.getEmail()));
        digitalWallet.setEveningPhone(Utils.getEmptyIfNull(accountSignUpData.getEveningPhone()));
        digitalWallet.setFax(Utils.getEmptyIfNull(accountSignUpData.getFax()));
        digitalWallet.setFirstName(Utils.getEmptyIfNull(accountSignUpData.getFirstName()));
        digitalWallet.setLanguagePreference(Utils.getEmptyIfNull(accountSignUpData.getLanguagePreference()));
        digitalWallet.setLastName(Utils.getEmptyIfNull(accountSignUpData.getLastName()));
        digitalWallet.setMi(Utils.getEmptyIfNull(accountSignUpData.getMi()));
        digitalWallet.setParkingOptin(accountSignUpData.getParkingOptin());
        digitalWallet.setPassword(Utils.getEmptyIfNull(accountSignUpData.getPassword()));
        digitalWallet.setPin(Utils.getEmptyIfNull(accountSignUpData.getPin()));
        digitalWallet.setReEmail(Utils.getEmptyIfNull(accountSignUpData.getReEmail()));
        digitalWallet.setRePassword(Utils.getEmptyIfNull(accountSignUpData.getRePassword()));
        digitalWallet.setSecurityAnswer(Utils.getEmptyIfNull(accountSignUpData.getSecurityAnswer()));
        digitalWallet.setSecurityQuestion(Utils.getEmptyIfNull(accountSignUpData.getSecurityQuestion()));
        digitalWallet.setSmsOptin(accountSignUpData.getSmsOptin());
        digitalWallet.setState(Utils.getEmptyIfNull(accountSignUpData.getState()));
        digitalWallet.setStatementDelivery(Utils.getEmptyIfNull(accountSignUpData.getStatementDelivery()));
        digitalWallet.setStatementFrequency(Utils.getEmptyIfNull(accountSignUpData.getStatementFrequency()));
        digitalWallet.setSuffix(Utils.getEmptyIfNull(accountSignUpData.getSuffix()));
        digitalWallet.setSurveyOptin(accountSignUpData.getSurveyOptin());
        digitalWallet.setTitle(Utils.getEmptyIfNull(accountSignUpData.getTitle()));
        digitalWallet.setUserName(Utils.getEmptyIfNull(accountSignUpData.getUserName()));
        digitalWallet.setZipCode(Utils.getEmptyIfNull(accountSignUpData.getZipCode()));
        digitalWallet.setZipCodePlus(Utils.getEmptyIfNull(accountSignUpData.getZipCodePlus()));
        digitalWallet.setMatchIndicator(Utils.getEmptyIfNull(accountSignUpData.getMatchIndicator()));
        digitalWallet.setRawAddressLine1(Utils.getEmptyIfNull(accountSignUpData.getRawAddressLine1()));
        digitalWallet.setRawAddressLine2(Utils.getEmptyIfNull(accountSignUpData.getRawAddressLine2()));
        digitalWallet.setRawCity(Utils.getEmptyIfNull(accountSignUpData.getRawCity()));
        digitalWallet.setRawCountry(Utils.getEmptyIfNull(accountSignUpData.getRawCountry()));
        digitalWallet.setRawState(Utils.getEmptyIfNull(accountSignUpData.getRawState()));
        digitalWallet.setRawZipCode(Utils.getEmptyIfNull(accountSignUpData.getRawZipCode()));
        digitalWallet.setRawZipCodePlus(Utils.getEmptyIfNull(accountSignUpData.getRawZipCodePlus()));
        digitalWallet.setInteriorTollTagsNo(Utils.getEmptyIfNull(accountSignUpData.getInteriorTollTagsNo()));
        digitalWallet.setVehicleList(accountSignUpData.getVehicleList());
        digitalWallet.setCommuterList(accountSignUpData.getCommuterList());
        digitalWallet.setBillingRawCity(Utils.getEmptyIfNull(accountSignUpData.getBillingRawCity()));
        digitalWallet.setBillingRawCountry(Utils.getEmptyIfNull(accountSignUpData.getBillingRawCountry()));
        digitalWallet.setBillingRawState(Utils.getEmptyIfNull(accountSignUpData.getBillingRawState()));
        digitalWallet.setBillingRawAddressLine1(Utils.getEmptyIfNull(accountSignUpData.getBillingRawAddressLine1()));
        digitalWallet.setBillingRawAddressLine2(Utils.getEmptyIfNull(accountSignUpData.getBillingRawAddressLine2()));
        digitalWallet.setBillingMatchIndicator(Utils.getEmptyIfNull(accountSignUpData.getBillingMatchIndicator()));
        digitalWallet.setExteriorTollTagsNo(Utils.getEmptyIfNull(accountSignUpData.getExteriorTollTagsNo()));
        digitalWallet.setBankAccountNumber(Utils.getEmptyIfNull(accountSignUpData.getBankAccountNumber()));
        digitalWallet.setBillingRawZipCode(Utils.getEmptyIfNull(accountSignUpData.getBillingRawZipCode()));
        digitalWallet.setStandardList(accountSignUpData.getStandardList());
        digitalWallet.setPhoneVerified(accountSignUpData.isPhoneVerified());
        digitalWallet.setEmailVerified(accountSignUpData.isEmailVerified());
        digitalWallet.setConfirmPin(Utils.getEmptyIfNull(accountSignUpData.getConfirmPin()));
        digitalWallet.setOtherPhoneNumber(Utils.getEmptyIfNull(accountSignUpData.getOtherPhoneNumber()));
        digitalWallet.setPlanName(Utils.getEmptyIfNull(accountSignUpData.getPlanName()));
        digitalWallet.setNoOfTags(Utils.getEmptyIfNull(accountSignUpData.getNoOfTags()));

        digitalWallet.setAccountNumberDisplay(Utils.getEmptyIfNull(accountSignUpData.getAccountNumberDisplay()));
        digitalWallet.setBanking(accountSignUpData.getBanking());
        digitalWallet.setPlanCost(Utils.getEmptyIfNull(accountSignUpData.getPlanCost()));
        digitalWallet.setOutstandingDue(Utils.getEmptyIfNull(accountSignUpData.getOutstandingDue()));
        digitalWallet.setDiscountValue(Utils.getEmptyIfNull(accountSignUpData.getDiscountValue()));
        digitalWallet.setTotalAmount(Utils.getEmptyIfNull(accountSignUpData.getTotalAmount()));

        digitalWallet.setReplenishmentType(Utils.getEmptyIfNull(accountSignUpData.getReplenishmentType()));
        digitalWallet.setAddressValidationStatus(Utils.getEmptyIfNull(accountSignUpData.getAddressValidationStatus()));
        digitalWallet.setDbaName(Utils.getEmptyIfNull(accountSignUpData.getDbaName()));
        digitalWallet.setVehiclesListLocal(accountSignUpData.getVehiclesListLocal());
        digitalWallet.setSecondaryContactDetails(accountSignUpData.getSecondaryContactDetails());
        digitalWallet.setSecondaryList(accountSignUpData.getSecondaryList());
        digitalWallet.setCreditCardNumberLocal(Utils.getEmptyIfNull(accountSignUpData.getCreditCardNumberLocal()));
        digitalWallet.setTempCardNumber(Utils.getEmptyIfNull(accountSignUpData.getTempCardNumber()));

        digitalWallet.setAgencyId(Utils.getEmptyIfNull(accountSignUpData.getAgencyId()));
        digitalWallet.setAccountHolderName(Utils.getEmptyIfNull(accountSignUpData.getAccountHolderName()));
        digitalWallet.setConvertToEZPass(accountSignUpData.isConvertToEZPass());
        digitalWallet.setTollBillAmount(Utils.getEmptyIfNull(accountSignUpData.getTollBillAmount()));
        digitalWallet.setStandardStartUpAmount(Utils.getEmptyIfNull(accountSignUpData.getStandardStartUpAmount()));
        digitalWallet.setPaymentRequest(accountSignUpData.getPaymentRequest());

        // Uses the same scheduling as the plain confirmation, with its own loading, response and
        // error handlers.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().getAccountSignupConfirmationDigitalWallet(digitalWallet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::startDigitalWalletLoading)
                .subscribe(this::onDigitalWalletResponse, this::onDigitalWalletError);
        disposables.add(disposable);
    }

    /**
     * Disposing cancels any outstanding requests, so their handlers never post to LiveData for a
     * screen that is gone. Anything added to the CompositeDisposable after this point is disposed
     * at once.
     */
    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();
    }
}
