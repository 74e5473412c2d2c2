/*
 * Single-method callback that hands a chosen reason, as a string, to whatever implements it.
 */
package com.rentatro.ezpass.closure.callback;

public interface ReasonsCheckClickListener {
    void reasonSelected(String reason);
}
