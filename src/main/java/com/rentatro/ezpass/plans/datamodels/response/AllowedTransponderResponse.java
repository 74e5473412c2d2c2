/*
 * Holds the list of AllowedTransponder entries returned under the "allowedTransponderList" key.
 * Both constructors start the list as an empty ArrayList, so a new or unparceled object has a
 * non-null list until Gson or the setter replaces it.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllowedTransponderResponse implements Parcelable
{

    @SerializedName("allowedTransponderList")
    @Expose
    private List<AllowedTransponder> allowedTransponderList = null;

    public AllowedTransponderResponse()
    {
        this.allowedTransponderList = new ArrayList<>();
    }

    public AllowedTransponderResponse(Parcel in)
    {
        // readList appends into the new ArrayList assigned in the same expression. The
        // AllowedTransponder class loader lets each element be rebuilt through its CREATOR.
        in.readList(this.allowedTransponderList = new ArrayList<>(), AllowedTransponder.class.getClassLoader());
    }

    public static final Creator<AllowedTransponderResponse> CREATOR = new Creator<AllowedTransponderResponse>() {
        @Override
        public AllowedTransponderResponse createFromParcel(Parcel in) {
            return new AllowedTransponderResponse(in);
        }

        @Override
        public AllowedTransponderResponse[] newArray(int size) {
            return new AllowedTransponderResponse[size];
        }
    };

    public List<AllowedTransponder> getAllowedTransponderList() {
        return allowedTransponderList;
    }

    /**
     * Stores the caller's list as given, with no copy. Later changes to that list show through the
     * getter, and passing null makes the field null.
     */
    public void setAllowedTransponderList(List<AllowedTransponder> allowedTransponderList) {
        this.allowedTransponderList = allowedTransponderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(allowedTransponderList);
    }
}
