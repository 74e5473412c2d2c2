/*
 * Parcelable record of one violation row: agency, facility, lane, plaza and plate details, status,
 * a date-time string, four optional Integer amounts and error fields. The Parcel constructor
 * rebuilds an instance, and writeToParcel writes the same fields in the same order. Each nullable
 * Integer travels as a presence byte followed by an int, and the int is written only when the
 * value is present, so null survives the round trip.
 */
package com.rentatro.ezpass.view_more_services.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViolationList implements Parcelable {


    /**
     * This is the only constructor the class declares, and it reads fields strictly in the order
     * that writeToParcel writes them.
     */
    public ViolationList(Parcel in) {
        this.agencyName = in.readString();
        // A zero marker byte means the amount was null and no int follows, and any other byte
        // means an int follows. For example, byte 1 then 1500 gives amountDue 1500, while byte 0
        // alone gives null.
        if (in.readByte() == 0) {
            this.amountDue = null;
        } else {
            this.amountDue = in.readInt();
        }
        this.facility = in.readString();
        this.lane = in.readString();
        // Same presence-byte scheme for nsfFee; skipping this read would misalign every later
        // read.
        if (in.readByte() == 0) {
            this.nsfFee = null;
        } else {
            this.nsfFee = in.readInt();
        }
        this.plateCountry = in.readString();
        this.plateNumber = in.readString();
        this.plateState = in.readString();
        this.plaza = in.readString();
        this.rowId = in.readString();
        this.status = in.readString();
        // tollAmount uses the same marker; it sits between status and violationDateTime, and that
        // position must match the writer.
        if (in.readByte() == 0) {
            this.tollAmount = null;
        } else {
            this.tollAmount = in.readInt();
        }
        this.violationDateTime = in.readString();
        // violationFee is the last optional amount, and only plain strings follow it.
        if (in.readByte() == 0) {
            this.violationFee = null;
        } else {
            this.violationFee = in.readInt();
        }
        this.violationNumber = in.readString();
        this.citationNumber = in.readString();
        this.error = in.readString();
        this.error_description = in.readString();
    }

    public static final Creator<ViolationList> CREATOR = new Creator<ViolationList>() {
        @Override
        public ViolationList createFromParcel(Parcel in) {
            return new ViolationList(in);
        }

        @Override
        public ViolationList[] newArray(int size) {
            return new ViolationList[size];
        }
    };

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    private String agencyName;

    /**
     * Null and 0 are distinct values here, and the presence byte in the Parcel keeps them apart.
     */
    private Integer amountDue;

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    private String facility;


    private String lane;

    /**
     * Null when no fee is set; it shares the optional-Integer Parcel encoding.
     */
    private Integer nsfFee;

    private String plateCountry;

    public String getViolationNumber() {
        return violationNumber;
    }

    public void setViolationNumber(String violationNumber) {
        this.violationNumber = violationNumber;
    }

    private String plateNumber;

    private String plateState;

    private String plaza;

    private String rowId;

    private String status;

    private Integer tollAmount;

    public String getViolationDateTime() {
        return violationDateTime;
    }

    public void setViolationDateTime(String violationDateTime) {
        this.violationDateTime = violationDateTime;
    }

    private String violationDateTime;

    /**
     * May return null, so callers must check before unboxing to int.
     */
    public Integer getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(Integer amountDue) {
        this.amountDue = amountDue;
    }

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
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

    public String getLane() {
        return lane;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public Integer getNsfFee() {
        return nsfFee;
    }

    public void setNsfFee(Integer nsfFee) {
        this.nsfFee = nsfFee;
    }

    public String getPlateCountry() {
        return plateCountry;
    }

    public void setPlateCountry(String plateCountry) {
        this.plateCountry = plateCountry;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public String getPlaza() {
        return plaza;
    }

    public void setPlaza(String plaza) {
        this.plaza = plaza;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getTollAmount() {
        return tollAmount;
    }

    public void setTollAmount(Integer tollAmount) {
        this.tollAmount = tollAmount;
    }

    public Integer getViolationFee() {
        return violationFee;
    }

    public void setViolationFee(Integer violationFee) {
        this.violationFee = violationFee;
    }

    private Integer violationFee;

    private String violationNumber;

    private String citationNumber;

    private String error;

    private String error_description;

    @Override
    public int describeContents() {
        // No file descriptors are stored, so 0 is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.agencyName);
        // Writes only a 0 byte for a null amount; otherwise it writes a 1 byte, then the int. For
        // example, amountDue 250 yields 1 and 250, while a null amountDue yields just 0.
        if (this.amountDue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.amountDue);
        }
        dest.writeString(this.facility);
        dest.writeString(this.lane);
        // Same marker for nsfFee, whose slot comes right after lane.
        if (this.nsfFee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.nsfFee);
        }
        dest.writeString(this.plateCountry);
        dest.writeString(this.plateNumber);
        dest.writeString(this.plateState);
        dest.writeString(this.plaza);
        dest.writeString(this.rowId);
        dest.writeString(this.status);
        // The tollAmount marker is written between status and violationDateTime, mirroring the
        // reader.
        if (this.tollAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tollAmount);
        }
        dest.writeString(this.violationDateTime);
        if (this.violationFee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.violationFee);
        }
        // The last four strings close the record; adding a field means appending it here and
        // reading it at the same point in the constructor.
        dest.writeString(this.violationNumber);
        dest.writeString(this.citationNumber);
        dest.writeString(this.error);
        dest.writeString(this.error_description);
    }
}
