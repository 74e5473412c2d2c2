/*
 * Loads, changes and caches a user's toll plans for the screens that observe this view model, and
 * exposes the results through LiveData fields. Each public action reads the session token, returns
 * quietly when it is null, and otherwise starts a Retrofit call on the IO scheduler whose result
 * is handled on the Android main thread. Each call's subscribe hook shows the progress bar and its
 * result or error handler hides it. Responses are posted to the matching LiveData, or to the
 * inherited errorData. The list getters filter and sort the last value of userPlansList, so they
 * depend on getUserPlans having delivered a body first.
 */
package com.rentatro.ezpass.plans.viewmodels;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.plans.datamodels.CancelSuspendPlanRequest;
import com.rentatro.ezpass.plans.datamodels.FileCacheUtil;
import com.rentatro.ezpass.plans.datamodels.RemovePlanRequest;
import com.rentatro.ezpass.plans.datamodels.RenewPlanRequest;
import com.rentatro.ezpass.plans.datamodels.SuspendPlanRequest;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanResponse;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLRequest;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.GetPlansResponseModel;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.plans.datamodels.response.suspendedplanlist.GetSuspendedPlansResponseModel;
import com.rentatro.ezpass.utils.DateUtils;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.view_model.BaseViewModel;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import retrofit2.Response;

public class PlansViewModel extends BaseViewModel {

    /**
     * Holds every network subscription started here so that onCleared can dispose all of them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last successful plan list; every list getter below reads its current value and fails when
     * nothing has been posted yet.
     */
    public final MutableLiveData<GetPlansResponseModel> userPlansList = new MutableLiveData<>();

    public final MutableLiveData<GetSuspendedPlansResponseModel> userSuspendedPlansList = new MutableLiveData<>();

    public final MutableLiveData<GenericResult> suspendPlan = new MutableLiveData<>();

    public final MutableLiveData<GenericResult> cancelSuspendPlan = new MutableLiveData<>();

    public final MutableLiveData<GenericResult> removePlan = new MutableLiveData<>();

    public final MutableLiveData<RenewPlanResponse> renewPlan = new MutableLiveData<>();

