/*
 * Keeps one process-wide boolean that starts as false; callers set and read it to share whether
 * the biometric popup is disabled.
 */
package com.rentatro.ezpass.common;

public class DisableBiometricFlagSingleton {
    private static volatile DisableBiometricFlagSingleton disableBiometricFlagSingleton = null;
    private boolean isDisableBiometricPopup = false;

    /**
     * Throws a RuntimeException if this constructor is reached while an instance already exists,
     * which getInstance never does.
     */
    private DisableBiometricFlagSingleton() {
        if (disableBiometricFlagSingleton != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking, as in the other holders: the volatile field publishes the instance
     * safely, and a second null check under the class lock prevents a duplicate.
     */
    public static DisableBiometricFlagSingleton getInstance() {
        if (disableBiometricFlagSingleton == null) {
            synchronized (DisableBiometricFlagSingleton.class) {
                if (disableBiometricFlagSingleton == null) {
                    disableBiometricFlagSingleton = new DisableBiometricFlagSingleton();
                }
            }
        }
        return disableBiometricFlagSingleton;
    }

    public boolean getDisableBiometricPopup() {
        return isDisableBiometricPopup;
    }

    public void setDisableBiometricPopup(boolean disableBiometricPopup) {
        isDisableBiometricPopup = disableBiometricPopup;
    }
}
