/*
 * Holds the parts of an error result: a numeric code, a message, a status code and an
 * error/description pair. Setters fill the fields one at a time, and a Parcel round trip restores
 * all five fields.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiError implements Parcelable {

    private int errorCode;
    private String message;
    private String statusCode;
    private String error;
    private String error_description;

    /**
     * With this constructor errorCode starts at 0 and the strings start as null.
     */
    public ApiError() {
    }

    /**
     * The read order is error, error_description, message, errorCode, statusCode, which is not the
     * order the fields are declared in. It matches writeToParcel, and that match is what counts.
     * errorCode is a primitive, so it is read with readInt and is never null.
     */
    public ApiError(Parcel in) {
        error = in.readString();
        error_description = in.readString();
        message = in.readString();
        errorCode = in.readInt();
        statusCode = in.readString();
    }

    public static final Creator<ApiError> CREATOR = new Creator<ApiError>() {
        @Override
        public ApiError createFromParcel(Parcel in) {
            return new ApiError(in);
        }

        @Override
        public ApiError[] newArray(int size) {
            return new ApiError[size];
        }
    };

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError_description() {
        return error_description;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same non-declaration order that the Parcel constructor reads them.
     * Any field added here must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(error);
        parcel.writeString(error_description);
        parcel.writeString(message);
        parcel.writeInt(errorCode);
        parcel.writeString(statusCode);
    }
}
