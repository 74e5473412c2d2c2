/*
 * Request body carrying a single rowId string, serialized by Gson under the key rowId and made
 * parcelable through writeToParcel and the Parcel constructor. There is no no-argument
 * constructor, so callers build it with the row id directly.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemovePlanRequest implements Parcelable
{

    @SerializedName("rowId")
    @Expose
    private String rowId;
    public final static Creator<RemovePlanRequest> CREATOR = new Creator<RemovePlanRequest>() {


        public RemovePlanRequest createFromParcel(Parcel in) {
            return new RemovePlanRequest(in);
        }

        public RemovePlanRequest[] newArray(int size) {
            return (new RemovePlanRequest[size]);
        }

    }
            ;

    public RemovePlanRequest(Parcel in) {
        // readValue restores a null rowId as null, matching writeValue in writeToParcel.
        this.rowId = ((String) in.readValue((String.class.getClassLoader())));
    }

    public RemovePlanRequest(String rowId) {
        super();
        this.rowId = rowId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rowId);
    }

}
