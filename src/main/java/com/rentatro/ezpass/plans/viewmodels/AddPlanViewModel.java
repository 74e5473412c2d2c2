/*
 * Backs the add-plan screen by issuing Retrofit calls through RxJava and publishing each outcome
 * on its own LiveData. The calls fetch sign-up plans, plan amounts for selected plans, allowed
 * transponders and residency eligibility, and create residency and vehicle cases. Each request
 * shows the progress bar when subscribed, posts the body or an error through the inherited error
 * handling, then hides the bar. Helper methods flatten the sign-up plans response into one
 * PlansModel list, filter it into commuter, discount and vehicle lists, and turn selected plans
 * into AddPlan request entries. Every subscription is kept in one CompositeDisposable that is
 * cleared with the ViewModel.
 */
package com.rentatro.ezpass.plans.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.AddPlanAmountRequest;
import com.rentatro.ezpass.plans.datamodels.ResidencyCaseCreationRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanAmountResponse;
import com.rentatro.ezpass.plans.datamodels.response.AddResidencyResponse;
import com.rentatro.ezpass.plans.datamodels.response.AllowedTransponderResponse;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyCaseCreationResponse;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyPlan;
import com.rentatro.ezpass.plans.datamodels.response.VechileDiscountPlan;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.AccountSpecificPlan;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificPlan;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Response;

/**
 * Each public request method follows the same pattern: read the token, subscribe on the IO
 * scheduler, observe on the main thread, then route the result to private subscribe, response and
 * error handlers.
 */
public class AddPlanViewModel extends BaseViewModel {
    /**
     * Set only when the sign-up plans call succeeds with a body; the same body is also cached in
     * UserPlansDataModel.
     */
    public final MutableLiveData<GetPlansForSignupResponse> plansForSignupResponse = new MutableLiveData<>();
    public final MutableLiveData<AllowedTransponderResponse> transponderResponse = new MutableLiveData<>();
    public final MutableLiveData<AddResidencyResponse> addResidencyPlanResponse = new MutableLiveData<>();
    public final MutableLiveData<AddPlanAmountResponse> tagPlanAmountResponse = new MutableLiveData<>();
    /**
     * No method shown here posts to this LiveData.
     */
    public final MutableLiveData<SwitchPayTypeResult> tagPlanPaymentResponse = new MutableLiveData<>();
    public final MutableLiveData<ResidencyCaseCreationResponse> residencyCaseCreation = new MutableLiveData<>();
    /**
     * Holds the same response type as residencyCaseCreation, but it is filled only by
     * vehicleCaseCreation.
     */
    public final MutableLiveData<ResidencyCaseCreationResponse> vehicleCaseCreation = new MutableLiveData<>();
    /**
     * Holds View.VISIBLE while a request is starting and View.GONE once any handler finishes, so a
     * view can pass the value straight to setVisibility.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * Shared by all requests so that one clear() call disposes every one of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        // clear() disposes any in-flight request, so no handler posts to LiveData after the
        // ViewModel is gone; the container itself stays usable.
        disposables.clear();
        super.onCleared();
    }

    public void getPlansForSignup() {
        // The token is read again on each call, so a token refreshed between calls is picked up.
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().getPlansForSignup(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> onPlansForSignupSubscribe(disposable1))
                .subscribe((response -> onPlansForSignupResponse(response)), throwable -> onPlansForSignupError(throwable));
        // Without this add, onCleared could not dispose the request.
        disposables.add(disposable);
    }

    private void onPlansForSignupSubscribe(Disposable disposable) throws Exception {
        // postValue is used rather than setValue, which keeps this safe from whichever thread runs
        // the subscribe callback.
        progressBarState.postValue(View.VISIBLE);
    }

    private void onPlansForSignupResponse(Response response) throws Exception {

        // There are three outcomes: success with a body is cached and posted; success without a
        // body posts OVERVIEW_ERROR with the HTTP code; failure with an error body goes to
        // handleError. A failure with no error body only hides the progress bar.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // The singleton is updated before the post, so observers notified later can
                // already read the cached copy.
                UserPlansDataModel.getInstance().setPlansForSignupResponse((GetPlansForSignupResponse) response.body());
                plansForSignupResponse.postValue((GetPlansForSignupResponse) response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
            }

        } else if (response.errorBody() != null) {
            handleError(response);
        }
        // Runs after every branch, so the bar is hidden even when nothing else is posted.
        progressBarState.postValue(View.GONE);
    }

    private void onPlansForSignupError(Throwable throwable) throws Exception {
        // Network or conversion failures arrive here instead of in the response handler, so the
        // bar must also be hidden here.
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }


    public void getTagPlanAmount(List<PlansModel> selectedPlanList) {
        String token = GenerateToken.getS_TOKEN();
        AddPlanAmountRequest addPlanAmountRequest = new AddPlanAmountRequest();
        // Selected plans become AddPlan entries through copyFromPlansModel, so a device plan with
        // several transponder numbers adds several entries to the request.
        addPlanAmountRequest.setAddPlanlist(getSelectedAddPlanList(selectedPlanList));
        Disposable disposable = NJZPASSApp.getsRetrofitApi().getTransponderPlanAmount(token, addPlanAmountRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> onTagPlanAmountSubscribe(disposable1))
                .subscribe((response -> onTagPlanAmountResponse(response)), throwable -> onTagPlanAmountError(throwable));
        disposables.add(disposable);
    }

    private void onTagPlanAmountSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onTagPlanAmountResponse(Response response) throws Exception {

        if (response.isSuccessful()) {
            // On this path the body is posted as it is; the cast gives an AddPlanAmountResponse or
            // null.
            if (response.errorBody() == null) {
                tagPlanAmountResponse.postValue((AddPlanAmountResponse) response.body());
            } else {
                // Posts the HTTP status with TAGS_NOT_OBTAINED_ERROR; the same error type is
                // reused by the transponder, residency and case-creation handlers.
                errorData.postValue(new ErrorState(null, response.code(), Error.TAGS_NOT_OBTAINED_ERROR));
                progressBarState.postValue(View.GONE);
            }

        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void onTagPlanAmountError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Public entry point that just delegates, so callers outside get the same conversion as
     * getTagPlanAmount.
     */
    public ArrayList<AddPlan> getSelectedAddPlanList(List<PlansModel> list) {
        return copyFromPlansModel(list);
    }

