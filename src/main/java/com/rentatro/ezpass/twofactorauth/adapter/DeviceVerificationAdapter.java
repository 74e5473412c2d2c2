/*
 * Shows a list of verification contacts in which exactly one row is selected at a time, marked by
 * its radio button and a highlighted background. Text items display a formatted phone number plus
 * a description line, and the other items display a masked email. A tap on a radio button records
 * the new position and rebinds the old and new rows. Each time the selected row binds, it reports
 * its value, guid and text flag to the onClickDeviceVerificationItem callback, so the owner learns
 * the choice through binding rather than directly from the click.
 */
package com.rentatro.ezpass.twofactorauth.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.twofactorauth.listener.onClickDeviceVerificationItem;
import com.rentatro.ezpass.twofactorauth.model.DeviceVerificationModel;

import java.util.List;

public class DeviceVerificationAdapter extends RecyclerView.Adapter<DeviceVerificationAdapter.ViewHolder> {

    private final Context context;
    private final List<DeviceVerificationModel> deviceVerificationModelList;
    /**
     * Index of the checked row. It starts at 0, so the first item is preselected and reported to
     * the callback on its first bind.
     */
    private int selectedPosition = 0;
    private final onClickDeviceVerificationItem onClick;

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    public DeviceVerificationAdapter(Context context, List<DeviceVerificationModel> deviceVerificationModelList, onClickDeviceVerificationItem onClick) {
        this.deviceVerificationModelList = deviceVerificationModelList;
        this.onClick = onClick;
        this.context = context;
    }

    @NonNull
    @Override
    public DeviceVerificationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_verification_data_list, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceVerificationAdapter.ViewHolder holder, int position) {
        DeviceVerificationModel deviceVerificationModel = deviceVerificationModelList.get(position);
        boolean isSelected = position == selectedPosition;
        ViewHolder.getRbDevVer(holder).setChecked(isSelected);
        // Only text items make the description line visible.
        if (deviceVerificationModel.isText()) {
            ViewHolder.getTvDevVerDesc(holder).setVisibility(View.VISIBLE);
            ViewHolder.getTvDevVer(holder).setText(ViewHolder.getTvDevVer(holder).getContext().getString(R.string.dev_verification_text_above, Utils.formatMobileNumber(deviceVerificationModel.getValue())));
        } else {
            ViewHolder.getTvDevVer(holder).setText(ViewHolder.getTvDevVer(holder).getContext().getString(R.string.dev_verification_email, Utils.maskEmail(deviceVerificationModel.getValue())));
        }
        // The listener is set again on every bind. It receives the holder, so the position is read
        // when the tap happens, not when the row was bound.
        ViewHolder.getRbDevVer(holder).setOnClickListener(v -> onItemSelected(holder,v));
        if (isSelected) {
            Drawable selectedChatDrawable = ContextCompat.getDrawable(context, R.drawable.device_verification_selector);
            ViewHolder.getLlText(holder).setBackground(selectedChatDrawable);
            // Fires on every bind of the selected row, including the initial layout and rebinds
            // caused by onItemSelected, not only on a user tap.
            onClick.onClickDeviceVerification(deviceVerificationModelList.get(selectedPosition).getValue(), deviceVerificationModelList.get(selectedPosition).getGuid(), deviceVerificationModelList.get(selectedPosition).isText());
        } else {
            ViewHolder.getLlText(holder).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }

    void onItemSelected(ViewHolder holder, View view) {
        int previousItem = selectedPosition;
        // Takes the holder's current adapter position so that the clicked row becomes the
        // selection.
        selectedPosition = holder.getAdapterPosition();
        // Rebinds both rows. For example, with row 0 selected and row 2 tapped, row 0 turns
        // transparent, while row 2 gets the selector drawable and reports its value.
        notifyItemChanged(previousItem);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return deviceVerificationModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvDevVerDesc;
        private final TextView tvDevVer;
        private final RadioButton rbDevVer;
        private final LinearLayout llText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDevVer = itemView.findViewById(R.id.tvDevVer);
            tvDevVerDesc = itemView.findViewById(R.id.tvDevVerDesc);
            rbDevVer = itemView.findViewById(R.id.rbDevVer);
            llText = itemView.findViewById(R.id.llText);
        }

        public static LinearLayout getLlText(ViewHolder viewHolder) {
            return viewHolder.llText;
        }

        public static RadioButton getRbDevVer(ViewHolder viewHolder) {
            return viewHolder.rbDevVer;
        }

        public static TextView getTvDevVer(ViewHolder viewHolder) {
            return viewHolder.tvDevVer;
        }

        public static TextView getTvDevVerDesc(ViewHolder viewHolder) {
            return viewHolder.tvDevVerDesc;
        }
    }

    /**
     * Static entry point that forwards to onItemSelected, with the same selection effect.
     */
    public static void handleItemClick(DeviceVerificationAdapter target, ViewHolder holder, View view) {
        target.onItemSelected(holder, view);
    }
}
