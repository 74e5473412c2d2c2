/*
 * Holds the replenishment values that Gson fills from JSON by their serialized names, and carries
 * them between Android components in a Parcel. The Parcel has no field names, so the Parcel
 * constructor must read type, amount and threshold in the same order writeToParcel writes them.
 * CREATOR passes that constructor to the framework. The threshold travels as text, so both its
 * decimal digits and a null value survive the trip.
 */
package com.rentatro.ezpass.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The replenishment section of the account details: pay type and the refill amount and threshold.
 */
public class ReplenishmentInfoModel implements Parcelable {
    @SerializedName("type")
    private String type;
    @SerializedName("suggestedReplenishmentAmount")
    private double suggestedReplenishmentAmount;
    @SerializedName("automaticReplenishmentThreshold")
    private BigDecimal automaticReplenishmentThreshold;

    public ReplenishmentInfoModel() {
    }

    protected ReplenishmentInfoModel(Parcel in) {
        type = in.readString();
        suggestedReplenishmentAmount = in.readDouble();
        String automaticReplenishmentThresholdText = in.readString();
        // A null string stands for a null threshold. Any other text, such as "25.00", is parsed
        // back into a BigDecimal with that value and scale.
        automaticReplenishmentThreshold = automaticReplenishmentThresholdText == null ? null : new BigDecimal(automaticReplenishmentThresholdText);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeDouble(suggestedReplenishmentAmount);
        // Writes null for a null threshold, since a BigDecimal cannot be written directly.
        // Otherwise it writes the digits without exponent notation, so 1E+2 goes out as "100", and
        // the Parcel constructor parses that back.
        dest.writeString(automaticReplenishmentThreshold == null ? null : automaticReplenishmentThreshold.toPlainString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReplenishmentInfoModel> CREATOR = new Creator<ReplenishmentInfoModel>() {
        @Override
        public ReplenishmentInfoModel createFromParcel(Parcel in) {
            return new ReplenishmentInfoModel(in);
        }

        @Override
        public ReplenishmentInfoModel[] newArray(int size) {
            return new ReplenishmentInfoModel[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getSuggestedReplenishmentAmount() {
        return suggestedReplenishmentAmount;
    }

    public void setSuggestedReplenishmentAmount(double suggestedReplenishmentAmount) {
        this.suggestedReplenishmentAmount = suggestedReplenishmentAmount;
    }

    public BigDecimal getAutomaticReplenishmentThreshold() {
        return automaticReplenishmentThreshold;
    }

    public void setAutomaticReplenishmentThreshold(BigDecimal automaticReplenishmentThreshold) {
        this.automaticReplenishmentThreshold = automaticReplenishmentThreshold;
    }

}
