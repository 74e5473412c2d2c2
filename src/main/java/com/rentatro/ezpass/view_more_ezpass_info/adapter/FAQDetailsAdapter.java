package com.rentatro.ezpass.view_more_ezpass_info.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.ptb.CallbackDispatcher;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.view_more_ezpass_info.model.QuestionAnswerModel;

import java.util.List;

/**
 * The questions of one FAQ section with their answers; links in an answer open outside the app.
 */
public class FAQDetailsAdapter extends RecyclerView.Adapter<FAQDetailsAdapter.ViewHolder> {

    private final Context context;
    private final List<QuestionAnswerModel> items;

    public FAQDetailsAdapter(Context context, List<QuestionAnswerModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_faq_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionAnswerModel item = items.get(position);
        holder.tvQuestion.setText(item.getQuestion());
        holder.tvAnswer.setText(item.getAnswer() == null ? ""
                : HtmlCompat.fromHtml(item.getAnswer(), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvQuestion;
        final TextView tvAnswer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvFaqQuestion);
            tvAnswer = itemView.findViewById(R.id.tvFaqAnswer);
            tvAnswer.setMovementMethod(new InternalLinkMovementMethod(new CallbackDispatcher(this, 0)));
        }

        /** A link tapped in an answer: opened by the matching app; true when handled. */
        public static boolean openLink(ViewHolder holder, String link) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.itemView.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
