package com.rentatro.ezpass.payments.activity;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

import io.reactivex.functions.Function8;

/**
 * One object serves as the single-button dialog callback and as the eight-field validator. Both
 * delegate to static methods of AddBankAccountActivity.
 */
public final class AddBankActionHandler implements CommonSingleButtonDialog.OnButtonClicked, Function8<String, String, String, String, String, String, String, String, Boolean> {
    private final int actionId;
    private final AddBankAccountActivity activity;

    public AddBankActionHandler(AddBankAccountActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public void buttonClicked() {
        // actionId picks the follow-up for the dialog button. Values 0 to 4 have fixed targets;
        // any other value goes to the generic handler.
        switch (actionId) {
            case 0:
                AddBankAccountActivity.showPlansAddedDialog(activity);
                break;
            case 1:
                AddBankAccountActivity.finishAfterPlanPayment(activity);
                break;
            case 2:
                AddBankAccountActivity.finishWithSuccessResult(activity);
                break;
            case 3:
                AddBankAccountActivity.deletePrimaryMethod(activity);
                break;
            case 4:
                AddBankAccountActivity.onPlanRenewedDialog(activity);
                break;
            default:
                AddBankAccountActivity.onSingleButtonDialogClicked(activity);
                break;
        }
    }

    @Override
    public Boolean apply(String name, String type, String routing, String number, String cNumber, String dateExpiry, String e, String address) {
        return AddBankAccountActivity.validateAllFields(activity, name, type, routing, number, cNumber, dateExpiry, e, address);
    }
}
