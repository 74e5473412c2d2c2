/*
 * Callbacks for a checkbox click and a violation selection. selectUnselectAll takes a list and a
 * flag and returns a list of invoice transactions.
 */
package com.rentatro.ezpass.collections.listner;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

import java.util.List;

public interface SelectViolation {
    void onCheckBoxClicked(boolean check);

    void selectViolation();

    List<InvoiceTransaction> selectUnselectAll(List<InvoiceTransaction> mList, boolean selectUnselect);
}
