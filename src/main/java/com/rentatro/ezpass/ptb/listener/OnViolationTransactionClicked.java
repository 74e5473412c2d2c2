/*
 * Callback contract that passes one Violation item to its implementer when invoked.
 */
package com.rentatro.ezpass.ptb.listener;

import com.rentatro.ezpass.model.ptb_invoice.Violation;

public interface OnViolationTransactionClicked {
    void onTransactionClicked(Violation item);
}
