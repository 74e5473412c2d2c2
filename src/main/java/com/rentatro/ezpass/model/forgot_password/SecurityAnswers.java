/*
 * Holds a security answer with an optional pin and access token, built through constructors that
 * take one, two or three values; fields not passed stay null. The class is not Parcelable itself,
 * though one constructor reads from a Parcel.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;

public class SecurityAnswers {

    private String securityAnswer;
    private String pin;
    private String accessToken;

    /**
     * The argument order is pin, answer, token, while the two-argument form takes answer then
     * token.
     */
    public SecurityAnswers(String pin, String securityAnswer, String accessToken) {
        this.pin = pin;
        this.securityAnswer = securityAnswer;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPin() {
        return pin;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public SecurityAnswers(String securityAnswer, String accessToken) {
        this.securityAnswer = securityAnswer;
        this.accessToken = accessToken;
    }

    public SecurityAnswers(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    /**
     * Reads only the answer; pin and access token stay null.
     */
    public SecurityAnswers(Parcel in) {
        securityAnswer = in.readString();
    }
}
