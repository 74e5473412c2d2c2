/*
 * Parcelable holder for a citation number and a sequence number, written to and read from a Parcel
 * as two strings in that order.
 */
package com.rentatro.ezpass.view_more_services.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViolationDetailRequest implements Parcelable {

    private String citationNumber;

    private String sequenceNumber;
    public ViolationDetailRequest() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them; swapping either side would
     * silently swap the two values.
     */
    public ViolationDetailRequest(Parcel in) {
        this.citationNumber = in.readString();
        this.sequenceNumber = in.readString();
    }

    /**
     * Lets Parcel rebuild instances through the Parcel constructor; newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<ViolationDetailRequest> CREATOR = new Creator<ViolationDetailRequest>() {
        @Override
        public ViolationDetailRequest createFromParcel(Parcel in) {
            return new ViolationDetailRequest(in);
        }

        @Override
        public ViolationDetailRequest[] newArray(int size) {
            return new ViolationDetailRequest[size];
        }
    };

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
    @Override
    public int describeContents() {
        // No file descriptors are stored, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.citationNumber);
        dest.writeString(this.sequenceNumber);
    }
}
