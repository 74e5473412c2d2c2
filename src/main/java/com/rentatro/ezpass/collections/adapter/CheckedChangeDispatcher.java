/*
 * Fans one checked-change listener out to fourteen handlers across the app. It picks the branch
 * from the selector given at construction and casts the stored target to the type that branch
 * expects. Each branch passes the toggled button and its new state through unchanged, mostly to
 * static methods that take the target as their first argument. The selector and target must be
 * chosen together: a target of the wrong type for its selector is not caught when the listener is
 * built, and fails with ClassCastException only when the box is toggled.
 */
package com.rentatro.ezpass.collections.adapter;

import android.widget.Button;
import android.widget.CompoundButton;

import com.rentatro.ezpass.fingerprint.SecurityActivity;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.notification.view.NotificationSelectAllViewHolder;
import com.rentatro.ezpass.notification.view.NotificationsViewHolder;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.signupflow.activities.VerifyCreateAccountActivity;
import com.rentatro.ezpass.stva.activities.StvaAccountDetailsActivity;
import com.rentatro.ezpass.stva.activities.StvaSignupConfirmationActivity;
import com.rentatro.ezpass.stva.fragments.StvaAccountDetailsFragment;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.fragment.SelectPlateFragment;
import com.google.android.material.chip.Chip;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

    /**
     * Branch index: 0 to 12 pick a named case, and any other value, negatives included, falls to
     * the security-switch handler.
     */
    public final int selector;
    /**
     * Held as Object so one class can carry every target type. Its runtime type must match the
     * cast in the branch that the selector picks.
     */
    public final Object target;

    public CheckedChangeDispatcher(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (selector) {
            case 0:
                CollectionTransactionNewAdapter.HeaderViewHolder.onSelectAllCheckedChanged(
                        (CollectionTransactionNewAdapter.HeaderViewHolder) target,
                        buttonView, isChecked
                );
                break;
            case 1:
                CreateACaseActivity.onDisputeCheckChanged(
                        (CreateACaseActivity) target,
                        buttonView, isChecked
                );
                break;
            case 2:
                NotificationSelectAllViewHolder.handleSelectAllChecked(
                        (NotificationSelectAllViewHolder) target,
                        buttonView, isChecked
                );
                break;
            // Here the target is the notification model itself, not a view holder or screen, so
            // the handler receives the data item directly.
            case 3:
                NotificationsViewHolder.handleCheckChanged(
                        (NotificationModel) target,
                        buttonView, isChecked
                );
                break;
            // The target here is a plain Button, handed to the handler along with the toggled view
            // and its state.
            case 4:
                PlanDetailActivity.updateButtonEnabledState(
                        (Button) target,
                        buttonView, isChecked
                );
                break;
            case 5:
                DetailPayTollBillActivity.onSelectAllToggled(
                        (DetailPayTollBillActivity) target,
                        buttonView, isChecked
                );
                break;
            case 6:
                VerifyCreateAccountActivity.forwardTermsCheckedChange(
                        (VerifyCreateAccountActivity) target,
                        buttonView, isChecked
                );
                break;
            case 7:
                StvaAccountDetailsActivity.onSmsOptChanged(
                        (StvaAccountDetailsActivity) target,
                        buttonView, isChecked
                );
                break;
            case 8:
                StvaSignupConfirmationActivity.onAccountCheckedChanged(
                        (StvaSignupConfirmationActivity) target,
                        buttonView, isChecked
                );
                break;
            case 9:
                StvaAccountDetailsFragment.handleCheckedChange(
                        (StvaAccountDetailsFragment) target,
                        buttonView, isChecked
                );
                break;
            case 10:
                ViolationsActivity.onSelectAllChanged(
                        (ViolationsActivity) target,
                        buttonView, isChecked
                );
                break;
            case 11:
                SelectPlateFragment.onRegisterToggled(
                        (SelectPlateFragment) target,
                        buttonView, isChecked
                );
                break;
            case 12:
                // Chip's internal check-change fan-out (its listeners are private): keep the chip in
                // the reported state.
                ((Chip) target).setChecked(isChecked);
                break;
            // Catch-all: selector 13 and every value outside 0 to 12 land here. An unexpected
            // selector therefore reaches SecurityActivity's handler and throws on the cast unless
            // the target is that activity.
            default:
                SecurityActivity.handleSwitchChanged(
                        (SecurityActivity) target,
                        buttonView, isChecked
                );
                break;
        }
    }
}
