/*
 * Holds an account number and a code, and travels between Android components as a Parcel. The
 * Parcel constructor and writeToParcel both use the order account number then code, and CREATOR
 * builds instances through that constructor.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgotPasswordTempPwdModel implements Parcelable {
    private String accountNumber;
    private String code;

    /**
     * Must read in the same order writeToParcel writes, or the two strings swap.
     */
    public ForgotPasswordTempPwdModel(Parcel in) {
        accountNumber = in.readString();
        code = in.readString();
    }

    public static final Creator<ForgotPasswordTempPwdModel> CREATOR = new Creator<ForgotPasswordTempPwdModel>() {
        @Override
        public ForgotPasswordTempPwdModel createFromParcel(Parcel in) {
            return new ForgotPasswordTempPwdModel(in);
        }

        @Override
        public ForgotPasswordTempPwdModel[] newArray(int size) {
            return new ForgotPasswordTempPwdModel[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getCode() {
        return code;
    }

    /**
     * Only the code can be changed after construction; the account number has no setter.
     */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(code);
    }

    public ForgotPasswordTempPwdModel(String accountNumber, String code) {
        this.accountNumber = accountNumber;
        this.code = code;
    }
}
