package com.rentatro.ezpass.ptb.listener;

public interface OnCheckCheckBoxClickListener {
    /**
     * Both callbacks take a boolean flag, despite the name count.
     */
    void onCheckBoxEmpty(boolean count);

    void onCheckBoxFull(boolean count);
}
