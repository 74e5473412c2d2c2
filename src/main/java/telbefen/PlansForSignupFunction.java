/*
 * Converts one plan object into a view model form by calling a static converter on
 * PlansForSignupViewModel, with callbackId choosing both the converter and the input type. Ids 0
 * and 1 convert account-specific and device-specific plans. Id 2 and every other id take a
 * PlansModel and turn it into a commuter plan or a standard plan.
 */
package telbefen;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.AccountSpecificPlan;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificPlan;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

public final class PlansForSignupFunction implements java.util.function.Function {
    /**
     * Any value other than 0, 1 or 2 produces a standard plan.
     */
    public final int callbackId;
    public final PlansForSignupViewModel viewModel;

    public PlansForSignupFunction(PlansForSignupViewModel plansForSignupViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = plansForSignupViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        // The result is whatever the chosen converter returns. The cast on obj throws
        // ClassCastException if the element type does not match the id.
        switch (this.callbackId) {
            case 0:
                return PlansForSignupViewModel.toAccountPlanModel(this.viewModel, (AccountSpecificPlan) obj);
            case 1:
                return PlansForSignupViewModel.toDevicePlanModel(this.viewModel, (DeviceSpecificPlan) obj);
            case 2:
                return PlansForSignupViewModel.toCommuterPlan(this.viewModel, (PlansModel) obj);
            default:
                return PlansForSignupViewModel.toStandardPlan(this.viewModel, (PlansModel) obj);
        }
    }
}