    /**
     * Starts false and is set to true only when a plan-details response with a body arrives and is
     * about to be cached.
     */
    public MutableLiveData<Boolean> onUpdatePlanDetails = new MutableLiveData<>(false);
    /**
     * Holds View visibility constants, VISIBLE while a call runs and GONE once it ends, for the
     * screen to apply to its progress indicator.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    /**
     * A successful response posts a fresh success result whatever the body holds, so observers
     * learn only that the cancellation was accepted.
     */
    private void handleCancelSuspendPlanResponse(Response<GenericResult> response) throws Exception {
        if (response.isSuccessful()) {
            cancelSuspendPlan.postValue(GenericResult.getSuccess());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    /**
     * Network or parsing failures go to the base class's server-error handling before the spinner
     * is hidden, so the screen never stays in a loading state.
     */
    private void handleCancelSuspendPlanError(Throwable e) throws Exception {
        handleServerError(e);
        progressBarState.postValue(View.GONE);
    }

    /**
     * The disposable argument is ignored; the method exists only to match the doOnSubscribe
     * callback signature.
     */
    private void onCancelSuspendPlanSubscribe(Disposable it) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * The comparison ignores case, so a status of "active" or "Active" also counts.
     */
    public static boolean isActivePlan(Plan it) {
        return it.getStatus().equalsIgnoreCase("ACTIVE");
    }

    public static boolean isExpiredPlan(Plan it) {
        return it.getStatus().equalsIgnoreCase("EXPIRED");
    }

    /**
     * Static entry point that forwards to the private handler of the given instance, so code
     * holding only a view model reference can feed it a plan-details response.
     */
    public static void onPlansResponse(PlansViewModel viewModel, Context context, Response<PlanDetailsGraphQLResponse> response) throws Exception {
        viewModel.handlePlanDetailsResponse(context, response);
    }

    /**
     * Unlike the other handlers, this one never changes progressBarState, because the request that
     * feeds it has no subscribe hook that shows the spinner.
     */
    private void handlePlanDetailsResponse(Context context, Response<PlanDetailsGraphQLResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                onUpdatePlanDetails.postValue(true);
                PlanDetailsGraphQLResponse res = response.body();
                // The body is serialized back to JSON with Gson so that it can be written as plain
                // text to the cache file.
                Gson gson = new Gson();
                String responseJson = gson.toJson(res);
                FileCacheUtil.saveJsonToFile(context, "cached_plans.json", responseJson);
                // The current CMS version is stored as the old one only after the file write, so
                // the recorded version matches the cached content.
                FileCacheUtil.saveOldCmsVersion(FileCacheUtil.getCurrentCmsVersion());
            } else {
                // A successful status with an empty body is reported as an overview error that
                // carries the HTTP code.
                errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
    }

    public static boolean isRenewPlan(Plan it) {
        return it.getStatus().equalsIgnoreCase("RENEW");
    }

    /**
     * Delegates to the plan's own isActiveStatus rather than comparing the status string, so its
     * result can differ from the negation of isActivePlan.
     */
    public static boolean isNotActivePlan(Plan it) {
        return !it.isActiveStatus();
    }

    public static boolean isSuspendedPlanStatus(Plan it) {
        return it.getStatus().equalsIgnoreCase("SUSPENDED");
    }

    private void onGetSuspendedUserPlansSubscribe(Disposable it) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Same shape as the other fetch handlers: post the body if there is one, report an empty body
     * as an overview error, pass an error body to handleError, then hide the spinner in every
     * case.
     */
    private void handleGetSuspendedUserPlansResponse(Response<GetSuspendedPlansResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                userSuspendedPlansList.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void handleGetSuspendedUserPlansError(Throwable e) throws Exception {
        handleServerError(e);
        progressBarState.postValue(View.GONE);
    }

    private void onGetUserPlansSubscribe(Disposable it) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void handleGetUserPlansResponse(Response<GetPlansResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                userPlansList.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void handleGetUserPlansError(Throwable e) throws Exception {
        handleServerError(e);
        progressBarState.postValue(View.GONE);
    }

    private void onRemovePlanSubscribe(Disposable it) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * On success the LiveData is set to null rather than to a result, so observers get a change
     * notification whose value is null.
     */
    private void handleRemovePlanResponse(Response<GenericResult> response) throws Exception {
        if (response.isSuccessful()) {
            removePlan.postValue(null);
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void handleRemovePlanError(Throwable e) throws Exception {
        handleServerError(e);
        progressBarState.postValue(View.GONE);
    }

    private void onRenewPlanSubscribe(Disposable it) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * The renewal body is passed through unchanged so the screen can read whatever fields the
     * server returned.
     */
    private void handleRenewPlanResponse(Response<RenewPlanResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                renewPlan.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void handleRenewPlanError(Throwable e) throws Exception {
        handleServerError(e);
        progressBarState.postValue(View.GONE);
    }

    private void onSuspendPlanSubscribe(Disposable it) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void handleSuspendPlanResponse(Response<GenericResult> response) throws Exception {
        if (response.isSuccessful()) {
            suspendPlan.postValue(GenericResult.getSuccess());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    private void handleSuspendPlanError(Throwable e) throws Exception {
        handleServerError(e);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Requests that the suspension of a plan be cancelled for the given start and end dates,
     * passed through unchanged as strings.
     */
    public void cancelSuspendPlan(int planId, String startDate, String endDate) {
        String token = GenerateToken.getS_TOKEN();

        // Without a session token nothing is sent, the spinner is never shown and no LiveData
        // changes, so the caller gets no feedback.
        if (token == null) {
            return;
        }

        // The call runs on the IO scheduler and its result is delivered on the main thread, so the
        // handlers can post LiveData values and observers run on the UI thread.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().cancelSuspendPlan(
                token, new CancelSuspendPlanRequest(planId, startDate, endDate)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(n -> onCancelSuspendPlanSubscribe(n))
                .subscribe(response -> handleCancelSuspendPlanResponse((Response) response),
                        error -> handleCancelSuspendPlanError(error));

        // Registered here so that onCleared can stop the request if the view model is destroyed
        // before a response arrives.
        disposables.add(disposable);

    }

    /**
     * Filters with Plan::isActiveStatus on the list already sorted by getPlansList, so the result
     * keeps that newest-expiry-first order.
     */
    public List<Plan> getActivePlans() {
        return getPlansList().stream().filter(Plan::isActiveStatus).collect(Collectors.toList());
    }

    /**
     * Keeps plans whose status is ACTIVE, ignoring case, then sorts by expiry date in reverse. For
     * plans expiring on day 3 and day 10, the day 10 plan comes first. It throws
     * NullPointerException when userPlansList has no value.
     */
    public List<Plan> getActivePlansList() {
        return Objects.requireNonNull(userPlansList.getValue()).getPlanList().getPlans()
                .stream()
                .filter(PlansViewModel::isActivePlan)
                .collect(Collectors.toList())
                .stream()
                .sorted(Comparator.comparing((Plan plan) -> DateUtils.getPlanExpireDate(plan)).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Same filter and sort as getActivePlansList, but for the EXPIRED status.
     */
    public List<Plan> getExpiredPlansList() {
        return Objects.requireNonNull(userPlansList.getValue()).getPlanList().getPlans()
                .stream()
                .filter(PlansViewModel::isExpiredPlan)
                .collect(Collectors.toList())
                .stream()
                .sorted(Comparator.comparing((Plan plan) -> DateUtils.getPlanExpireDate(plan)).reversed())
                .collect(Collectors.toList());
    }

    public void getPlanTitleAndDescription(Context context, PlanDetailsGraphQLRequest planDetailsGraphQLRequest) {

        // A null request is ignored, so no call is made and the cache is left unchanged.
        if (planDetailsGraphQLRequest != null) {
            // The endpoint is built from the ezpass.backend system property, or the built-in
            // default, with "graphql" appended, so the property value must end with a slash.
            Disposable disposable =
                    NJZPASSApp.getsRetrofitApi().getPlansDetails(System.getProperty("ezpass.backend", "https://cms.tollservice.example/") + "graphql", planDetailsGraphQLRequest).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> handlePlanDetailsResponse(context, response),
                                    error -> handleServerError(error));

            disposables.add(disposable);
        }
    }

    /**
     * Returns every plan, newest expiry first. It is the base list that getActivePlans,
     * getSortByDatePlans and getSuspendedPlans build on.
     */
    public List<Plan> getPlansList() {
        return Objects.requireNonNull(userPlansList.getValue()).getPlanList().getPlans()
                .stream()
                .sorted(Comparator.comparing((Plan plan) -> DateUtils.getPlanExpireDate(plan)).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Keeps plans whose status is RENEW, ignoring case, and orders them newest expiry first.
     */
    public List<Plan> getRenewPlansList() {
        return Objects.requireNonNull(userPlansList.getValue()).getPlanList().getPlans()
                .stream()
                .filter(PlansViewModel::isRenewPlan)
                .collect(Collectors.toList())
                .stream()
                .sorted(Comparator.comparing((Plan plan) -> DateUtils.getPlanExpireDate(plan)).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Sorts the result of getPlansList again with the same comparator, so the order it returns
     * equals getPlansList's order.
     */
    public List<Plan> getSortByDatePlans() {
        return getPlansList().stream()
                .sorted(Comparator.comparing((Plan plan) -> DateUtils.getPlanExpireDate(plan)).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Selects every plan for which isActiveStatus is false, so it can include expired and
     * renewable plans, not only suspended ones.
     */
    public List<Plan> getSuspendedPlans() {
        return getPlansList().stream().filter(PlansViewModel::isNotActivePlan).collect(Collectors.toList());
    }

    /**
     * Unlike getSuspendedPlans, this keeps only plans whose status string is SUSPENDED, ignoring
     * case, and sorts them newest expiry first.
     */
    public List<Plan> getSuspendedPlansList() {
        return Objects.requireNonNull(userPlansList.getValue()).getPlanList().getPlans()
                .stream()
                .filter(PlansViewModel::isSuspendedPlanStatus)
                .collect(Collectors.toList())
                .stream()
                .sorted(Comparator.comparing((Plan plan) -> DateUtils.getPlanExpireDate(plan)).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Fetches suspended plans into userSuspendedPlansList, which is separate from userPlansList,
     * so the list getters above never see this result.
     */
    public void getSuspendedUserPlans() {
        String token = GenerateToken.getS_TOKEN();

        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().getSuspendedUserPlans(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(n -> onGetSuspendedUserPlansSubscribe(n))
                .subscribe(response -> handleGetSuspendedUserPlansResponse(response),
                        error -> handleGetSuspendedUserPlansError(error));

        disposables.add(disposable);
    }

    /**
     * Fills userPlansList, which every list getter requires, so it must complete before any of
     * them is called.
     */
    public void getUserPlans() {
        String token = GenerateToken.getS_TOKEN();

        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().getUserPlans(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(n -> onGetUserPlansSubscribe(n))
                .subscribe(response -> handleGetUserPlansResponse(response),
                        error -> handleGetUserPlansError(error));

        disposables.add(disposable);
    }

    /**
     * Disposing the composite cancels every pending call, and any disposable added to it
     * afterwards is disposed at once, so late requests never reach their handlers.
     */
    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    /**
     * The plan id is sent as a string here, while suspendPlan and cancelSuspendPlan take an int
     * id.
     */
    public void removePlan(String planId) {
        String token = GenerateToken.getS_TOKEN();

        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().removePlan(
                token, new RemovePlanRequest(planId)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(n -> onRemovePlanSubscribe(n))
                .subscribe(response -> handleRemovePlanResponse((Response) response),
                        error -> handleRemovePlanError(error));

        disposables.add(disposable);
    }

    /**
     * Sends the plan id and the desired start date, and the response body is posted to renewPlan
     * for the screen to show.
     */
    public void renewPlan(String planId, String startDate) {
        String token = GenerateToken.getS_TOKEN();

        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().renewPlan(
                token, new RenewPlanRequest(planId, startDate)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(n -> onRenewPlanSubscribe(n))
                .subscribe(response -> handleRenewPlanResponse(response),
                        error -> handleRenewPlanError(error));

        disposables.add(disposable);

    }

    /**
     * Asks the server to suspend the plan from startDate. On success suspendPlan receives a
     * success result, and any failure goes through the shared error handlers.
     */
    public void suspendPlan(int planId, String startDate) {
        String token = GenerateToken.getS_TOKEN();

        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().suspendPlan(
                token, new SuspendPlanRequest(planId, startDate)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(n -> onSuspendPlanSubscribe(n))
                .subscribe(response -> handleSuspendPlanResponse((Response) response),
                        error -> handleSuspendPlanError(error));

        disposables.add(disposable);


    }
}
