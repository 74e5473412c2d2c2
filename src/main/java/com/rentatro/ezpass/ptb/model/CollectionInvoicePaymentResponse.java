/*
 * Holds a payment response's message, statusCode, agencyId and processCategory strings, which Gson
 * fills from the annotated JSON keys. The only declared constructor takes a Parcel, and the four
 * strings travel through it in a fixed order shared with writeToParcel.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CollectionInvoicePaymentResponse implements Parcelable {
    public static final Creator<CollectionInvoicePaymentResponse> CREATOR = new Creator<CollectionInvoicePaymentResponse>() {
        @Override
        public CollectionInvoicePaymentResponse createFromParcel(Parcel in) {
            return new CollectionInvoicePaymentResponse(in);
        }

        @Override
        public CollectionInvoicePaymentResponse[] newArray(int size) {
            return new CollectionInvoicePaymentResponse[size];
        }
    };
    @SerializedName("message")
    private String message;
    /**
     * The status code here is a String, unlike the int in InvoicePlateDetailsModel, so checks
     * against it must compare text.
     */
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("agencyId")
    private String agencyId;
    @SerializedName("processCategory")
    private String processCategory;

    /**
     * Reads four strings in exactly the order writeToParcel writes them. Because every field is a
     * String, swapping two lines would exchange their values silently instead of failing.
     */
    public CollectionInvoicePaymentResponse(Parcel in) {
        message = in.readString();
        statusCode = in.readString();
        agencyId = in.readString();
        processCategory = in.readString();
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getMessage() {
        return message;
    }

    public String getProcessCategory() {
        return processCategory;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProcessCategory(String processCategory) {
        this.processCategory = processCategory;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeString(statusCode);
        parcel.writeString(agencyId);
        parcel.writeString(processCategory);
    }
}
