/*
 * Pairs a reset option type with its value and passes them as an Android Parcel. The enum travels
 * by its constant name: writeToParcel writes name(), the Parcel constructor maps it back with
 * valueOf, and CREATOR uses that constructor.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.enums.ResetPasswordTypes;

public class RequestResetPasswordModel implements Parcelable {
    private ResetPasswordTypes optionType;
    private String optionValue;

    public RequestResetPasswordModel(ResetPasswordTypes optionType, String optionValue) {
        this.optionType = optionType;
        this.optionValue = optionValue;
    }

    public RequestResetPasswordModel(Parcel in) {
        String optionTypeString = in.readString();
        try {
            // A null string gives a null type. A name matching no constant makes valueOf throw
            // IllegalArgumentException, which is caught so the type also becomes null rather than
            // failing the whole read.
            optionType = optionTypeString != null ? ResetPasswordTypes.valueOf(optionTypeString) : null;
        } catch (IllegalArgumentException e) {
            optionType = null;
        }
        optionValue = in.readString();
    }

    public static final Creator<RequestResetPasswordModel> CREATOR = new Creator<RequestResetPasswordModel>() {
        @Override
        public RequestResetPasswordModel createFromParcel(Parcel in) {
            return new RequestResetPasswordModel(in);
        }

        @Override
        public RequestResetPasswordModel[] newArray(int size) {
            return new RequestResetPasswordModel[size];
        }
    };

    public ResetPasswordTypes getOptionType() {
        return optionType;
    }

    public String getOptionValue() {
        return optionValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionType.name());
        dest.writeString(optionValue);
    }
}
