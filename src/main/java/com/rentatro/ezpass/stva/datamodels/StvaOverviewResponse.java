/*
 * Holds a reply with a status code, a message and a nested AccountDetails object, each mapped from
 * JSON by Gson annotations. It implements Parcelable so the reply can be handed between Android
 * components. writeToParcel writes statusCode, message, accountDetails in that order, the Parcel
 * constructor reads them back in the same order, and CREATOR lets the framework call that
 * constructor.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StvaOverviewResponse implements Parcelable {

    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("accountDetails")
    @Expose
    private AccountDetails accountDetails;

    /**
     * accountDetails is rebuilt by readValue using the AccountDetails class loader; a null written
     * there comes back as null.
     */
    public StvaOverviewResponse(Parcel in) {
        statusCode = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        accountDetails = (AccountDetails) in.readValue(AccountDetails.class.getClassLoader());
    }

    public static final Creator<StvaOverviewResponse> CREATOR = new Creator<StvaOverviewResponse>() {
        @Override
        public StvaOverviewResponse createFromParcel(Parcel in) {
            return new StvaOverviewResponse(in);
        }

        @Override
        public StvaOverviewResponse[] newArray(int size) {
            return new StvaOverviewResponse[size];
        }
    };

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be appended at the same place here and in the Parcel constructor, since the
     * parcel records only position, not field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusCode);
        dest.writeValue(message);
        dest.writeValue(accountDetails);
    }

    public StvaOverviewResponse() {
    }
}
