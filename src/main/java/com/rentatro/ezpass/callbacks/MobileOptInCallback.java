package com.rentatro.ezpass.callbacks;

/**
 * Called for the mobile alerts opt-in prompt.
 */
public interface MobileOptInCallback {
    void isMobileOptIn(boolean optIn);
    void termsClick();
}
