/*
 * Syncs a selection between a fixed PlansModel and each PlansModel passed to accept, using static
 * helpers on PlansForSignupViewModel. Id 0 syncs the discount selection, and any other id syncs
 * the commuter selection.
 */
package telbefen;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

public final class PlansModelConsumer implements java.util.function.Consumer {
    public final int callbackId;
    /**
     * Passed as the first argument of each sync call, with the accepted model second.
     */
    public final PlansModel plansModel;

    public PlansModelConsumer(PlansModel plansModel, int callbackId) {
        this.callbackId = callbackId;
        this.plansModel = plansModel;
    }

    @Override
    public final void accept(Object obj) {
        // The cast runs before the switch, so a non-PlansModel argument fails for every id.
        PlansModel plansModel = (PlansModel) obj;
        switch (this.callbackId) {
            case 0:
                PlansForSignupViewModel.syncDiscountSelection(this.plansModel, plansModel);
                return;
            default:
                PlansForSignupViewModel.syncCommuterSelection(this.plansModel, plansModel);
                return;
        }
    }
}
