/*
 * Shows a single-choice list of amounts to pay, one card per CollectionListModel. Each card has a
 * radio button, a label, and either a fixed balance or, for the row whose name contains the
 * localized "other" text, an editable amount field. Checking a radio records its position in
 * mSelectedPosition, styles the card and reports the amount through
 * ItemClickListener.onClick(amount, true). Typing in the editable field reformats the input as
 * dollars, writes it back into the model and reports it through onClick(amount, false).
 * selectedAmountToPay() reads mSelectedPosition back for the caller, and the models stay shared
 * with the caller and are changed in place.
 */
package com.rentatro.ezpass.ezpass_collections.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.ezpass_collections.interfaces.ItemClickListener;
import com.rentatro.ezpass.ezpass_collections.model.CollectionListModel;
import com.google.android.material.card.MaterialCardView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectionEZPassAdapter extends RecyclerView.Adapter<CollectionEZPassAdapter.ViewHolder> {
    private Context context;
    /**
     * The initial empty list is replaced by the caller's list in the constructor.
     */
    private List<CollectionListModel> mItems = new ArrayList<>();
    /**
     * -1 means no row is chosen. The field is public, so an outside write outside 0..size-1 makes
     * selectedAmountToPay() return null.
     */
    public int mSelectedPosition = -1;
    ItemClickListener itemClickListener;


    public CollectionEZPassAdapter(Context context, List<CollectionListModel> mItems, ItemClickListener itemClickListener) {
        this.context = context;
        // Stores the caller's list reference, so setBalance and setOtherSelected calls below
        // change objects the caller also holds.
        this.mItems = mItems;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectionListModel item = mItems.get(position);
        holder.txtBalanceLabel.setText(item.getName());
        holder.txtBalanceValue.setText(item.getBalance());
        // setChecked runs while the previous bind's listener is still attached. The guard in
        // handleRowChecked keeps that stale call from changing the selection.
        holder.radioButton.setChecked(position == mSelectedPosition);
        holder.radioButton.setOnCheckedChangeListener(null);
        // A fresh lambda captures this bind's holder and item, so later checks act on the row
        // currently shown.
        holder.radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> handleRowChecked(holder, item, buttonView, isChecked));

        // For the "other" row the editor takes the place of the balance text; for every other row
        // it is the reverse.
        holder.editEnterAmount.setVisibility(item.isOtherSelected() ? View.VISIBLE : View.GONE);
        holder.txtBalanceValue.setVisibility(item.isOtherSelected() ? View.GONE : View.VISIBLE);

        // The watcher from an earlier bind must come off before any setText below. Otherwise it
        // would reformat the new text and write it into the earlier item.
        if (holder.textWatcher != null) {
            holder.editEnterAmount.removeTextChangedListener(holder.textWatcher);
        }


        if (item.isOtherSelected()) {
            // The stored balance is set before the watcher is attached, so restoring it is not
            // reparsed or reported.
            holder.editEnterAmount.setText(item.getBalance());
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher detaches itself so its own setText does not call it again. It is
                    // re-added at the end even after a parse failure.
                    holder.editEnterAmount.removeTextChangedListener(this);
                    try {
                        // Keeps digits only and treats them as cents. For example, typing "4"
                        // after "$1.23" gives "$1.234", then "1234", then 12.34, shown as "$12.34"
                        // with the cursor at the end.
                        String cleanString = s.toString().replaceAll("[^\\d]", "");
                        double parsed = Double.parseDouble(cleanString);
                        String formatted = new DecimalFormat("'$'0.00").format(parsed / 100);
                        holder.editEnterAmount.setText(formatted);
                        holder.editEnterAmount.setSelection(formatted.length());
                        item.setBalance(holder.editEnterAmount.getText().toString().trim());
                        itemClickListener.onClick(item.getBalance(), false);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    holder.editEnterAmount.addTextChangedListener(this);
                }
            };
            holder.editEnterAmount.addTextChangedListener(holder.textWatcher);

        } else {
            // Clearing the field keeps a recycled holder from showing the amount of another row.
            holder.editEnterAmount.setText("");
            holder.editEnterAmount.removeTextChangedListener(holder.textWatcher);
            holder.textWatcher = null;
        }
        // Removes any card click handler, so selection happens only through the radio button.
        holder.rootCard.setOnClickListener(null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_ezpass_row_item, parent, false);
        return new ViewHolder(itemView);
    }

    private void handleRowChecked(ViewHolder holder, CollectionListModel model, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // NO_POSITION means the holder is not bound to a current position, and another item
            // there means the listener is an old one of a recycled holder; the check is then ignored.
            int adapterPosition = holder.getAdapterPosition();
            // Only a checked event from the holder's current item may change the selection.
            if (adapterPosition != RecyclerView.NO_POSITION && mItems.get(adapterPosition) == model) {
                mSelectedPosition = adapterPosition;
                //if other card is selected
                if (model.getName().contains(context.getString(R.string.other))) {
                    model.setOtherSelected(true);
                    // Reports an empty amount with true, so the listener knows the user still has
                    // to type a value.
                    itemClickListener.onClick("", true);
                    model.setBalance("");
                    holder.editEnterAmount.setText("$0.00");
                    // Index 1 places the cursor just after the "$" of "$0.00".
                    holder.editEnterAmount.setSelection(1);
                } else {
                    model.setOtherSelected(false);
                    itemClickListener.onClick(model.getBalance(), true);
                }
                holder.rootCard.setStrokeWidth(holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen._1dp));
                holder.rootCard.setCardBackgroundColor(holder.itemView.getContext().getColor(R.color.cardBack));

            }
        } else {
            // Unchecking only restores the plain card look. mSelectedPosition is left as it was,
            // because the newly checked row overwrites it.
            holder.rootCard.setStrokeWidth(holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen._0dp));
            holder.rootCard.setCardBackgroundColor(holder.itemView.getContext().getColor(R.color.white));
        }
    }


    public CollectionListModel selectedAmountToPay() {
        // Returns null when nothing is chosen (-1) or when the saved position no longer fits the
        // list, for example after the list shrinks.
        if (mItems != null && !mItems.isEmpty() && mSelectedPosition >= 0 && mSelectedPosition < mItems.size()) {
            return mItems.get(mSelectedPosition);
        }
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtBalanceLabel, txtBalanceValue;
        private RadioButton radioButton;
        private EditText editEnterAmount;
        /**
         * Remembered per holder so the next bind can detach it before reusing the EditText.
         */
        private TextWatcher textWatcher;
        private MaterialCardView rootCard;

        public ViewHolder(View itemView) {
            super(itemView);
            editEnterAmount = itemView.findViewById(R.id.editEnterAmount);
            txtBalanceLabel = itemView.findViewById(R.id.txtBalanceLabel);
            txtBalanceValue = itemView.findViewById(R.id.txtBalanceValue);
            radioButton = itemView.findViewById(R.id.radioButton);
            rootCard = itemView.findViewById(R.id.rootCard);
        }
    }
}
