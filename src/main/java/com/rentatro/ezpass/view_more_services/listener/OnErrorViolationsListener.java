/*
 * Callback pair for showing an error message and clearing it.
 */
package com.rentatro.ezpass.view_more_services.listener;

public interface OnErrorViolationsListener {
    void showError(String message);

    void hideError();
}
