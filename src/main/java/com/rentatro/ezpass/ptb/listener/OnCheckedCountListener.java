/*
 * Callback contract that passes a single int count to its implementer whenever invoked.
 */
package com.rentatro.ezpass.ptb.listener;

public interface OnCheckedCountListener {
    void onCheckedCountChanged(int count);
}
