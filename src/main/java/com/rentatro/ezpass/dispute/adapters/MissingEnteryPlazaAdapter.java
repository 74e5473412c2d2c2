/*
 * Binds each bill transaction as a row and fills the row's entry-plaza drop-down from the
 * transaction's own plaza list. When the transaction's entryPlazaApiCalled flag is not TRUE,
 * binding asks the host, through EntryPlazaApiCall, to load that list. Plaza strings have the form
 * "id~name": binding shows only the names of well-formed entries, and a pick writes the id and
 * name back into the transaction. The static click handlers open the transaction through
 * OnInvoiceTransactionClicked and fill date or time fields from pickers that start at the current
 * time.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.EntryPlazaApiCall;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bill transactions without an entry plaza. Each row shows the exit plaza, date, time, plate and
 * toll, and a drop-down of the entry plazas allowed for that exit plaza. The plazas are asked for
 * (through the host) the first time a row is bound; entries are "id~name": the name is shown and
 * picking one stores its id as the row's missing entry plaza.
 */
public class MissingEnteryPlazaAdapter extends RecyclerView.Adapter<MissingEnteryPlazaAdapter.TransactionViewHolder> {

    /**
     * Used as the context of the drop-down adapters and of the date and time picker dialogs.
     */
    private final Context context;
    private final List<TransactionItemType> list;
    private final OnInvoiceTransactionClicked onTransactionClicked;
    private final EntryPlazaApiCall entryPlazaApiCall;

