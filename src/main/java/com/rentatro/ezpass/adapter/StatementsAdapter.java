/*
 * Lists account statements in a RecyclerView with two row kinds, using the layout resource ID
 * itself as the view type. getItemViewType picks the empty layout for a statement whose file name
 * contains "NOACTIVITY" and the regular layout otherwise. onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder dispatches on the holder's class. Both holders show the reformatted
 * date and period, but only regular rows forward taps to the OnStatementClickedListener.
 */
package com.rentatro.ezpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnStatementClickedListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.Statement;

import java.util.List;

public class StatementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Statement> statements;
    private final OnStatementClickedListener statementClickedListener;

    public StatementsAdapter(List<Statement> statements, OnStatementClickedListener statementClickedListener) {
        this.statements = statements;
        this.statementClickedListener = statementClickedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View types are layout IDs, so the checks compare against them directly; any other value
        // throws.
        if (viewType == R.layout.item_statement) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statement, parent, false);
            return new StatementViewHolder(v);
        } else if (viewType == R.layout.item_statement_empty) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statement_empty, parent, false);
            return new StatementsEmptyViewHolder(v);
        }
        throw new IllegalArgumentException("unknown view type");
    }

    @Override
    public int getItemViewType(int position) {
        // The contains check runs only when Utils.isNotNullOrEmpty accepts the file name;
        // otherwise the regular row is used.
        if (Utils.isNotNullOrEmpty(statements.get(position).getFileName()) && statements.get(position).getFileName().contains("NOACTIVITY")) {
            return R.layout.item_statement_empty;
        }
        return R.layout.item_statement;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class rather than by view type; both bind methods fill the same
        // two text fields.
        if (holder instanceof StatementViewHolder) {
            ((StatementViewHolder) holder).bind(statements.get(position));
        } else if (holder instanceof StatementsEmptyViewHolder) {
            ((StatementsEmptyViewHolder) holder).bind(statements.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return statements.size();
    }

    public class StatementViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvStatementDate;
        private final TextView tvStatementPeriod;

        private final View mView;

        public StatementViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mView = itemView;
            this.tvStatementDate = mView.findViewById(R.id.tvStatementDate);
            this.tvStatementPeriod = mView.findViewById(R.id.tvStatementPeriod);
        }

        static void onStatementItemClicked(StatementViewHolder holder, Statement statement, View view) { holder.notifyStatementClicked(statement, view); }

        private void notifyStatementClicked(Statement statement, View view) {
            statementClickedListener.onStatementClicked(statement);
        }

        /**
         * Converts the statement date from the "yyyy-MM-dd HH:mm:ss" pattern to "M/d/yy" through
         * Utils, and passes the period through Utils.splitOfStatementPeriod.
         */
        public void bind(Statement statement) {
            tvStatementDate.setText(Utils.getFormattedDateTime(statement.getStatementDate(),
                    "yyyy-MM-dd HH:mm:ss", "M/d/yy"));

            tvStatementPeriod.setText(Utils.splitOfStatementPeriod(statement.getStatementPeriod()));
            // The click listener is set on the whole row at each bind, so it carries the statement
            // currently shown.
            mView.setOnClickListener(view -> notifyStatementClicked(statement, view));
        }

    }

    /**
     * Static because it reads no adapter state; it sets no click listener, so empty-statement rows
     * never reach the listener.
     */
    public static class StatementsEmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvStatementDate;
        private final TextView tvStatementPeriod;

        public StatementsEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvStatementDate = itemView.findViewById(R.id.tvStatementDate);
            this.tvStatementPeriod = itemView.findViewById(R.id.tvStatementPeriod);
        }

        public void bind(Statement statement) {
            tvStatementDate.setText(Utils.getFormattedDateTime(statement.getStatementDate(),
                    "yyyy-MM-dd HH:mm:ss", "M/d/yy"));

            tvStatementPeriod.setText(Utils.splitOfStatementPeriod(statement.getStatementPeriod()));
        }

    }
}
