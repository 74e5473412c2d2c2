/*
 * Callback that TollBillsAdapter fires when a statement row is tapped.
 */
package com.rentatro.ezpass.tbm.callbacks;

import com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements.InvoiceStatementListItem;

public interface OnStatementClickedListener {
	/**
	 * Receives the same InvoiceStatementListItem object that was bound to the tapped row.
	 */
	void onStatementClicked(InvoiceStatementListItem statementItemType);
}
