/*
 * One click listener serves four adapters. The constructor captures a row holder, its data item
 * and a kind. onClick casts both to the types that kind expects, then calls the matching static
 * handler.
 */
package com.rentatro.ezpass.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.Statement;
import com.rentatro.ezpass.model.correspondence.Correspondence;

public final class HolderItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;
    public final RecyclerView.ViewHolder holder;

    public HolderItemClickListener(RecyclerView.ViewHolder holder, Object data, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to correspondence rows, 1 to signup plan info, 2 to statement rows, and
        // anything else to summary plan info. A holder or data object of the wrong type for its
        // kind throws ClassCastException here.
        switch (this.kind) {
            case 0:
                CorrespondenceAdapter.CorrespondenceHolder.onItemClick((CorrespondenceAdapter.CorrespondenceHolder) this.holder, (Correspondence) this.data, view);
                return;
            case 1:
                PlansForSignupAdapter.ViewHolder.onPlanInfoClicked((PlansForSignupAdapter.ViewHolder) this.holder, (PlansModel) this.data, view);
                return;
            case 2:
                StatementsAdapter.StatementViewHolder.onStatementItemClicked((StatementsAdapter.StatementViewHolder) this.holder, (Statement) this.data, view);
                return;
            default:
                SummaryAddPlanAdapter.SummaryAddPlanViewHolder.onInfoClicked((SummaryAddPlanAdapter.SummaryAddPlanViewHolder) this.holder, (PlansModel) this.data, view);
                return;
        }
    }
}
