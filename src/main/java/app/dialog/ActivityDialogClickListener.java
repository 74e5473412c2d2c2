/*
 * Lets one DialogInterface.OnClickListener class serve many screens. The constructor stores a
 * target object and an integer kind, and each click goes through a switch to the handler of the
 * screen that kind names, with the dialog and the pressed button index passed along. The target is
 * cast in each branch, so kind and target must be created as a matching pair or the click throws
 * ClassCastException. Kind 16 acts inline, and any kind other than 0 to 17 falls to the crash
 * screen's clipboard copy.
 */
package app.dialog;

import android.content.DialogInterface;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.rentatro.ezpass.activity.AutoLogOutActivity;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.add_funds.view.PayNewCardFragment;
import com.rentatro.ezpass.common.UnsavedChangesHandler;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.nixie.views.NixieUpdateMailingAddress;
import com.rentatro.ezpass.pay_types.ReplenishmentTypesFragment;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivity;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaOtpVerificationActivity;
import com.rentatro.ezpass.tags.TagsFragment;
import com.rentatro.ezpass.tags.activity.ReportLostActivity;
import com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New;
import com.rentatro.ezpass.tags.activity.ReportStolenActivity;
import com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity;
import com.rentatro.ezpass.view_more_services.fragment.ViolPayNowFragment;

// Forwards a dialog button click to the target's handler selected by kind.
public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Receiver for the handler; its runtime type must match the cast used by the branch for kind.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; 0 to 17 pick a screen, and any other value means the crash
     * screen.
     */
    public final int kind;

    public ActivityDialogClickListener(Object target, int kind) {
		this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each branch ends in break, so a click runs exactly one handler.
        switch (kind) {
            // Kind 0 casts to the AddDialogCallback interface rather than a screen class, so any
            // implementation of it, such as AddCardDialogCallback, can be the target.
            case 0: BankNCardFragment.handleDialogClick((BankNCardFragment.AddDialogCallback) target, dialogInterface, which); break;
            case 1: AutoLogOutActivity.handleDialogClick((AutoLogOutActivity) target, dialogInterface, which); break;
            case 2: NotificationAndAlertActivity.handleDialogClick((NotificationAndAlertActivity) target, dialogInterface, which); break;
            case 3: PayNewCardFragment.handleDialogClick((PayNewCardFragment) target, dialogInterface, which); break;
            case 4: HomeFragment.handleDialogClick((HomeFragment) target, dialogInterface, which); break;
            case 5: LoginTypeMenuActivity.handleDialogClick((LoginTypeMenuActivity) target, dialogInterface, which); break;
            case 6: NixieUpdateMailingAddress.handleDialogClick((NixieUpdateMailingAddress) target, dialogInterface, which); break;
            case 7: ReplenishmentTypesFragment.handleDialogClick((ReplenishmentTypesFragment) target, dialogInterface, which); break;
            case 8: PaySelectedActivity.handleDialogClick((PaySelectedActivity) target, dialogInterface, which); break;
            // Kinds 9 and 12 to 15 call instance methods on the target instead of static handlers
            // that take it as an argument.
            case 9: ((PlanDetailActivity) target).dismissDialog(dialogInterface, which); break;
            case 10: StvaHomeActivity.handleDialogClick((UnsavedChangesHandler) target, dialogInterface, which); break;
            case 11: StvaOtpVerificationActivity.handleDialogClick((StvaOtpVerificationActivity) target, dialogInterface, which); break;
            case 12: ((TagsFragment) target).onAddVehicleConfirmed(dialogInterface, which); break;
            case 13: ((ReportLostActivity) target).onAddFundsClicked(dialogInterface, which); break;
            case 14: ((ReportLostStolenActivity_New) target).openAddFunds(dialogInterface, which); break;
            case 15: ((ReportStolenActivity) target).onAddFundsClicked(dialogInterface, which); break;
            // UpdateMailingAddressActivity's alert: OK closes it and hides the keyboard.
            case 16: dialogInterface.dismiss(); com.rentatro.ezpass.utils.HideKeyboard.hideKeyboard((UpdateMailingAddressActivity) target); break;
            case 17: ViolPayNowFragment.handleDialogClick((ViolPayNowFragment) target, dialogInterface, which); break;
            // Negative and out-of-range kinds also reach this branch, so a wrong kind here ends in
            // a failed DefaultErrorActivity cast.
            default: copyErrorToClipboard((DefaultErrorActivity) target); break;
        }
    }

    /** The crash screen's "copy details" button: the error report goes to the clipboard. */
    private static void copyErrorToClipboard(DefaultErrorActivity activity) {
        // The report text is rebuilt from the extras of the intent that opened the crash screen.
        String errorInformation = cat.ereza.customactivityoncrash.CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.getIntent());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; then nothing is copied and no toast is shown.
        if (clipboard != null) {
            // The clip pairs a label from the library's resources with the full error text as
            // plain text.
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText(activity.getString(cat.ereza.customactivityoncrash.R.string.customactivityoncrash_error_activity_error_details_clipboard_label), errorInformation));
            // The toast is shown only after the clip has been set.
            android.widget.Toast.makeText(activity, cat.ereza.customactivityoncrash.R.string.customactivityoncrash_error_activity_error_details_copied, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
