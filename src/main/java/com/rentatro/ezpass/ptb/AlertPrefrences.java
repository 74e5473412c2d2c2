/*
 * Lets a bill-by-mail user choose email and text alerts for each alert group, and save them.
 * onCreate wires AlertViewModel's progress, success, error and correspondence LiveData, then seeds
 * the view model with the communication list from the PTBCallSingleton invoice. Each list the view
 * model publishes is drawn by showRows, whose switches write straight into the CorrespondenceList
 * items through onChannelChanged. save sends a copy of those items, and the profile launcher's
 * result redraws the rows from the same items.
 */
package com.rentatro.ezpass.ptb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.notification.model.CorrespondenceList;
import com.rentatro.ezpass.notification.model.CustomerPreference;
import com.rentatro.ezpass.notification.model.CustomerPreferencesRequestModel;
import com.rentatro.ezpass.pay_types.fragments.PredicateRouter;
import com.rentatro.ezpass.ptb.view_model_ptb.AlertViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert preferences of a toll-bill account: one row per alert group with an email and a text
 * switch, saved with updateTBMCustomerPreference. Turning on an alert whose channel (email or
 * cell phone) the account lacks opens the account profile first.
 */
public class AlertPrefrences extends SignupBaseSessionActivity {

    private AlertViewModel alertViewModel;
    private LinearLayout llAlertRows;
    private ProgressBar pbAlertPreferences;
    private TextView tvAlertMessage;
    /**
     * Holds the items currently drawn. The switch handlers change these same objects, so save
     * reads the user's choices from here.
     */
    private final List<CorrespondenceList> rows = new ArrayList<>();
    private ActivityResultLauncher<Intent> profileLauncher;

    /**
     * Only the text "true", in any case, counts as on: "TRUE" gives true, while "Y" or a null
     * value gives false. A null item also gives false, and the SMS check below follows the same
     * rule.
     */
    public static boolean isEmailAlertEnabled(CorrespondenceList item) {
        return item != null && "true".equalsIgnoreCase(item.getEmail());
    }

    public static boolean isSmsAlertEnabled(CorrespondenceList item) {
        return item != null && "true".equalsIgnoreCase(item.getSms());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_prefrences);
        MaterialToolbar toolbar = findViewById(R.id.toolbarAlertPreferences);
        toolbar.setNavigationIcon(R.drawable.arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        llAlertRows = findViewById(R.id.llAlertRows);
        pbAlertPreferences = findViewById(R.id.pbAlertPreferences);
        tvAlertMessage = findViewById(R.id.tvAlertMessage);
        Button btnSaveAlerts = findViewById(R.id.btnSaveAlerts);

        // Registered in onCreate because an activity result launcher must be registered before the
        // activity reaches STARTED.
        profileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onAlertPreferencesResult(this, result));

        alertViewModel = new ViewModelProvider(this).get(AlertViewModel.class);
        alertViewModel.progressBarState.observe(this, state -> {
            pbAlertPreferences.setVisibility(state);
            // Save is disabled while the progress bar is visible, so no second save can be clicked
            // during a pending one.
            btnSaveAlerts.setEnabled(state != View.VISIBLE);
        });
        alertViewModel.prefrencesResponse.observe(this, response -> tvAlertMessage.setText(R.string.alert_preferences_saved));
        alertViewModel.errorData.observe(this, errorState -> tvAlertMessage.setText(R.string.alert_preferences_error));
        alertViewModel.getCorrespondace().observe(this, this::showRows);

        PTBInvoices invoices = PTBCallSingleton.getInstance().getPtbInvoiceRes();
        // This is the invoice that DetailPayTollBillActivity stores in the singleton in its
        // onCreate. With none cached, the view model is given null.
        alertViewModel.setCorrespondenceList(invoices != null ? invoices.getCommunicationList() : null);
        btnSaveAlerts.setOnClickListener(v -> save());
    }

    private void showRows(List<CorrespondenceList> list) {
        // rows is emptied before it is refilled from list, so list must not be rows itself. This
        // is why onAlertPreferencesResult passes a copy.
        rows.clear();
        rows.addAll(list);
        llAlertRows.removeAllViews();
        for (CorrespondenceList item : list) {
            View row = getLayoutInflater().inflate(R.layout.item_alert_preference, llAlertRows, false);
            ((TextView) row.findViewById(R.id.tvAlertGroupName)).setText(item.getGroupName());
            SwitchMaterial swEmail = row.findViewById(R.id.swEmailAlert);
            SwitchMaterial swText = row.findViewById(R.id.swTextAlert);
            // The starting states are set before the listeners are attached, so drawing a row does
            // not run onChannelChanged.
            swEmail.setChecked(new PredicateRouter(14).test(item));
            swText.setChecked(new PredicateRouter(15).test(item));
            swEmail.setOnCheckedChangeListener((b, checked) -> onChannelChanged(item, true, checked, swEmail));
            swText.setOnCheckedChangeListener((b, checked) -> onChannelChanged(item, false, checked, swText));
            llAlertRows.addView(row);
        }
        // An empty list shows the no-alerts text. Otherwise any earlier saved or error message is
        // cleared.
        tvAlertMessage.setText(list.isEmpty() ? getString(R.string.alert_preferences_none) : "");
    }

    private void onChannelChanged(CorrespondenceList item, boolean email, boolean checked, SwitchMaterial toggle) {
        PTBInvoices invoices = PTBCallSingleton.getInstance().getPtbInvoiceRes();
        String contact = invoices == null ? null : email ? invoices.getEmailAddress() : invoices.getCellPhone();
        // Only switching on needs a contact; a null or blank value such as "  " sends the user to
        // the profile instead. Setting the switch back off fires this listener again with checked
        // false, which records "false" on the item.
        if (checked && (contact == null || contact.trim().isEmpty())) {
            toggle.setChecked(false);
            Intent intent = new Intent(this, AccountProfileActivity.class);
            intent.putExtra(AccountProfileActivity.FROM_TEXT_ALERT, true);
            profileLauncher.launch(intent);
            return;
        }
        // String.valueOf(true) stores "true", the same text that isEmailAlertEnabled and
        // isSmsAlertEnabled test for.
        if (email) item.setEmail(String.valueOf(checked));
        else item.setSms(String.valueOf(checked));
    }

    private void save() {
        CustomerPreference preference = new CustomerPreference();
        // A copy, so a later redraw that clears rows cannot change the list inside the pending
        // request.
        preference.setCorrespondenceList(new ArrayList<>(rows));
        alertViewModel.setPrefrences(new CustomerPreferencesRequestModel(preference));
    }

    /** Back from the account profile: the new contact details are in the singleton, so redraw. */
    public static void onAlertPreferencesResult(AlertPrefrences activity, ActivityResult result) {
        // Redraws on any result code; only RESULT_OK also shows the toast.
        activity.showRows(new ArrayList<>(activity.rows));
        if (result.getResultCode() == RESULT_OK) {
            Toast.makeText(activity, R.string.alert_preferences_contact_updated, Toast.LENGTH_SHORT).show();
        }
    }
}