    public void getTransponder() {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().allowedTransponders(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> onTransponderSubscribe(disposable1))
                .subscribe((response -> onTransponderResponse(response)), throwable -> onTransponderError(throwable));
        disposables.add(disposable);
    }

    private void onTransponderSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onTransponderResponse(Response response) throws Exception {

        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // Observers receive the allowed-transponder body only through transponderResponse;
                // nothing is cached in this path.
                transponderResponse.postValue((AllowedTransponderResponse) response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAGS_NOT_OBTAINED_ERROR));
                progressBarState.postValue(View.GONE);
            }

        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void onTransponderError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }


    // Device plans get one entry per transponder number, other plans a single entry.
    public ArrayList<AddPlan> copyFromPlansModel(List<PlansModel> selectedPlanList) {
        // Entries keep the order of the input list, and an empty input gives an empty list.
        ArrayList<AddPlan> selectedList = new ArrayList<>();
        selectedPlanList.forEach(planModel -> {

            // Example: a device plan of type "T" with numbers ["A","B"] adds AddPlan("", "A", "T")
            // and AddPlan("", "B", "T").
            if (planModel.isDeviceType())
                addPlanForModel(selectedList, planModel);
            else {
                // Example: an account plan of type "X" adds AddPlan("X", "", ""); the type goes in
                // the first slot here but in the third slot for device plans.
                selectedList.add(new AddPlan(planModel.getTransponderTypes(), "", ""));
            }

        });

        return selectedList;
    }

    private PlansModel copyFromDevicePlan(DeviceSpecificPlan deviceSpecificPlan) {
        // Differs from copyFromAccountPlan only by the final true argument.
        return new PlansModel(deviceSpecificPlan.getId(), deviceSpecificPlan.getTransponderTypes(), deviceSpecificPlan.getTransDescription(), deviceSpecificPlan.getTransponderAmount(), deviceSpecificPlan.getSignupRestricted(), true);
    }

    private PlansModel copyFromAccountPlan(AccountSpecificPlan accountSpecificPlan) {
        // Passes false as the final argument, which is the only difference from
        // copyFromDevicePlan.
        return new PlansModel(accountSpecificPlan.getId(), accountSpecificPlan.getTransponderTypes(), accountSpecificPlan.getTransDescription(), accountSpecificPlan.getTransponderAmount(), accountSpecificPlan.getSignupRestricted(), false);
    }

    public ArrayList<PlansModel> getSelectedPlansList(List<PlansModel> plansList) {
        // Keeps only plans flagged as selected, in their original order, in a new mutable
        // ArrayList.
        return plansList.stream().filter(plansModel -> plansModel.isSelected()).collect(Collectors.toCollection(ArrayList::new));
    }

    public ArrayList<PlansModel> getDiscountPlansList(GetPlansForSignupResponse plansForSignupResponse) {
        // Rebuilds the full plan list from the response on every call, so changes made to earlier
        // PlansModel copies, such as selection, are not carried over.
        List<PlansModel> list = getPlansList(plansForSignupResponse);
        // Keeps a plan only if isDiscountPlan accepts it, so device and vehicle entries are
        // dropped.
        return list.stream().filter(plansModel -> isDiscountPlan(plansModel)).collect(Collectors.toCollection(ArrayList::new));

    }

    public static boolean isDiscountPlan(PlansModel plansModel) {
        // Static so that code without an instance can use the same discount rule; a plan passes
        // only when both the device and vehicle flags are false.
        return !plansModel.isDeviceType() && !plansModel.isVehicleType();
    }

    public void addResidencyPlan() {
        String token = GenerateToken.getS_TOKEN();
        // Calls the residency-eligibility endpoint and delivers its body through
        // addResidencyPlanResponse.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().isResidencyEligible(token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> onAddResidencyPlanSubscribe(disposable1))
                .subscribe((response -> onAddResidencyPlanResponse(response)), throwable -> onAddResidencyPlanError(throwable));
        disposables.add(disposable);
    }

    private void onAddResidencyPlanSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onAddResidencyPlanResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The body is cast to AddResidencyResponse and may be null on this path.
                addResidencyPlanResponse.postValue((AddResidencyResponse) response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAGS_NOT_OBTAINED_ERROR));
                progressBarState.postValue(View.GONE);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        // Hides the bar on every path, including a failed response that has no error body.
        progressBarState.postValue(View.GONE);
    }

    private void onAddResidencyPlanError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public List<PlansModel> getCommuterPlansList(GetPlansForSignupResponse plansForSignupResponse) {
        List<PlansModel> plansList = getPlansList(plansForSignupResponse);
        // Collectors.toList gives no guarantee that the list is mutable, unlike the ArrayList
        // results of the sibling methods.
        // Commuter plans are the device-specific plans (as in the sign-up flow's commuter list).
        List<PlansModel> list = plansList.stream().filter(plansModel -> plansModel.isDeviceType()).collect(Collectors.toList());
        // Example: a response with two device plans and three account plans returns the two device
        // copies.
        return list;
    }

    public ArrayList<PlansModel> getVehicleDiscountPlansList(GetPlansForSignupResponse planAmountResponse) {
        // Vehicle entries exist only when the response carried a vehicle discount list; otherwise
        // this returns an empty list.
        List<PlansModel> list = getPlansList(planAmountResponse);
        // Keeps only entries whose vehicle flag was set by copyFromVehiclePlan.
        return list.stream().filter(PlansModel::isVehicleType).collect(Collectors.toCollection(ArrayList::new));
    }

    public void residencyCaseCreation(ResidencyCaseCreationRequest residencyCaseCreationRequest) {
        String token = GenerateToken.getS_TOKEN();
        // The caller builds the request; it is passed to the endpoint as given.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().residencyCaseCreation(token, residencyCaseCreationRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable2 -> onResidencyCaseCreationSubscribe(disposable2))
                .subscribe((response -> onResidencyCaseCreationResponse(response)), throwableResidency -> onResidencyCaseCreationError(throwableResidency));
        disposables.add(disposable);
    }

    /**
     * Hides the bar after the inherited server-error handling, in the same way as the other error
     * handlers.
     */
    private void onResidencyCaseCreationError(Throwable throwableResidency) throws Exception {
        handleServerError(throwableResidency);
        progressBarState.postValue(View.GONE);
    }

    private void onResidencyCaseCreationResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // Success is delivered on residencyCaseCreation only; vehicleCaseCreation uses a
                // separate LiveData for the same response type.
                residencyCaseCreation.postValue((ResidencyCaseCreationResponse) response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAGS_NOT_OBTAINED_ERROR));
                progressBarState.postValue(View.GONE);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void onResidencyCaseCreationSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    public void vehicleCaseCreation(ResidencyCaseCreationRequest residencyCaseCreationRequest) {
        String token = GenerateToken.getS_TOKEN();
        // Reuses ResidencyCaseCreationRequest as its request type, but calls the vehicle endpoint
        // and posts to vehicleCaseCreation.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().vehicleCaseCreation(token, residencyCaseCreationRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> onVehicleCaseCreationSubscribe(disposable1))
                .subscribe((response -> onVehicleCaseCreationResponse(response)), throwable -> onVehicleCaseCreationError(throwable));
        disposables.add(disposable);
    }

    private void onVehicleCaseCreationSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onVehicleCaseCreationResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The body is cast to the residency case response type because both endpoints
                // share it.
                vehicleCaseCreation.postValue((ResidencyCaseCreationResponse) response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.TAGS_NOT_OBTAINED_ERROR));
                progressBarState.postValue(View.GONE);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void onVehicleCaseCreationError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }


    /**
     * Static and public so that both copyFromPlansModel and outside code can expand a device plan.
     * It appends one AddPlan per transponder number; an empty number list appends nothing.
     */
    public static void addPlanForModel(ArrayList<AddPlan> selectedList, PlansModel planModel) {

        List<String> list = planModel.getTransponderNum();
        // The number list is iterated directly, so it must not be null.
        list.forEach(s -> addSelectedPlan(selectedList, planModel, s));
    }

    public static void addSelectedPlan(ArrayList<AddPlan> selectedList, PlansModel planModel, String s) {
        // Leaves the first slot empty and puts the number second and the plan's transponder types
        // third.
        selectedList.add(new AddPlan("", s, planModel.getTransponderTypes()));
    }


    /**
     * Builds one flat list ordered as device plans, then account plans, then vehicle discount
     * plans, each converted to a new PlansModel.
     */
    private List<PlansModel> getPlansList(GetPlansForSignupResponse plansForSignupResponse) {

        List<PlansModel> planModelList = new ArrayList<>();
        // The device and account lists are read without null checks, so the response must contain
        // both; only the vehicle list below is optional.
        List<PlansModel> deviceList = plansForSignupResponse.getDeviceSpecificSpecificPlanList().getDeviceSpecificPlan().stream().map(this::copyFromDevicePlan).collect(Collectors.toList());
        List<PlansModel> accountList = plansForSignupResponse.getAccountSpecificPlanList().getAccountSpecificPlan().stream().map(this::copyFromAccountPlan).collect(Collectors.toList());
        planModelList.addAll(deviceList);
        planModelList.addAll(accountList);
        // When the vehicle list is missing, the result holds only device and account copies. For
        // example, two device and three account plans give five models.
        if(plansForSignupResponse.getVehicleDiscoundPlanList()!=null) {
            List<PlansModel> vehicleDiscountList = plansForSignupResponse.getVehicleDiscoundPlanList().getVehiclediscountList().stream().map(this::copyFromVehiclePlan).collect(Collectors.toList());
            planModelList.addAll(vehicleDiscountList);
        }
        return planModelList;
    }

    public PlansModel copyFromVehiclePlan(VechileDiscountPlan vechileDiscountPlan) {
        // The response has no id or amount for vehicle plans, so both are empty; signup
        // restriction is "false" and the final argument is false.
        PlansModel plansModel = new PlansModel("", vechileDiscountPlan.getTransponderTypes(), vechileDiscountPlan.getTransDescription(), "", "false", false);
        // This flag is what getVehicleDiscountPlansList filters on, and what makes isDiscountPlan
        // reject the plan.
        plansModel.setVehicleType(true);
        return plansModel;

    }

    public PlansModel copyFromResidencyPlan(ResidencyPlan residencyPlan) {
        // Id, description and status come from the residency plan; amount is empty and signup
        // restriction is "false".
        PlansModel plansModel = new PlansModel(residencyPlan.getPlanId(), residencyPlan.getPlanName(), residencyPlan.getPlanDescription(), "", "false", false);
        // The resident flag marks this copy as the residency plan.
        // The plan name is passed in the position the other copies use for transponder types.
        plansModel.setResidentType(true);
        // The residency plan's status is copied so it can be read from the PlansModel later.
        plansModel.setPlanStatus(residencyPlan.getStatus());
        return plansModel;

    }


}
