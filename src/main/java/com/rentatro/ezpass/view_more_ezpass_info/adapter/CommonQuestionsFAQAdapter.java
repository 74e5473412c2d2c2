package com.rentatro.ezpass.view_more_ezpass_info.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.OnItemClickListener;
import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.view_more_ezpass_info.model.Item;

import java.util.List;

/**
 * The FAQ sections; a tapped row gives its position to the listener, which opens that section's
 * questions.
 */
public class CommonQuestionsFAQAdapter extends RecyclerView.Adapter<CommonQuestionsFAQAdapter.ViewHolder> {

    private final List<Item> sections;
    private final OnItemClickListener listener;

    public CommonQuestionsFAQAdapter(List<Item> sections, OnItemClickListener listener) {
        this.sections = sections;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvSection.setText(sections.get(position).getSection());
        holder.itemView.setOnClickListener(new NixieMultiClickListener(this, holder, 28));
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    public static void onQuestionClick(CommonQuestionsFAQAdapter adapter, ViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSection;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSection = itemView.findViewById(R.id.tvFaqSection);
        }
    }
}
