/*
 * Holds a request outcome as a success flag, a message and two error strings, and passes between
 * Android components as a Parcelable. CREATOR rebuilds an instance through the Parcel constructor.
 * That constructor must read values in the order writeToParcel writes them: a byte for success,
 * then the message.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NSFSuccessResponse implements Parcelable {
    public static final Creator<NSFSuccessResponse> CREATOR = new Creator<NSFSuccessResponse>() {
        @Override
        public NSFSuccessResponse createFromParcel(Parcel in) {
            return new NSFSuccessResponse(in);
        }

        @Override
        public NSFSuccessResponse[] newArray(int size) {
            return new NSFSuccessResponse[size];
        }
    };
    private String error;
    private String error_description;
    private boolean success;
    private String message;

    /**
     * Restores only success and message, because only those two are in the parcel; error and
     * error_description are null on the rebuilt copy.
     */
    public NSFSuccessResponse(Parcel in) {
        success = in.readByte() != 0;
        message = in.readString();
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccessful() {
        return success;
    }

    public void setSuccessful(boolean successful) {
        success = successful;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads any nonzero byte back as true, so true is written as 1 and
        // false as 0.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
    }
}
