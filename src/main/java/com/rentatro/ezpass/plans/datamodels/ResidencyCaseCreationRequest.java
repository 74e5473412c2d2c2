/*
 * Collects up to four file URLs, a plan name and a plate number into a request bean that Gson maps
 * to JSON and Android can pass as a Parcelable. Writing and reading the Parcel follow one fixed
 * six-value order: the four URLs, then plan name, then plate number. Instances are built empty and
 * filled through the setters, or rebuilt from a Parcel through CREATOR.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request that ties up to four uploaded file URLs and the vehicle's plate or registration number
 * to a plan name.
 */
public class ResidencyCaseCreationRequest implements Parcelable {

    /**
     * The four URLs default to empty strings, so unused slots are sent as "" instead of null when
     * the object is built through the no-arg constructor. planName and plateNumber have no default
     * and stay null until they are set.
     */
    @SerializedName("fileUrl1")
    @Expose
    private String fileUrl1 = "";
    @SerializedName("fileUrl2")
    @Expose
    private String fileUrl2 = "";
    @SerializedName("fileUrl3")
    @Expose
    private String fileUrl3 = "";
    @SerializedName("fileUrl4")
    @Expose
    private String fileUrl4 = "";
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;
    /**
     * Android looks up CREATOR by name when unparceling; it is static, so Gson does not serialize
     * it.
     */
    public static final Parcelable.Creator<ResidencyCaseCreationRequest> CREATOR = new Parcelable.Creator<ResidencyCaseCreationRequest>() {


        @Override
        public ResidencyCaseCreationRequest createFromParcel(Parcel in) {
            return new ResidencyCaseCreationRequest(in);
        }

        @Override
        public ResidencyCaseCreationRequest[] newArray(int size) {
            return new ResidencyCaseCreationRequest[size];
        }
    };


    /**
     * Reads the six values in the order writeToParcel writes them. The "" defaults are replaced by
     * whatever was parceled, so a URL the sender had set to null comes back null rather than
     * empty.
     */
    public ResidencyCaseCreationRequest(Parcel in) {
        this.fileUrl1 = ((String) in.readValue((String.class.getClassLoader())));
        this.fileUrl2 = ((String) in.readValue((String.class.getClassLoader())));
        this.fileUrl3 = ((String) in.readValue((String.class.getClassLoader())));
        this.fileUrl4 = ((String) in.readValue((String.class.getClassLoader())));
        this.planName = ((String) in.readValue((String.class.getClassLoader())));
        this.plateNumber = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Gson also creates instances through this constructor, so URL keys missing from incoming JSON
     * keep their empty-string defaults.
     */
    public ResidencyCaseCreationRequest() {
    }

    public String getFileUrl1() {
        return fileUrl1;
    }

    public String getFileUrl2() {
        return fileUrl2;
    }

    public String getFileUrl3() {
        return fileUrl3;
    }

    public String getFileUrl4() {
        return fileUrl4;
    }

    public String getPlanName() {
        return planName;
    }

    /**
     * Setting a URL to null replaces its empty default. With Gson's default settings that key is
     * then omitted from the JSON instead of being sent as "".
     */
    public void setFileUrl1(String fileUrl1) {
        this.fileUrl1 = fileUrl1;
    }

    public void setFileUrl2(String fileUrl2) {
        this.fileUrl2 = fileUrl2;
    }

    public void setFileUrl3(String fileUrl3) {
        this.fileUrl3 = fileUrl3;
    }

    public void setFileUrl4(String fileUrl4) {
        this.fileUrl4 = fileUrl4;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * All six values are Strings, so an order that drifts from the Parcel constructor would not
     * fail at run time; the fields would quietly hold each other's values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(fileUrl1);
        dest.writeValue(fileUrl2);
        dest.writeValue(fileUrl3);
        dest.writeValue(fileUrl4);
        dest.writeValue(planName);
        dest.writeValue(plateNumber);
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
