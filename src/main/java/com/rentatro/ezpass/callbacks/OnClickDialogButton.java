package com.rentatro.ezpass.callbacks;

/**
 * Called for the main button of a small dialog.
 */
public interface OnClickDialogButton {
    void onClickDialogButton();
}
