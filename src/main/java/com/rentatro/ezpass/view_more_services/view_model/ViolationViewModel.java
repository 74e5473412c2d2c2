package com.rentatro.ezpass.view_more_services.view_model;

import androidx.core.util.Pair;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;
import com.rentatro.ezpass.view_more_services.model.ViolationDetailRequest;
import com.rentatro.ezpass.view_more_services.model.ViolationDetails;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.model.ViolationModel;

import app.violations.callbacks.ViolationConsumer;
import app.violations.callbacks.ViolationInfoConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Violation search (by violation number or by plate), violation owner details and violation
 * payment. A search posts the reply's authorization header to tokenResult (the screens store it
 * in ExternalViolService) and the pair (posted search, ViolationModel) to result.
 */
public class ViolationViewModel extends BaseViewModel {

    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<String> tokenResult = new MutableLiveData<>();
    public final MutableLiveData<Pair<ViolationInfo, ViolationModel>> result = new MutableLiveData<>();
    public final MutableLiveData<ViolationDetails> violationDetailsResult = new MutableLiveData<>();
    public final MutableLiveData<PayInvoiceResponseModel> transactionsResult = new MutableLiveData<>();

    private Disposable disposable;

    private static int agencyId() {
        return Integer.parseInt(Consts.EZPASS_AGENCY_ID);
    }

    public void postViolationInfo(ViolationInfo violationInfo) {
        disposable = NJZPASSApp.getsRetrofitApi().postViolation(agencyId(), violationInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ViolationConsumer(this, 0))
                .subscribe(new ViolationInfoConsumer(this, violationInfo, 0), new ViolationConsumer(this, 2));
    }

    public void findViolationsByPlate(SearchByPlateModel searchByPlateModel, ViolationInfo violationInfo) {
        disposable = NJZPASSApp.getsRetrofitApi().findViolationsByPlate(agencyId(), searchByPlateModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ViolationConsumer(this, 3))
                .subscribe(new ViolationInfoConsumer(this, violationInfo, 1), new ViolationConsumer(this, 2));
    }

    public void postViolationDetails(ViolationDetailRequest request) {
        disposable = NJZPASSApp.getsRetrofitApi().getViolationDetails(GenerateToken.getV_TOKEN(), agencyId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ViolationConsumer(this, 5))
                .subscribe(new ViolationConsumer(this, 1), new ViolationConsumer(this, 2));
    }

    public void postPayViolations(PayViolationModel payViolationModel) {
        disposable = NJZPASSApp.getsRetrofitApi().postPayViolation(GenerateToken.getV_TOKEN(), agencyId(), payViolationModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ViolationConsumer(this, 6))
                .subscribe(new ViolationConsumer(this, 4), new ViolationConsumer(this, 2));
    }

    @Override
    public void handleServerError(Throwable throwable) {
        progressBarState.postValue(View.GONE);
        super.handleServerError(throwable);
    }

    private void onSearchResponse(ViolationInfo violationInfo, Response<?> response) {
        progressBarState.postValue(View.GONE);
        if (response.isSuccessful() && response.body() instanceof ViolationModel) {
            ViolationModel model = (ViolationModel) response.body();
            if (model.getError() != null) {
                errorData.postValue(new ErrorState(model.getError_description() != null
                        ? model.getError_description() : model.getError(), response.code(), null));
                return;
            }
            String token = response.headers().get("authorization");
            if (token != null) {
                tokenResult.postValue(token);
            }
            result.postValue(new Pair<>(violationInfo, model));
        } else {
            handleError(response);
        }
    }

    // postViolationInfo: subscribe
    public static void onViolationInfoSubscribe(ViolationViewModel viewModel, Disposable disposable) {
        viewModel.progressBarState.postValue(View.VISIBLE);
    }

    // postViolationInfo: reply
    public static void onViolationInfoResponse(ViolationViewModel viewModel, ViolationInfo violationInfo, Response response) {
        viewModel.onSearchResponse(violationInfo, response);
    }

    // findViolationsByPlate: subscribe
    public static void onPlateSearchSubscribe(ViolationViewModel viewModel, Disposable disposable) {
        viewModel.progressBarState.postValue(View.VISIBLE);
    }

    // findViolationsByPlate: reply
    public static void onPlateSearchResponse(ViolationViewModel viewModel, ViolationInfo violationInfo, Response response) {
        viewModel.onSearchResponse(violationInfo, response);
    }

    // postViolationDetails: subscribe
    public static void onViolationDetailsSubscribe(ViolationViewModel viewModel, Disposable disposable) {
        viewModel.progressBarState.postValue(View.VISIBLE);
    }

    // postViolationDetails: reply
    public static void onViolationDetailsResponse(ViolationViewModel viewModel, Response response) {
        viewModel.progressBarState.postValue(View.GONE);
        if (response.isSuccessful() && response.body() != null) {
            viewModel.violationDetailsResult.postValue((ViolationDetails) response.body());
        } else {
            viewModel.handleError(response);
        }
    }

    // postPayViolations: subscribe
    public static void onPayViolationsSubscribe(ViolationViewModel viewModel, Disposable disposable) {
        viewModel.progressBarState.postValue(View.VISIBLE);
    }

    // postPayViolations: reply
    public static void onPayViolationsResponse(ViolationViewModel viewModel, Response response) {
        viewModel.progressBarState.postValue(View.GONE);
        if (response.isSuccessful() && response.body() != null) {
            PayInvoiceResponseModel model = (PayInvoiceResponseModel) response.body();
            if (model.getError() != null) {
                viewModel.errorData.postValue(new ErrorState(model.getError(), response.code(), null));
            } else {
                viewModel.transactionsResult.postValue(model);
            }
        } else {
            viewModel.handleError(response);
        }
    }

    @Override
    protected void onCleared() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onCleared();
    }
}
