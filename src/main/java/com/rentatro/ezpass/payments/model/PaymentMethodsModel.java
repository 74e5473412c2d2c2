/*
 * Carries payment methods both as a Gson response (status, message, nested payTypeList) and as an
 * Android Parcelable. Parceling keeps only the method list: writeToParcel writes whatever
 * getPaymentTypeList returns, and the parcel constructor reads it into the plain paymentTypeList
 * field. getPaymentTypeList prefers the nested payTypeList when present, so one getter serves both
 * a deserialized response and a restored copy.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentMethodsModel implements Parcelable {

    public static final Creator<PaymentMethodsModel> CREATOR =
            new Creator<PaymentMethodsModel>() {
                @Override
                public PaymentMethodsModel createFromParcel(Parcel in) {
                    return new PaymentMethodsModel(in);
                }

                @Override
                public PaymentMethodsModel[] newArray(int size) {
                    return new PaymentMethodsModel[size];
                }
            };
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;

    @SerializedName("payTypeList")
    private PayTypeList payTypeList;
    /**
     * Has no SerializedName; it is the field a parcel restores, and the fallback when payTypeList
     * is null.
     */
    private List<PaymentTypeModel> paymentTypeList;

    /**
     * statusCode, message and payTypeList stay null here, so after a round trip getPaymentTypeList
     * returns this restored list.
     */
    public PaymentMethodsModel(Parcel in) {
        paymentTypeList = in.createTypedArrayList(PaymentTypeModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written typed so that createTypedArrayList can read it back
        dest.writeTypedList(getPaymentTypeList());
    }

    public String getMessage() {
        return message;
    }


    public PayTypeList getPayTypeList() {
        return payTypeList;
    }


    /**
     * Reads through payTypeList, or the paymentTypeList field when payTypeList is null.
     */
    public List<PaymentTypeModel> getPaymentTypeList() {
        // Example: once Gson fills payTypeList, the nested list wins even if setPaymentTypeList
        // was called; a parceled copy has no payTypeList, so the field is used.
        if (payTypeList == null) {
            return paymentTypeList;
        }
        return getPayTypeList().getPayType();
    }


    public String getStatusCode() {
        return statusCode;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setPayTypeList(PayTypeList payTypeList) {
        this.payTypeList = payTypeList;
    }


    public void setPaymentTypeList(List<PaymentTypeModel> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }


    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
