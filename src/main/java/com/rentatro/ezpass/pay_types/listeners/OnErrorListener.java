package com.rentatro.ezpass.pay_types.listeners;

import com.rentatro.ezpass.model.ErrorState;

/**
 * Interface for error related callbacks.
 */
public interface OnErrorListener {

    /**
     * Method to hide the error message.
     */
    void hideError();

    /**
     * Method to display an error.
     *
     * @param errorState - {@link ErrorState}
     */
    void showError(ErrorState errorState);
}
