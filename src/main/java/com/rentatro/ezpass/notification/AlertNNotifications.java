/*
 * A fragment that shows the alert and notification settings screen. onCreateView inflates the
 * layout, looks up the device switch and the select-all box, and attaches stored listeners to
 * them. It then takes the fragment's AlertNNotificationViewModel and watches its three email
 * flags. Each change is copied into the matching checkbox through a small apply helper. Last, it
 * fills the agreement text, passed through ParceHTMLCode, and the email statement title from
 * string resources.
 */
package com.rentatro.ezpass.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.notification.view_model.AlertNNotificationViewModel;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class AlertNNotifications extends Fragment {
    private static void onDeviceChanged(CompoundButton compoundButton, boolean b) {
    }

    private static void onSelectAllChanged(CompoundButton compoundButton, boolean b) {
    }

    /**
     * The listeners are created once per fragment instance, so a recreated view gets the same
     * objects attached again.
     */
    private CompoundButton.OnCheckedChangeListener onDeviceListener = (compoundButton, b) -> onDeviceChanged(compoundButton, b);
    private CompoundButton.OnCheckedChangeListener onSelectAllListener = (compoundButton, b) -> onSelectAllChanged(compoundButton, b);
    /**
     * These are fields, not locals, because the observers set up in onCreateView write to them
     * after that method has returned.
     */
    private MaterialCheckBox cbEmailAccount, cbEmailCustomer, cbEmailPayments;


    public static AlertNNotifications newInstance() {
        return new AlertNNotifications();
    }

    /**
     * setChecked takes a primitive boolean, so the Boolean is unboxed here, and a null value from
     * the view model would throw a NullPointerException.
     */
    private void applyAccountEmailCheck(Boolean bool) {
        cbEmailAccount.setChecked(bool);
    }

    private void applyCustomerEmailCheck(Boolean bool) {
        cbEmailCustomer.setChecked(bool);
    }

    private void applyPaymentEmailCheck(Boolean bool) {
        cbEmailPayments.setChecked(bool);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View itemView = inflater.inflate(R.layout.fragment_alert_n_notifications, container, false);

        TextView mTVTitle = itemView.findViewById(R.id.emailStatementTv);
        TextView agreementTv = itemView.findViewById(R.id.agreementTv);
        SwitchMaterial switchDevice = itemView.findViewById(R.id.switchDevice);
        MaterialCheckBox cbSelectAll = itemView.findViewById(R.id.cbSelectAll);
        // The three email boxes are assigned before the observers below are registered, because
        // any observer callback writes into them.
        cbEmailAccount = itemView.findViewById(R.id.cbEmailAccount);
        cbEmailCustomer = itemView.findViewById(R.id.cbEmailCustomer);
        cbEmailPayments = itemView.findViewById(R.id.cbEmailPayments);


        cbSelectAll.setOnCheckedChangeListener(onSelectAllListener);
        switchDevice.setOnCheckedChangeListener(onDeviceListener);

        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // comes back when the view is recreated.
        AlertNNotificationViewModel viewModel = new ViewModelProvider(this).get(AlertNNotificationViewModel.class);
        // getViewLifecycleOwner ties each observer to the view's lifecycle, so observers are
        // dropped when the view is destroyed and do not pile up on the next onCreateView.
        viewModel.accountEmailCheck.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                applyAccountEmailCheck((Boolean) o);
            }
        });
        viewModel.customerEmailCheck.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                applyCustomerEmailCheck((Boolean) o);
            }
        });
        viewModel.paymentEmailCheck.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                applyPaymentEmailCheck((Boolean) o);
            }
        });

        String TNC_TEXT = getResources().getString(R.string.agreement);
        agreementTv.setText(ParceHTMLCode.parseHTMLCode(TNC_TEXT));
        mTVTitle.setText(getResources().getString(R.string.email_statement));
        return itemView;
    }
}
