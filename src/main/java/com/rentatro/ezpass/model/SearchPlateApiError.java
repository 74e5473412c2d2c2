/*
 * Holds an error reply as three strings: an HTTP status code, a status code and a message. It
 * passes between components as a Parcelable. The fields are package-private, so code in the same
 * package can set them directly as well as through setters. The Parcel constructor and
 * writeToParcel must keep one order.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SearchPlateApiError implements Parcelable {
    public static final Creator<SearchPlateApiError> CREATOR = new Creator<SearchPlateApiError>() {
        @Override
        public SearchPlateApiError createFromParcel(Parcel in) {
            return new SearchPlateApiError(in);
        }

        @Override
        public SearchPlateApiError[] newArray(int size) {
            return new SearchPlateApiError[size];
        }
    };
    String httpStatusCode;
    String statusCode;
    String message;

    /**
     * Reads httpStatusCode, statusCode and message in the order writeToParcel writes them; a null
     * written on one side reads back as null.
     */
    public SearchPlateApiError(Parcel in) {
        httpStatusCode = in.readString();
        statusCode = in.readString();
        message = in.readString();
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Status codes are kept and parcelled as text, so a numeric comparison needs parsing by
        // the caller.
        dest.writeString(httpStatusCode);
        dest.writeString(statusCode);
        dest.writeString(message);
    }
}
