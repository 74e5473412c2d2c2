/*
 * Adapts a shared list to a Consumer whose effect is picked by actionId: the consumed value is
 * removed from the list, added to it, or passed with the list to one of two
 * PlansForSignupViewModel sync helpers.
 */
package com.rentatro.ezpass.plans.activities;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

public final class PlanListConsumer implements Consumer {
    public final int actionId;
    public final List list;

    public PlanListConsumer(List list, int actionId) {
        this.actionId = actionId;
        this.list = list;
    }

    @Override
    public final void accept(Object obj) {
        // Case 0 uses List.remove(Object), which drops only the first element equal to the model
        // and does nothing if none matches. Ids above 2 take the commuter branch.
        switch (this.actionId) {
            case 0:
                this.list.remove((PlansModel) obj);
                return;
            case 1:
                this.list.add((Method) obj);
                return;
            case 2:
                PlansForSignupViewModel.syncDiscountPlans(this.list, (PlansModel) obj);
                return;
            default:
                PlansForSignupViewModel.syncCommuterPlans(this.list, (PlansModel) obj);
                return;
        }
    }
}
