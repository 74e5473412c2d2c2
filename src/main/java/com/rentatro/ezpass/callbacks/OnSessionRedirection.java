package com.rentatro.ezpass.callbacks;

/**
 * Called for leaving after the session time-out dialog.
 */
public interface OnSessionRedirection {
    void OnSessionAutoRedirection(boolean isSessionExpired);
}
