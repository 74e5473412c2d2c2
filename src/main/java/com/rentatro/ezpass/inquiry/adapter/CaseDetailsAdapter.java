/*
 * Binds each case-history entry to a row showing the author, the date, the comment text and a
 * newline-separated list of attachment labels. Each of the four attachment slots gives the file
 * name as its label, or the file URL when the name is empty, or nothing when both are empty. The
 * attachments line is hidden when no slot yields a label.
 */
package com.rentatro.ezpass.inquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.inquiry.model.Attachments;
import com.rentatro.ezpass.inquiry.model.SrHistoryItem;

import java.util.ArrayList;
import java.util.List;

/** The history of a case: author, date, text and the names of the attached files. */
public class CaseDetailsAdapter extends RecyclerView.Adapter<CaseDetailsAdapter.HistoryViewHolder> {

    private final List<SrHistoryItem> list;
    /**
     * Used to inflate rows in place of the parent's context.
     */
    private final Context context;
    private final RecyclerView recyclerView;

    public CaseDetailsAdapter(List<SrHistoryItem> list, Context context, RecyclerView recyclerView) {
        this.list = list;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_case_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        SrHistoryItem item = list.get(position);
        holder.tvCreatedBy.setText(item.getCreatedBy());
        holder.tvCreatedDate.setText(item.getCreatedDate());
        holder.tvComments.setText(item.getComments());
        // getAttachments never returns null, so the slots can be read without a null check.
        Attachments a = item.getAttachments();
        List<String> names = new ArrayList<>();
        addName(names, a.getFileName1(), a.getFileUrl1());
        addName(names, a.getFileName2(), a.getFileUrl2());
        addName(names, a.getFileName3(), a.getFileUrl3());
        addName(names, a.getFileName4(), a.getFileUrl4());
        // With no labels the view is hidden and its text is set to the empty string.
        holder.tvAttachments.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvAttachments.setText(String.join("\n", names));
    }

    /**
     * A name "a.pdf" adds "a.pdf", an empty name with a non-empty URL adds the URL, and a name and
     * URL that are both null or empty add nothing. Labels keep slot order 1 to 4.
     */
    private static void addName(List<String> names, String name, String url) {
        if (name != null && !name.isEmpty()) names.add(name);
        else if (url != null && !url.isEmpty()) names.add(url);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCreatedBy;
        final TextView tvCreatedDate;
        final TextView tvComments;
        final TextView tvAttachments;

        HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCreatedBy = itemView.findViewById(R.id.tvCreatedBy);
            tvCreatedDate = itemView.findViewById(R.id.tvCreatedDate);
            tvComments = itemView.findViewById(R.id.tvComments);
            tvAttachments = itemView.findViewById(R.id.tvAttachments);
        }
    }
}
