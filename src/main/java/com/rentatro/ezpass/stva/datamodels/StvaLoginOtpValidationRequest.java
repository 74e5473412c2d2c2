/*
 * Carries a two-string request body under the optionType and optionValue keys, mapped to JSON by
 * Gson annotations. As a Parcelable it can be passed between Android components: the Parcel
 * constructor reads optionType then optionValue, matching the order writeToParcel writes them, and
 * CREATOR exposes that constructor to the framework.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StvaLoginOtpValidationRequest implements Parcelable {

    @SerializedName("optionType")
    @Expose
    private String optionType;

    @SerializedName("optionValue")
    @Expose
    private String optionValue;

    /**
     * readValue gives back null for a value written as null, so an unset option stays null across
     * the parcel.
     */
    public StvaLoginOtpValidationRequest(Parcel in) {
        optionType = (String) in.readValue(String.class.getClassLoader());
        optionValue = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<StvaLoginOtpValidationRequest> CREATOR = new Creator<StvaLoginOtpValidationRequest>() {
        @Override
        public StvaLoginOtpValidationRequest createFromParcel(Parcel in) {
            return new StvaLoginOtpValidationRequest(in);
        }

        @Override
        public StvaLoginOtpValidationRequest[] newArray(int size) {
            return new StvaLoginOtpValidationRequest[size];
        }
    };

    public String getOptionType() {
        return optionType;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Swapping these two writes without swapping the reads would put the type into optionValue and
     * the value into optionType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(optionType);
        dest.writeValue(optionValue);
    }

    public StvaLoginOtpValidationRequest() {
    }
}
