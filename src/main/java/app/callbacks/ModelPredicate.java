/*
 * Tests a value with one of many fixed checks chosen by the int given at construction, so one
 * class can stand in for many java.util.function.Predicate lambdas. Types 0–10 pass a Boolean to
 * eleven AlertNNotificationViewModel filters. Types 11, 12, 24–26 and the default examine a
 * PlansModel, and 13–18 examine a Plan. The rest are generic checks: initialization state,
 * non-null tests and constant true and false results.
 */
package app.callbacks;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.notification.view_model.AlertNNotificationViewModel;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

import java.util.Objects;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Predicate;

import org.apache.commons.lang3.concurrent.BackgroundInitializer;

public final class ModelPredicate implements Predicate {

    // Selects which of the bundled predicates this instance evaluates.
    public final int type;

    /**
     * The int is stored unchecked; values below 0 or above 26 fall to the default branch.
     */
    public ModelPredicate(int type) {
        this.type = type;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Each cast needs obj to match its branch; for example, type 13 given a Boolean throws
        // ClassCastException instead of returning false.
        switch (this.type) {
            case 0:
                return AlertNNotificationViewModel.firstFlagFilter((Boolean) obj);
            case 1:
                return AlertNNotificationViewModel.secondFlagFilter((Boolean) obj);
            case 2:
                return AlertNNotificationViewModel.thirdFlagFilter((Boolean) obj);
            case 3:
                return AlertNNotificationViewModel.fourthFlagFilter((Boolean) obj);
            case 4:
                return AlertNNotificationViewModel.fifthFlagFilter((Boolean) obj);
            case 5:
                return AlertNNotificationViewModel.sixthFlagFilter((Boolean) obj);
            case 6:
                return AlertNNotificationViewModel.seventhFlagFilter((Boolean) obj);
            case 7:
                return AlertNNotificationViewModel.eighthFlagFilter((Boolean) obj);
            case 8:
                return AlertNNotificationViewModel.ninthFlagFilter((Boolean) obj);
            case 9:
                return AlertNNotificationViewModel.tenthFlagFilter((Boolean) obj);
            case 10:
                return AlertNNotificationViewModel.eleventhFlagFilter((Boolean) obj);
            case 11:
                // Calls a method on obj directly, so a null input throws NullPointerException
                // here, as it does for types 13 and 19.
                return ((PlansModel) obj).isDeviceType();
            case 12:
                return AddPlanViewModel.isDiscountPlan((PlansModel) obj);
            case 13:
                return ((Plan) obj).isActiveStatus();
            case 14:
                return PlansViewModel.isActivePlan((Plan) obj);
            case 15:
                return PlansViewModel.isExpiredPlan((Plan) obj);
            case 16:
                return PlansViewModel.isRenewPlan((Plan) obj);
            case 17:
                return PlansViewModel.isNotActivePlan((Plan) obj);
            case 18:
                return PlansViewModel.isSuspendedPlanStatus((Plan) obj);
            case 19:
                return ((BackgroundInitializer) obj).isInitialized();
            case 20:
                // Null-safe: a null Throwable yields false and any non-null one yields true; type
                // 23 does the same for a ConcurrentMap.
                return Objects.nonNull((Throwable) obj);
            case 21:
                // Predicates.truePredicate()
                return true;
            case 22:
                // Predicates.falsePredicate()
                return false;
            case 23:
                return Objects.nonNull((ConcurrentMap) obj);
            case 24:
                return PlansForSignupViewModel.isRestrictedAccountPlan((PlansModel) obj);
            case 25:
                return PlansForSignupViewModel.isRestrictedDevicePlan((PlansModel) obj);
            case 26:
                return PlansForSignupViewModel.isDiscountPlan((PlansModel) obj);
            // Reached for 27 and any other value outside 0–26, which tests obj as a PlansModel.
            default:
                return PlansForSignupViewModel.isCommuterPlan((PlansModel) obj);
        }
    }
}
