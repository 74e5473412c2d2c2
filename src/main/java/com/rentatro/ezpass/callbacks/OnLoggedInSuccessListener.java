package com.rentatro.ezpass.callbacks;

/**
 * Called for a finished login status check.
 */
public interface OnLoggedInSuccessListener {
    void statusSuccess(boolean success);
}
