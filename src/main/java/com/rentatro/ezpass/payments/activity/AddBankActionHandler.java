/*
 * Routes a single-button dialog's tap to one of five AddBankAccountActivity steps by actionId, and
 * also serves as an RxJava eight-argument function that asks the same activity to validate the
 * bank form. The activity reference is shared by both roles, so one instance can fill either role.
 */
package com.rentatro.ezpass.payments.activity;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

import io.reactivex.functions.Function8;

public final class AddBankActionHandler implements CommonSingleButtonDialog.OnButtonClicked, Function8<String, String, String, String, String, String, String, String, Boolean> {
    private final int actionId;
    private final AddBankAccountActivity activity;

    public AddBankActionHandler(AddBankAccountActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * actionId values 0 to 4 each pick one step; any other value, negative ones included, falls
     * through to onPlanPaymentFinished.
     */
    @Override
    public void buttonClicked() {
        switch (actionId) {
            case 0:
                activity.showPlansAddedDialog();
                break;
            case 1:
                activity.finishAfterPlanPayment();
                break;
            case 2:
                activity.finishWithSuccessResult();
                break;
            case 3:
                activity.deletePrimaryMethod();
                break;
            case 4:
                activity.onPlanRenewedDialog();
                break;
            default:
                activity.onPlanPaymentFinished();
                break;
        }
    }

    /**
     * Forwards the eight form values, in this order, to validateAllFields and returns its verdict
     * unchanged.
     */
    @Override
    public Boolean apply(String routingNumber, String accountNumber, String confirmAccount, String mailingAddress, String city, String zipCode, String firstName, String lastName) throws Exception {
        return activity.validateAllFields(routingNumber, accountNumber, confirmAccount, mailingAddress, city, zipCode, firstName, lastName);
    }
}
