/*
 * Turns one input into a double. The fixed selector chooses whether that is an invoice's total
 * amount due, an unboxed Double, or a plan amount parsed by one of two signup view models.
 */
package com.rentatro.ezpass.ptb;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;
import com.rentatro.ezpass.signupflow.viewmodels.SelectedPlansViewModel;

import java.util.function.ToDoubleFunction;

/** Extracts a double amount from the input, using the extraction chosen by the selector. */
public final class InvoiceAmountFunction
    implements ToDoubleFunction
{
    public final int selector;

    public InvoiceAmountFunction(int selector)
    {
        this.selector = selector;
    }

    public final double applyAsDouble( Object obj) {
        double d;

        switch(selector) {
        case 0:
            d = ((Invoice)obj).getTotalAmountDue();
            break;

        case 1:
            // Unboxing throws NullPointerException if obj is null.
            d = ((Double)obj).doubleValue();
            break;

        case 2:
            d = PlansForSignupViewModel.parseDiscountPlanAmount((PlansModel)obj);
            break;

        // Selector 3 and any value outside 0 to 2 parse the plan cost.
        default:
            d = SelectedPlansViewModel.parsePlanCost((PlansModel)obj);
            break;
        }
        return d;
    }

}
