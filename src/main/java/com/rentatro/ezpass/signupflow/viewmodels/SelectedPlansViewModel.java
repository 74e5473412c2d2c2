/*
 * Collects the plans chosen during signup, prices them, and submits them with a prepaid amount and
 * a tag count. setSelectedPlans fills the list, and getPlanCost sums it and caches the sum in
 * planCost. setPreAmount, getTotalAmountDue and postSelectedPlansForSignup all read that cached
 * sum, so getPlanCost must run after the plans change. postSelectedPlansForSignup writes amounts
 * and plan lists into the shared SignUpBaseRequestModel account holder model, splits the plans
 * into commuter and standard lists, and sends the request on an IO thread. The response handlers
 * toggle the progress LiveData, store the server total, and raise a one-shot success event or an
 * error state.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.activities.PlansAndTagsActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterPlan;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.StandardList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.StandardPlan;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.TranspondersPlansRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;
import com.rentatro.ezpass.view_model.BaseViewModel;
import com.rentatro.ezpass.view_model.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import retrofit2.Response;

public class SelectedPlansViewModel extends BaseViewModel {
    /**
     * One-shot event that only ever receives true, when the server replies with status code "0"
     * and message "SUCCESS"; any other outcome posts nothing here.
     */
    public final MutableLiveData<Boolean> transpondersAndPlansSignupResponse = new SingleLiveEvent<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public MutableLiveData<String> totalAmountDue = new MutableLiveData<>();
    /**
     * Tag number per commuter plan type, read by partitionPlan when a plan's name matches an enum
     * constant; a matching plan with no entry is sent with an empty tag.
     */
    public final Map<PlansAndTagsActivity.COMMUTER_PLAN, String> commuterTagMap =
            new EnumMap<>(PlansAndTagsActivity.COMMUTER_PLAN.class);
    private final List<PlansModel> selectedPlans = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Interior tag count as text, set by setSelectedTag; it stays null until that runs and is sent
     * as is for signups that are not OTG.
     */
    private String tagCount;
    private int preAmount;
    /**
     * Sum cached by getPlanCost; it stays 0 until that runs and is not recomputed by
     * setSelectedPlans.
     */
    private double planCost;

    private static boolean matchesPlanName(String planName, PlansAndTagsActivity.COMMUTER_PLAN enumPlan) {
        // Case-insensitive match against the enum constant's name; a null plan name never matches.
        return (enumPlan.name().equalsIgnoreCase(planName));
    }

    /**
     * Raw-typed entry point that forwards to the instance method, so the lists passed in must hold
     * CommuterPlan and StandardPlan objects.
     */
    public static void partitionPlan(SelectedPlansViewModel viewModel, ArrayList commuterPlans, ArrayList standardPlans, PlansModel plan) {
        viewModel.partitionPlan(commuterPlans, standardPlans, plan);
    }

    private void partitionPlan(List<CommuterPlan> commuterPlans, List<StandardPlan> standardPlans,
                               PlansModel plan) {
        String planName = plan.getTransponderTypes();
        // The constant is looked up twice, once to choose the list and again to key
        // commuterTagMap; the later get() cannot fail because anyMatch already found a match.
        if (Arrays.stream(PlansAndTagsActivity.COMMUTER_PLAN.values())
                .anyMatch(enumPlan -> matchesPlanName(planName, enumPlan))) {
            commuterPlans.add(
                    copyToCommuterPlan(
                            plan, commuterTagMap.get(Arrays.stream(PlansAndTagsActivity.COMMUTER_PLAN.values())
                                    .filter(enumPlan -> matchesPlanName(planName, enumPlan))
                                    .findFirst().get())));
        } else {
            standardPlans.add(copyToStandardPlan(plan));
        }
    }


    /**
     * The US locale keeps a dot as the decimal separator, so 12.5 becomes "$12.50".
     */
    private String formatAmount(double amount) {
        return "$" + String.format(Locale.US, "%.2f", amount);
    }

    private String getAllPlanNames() {
        // Joined with commas and no spaces, in selection order; an empty selection gives an empty
        // string.
        return selectedPlans.stream().map(PlansModel::getTransponderTypes).collect(Collectors.joining(","));
    }

    private CommuterPlan copyToCommuterPlan(PlansModel plan, String tagNo) {
        String safeTagNo = (tagNo == null) ? "" : tagNo;
        return new CommuterPlan(plan.getId(), safeTagNo, plan.getTransponderAmount(), plan.getTransponderTypes());
    }

    /**
     * Builds a standard plan entry from the selected plan.
     */
    private StandardPlan copyToStandardPlan(PlansModel plan) {
        return new StandardPlan(plan.getId(), plan.getTransponderAmount(), plan.getTransponderTypes());
    }

    // Amount is given as "$<value>"; take the part after the currency symbol
    public static double parsePlanCost(PlansModel plan) {
        // Splitting "$25.00" on the dollar sign gives ["", "25.00"], so index 1 parses to 25.0; an
        // amount without a dollar sign throws ArrayIndexOutOfBoundsException.
        return Double.parseDouble(plan.getTransponderAmount().split("\\$")[1]);
    }

    public void setSelectedTag(Integer tag) {
        // A null tag throws NullPointerException here.
        this.tagCount = tag.toString();
    }

    // Set pre-amount, falling back to 0 when null/empty
    public void setPreAmount(String amount) {
        if (amount != null && !amount.isEmpty()) {
            // Only whole numbers parse; text such as "20.50" throws NumberFormatException. The
            // displayed total is then refreshed from the cached planCost.
            preAmount = Integer.parseInt(amount);
        } else {
            preAmount = 0;
        }
        totalAmountDue.setValue(getTotalAmountDue());
    }

    // Retrieve pre-amount with currency symbol
    public String getPreAmount() {
        // Shown without decimals, so 20 becomes "$20", unlike formatAmount.
        return "$" + preAmount;
    }

    public List<Integer> getTagsList() {
        // Selectable tag counts, 1 through 4 inclusive.
        return IntStream.rangeClosed(1, 4)
                .boxed()
                .collect(Collectors.toList());
    }

    // Clear all disposables when ViewModel is destroyed
    @Override
    public void onCleared() {
        // Cancels any signup request still running so its callbacks stop posting into this
        // ViewModel.
        disposables.dispose();
        super.onCleared();
    }

    // Calculate total plan costs
    public String getPlanCost() {
        // Also stores the sum in planCost for later reads; plans priced "$10.00" and "$5.50" give
        // 15.5, shown as "$15.50".
        planCost = selectedPlans.stream().mapToDouble(
                SelectedPlansViewModel::parsePlanCost).sum();
        return formatAmount(planCost);
    }

    // Calculate total amount due (plan + preAmount)
    public String getTotalAmountDue() {
        // With planCost 15.5 and preAmount 20 this gives "$35.50"; if getPlanCost has not run
        // since the plans changed, the total uses the old sum.
        double totalAmount = planCost + preAmount;
        return formatAmount(totalAmount);
    }

    // Handle loading state during signup
    public void showSignupLoading(Disposable disposable) throws Exception {
        // The Disposable parameter is unused; the signature fits doOnSubscribe.
        progressBarState.postValue(View.VISIBLE);
    }

    // Handle signup response
    public void handleSignupResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                TranspondersAndPlansSignupResponse data =
                        (TranspondersAndPlansSignupResponse) response.body();
                // The server total is stored before the status check, so it is kept even when the
                // status is not a success.
                SignUpBaseRequestModel.getInstance().setTotalAmount(data.getTotalAmount());
                if (Objects.equals(data.getStatusCode(), "0") && Objects.equals(
                        data.getMessage(), "SUCCESS")) {
                    transpondersAndPlansSignupResponse.postValue(true);
                }
            } else {
                // A successful HTTP status with an empty body is reported as an overview error.
                errorData.postValue(new ErrorState(null, response.code(),
                        com.rentatro.ezpass.errors.Error.OVERVIEW_ERROR));
            }
        } else if (response.errorBody() != null) {
            // A failed response without an error body posts no error; the progress bar is still
            // hidden below.
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    // Handle signup error
    public void handleSignupError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    // Post selected plans to the server for signup
    public void postSelectedPlansForSignup() {
        AccountHolderSignUpModel accountHolderSignUpModel =
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        // Mutates the shared account holder model in place, so later steps of the flow see these
        // values.
        accountHolderSignUpModel.setAdditionalAmount(String.valueOf(preAmount));
        // OTG signups send "0" interior tags; all others send the chosen tagCount.
        String interiorTagNo = Utils.checkSignupBaseRequestModelBool(
                SignUpBaseRequestModel.getInstance(),
                SignupRequest.FROM_OTG_SIGNUP) ? "0" : tagCount;
        accountHolderSignUpModel.setInteriorTollTagsNo(interiorTagNo);
        accountHolderSignUpModel.setPlanName(getAllPlanNames());
        accountHolderSignUpModel.setPlanCost(String.valueOf(planCost));
        accountHolderSignUpModel.setOutstandingDue("0");
        accountHolderSignUpModel.setDiscountValue("0");
        // Unformatted double text: 20 plus 15.5 gives "35.5", not "$35.50".
        accountHolderSignUpModel.setTotalAmount(String.valueOf(preAmount + planCost));
        TranspondersPlansRequest transpondersPlansRequest = new TranspondersPlansRequest();
        transpondersPlansRequest.setAdditionalAmount(String.valueOf(preAmount));
        // Exterior tags are "0" for OTG signups and an empty string otherwise.
        transpondersPlansRequest.setExteriorTollTagsNo(Utils.checkSignupBaseRequestModelBool(
                SignUpBaseRequestModel.getInstance(),
                SignupRequest.FROM_OTG_SIGNUP) ? "0" : "");
        transpondersPlansRequest.setInteriorTollTagsNo(!Utils.
                checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(),
                        SignupRequest.FROM_OTG_SIGNUP)
                ? tagCount : "0");
        // The account id comes from the model, where the account holder signup response stores it.
        transpondersPlansRequest.setAccountId(accountHolderSignUpModel.getAccountId());

        CommuterList commuterList = new CommuterList();
        StandardList standardList = new StandardList();
        final ArrayList<CommuterPlan> commuterPlanList = new ArrayList<>();
        final ArrayList<StandardPlan> standardPlanList = new ArrayList<>();
        selectedPlans.forEach(
                plan -> partitionPlan(commuterPlanList, standardPlanList, plan));

        commuterList.setCommuterPlans(commuterPlanList);
        standardList.setStandardPlans(standardPlanList);
        // The same list objects go into both the account holder model and the request.
        accountHolderSignUpModel.setStandardList(standardList);
        accountHolderSignUpModel.setCommuterList(commuterList);
        transpondersPlansRequest.setCommuterList(commuterList);
        transpondersPlansRequest.setStandardList(standardList);

        final Disposable disposable =
                NJZPASSApp.getsRetrofitApi().postTranspondersAndPlansSignup(transpondersPlansRequest).
                        subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showSignupLoading)
                        .subscribe(this::handleSignupResponse, this::handleSignupError);
        disposables.add(disposable);
    }

    // Set selected plans list
    public void setSelectedPlans(List<PlansModel> selectedPlansList) {
        // Copies the entries, so later changes to the caller's list are not seen; planCost keeps
        // its old value until getPlanCost is called.
        selectedPlans.clear();
        selectedPlans.addAll(selectedPlansList);
    }
}
