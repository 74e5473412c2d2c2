/*
 * Backs the sign-up plan screen: it fetches the plans offered for sign-up and the residency plan,
 * turns the plan lists into selectable PlansModel items, computes the fees shown to the user and
 * posts the chosen plans. Each network call runs on the io scheduler and delivers on the main
 * thread. It shows the progress bar on subscribe and hides it after a response or an error, and it
 * is held in one CompositeDisposable that onCleared disposes. Request fields and totals are read
 * from and written back to the shared SignUpBaseRequestModel singleton, whose OTG-signup and
 * pay-toll flags change the tag counts and the total. Prices travel as dollar-prefixed strings and
 * are parsed by splitting on the dollar sign.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ResidencyPlanRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterPlan;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.StandardList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.StandardPlan;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.TranspondersPlansRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.AccountSpecificPlan;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificPlan;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.PlansForSignupResponse;
import com.rentatro.ezpass.view_model.BaseViewModel;
import com.rentatro.ezpass.view_model.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import retrofit2.Response;

public class PlansForSignupViewModel extends BaseViewModel {

  public static final int OTG_DEFAULT_AMOUNT = 25;
  /**
   * Holds the last successful plans response; getPlansList and the list helpers below build fresh
   * PlansModel objects from it on every call.
   */
  public final MutableLiveData<PlansForSignupResponse> plansForSignupResponse = new MutableLiveData<>();
  public final MutableLiveData<GetResidencyResponse> getResidencyResponse = new MutableLiveData<>();
  /**
   * Carries View.VISIBLE or View.GONE for the progress bar; every subscribe, response and error
   * handler posts rather than sets it.
   */
  public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
  /**
   * Receives the post-plans result through postValue; the same response also stores its total
   * amount on the singleton.
   */
  public final MutableLiveData<TranspondersAndPlansSignupResponse> transpondersAndPlansSignupResponseMutableLiveData = new SingleLiveEvent<>();
  /**
   * The amount LiveData fields start at 0.0 so the formatted getters and totals have numbers
   * before any plan is chosen.
   */
  public MutableLiveData<Double> tagAmt = new MutableLiveData<>(0.0d);
  public MutableLiveData<Double> annualAmt = new MutableLiveData<>(0.0d);
  public MutableLiveData<Double> discountPlansAmt = new MutableLiveData<>(0.0d);
  public int numOfSelectedTags = 1;
  /**
   * Read once from the singleton when the view model is constructed; a later replacement of the
   * annual plan in the singleton is not seen here.
   */
  public PlansModel annualPlan;
  /**
   * Plain doubles rather than LiveData, so they must be assigned before getTotalAmt or
   * getPrepaidTollAmt runs; both add them unconditionally.
   */
  public double startupAmt = 0.0;
  public double additionalAmt = 0.0;
  /**
   * Collects every request subscription so onCleared can cancel them together.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  public PlansForSignupViewModel() {
    this.annualPlan = com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance().getPlansDataModel().getAnnualPlan();
  }

  /**
   * Runs through doOnSubscribe before the request starts; the disposable argument is ignored
   * because the caller adds the subscription to disposables itself.
   */
  public void onPlansForSignupSubscribe(Disposable disposable) {
    progressBarState.postValue(View.VISIBLE);
  }

  /**
   * Runs on the main thread because of observeOn, so setValue is usable here. A success with a
   * null body changes nothing, a failure without an error body skips handleError, and in every
   * branch the progress bar is hidden.
   */
  public void onPlansForSignupResponse(Response response) {
    if (response.isSuccessful()) {
      if (response.body() != null) {
        plansForSignupResponse.setValue((PlansForSignupResponse) response.body());
      }
    } else if (response.errorBody() != null) {
      handleError(response);
    }
    progressBarState.postValue(View.GONE);
  }

  /**
   * Transport failures reach this handler instead of the response handler, so the progress bar
   * must be hidden here too or it would stay visible.
   */
  public void onPlansForSignupError(Throwable t) {
    handleServerError(t);
    progressBarState.postValue(View.GONE);
  }

  public void onResidencyPlanSubscribe(Disposable disposable) {
    progressBarState.postValue(View.VISIBLE);
  }

  /**
   * Same flow as onPlansForSignupResponse, feeding getResidencyResponse instead.
   */
  public void onResidencyPlanResponse(Response response) {
    if (response.isSuccessful()) {
      if (response.body() != null) {
        getResidencyResponse.setValue((GetResidencyResponse) response.body());
      }
    } else if (response.errorBody() != null) {
      handleError(response);
    }
    progressBarState.postValue(View.GONE);
  }

  public void onResidencyPlanError(Throwable t) {
    handleServerError(t);
    progressBarState.postValue(View.GONE);
  }

  public void onPostPlansSubscribe(Disposable disposable) {
    progressBarState.postValue(View.VISIBLE);
  }

  /**
   * On success with a body, publishes the response and copies its total amount into the singleton;
   * failures leave the stored total untouched.
   */
  public void onPostPlansResponse(Response response) {
    if (response.isSuccessful()) {
      if (response.body() != null) {
        TranspondersAndPlansSignupResponse transpondersAndPlansSignupResponse = (TranspondersAndPlansSignupResponse) response.body();
        transpondersAndPlansSignupResponseMutableLiveData.postValue(transpondersAndPlansSignupResponse);
        com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
                .setTotalAmount(transpondersAndPlansSignupResponse.getTotalAmount());
      }
    } else if (response.errorBody() != null) {
      handleError(response);
    }
    progressBarState.postValue(View.GONE);
  }

  public void onPostPlansError(Throwable t) {
    handleServerError(t);
    progressBarState.postValue(View.GONE);
  }

  /**
   * The sign goes before the dollar sign and the magnitude is printed with two decimals in US
   * format: -3.5 gives "-$3.50" and 3.5 gives "$3.50".
   */
  public String formatAmount(double amount) {
    if (amount < 0.0) {
      return "-$".concat(String.format(Locale.US, "%.2f", Math.abs(amount)));
    }
    return "$".concat(String.format(Locale.US, "%.2f", Math.abs(amount)));
  }

  /**
   * Multiplies one plan price by the tag count, so "$12.00" with 3 tags sets 36.0; setValue means
   * this must be called on the main thread.
   */
  public void setAnnualAmt(PlansModel annualPlan, int numOftags) {
    annualAmt.setValue(getPlanAmt(annualPlan.getTransponderAmount()) * numOftags);

  }

  public void setTagAmt(PlansModel selPlan, int numOftags) {
    tagAmt.setValue(getPlanAmt(selPlan.getTransponderAmount()) * numOftags);
  }

  /**
   * Takes the text after the first dollar sign: "$12.50" splits into "" and "12.50", giving 12.5.
   * A string with no dollar sign has no second piece and throws.
   */
  public double getPlanAmt(String planAmt) {
    return Double.parseDouble(planAmt.split("\\$")[1]);
  }

  /**
   * Falls back to formatting 0 if the LiveData holds null.
   */
  public String getTagAmt() {
    return tagAmt.getValue() != null ? Utils.formatAmount(String.valueOf(tagAmt.getValue()), true) : Utils.formatAmount(String.valueOf(0), true);
  }

  public String getAnnualAmt() {
    return annualAmt.getValue() != null ? Utils.formatAmount(String.valueOf(annualAmt.getValue()), true) : Utils.formatAmount(String.valueOf(0), true);
  }

  /**
   * Sums startup, additional, tag, annual and discount amounts, then applies the flow adjustments;
   * if any of the three LiveData values is null the whole total is shown as 0.
   */
  public String getTotalAmt() {
    if (tagAmt.getValue() != null && annualAmt.getValue() != null && discountPlansAmt.getValue() != null) {
      double totalAmount = startupAmt + additionalAmt + tagAmt.getValue() + annualAmt.getValue() + discountPlansAmt.getValue();

      // Pay-toll sign-up adds the toll bill and subtracts the discount, so a base of 50.0 with a
      // bill of 12.0 and a discount of 2.0 gives 60.0.
      if (Utils.checkSignupBaseRequestModelBool(com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
        totalAmount = totalAmount + com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
                .getTollBill() - com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
                .getDiscountAmt();
      }

      // OTG sign-up applies the same bill and discount and also subtracts the balance unless
      // replenishment is PPT. The two checks are independent, so if both flags are set the bill
      // and discount are applied twice.
      if (Utils.checkSignupBaseRequestModelBool(com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance(),
              SignupRequest.FROM_OTG_SIGNUP)) {
        // getBalance must hold a numeric string; Double.parseDouble throws on null or non-numeric
        // text.
        double balanceValue = Double.parseDouble(
                com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance().getBalance());
        // With PPT the balance counts as 0 and nothing is subtracted; with any other method a
        // balance of 25.0 lowers the total by 25.0.
        double replenishmentBalance = com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
                .getPlansDataModel().getReplenishmentMethod().equalsIgnoreCase(PayType.PPT.name()) ? 0.0 : balanceValue;
        totalAmount = totalAmount + com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
                .getTollBill() - com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
                .getDiscountAmt() - replenishmentBalance;
      }

      return Utils.formatAmount(String.valueOf(totalAmount), true);
    } else {
      return Utils.formatAmount(String.valueOf(0), true);
    }
  }

  /**
   * Same base as getTotalAmt without the annual amount and without the pay-toll or OTG
   * adjustments: startup 10, additional 15, tag 20 and discount 5 give 50.
   */
  public String getPrepaidTollAmt() {
    if (tagAmt.getValue() != null && discountPlansAmt.getValue() != null) {
      double plansAmount = startupAmt + additionalAmt + tagAmt.getValue() + discountPlansAmt.getValue();

      return Utils.formatAmount(String.valueOf(plansAmount), true);
    } else {
      return Utils.formatAmount(String.valueOf(0), true);
    }
  }

  /**
   * Builds the residency request from the singleton: OTG sign-up always asks for one interior tag,
   * other flows send the selected tag count, and exterior tags are always "0".
   */
  public void getResidencyPlan() {

    ResidencyPlanRequest request = new ResidencyPlanRequest();
    request.setAccountId(
        com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
            .getAccountHolderSignUpModel().getAccountId());
    request.setInteriorTollTagsNo(Utils.checkSignupBaseRequestModelBool(
        com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance(),
        SignupRequest.FROM_OTG_SIGNUP) ? "1" : String.valueOf(
        com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
            .getPlansDataModel().getNumOfTagsSelected()));
    request.setExteriorTollTagsNo("0");
    request.setReplenishmentType(
        com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
            .getPlansDataModel().getReplenishmentMethod());

    // Subscribes immediately; the result arrives later in onResidencyPlanResponse or
    // onResidencyPlanError.
    Disposable disposable = NJZPASSApp.getsRetrofitApi().getResidencyPlan(request)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(this::onResidencyPlanSubscribe).subscribe(this::onResidencyPlanResponse,
            this::onResidencyPlanError);
    disposables.add(disposable);
  }

  /**
   * Needs no input; the response fills plansForSignupResponse, which every plan-list method below
   * reads.
   */
  public void getPlansForSignup() {

    Disposable disposable = NJZPASSApp.getsRetrofitApi().getPlansForSignupRequest()
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(this::onPlansForSignupSubscribe)
        .subscribe(this::onPlansForSignupResponse, this::onPlansForSignupError);
    disposables.add(disposable);
  }

  /**
   * Builds the transponder and plan request from the singleton's PlansDataModel. For OTG sign-up
   * both tag counts are "0"; otherwise exterior is an empty string and interior is the selected
   * count.
   */
  public void postSelectedPlansForSignup() {
    PlansDataModel plansDataModel = com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
        .getPlansDataModel();
    TranspondersPlansRequest request = new TranspondersPlansRequest();
    request.setAccountId(
        com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
            .getAccountHolderSignUpModel().getAccountId());
    request.setAdditionalAmount(String.valueOf(plansDataModel.getAdditionalAmt()));
    request.setExteriorTollTagsNo(
        Utils.checkSignupBaseRequestModelBool(com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance(),
            SignupRequest.FROM_OTG_SIGNUP) ? "0" : "");
    request.setInteriorTollTagsNo(
        Utils.checkSignupBaseRequestModelBool(com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance(),
            SignupRequest.FROM_OTG_SIGNUP) ? "0" : String.valueOf(plansDataModel.getNumOfTagsSelected()));
    request.setReplenishmentType(plansDataModel.getReplenishmentMethod());

    CommuterList commuterList = new CommuterList();
    StandardList standardList = new StandardList();
    // transform the commuterPlans selected to  CommuterPlan and assign to commuterList in request along with standardList
    commuterList.setCommuterPlans(plansDataModel.getSelectedCommuterPlans().stream()
        .map(commuterPlanModel -> toCommuterPlan(this, commuterPlanModel))
        .collect(Collectors.toList()));
    // Selected discount plans become StandardPlan entries carrying only id, amount and transponder
    // type.
    standardList.setStandardPlans(plansDataModel.getSelectedDiscountPlans().stream()
        .map(plan -> toStandardPlan(this, plan)).collect(Collectors.toList()));

    request.setCommuterList(commuterList);
    request.setStandardList(standardList);
    // The standard list is stored on the account holder model before the call, so it stays there
    // even if the request fails.
    com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
        .getAccountHolderSignUpModel().setStandardList(standardList);
    Disposable disposable = NJZPASSApp.getsRetrofitApi().postTranspondersAndPlansSignup(request)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(this::onPostPlansSubscribe).subscribe(this::onPostPlansResponse,
            this::onPostPlansError);
    disposables.add(disposable);
  }

  /**
   * Disposing here stops pending callbacks from writing LiveData after the view model is cleared.
   */
  @Override
  public void onCleared() {
    disposables.dispose();
    super.onCleared();
  }

  /**
   * Returns an empty list until the plans response arrives. Every call builds new PlansModel
   * objects, so a selection made on an earlier result is not carried over; the sync methods copy
   * it across. Account plans come first, then device plans, each with sign-up-restricted entries
   * removed.
   */
  public List<PlansModel> getPlansList() {
    if (plansForSignupResponse.getValue() == null) {
      return new ArrayList<>();
    } else {
      PlansForSignupResponse value = plansForSignupResponse.getValue();
      List<PlansModel> accountSpecificList = value.getAccountSpecificPlanList()
          .getAccountSpecificPlan().stream()
          .map(plan -> toAccountPlanModel(this, plan)).collect(Collectors.toList());
      // Boolean.parseBoolean treats only a case-insensitive "true" as restricted; null or any
      // other text keeps the plan.
      accountSpecificList.removeIf(plan -> isSignupRestrictedOnPlan(plan));
      List<PlansModel> allPlanList = new ArrayList<>(accountSpecificList);
      List<PlansModel> deviceSpecificList = value.getDevicespecificSpecificPlanList()
          .getDeviceSpecificPlan().stream()
          .map(plan -> toDevicePlanModel(this, plan)).collect(Collectors.toList());
      deviceSpecificList.removeIf(plan -> isSignupRestricted(plan));
      allPlanList.addAll(deviceSpecificList);
      return allPlanList;
    }
  }

  private static boolean isSignupRestrictedOnPlanModel(PlansModel model) {
    return Boolean.parseBoolean(model.getSignupRestricted());
  }

  /**
   * Account plans are those whose device flag is false; the result is collected into an ArrayList.
   */
  public ArrayList<PlansModel> getDiscountPlansList() {
    return getPlansList().stream().filter(plan -> isAccountPlan(plan))
        .collect(Collectors.toCollection(ArrayList::new));
  }

  /**
   * Device-type plans only, already stripped of restricted entries by getPlansList.
   */
  public List<PlansModel> getCommuterPlansList() {
    return getPlansList().stream().filter(plan -> plan.isDeviceType())
        .collect(Collectors.toList());
  }

  private static boolean isSignupRestrictedModel(PlansModel model) {
    return Boolean.parseBoolean(model.getSignupRestricted());
  }

  /**
   * Case-insensitive match on the transponder type; a null type throws.
   */
  private static boolean isNysbaPlanModel(PlansModel model) {
    return model.getTransponderTypes().equalsIgnoreCase("NYSBA");
  }

  private static boolean isAccountPlanModel(PlansModel model) {
    return !model.isDeviceType();
  }

  public static boolean isSignupRestricted(PlansModel model) {
    return isSignupRestrictedModel(model);
  }

  public static boolean isNysbaPlan(PlansModel model) {
    return isNysbaPlanModel(model);
  }

  public static boolean isAccountPlan(PlansModel model) {
    return isAccountPlanModel(model);
  }

  public static boolean isSignupRestrictedOnPlan(PlansModel model) {
    return isSignupRestrictedOnPlanModel(model);
  }

  /**
   * For each entry in plansList with the same transponder type as model, copies that entry's tag
   * count and selection onto model, so with several matches the last one wins. Entries in
   * plansList are not changed.
   */
  public static void syncCommuterPlans(List<PlansModel> plansList, PlansModel model) {
    syncCommuterPlansInternal(plansList, model);
  }

  private static void syncCommuterPlansInternal(List<PlansModel> plansList, PlansModel models) {
    plansList.forEach(plans -> syncCommuterSelection(models, plans));
  }

  /**
   * Like syncCommuterPlans but copies only the selection flag.
   */
  public static void syncDiscountPlans(List<PlansModel> plansList, PlansModel model) {
    syncDiscountPlansInternal(plansList, model);
  }

  private static void syncDiscountPlansInternal(List<PlansModel> plansList, PlansModel models) {
    plansList.forEach(plans -> syncDiscountSelection(models, plans));
  }

  public static void syncCommuterSelection(PlansModel target, PlansModel source) {
    syncCommuterSelectionIfSameType(target, source);
  }

  // copies tag count and selection from the matching plan onto the target
  private static void syncCommuterSelectionIfSameType(PlansModel target, PlansModel source) {
    // Exact, case-sensitive comparison, unlike the case-insensitive check in isNysbaPlan.
    if (target.getTransponderTypes().equals(source.getTransponderTypes())) {
      target.setTagCount(source.getTagCount());
      target.setSelected(source.isSelected());
    }
  }

  public static void syncDiscountSelection(PlansModel target, PlansModel source) {
    syncDiscountSelectionIfSameType(target, source);
  }

  private static void syncDiscountSelectionIfSameType(PlansModel target, PlansModel source) {
    if (target.getTransponderTypes().equals(source.getTransponderTypes())) {
      target.setSelected(source.isSelected());
    }
  }

  /**
   * Static adapters that let stream lambdas reach the private copy methods through a given
   * instance.
   */
  public static PlansModel toAccountPlanModel(PlansForSignupViewModel viewModel,
      AccountSpecificPlan plan) {
    return viewModel.copyFromAccountPlan(plan);
  }

  public static PlansModel toDevicePlanModel(PlansForSignupViewModel viewModel,
      DeviceSpecificPlan plan) {
    return viewModel.copyFromDevicePlan(plan);
  }

  public static CommuterPlan toCommuterPlan(PlansForSignupViewModel viewModel, PlansModel model) {
    return viewModel.copyToCommuterPlan(model);
  }

  public static StandardPlan toStandardPlan(PlansForSignupViewModel viewModel, PlansModel model) {
    return viewModel.copyToStandardPlan(model);
  }

  /**
   * An amount containing "null" becomes "$0", so getPlanAmt and parseDiscountAmount later read 0.0
   * instead of failing. The result differs from copyFromDevicePlan only in the final false
   * argument.
   */
  private PlansModel copyFromAccountPlan(AccountSpecificPlan plan) {
    String transponderAmount = plan.getTransponderAmount().contains("null") ? "$0"
        : plan.getTransponderAmount();
    String isSignupRestricted = plan.getSignupRestricted();
    return new PlansModel(plan.getId(), plan.getTransponderTypes(), plan.getTransDescription(),
        transponderAmount, isSignupRestricted, false);
  }

  private PlansModel copyFromDevicePlan(DeviceSpecificPlan plan) {
    String transponderAmount = plan.getTransponderAmount().contains("null") ? "$0"
        : plan.getTransponderAmount();
    String isSignupRestricted = plan.getSignupRestricted();
    return new PlansModel(plan.getId(), plan.getTransponderTypes(), plan.getTransDescription(),
        transponderAmount, isSignupRestricted, true);
  }

  /**
   * A tag count of zero or less is sent as an empty string, while 3 becomes "3".
   */
  private CommuterPlan copyToCommuterPlan(PlansModel model) {
    return new CommuterPlan(model.getId(),
        model.getTagCount() > 0 ? String.valueOf(model.getTagCount()) : "",
        model.getTransponderAmount(), model.getTransponderTypes());
  }

  private StandardPlan copyToStandardPlan(PlansModel model) {
    return new StandardPlan(model.getId(), model.getTransponderAmount(), model.getTransponderTypes());
  }

  private static double parseDiscountAmount(PlansModel plansModel) {
    return Double.parseDouble(plansModel.getTransponderAmount().split("\\$")[1]);
  }

  /**
   * peek mutates the dscPlans objects themselves, copying selection from same-type entries in
   * selPlans; the returned list holds those same objects.
   */
  public List<PlansModel> getUpdatedDiscountPlansList(List<PlansModel> selPlans,
      List<PlansModel> dscPlans) {
    return dscPlans.stream().peek(discountPlan -> {
      syncDiscountPlans(selPlans, discountPlan);
    }).collect(Collectors.toList());
  }

  /**
   * Starts from freshly built commuter plans, then copies tag count and selection from same-type
   * entries in selPlans onto them.
   */
  public List<PlansModel> getUpdatedCommuterPlansList(List<PlansModel> selPlans) {
    return getCommuterPlansList().stream().peek(commuterPlan -> {
      syncCommuterPlans(selPlans, commuterPlan);
    }).collect(Collectors.toList());
  }

  public List<PlansModel> getSelectedPlansList(List<PlansModel> selPlans) {
    return selPlans.stream().filter(plan -> plan.isSelected()).collect(Collectors.toList());
  }

  /**
   * True when at least one plan in selPlans is selected.
   */
  public boolean isDiscountPlanExist(List<PlansModel> selPlans) {
    return getSelectedPlansList(selPlans).size() > 0;
  }

  /**
   * True when any plan, selected or not, has the NYSBA transponder type.
   */
  public boolean isTagPlanExist(List<PlansModel> selPlans) {
    return selPlans.stream().anyMatch(plan -> isNysbaPlan(plan));
  }

  public String getFormattedDiscountPlanAmt() {
    return discountPlansAmt.getValue() != null ? Utils.formatAmount(
        String.valueOf(discountPlansAmt.getValue()), true) : Utils.formatAmount(String.valueOf(0),
        true);
  }

  /**
   * Sums the parsed prices of selected plans only: selected "$5.00" and "$10" give 15.0, and an
   * unselected "$7" is ignored.
   */
  public double getDiscountPlanAmt(List<PlansModel> selPlans) {
    return getSelectedPlansList(selPlans).stream()
        .mapToDouble(plan -> parseDiscountPlanAmount(plan))
        .sum();
  }

  public static double parseDiscountPlanAmount(PlansModel model) {
    return parseDiscountAmount(model);
  }

  /**
   * Fills the shared account holder model with the selected commuter and standard lists, the
   * additional amount and a total of the startup, additional, commuter, discount and annual
   * amounts. For example 10 + 15 + 20 + 5 + 0 is stored as the string "50.0".
   */
  private void addPlansDataToHolderModel() {
    AccountHolderSignUpModel holderModel = com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
        .getAccountHolderSignUpModel();
    PlansDataModel plansDataModel = com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
        .getPlansDataModel();
    CommuterList commuterList = new CommuterList();
    StandardList standardList = new StandardList();
    // transform the commuterPlans selected to  CommuterPlan and assign to commuterList in the holder model along with standardList
    commuterList.setCommuterPlans(plansDataModel.getSelectedCommuterPlans().stream()
        .map(commuterPlanModel -> toCommuterPlan(this, commuterPlanModel))
        .collect(Collectors.toList()));
    standardList.setStandardPlans(plansDataModel.getSelectedDiscountPlans().stream()
        .map(plan -> toStandardPlan(this, plan)).collect(Collectors.toList()));

    holderModel.setCommuterList(commuterList);
    holderModel.setStandardList(standardList);
    holderModel.setAdditionalAmount(String.valueOf(plansDataModel.getAdditionalAmt()));
    double totalAmt = plansDataModel.getStartupAmt() + plansDataModel.getAdditionalAmt()
        + plansDataModel.getCommuterPlansAmt() + plansDataModel.getDiscountPlansAmt()
        + plansDataModel.getAnnualPlansAmt();
    holderModel.setTotalAmount(String.valueOf(totalAmt));
    com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance()
        .setAccountHolderSignUpModel(holderModel);
  }


    // Static entry points for the merged-lambda classes; each forwards to the handler above.
  /** Plan filters in the order getPlansList, getDiscountPlansList and getCommuterPlansList apply them. */
  public static boolean isRestrictedAccountPlan(PlansModel model) { return isSignupRestrictedOnPlan(model); }
  /**
   * Same test as isRestrictedAccountPlan: both parse the plan's signupRestricted string.
   */
  public static boolean isRestrictedDevicePlan(PlansModel model) { return isSignupRestricted(model); }
  public static boolean isDiscountPlan(PlansModel model) { return isAccountPlan(model); }
  /**
   * Checks the device flag directly, the same condition getCommuterPlansList filters on.
   */
  public static boolean isCommuterPlan(PlansModel model) { return model.isDeviceType(); }
}
