package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.Statement;

/**
 * Called for a tap on a statement.
 */
public interface OnStatementClickedListener {
    void onStatementClicked(Statement statement);
}
