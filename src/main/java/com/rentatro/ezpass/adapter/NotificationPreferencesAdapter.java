/*
 * Binds notification correspondence groups to rows that each have email, text and device
 * checkboxes. A box shows as checked only when the adapter-wide flag for its channel is on and the
 * item's value for that channel parses as true. When the user toggles a box, the holder forwards a
 * channel key and the item to the PreferencesClickListener. The channel flags are read when each
 * row is bound, so a setter takes effect only on rows bound afterwards. Static lookups map group
 * names to localized title and description resources, and the areAll methods check the raw item
 * values.
 */
package com.rentatro.ezpass.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.PreferencesClickListener;
import com.rentatro.ezpass.notification.model.CorrespondenceList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationPreferencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; positions from the RecyclerView index straight into it, and
     * the areAll checks scan it.
     */
    private final List<CorrespondenceList> list;
    private final PreferencesClickListener listener;
    private final Map<String, String> groupDescriptions;
    /**
     * When a channel flag is false, bind disables that channel's box, dims it and shows it
     * unchecked whatever the item holds.
     */
    private boolean emailEnabled;
    private boolean textEnabled;
    private boolean deviceEnabled;

    public NotificationPreferencesAdapter(List<CorrespondenceList> list, PreferencesClickListener listener, boolean textEnabled, boolean deviceEnabled, boolean emailEnabled) {
        this.list = list;
        this.listener = listener;
        this.textEnabled = textEnabled;
        this.deviceEnabled = deviceEnabled;
        this.emailEnabled = emailEnabled;
        // Each holder constructor re-puts the same seven keys, so the map never grows past seven
        // entries however many rows are created.
        groupDescriptions = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PreferencesHolder) holder).bind(list.get(position), emailEnabled, textEnabled, deviceEnabled);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification_preferences, parent, false);
        return new PreferencesHolder(view);
    }

    public class PreferencesHolder extends RecyclerView.ViewHolder {

        TextView tvGroup;
        TextView tvDesc;
        CheckBox cbEmail;
        CheckBox cbText;
        CheckBox cbDevice;
        View view;

        public PreferencesHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            tvGroup = itemView.findViewById(R.id.tvGroup);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            cbDevice = itemView.findViewById(R.id.cbDevice);
            cbText = itemView.findViewById(R.id.cbText);
            cbEmail = itemView.findViewById(R.id.cbEmail);

            // Keys and values are localized strings, so the same group can map to different text
            // under another locale.
            groupDescriptions.put(itemView.getContext().getString(R.string.group_email), itemView.getContext().getString(R.string.group_email_desc));
            groupDescriptions.put(itemView.getContext().getString(R.string.group_informational), itemView.getContext().getString(R.string.group_informational_desc));
            groupDescriptions.put(itemView.getContext().getString(R.string.group_statements), itemView.getContext().getString(R.string.group_statements_desc));
            groupDescriptions.put(itemView.getContext().getString(R.string.group_marketing), itemView.getContext().getString(R.string.group_marketing_desc));
            groupDescriptions.put(itemView.getContext().getString(R.string.group_account_updates), itemView.getContext().getString(R.string.group_account_updates_desc));
            groupDescriptions.put(itemView.getContext().getString(R.string.group_customer_service), itemView.getContext().getString(R.string.group_customer_service_desc));
            groupDescriptions.put(itemView.getContext().getString(R.string.group_payments), itemView.getContext().getString(R.string.group_payments_desc));
        }

        public void bind(CorrespondenceList correspondence, boolean emailEnabled, boolean textEnabled, boolean deviceEnabled) {
            // A lookup result of 0 means the name is not one of the seven known groups, so the raw
            // name is shown. A null group name throws here, because a String switch throws
            // NullPointerException on null.
            if (getGroupName(correspondence.getGroupName()) != 0) {
                tvGroup.setText(getGroupName(correspondence.getGroupName()));
            } else {
                tvGroup.setText(correspondence.getGroupName());
            }

            // Unknown groups get no description, and GONE removes the view's space rather than
            // leaving a blank line.
            if (getGroupDescription(correspondence.getGroupName()) != 0) {
                tvDesc.setText(getGroupDescription(correspondence.getGroupName()));
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            // A recycled holder still carries the listeners from its previous item. Without
            // clearing them, the setChecked calls below would report a change for the old item
            // that the user never made.
            cbEmail.setOnCheckedChangeListener(null);
            cbText.setOnCheckedChangeListener(null);
            cbDevice.setOnCheckedChangeListener(null);
            // parseBoolean is true only for "true" in any case, and null gives false. For example,
            // emailEnabled true with "TRUE" is checked, while emailEnabled false with "true" is
            // unchecked.
            cbEmail.setChecked(emailEnabled && Boolean.parseBoolean(correspondence.getEmail()));
            cbText.setChecked(textEnabled && Boolean.parseBoolean(correspondence.getSms()));
            cbDevice.setChecked(deviceEnabled && Boolean.parseBoolean(correspondence.getPushnotifications()));

            cbEmail.setEnabled(emailEnabled);
            cbDevice.setEnabled(deviceEnabled);
            cbText.setEnabled(textEnabled);

            // The tint follows the enabled state just set: colorAccent when enabled,
            // colorAccentAlpha when disabled; getColor(int, Theme) needs API 23.
            cbEmail.setButtonTintList(ColorStateList.valueOf(cbEmail.isEnabled() ? view.getResources().getColor(R.color.colorAccent, null) : view.getResources().getColor(R.color.colorAccentAlpha, null)));
            cbDevice.setButtonTintList(ColorStateList.valueOf(cbDevice.isEnabled() ? view.getResources().getColor(R.color.colorAccent, null) : view.getResources().getColor(R.color.colorAccentAlpha, null)));
            cbText.setButtonTintList(ColorStateList.valueOf(cbText.isEnabled() ? view.getResources().getColor(R.color.colorAccent, null) : view.getResources().getColor(R.color.colorAccentAlpha, null)));

            // Attached last so only later user toggles report, and each lambda captures this
            // bind's item rather than reading one from the list.
            cbEmail.setOnCheckedChangeListener((buttonView, isChecked) -> handleEmailCheck(correspondence, buttonView, isChecked));
            cbText.setOnCheckedChangeListener((buttonView, isChecked) -> handleTextCheck(correspondence, buttonView, isChecked));
            cbDevice.setOnCheckedChangeListener((buttonView, isChecked) -> handleDeviceCheck(correspondence, buttonView, isChecked));
        }

        // Static entry points named by PreferenceCheckListener.
        static void onEmailCheckChanged(PreferencesHolder holder, CorrespondenceList c, CompoundButton b, boolean checked) { holder.handleEmailCheck(c, b, checked); }
        static void onTextCheckChanged(PreferencesHolder holder, CorrespondenceList c, CompoundButton b, boolean checked) { holder.handleTextCheck(c, b, checked); }
        static void onDeviceCheckChanged(PreferencesHolder holder, CorrespondenceList c, CompoundButton b, boolean checked) { holder.handleDeviceCheck(c, b, checked); }

        /**
         * The listener tells channels apart by the key strings "text", "device" and "email", so
         * they must match what PreferencesClickListener implementations compare against.
         */
        private void handleTextCheck(CorrespondenceList correspondence, CompoundButton buttonView, boolean isChecked) {
            listener.checkClick("text", correspondence, isChecked);
        }

        private void handleDeviceCheck(CorrespondenceList correspondence, CompoundButton buttonView, boolean isChecked) {
            listener.checkClick("device", correspondence, isChecked);
        }

        private void handleEmailCheck(CorrespondenceList correspondence, CompoundButton buttonView, boolean isChecked) {
            listener.checkClick("email", correspondence, isChecked);
        }
    }

    /**
     * Case-sensitive exact match; any other name returns 0, which callers treat as no resource.
     */
    public static int getGroupName(String groupName) {
        switch (groupName) {
            case "Account Updates":
                return R.string.group_account_updates;
            case "Customer Service":
                return R.string.group_customer_service;
            case "Email":
                return R.string.group_email;
            case "Informational":
                return R.string.group_informational;
            case "Marketing":
                return R.string.group_marketing;
            case "Payments":
                return R.string.group_payments;
            case "Statements":
                return R.string.group_statements;
            default:
                return 0;
        }
    }

    /**
     * Covers the same seven names as getGroupName, so a group with a title resource also has a
     * description.
     */
    public static int getGroupDescription(String groupName) {
        switch (groupName) {
            case "Account Updates":
                return R.string.group_account_updates_desc;
            case "Customer Service":
                return R.string.group_customer_service_desc;
            case "Informational":
                return R.string.group_informational_desc;
            case "Marketing":
                return R.string.group_marketing_desc;
            case "Payments":
                return R.string.group_payments_desc;
            case "Statements":
                return R.string.group_statements_desc;
            case "Email":
                return R.string.group_email_desc;
            default:
                return 0;
        }
    }

    /**
     * Ignores emailEnabled and reads only the item values; an empty list returns true, and one
     * item with null or "false" returns false at once.
     */
    public boolean areAllEmailCheckboxesChecked() {
        for (CorrespondenceList item : list) {
            if (!Boolean.parseBoolean(item.getEmail())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as the email check, applied to getSms.
     */
    public boolean areAllTextCheckboxesChecked() {
        for (CorrespondenceList item : list) {
            if (!Boolean.parseBoolean(item.getSms())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as the email check, applied to getPushnotifications.
     */
    public boolean areAllDeviceCheckboxesChecked() {
        for (CorrespondenceList item : list) {
            if (!Boolean.parseBoolean(item.getPushnotifications())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only assigns the flag; visible rows keep their old state until the caller makes them rebind.
     */
    public void setEmailEnabled(boolean enabled) {
        this.emailEnabled = enabled;
    }

    public void setTextEnabled(boolean enabled) {
        this.textEnabled = enabled;
    }

    public void setDeviceEnabled(boolean enabled) {
        this.deviceEnabled = enabled;
    }
}
