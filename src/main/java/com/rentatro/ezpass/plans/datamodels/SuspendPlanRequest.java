/*
 * Pairs an Integer account plan id with a start date kept as text, in a bean that Gson maps to
 * JSON and Android can pass as a Parcelable. The Parcel order is the id first, then the date, on
 * both the writing and the reading side.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuspendPlanRequest implements Parcelable {

    /**
     * Boxed Integer, so the id can be null until set and is then left out of the JSON under Gson's
     * defaults rather than sent as 0.
     */
    @SerializedName("accntPlanId")
    @Expose
    private Integer accntPlanId;
    /**
     * Kept as a String; no date format is checked or applied anywhere in this class.
     */
    @SerializedName("startDt")
    @Expose
    private String startDt;
    public static final Parcelable.Creator<SuspendPlanRequest> CREATOR = new Parcelable.Creator<SuspendPlanRequest>() {


        @Override
        public SuspendPlanRequest createFromParcel(Parcel in) {
            return new SuspendPlanRequest(in);
        }

        @Override
        public SuspendPlanRequest[] newArray(int size) {
            return new SuspendPlanRequest[size];
        }
    };


    /**
     * Reads the Integer first and then the String; because writeValue tagged each value with its
     * type, a null id comes back as null and not 0.
     */
    public SuspendPlanRequest(Parcel in) {
        this.accntPlanId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.startDt = ((String) in.readValue((String.class.getClassLoader())));
    }

    public SuspendPlanRequest() {
    }

    /**
     * super() adds nothing; both arguments are stored as given, including null.
     */
    public SuspendPlanRequest(Integer accntPlanId, String startDt) {
        super();
        this.accntPlanId = accntPlanId;
        this.startDt = startDt;
    }

    public Integer getAccntPlanId() {
        return accntPlanId;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setAccntPlanId(Integer accntPlanId) {
        this.accntPlanId = accntPlanId;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    /**
     * flags is ignored; the order here must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accntPlanId);
        dest.writeValue(startDt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
