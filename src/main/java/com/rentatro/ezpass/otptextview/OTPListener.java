package com.rentatro.ezpass.otptextview;

/**
 * Told when all digits of the one-time code are entered.
 */
public interface OTPListener {
    void onCodeComplete(String otp);
}
