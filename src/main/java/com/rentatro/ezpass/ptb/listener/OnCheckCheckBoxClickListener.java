/*
 * Callback contract with two methods, each passing one boolean flag to its implementer.
 */
package com.rentatro.ezpass.ptb.listener;

public interface OnCheckCheckBoxClickListener {
    void onCheckBoxEmpty(boolean empty);

    void onCheckBoxFull(boolean full);
}
