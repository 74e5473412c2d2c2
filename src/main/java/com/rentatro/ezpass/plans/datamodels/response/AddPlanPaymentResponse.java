/*
 * Carries the outcome of a payment call as six strings that Gson maps from JSON: a status code and
 * message, a payment reference number, an id, and the email and SMS statuses. It implements
 * Parcelable so the object can travel in an Intent or Bundle. The Parcel constructor reads the
 * fields in the order writeToParcel writes them, compositieId first and statusCode last. Adding or
 * moving a field means changing both methods together; otherwise every later field is read into
 * the wrong slot.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPlanPaymentResponse implements Parcelable {

    /**
     * Gson matches only the annotation value "compositieId" against the JSON key. The field and
     * accessor names can change freely, but this string cannot.
     */
    @SerializedName("compositieId")
    @Expose
    private String compositieId;
    @SerializedName("emailStatus")
    @Expose
    private String emailStatus;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("paymentRefNumber")
    @Expose
    private String paymentRefNumber;
    @SerializedName("smsStatus")
    @Expose
    private String smsStatus;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    /**
     * Gson uses this no-argument constructor, so any key absent from the JSON leaves its field
     * null.
     */
    public AddPlanPaymentResponse()
    {
    }

    /**
     * Reads the six values back in write order. Each readValue returns null wherever null was
     * written.
     */
    public AddPlanPaymentResponse(Parcel in) {
        compositieId = (String) in.readValue(String.class.getClassLoader());
        emailStatus = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        paymentRefNumber = (String) in.readValue(String.class.getClassLoader());
        smsStatus = (String) in.readValue(String.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<AddPlanPaymentResponse> CREATOR = new Creator<AddPlanPaymentResponse>() {
        @Override
        public AddPlanPaymentResponse createFromParcel(Parcel in) {
            return new AddPlanPaymentResponse(in);
        }

        @Override
        public AddPlanPaymentResponse[] newArray(int size) {
            return new AddPlanPaymentResponse[size];
        }
    };

    public String getCompositieId() {
        return compositieId;
    }

    public void setCompositieId(String compositieId) {
        this.compositieId = compositieId;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPaymentRefNumber() {
        return paymentRefNumber;
    }

    public void setPaymentRefNumber(String paymentRefNumber) {
        this.paymentRefNumber = paymentRefNumber;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused. Each field is a String or null, which writeValue stores with a type tag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(compositieId);
        dest.writeValue(emailStatus);
        dest.writeValue(message);
        dest.writeValue(paymentRefNumber);
        dest.writeValue(smsStatus);
        dest.writeValue(statusCode);
    }
}