    public MissingEnteryPlazaAdapter(Context context, List<TransactionItemType> list,
                                     OnInvoiceTransactionClicked onTransactionClicked, EntryPlazaApiCall entryPlazaApiCall) {
        this.context = context;
        this.list = list;
        this.onTransactionClicked = onTransactionClicked;
        this.entryPlazaApiCall = entryPlazaApiCall;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TransactionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_missing_entry_plaza, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        // Every item must be an InvoiceTransaction; the cast throws for any other
        // TransactionItemType.
        InvoiceTransaction transaction = (InvoiceTransaction) list.get(position);
        holder.tvExitPlaza.setText(transaction.getExitPlazaIdName());
        holder.tvExitDate.setText(transaction.getExitDate());
        holder.tvExitTime.setText(transaction.getExitTime());
        holder.tvLicensePlate.setText(transaction.getPlateNumber());
        // A null toll shows an empty field, and other values use US format, for example 3.5
        // becomes "$3.50".
        holder.tvAmount.setText(transaction.getTollAmount() != null
                ? String.format(Locale.US, "$%.2f", transaction.getTollAmount()) : "");
        // Nothing here sets the flag, so the request is repeated on each rebind until the host
        // marks the transaction as called.
        if (!Boolean.TRUE.equals(transaction.getEntryPlazaApiCalled())) {
            entryPlazaApiCall.entryPlazaApiCall(transaction, position);
        }
        // With no plazas yet, the drop-down gets an empty adapter until the host refreshes the
        // row.
        List<String> plazas = transaction.getPlazaList() == null ? new java.util.ArrayList<>() : transaction.getPlazaList();
        // Only entries that split into exactly two parts are shown. For example ["1~A", "bad",
        // "2~B"] gives the names ["A", "B"].
        List<String> names = plazas.stream().map(TransactionViewHolder::convertSecondText).filter(p -> p.length == 2)
                .map(TransactionViewHolder::convertSecondParts).collect(java.util.stream.Collectors.toList());
        holder.dropDownEntryPlaza.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        // Passing false restores the saved name without filtering, so binding does not pop the
        // list open.
        holder.dropDownEntryPlaza.setText(transaction.getEntryPlazaIdName(), false);
        // The full unfiltered plaza list is passed, and onTransactionItemSelected applies the same
        // filter again so that the picked position matches the shown names.
        holder.dropDownEntryPlaza.setOnItemClickListener(new com.rentatro.ezpass.activity.DropDownItemClickListener(transaction, plazas, 2));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** A row's click (ViewClickListener case 18): opens the transaction. */
    public static void onTransactionClick(MissingEnteryPlazaAdapter adapter, InvoiceTransaction transaction, View view) {
        adapter.onTransactionClicked.onTransactionClicked(transaction);
    }

    /** The same, from a row's holder (ActionClickListener case 7). */
    public static void onTransactionClicked(MissingEnteryPlazaAdapter adapter, InvoiceTransaction transaction,
                                            TransactionViewHolder holder, View view) {
        onTransactionClick(adapter, transaction, view);
    }

    /**
     * Opens the whole list on a tap without waiting for typed text, but only once an adapter has
     * been set.
     */
    public static void onEntryPlazaClick(MissingEnteryPlazaAdapter adapter, View view) {
        if (view instanceof AutoCompleteTextView && ((AutoCompleteTextView) view).getAdapter() != null)
            ((AutoCompleteTextView) view).showDropDown();
    }

    public static void onEntryDateClick(MissingEnteryPlazaAdapter adapter, View view) {
        Calendar c = Calendar.getInstance();
        // The picker's month is zero-based, hence m + 1. For example, month index 2 on day 5 is
        // written "03/05/" followed by the four-digit year.
        new DatePickerDialog(adapter.context, (picker, y, m, d) ->
                ((TextView) view).setText(String.format(Locale.US, "%02d/%02d/%04d", m + 1, d, y)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void onEntryTimeClick(MissingEnteryPlazaAdapter adapter, View view) {
        Calendar c = Calendar.getInstance();
        // The callback gets a 0 to 23 hour even though the picker shows 12-hour mode, so 2:30 PM
        // is written "14:30".
        new TimePickerDialog(adapter.context, (picker, h, min) ->
                ((TextView) view).setText(String.format(Locale.US, "%02d:%02d", h, min)),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        final MissingEnteryPlazaAdapter adapter;
        final TextView tvExitPlaza;
        final TextView tvExitDate;
        final TextView tvExitTime;
        final TextView tvLicensePlate;
        final TextView tvAmount;
        final AutoCompleteTextView dropDownEntryPlaza;

        TransactionViewHolder(@NonNull View itemView, MissingEnteryPlazaAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            tvExitPlaza = itemView.findViewById(R.id.tvExitPlaza);
            tvExitDate = itemView.findViewById(R.id.tvExitDate);
            tvExitTime = itemView.findViewById(R.id.tvExitTime);
            tvLicensePlate = itemView.findViewById(R.id.tvLicensePlate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            dropDownEntryPlaza = itemView.findViewById(R.id.dropDownEntryPlaza);
            // The drop-down tap goes to an adapter-level listener, and the details icon goes to a
            // holder-level one that knows the row's position.
            dropDownEntryPlaza.setOnClickListener(new PlazaAdapterClickListener(adapter, 0));
            itemView.findViewById(R.id.imgDetails).setOnClickListener(new ViewHolderClickListener(this, 1));
        }

        /** "id~name" entry-plaza strings; also reached through collections.MappingFunction. */
        public static String[] convertFirstText(String entry) {
            return entry.split("~");
        }

        /**
         * Index 0 of a split entry is the plaza id.
         */
        public static String convertFirstParts(String[] parts) {
            return parts[0];
        }

        public static String[] convertSecondText(String entry) {
            return entry.split("~");
        }

        /**
         * Index 1 is the display name; callers filter for length 2 first, so the index exists.
         */
        public static String convertSecondParts(String[] parts) {
            return parts[1];
        }

        /** An entry plaza picked from the drop-down (DropDownItemClickListener case 2): "id~name" of the shown names. */
        public static void onTransactionItemSelected(InvoiceTransaction transaction, List<String> plazas,
                                                     android.widget.AdapterView<?> parent, View view, int position, long id) {
            // Tracing ["1~A", "bad", "2~B"]: the filter gives [["1","A"], ["2","B"]], so picking
            // position 1 sets the name "B" and the id "2". Indexing the raw list would hit "bad"
            // instead.
            List<String[]> parts = plazas.stream().map(TransactionViewHolder::convertFirstText).filter(p -> p.length == 2)
                    .collect(java.util.stream.Collectors.toList());
            transaction.setEntryPlazaIdName(parts.get(position)[1]);
            transaction.setMissingEntryPlazaId(parts.get(position)[0]);
        }

        /** Details button of a row: opens the transaction. */
        public static void onTransactionClick(TransactionViewHolder holder, View view) {
            // The position is read at click time and a row mid-removal is skipped, so the
            // transaction sent is the one now shown.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            holder.adapter.onTransactionClicked.onTransactionClicked((InvoiceTransaction) holder.adapter.list.get(position));
        }
    }
}
