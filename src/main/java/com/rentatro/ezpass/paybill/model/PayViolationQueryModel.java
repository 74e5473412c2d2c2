/*
 * Holds five strings: country, plate number, state, transponder number and violation number. They
 * are parceled in field order, and the Parcel constructor reads them back in that same order. The
 * class has no no-argument constructor, so in the shown code an instance comes from a Parcel
 * through CREATOR, after which setters can change any field.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayViolationQueryModel implements Parcelable {

    /**
     * CREATOR is declared before the fields; field order in the class has no effect on the parcel
     * layout, which the read and write calls alone decide.
     */
    public static final Creator<PayViolationQueryModel> CREATOR = new Creator<PayViolationQueryModel>() {
        @Override
        public PayViolationQueryModel createFromParcel(Parcel in) {
            return new PayViolationQueryModel(in);
        }

        @Override
        public PayViolationQueryModel[] newArray(int size) {
            return new PayViolationQueryModel[size];
        }
    };
    private String country;
    private String plateNumber;
    private String state;
    private String transponderNumber;
    private String violationNo;

    public PayViolationQueryModel(Parcel in) {
        country = in.readString();
        plateNumber = in.readString();
        state = in.readString();
        transponderNumber = in.readString();
        violationNo = in.readString();
    }

    public String getCountry() {
        return country;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getState() {
        return state;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public String getViolationNo() {
        return violationNo;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public void setViolationNo(String violationNo) {
        this.violationNo = violationNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(plateNumber);
        dest.writeString(state);
        dest.writeString(transponderNumber);
        dest.writeString(violationNo);
    }
}
