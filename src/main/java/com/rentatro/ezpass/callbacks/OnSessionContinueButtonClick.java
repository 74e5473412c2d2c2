package com.rentatro.ezpass.callbacks;

/**
 * Called for the continue button of the session time-out dialog.
 */
public interface OnSessionContinueButtonClick {
    void onSessionContinueButtonClick(boolean shouldReset);
}
