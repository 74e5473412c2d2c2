/*
 * Shows toll bill statements as a RecyclerView list. Each row displays one statement's date, and
 * tapping it passes that statement to the OnStatementClickedListener given to the constructor.
 * getItemViewType returns the item_statement layout id for every position. onCreateViewHolder
 * turns that id into a TollBillsViewHolder, which formats the invoice date and wires the click.
 */
package com.rentatro.ezpass.tbm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.tbm.callbacks.OnStatementClickedListener;
import com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements.InvoiceStatementListItem;
import com.rentatro.ezpass.utils.DateFormatter;

import java.util.List;


public class TollBillsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<InvoiceStatementListItem> statements;

	private OnStatementClickedListener statementClickedListener;
	public TollBillsAdapter(List<InvoiceStatementListItem> statements, OnStatementClickedListener statementClickedListener){
		this.statements = statements;
		this.statementClickedListener = statementClickedListener;
	}

	@Override
	public int getItemCount() {
		return statements.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The layout id serves directly as the view type that onCreateViewHolder matches.
		return R.layout.item_statement;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Dispatches on the holder's class rather than the view type, since each holder has its
		// own bind signature.
		if (holder instanceof TollBillsViewHolder) {
			((TollBillsViewHolder) holder).bind(statements.get(position));
		}else if (holder instanceof TollBillsEmptyViewHolder) {
			((TollBillsEmptyViewHolder) holder).bind(statements.get(position));
		}

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == R.layout.item_statement){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statement, parent, false);
			return new TollBillsViewHolder(view);
		} else if (viewType == R.layout.item_statement_empty){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statement_empty, parent, false);
			return new TollBillsEmptyViewHolder(view);
		}
		else {
			// Any view type other than the two statement layouts is rejected here.
			throw new IllegalStateException("unknown view type");
		}
	}

	/**
	 * Row for the empty-statement layout: shows the statement period through
	 * Utils.convertToDateMDYY and sets no click listener.
	 */
	public class TollBillsEmptyViewHolder extends RecyclerView.ViewHolder {
		private TextView tvStatementDate;

		private View mView;

		public TollBillsEmptyViewHolder(@NonNull View itemView) {
			super(itemView);
			mView = itemView;
			tvStatementDate = itemView.findViewById(R.id.tvStatementDate);
		}

		public void bind(InvoiceStatementListItem item) {
			tvStatementDate.setText(Utils.convertToDateMDYY(item.getStatementPeriod()));

		}
	}
	/**
	 * Clickable statement row that reads invoiceDate rather than statementPeriod.
	 */
	public class TollBillsViewHolder extends RecyclerView.ViewHolder {
		private TextView tvStatementDate;

		private View mView;

		public TollBillsViewHolder(@NonNull View itemView) {
			super(itemView);
			mView = itemView;
			tvStatementDate = itemView.findViewById(R.id.tvStatementDate);
		}

		public void bind(InvoiceStatementListItem item) {
			// Parses the invoice date as "yyyy-MM-dd HH:mm:ss" and shows it in the short "M/d/yy"
			// form.
			tvStatementDate.setText(DateFormatter.formatDateLenient(item.getInvoiceDate(),"yyyy-MM-dd HH:mm:ss","M/d/yy"));
			// A new listener is set on every bind, capturing the item just bound, so a recycled
			// row reports its current statement.
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					statementClickedListener.onStatementClicked(item);
				}
			});
		}
	}
}
