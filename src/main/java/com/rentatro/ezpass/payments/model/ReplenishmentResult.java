/*
 * Holds the outcome of a replenishment payment, a transaction id, composite id, message and
 * collect type, so it can travel between Android components as a Parcelable. It has no Gson
 * annotations; values enter through the parcel constructor or the setters, and reads and writes
 * follow one fixed order.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplenishmentResult implements Parcelable {

    public static final Creator<ReplenishmentResult> CREATOR =
            new Creator<ReplenishmentResult>() {
                @Override
                public ReplenishmentResult createFromParcel(Parcel in) {
                    return new ReplenishmentResult(in);
                }

                @Override
                public ReplenishmentResult[] newArray(int size) {
                    return new ReplenishmentResult[size];
                }
            };

    private String transactionId;
    private String collectType;
    private String paymentMessage;
    private String compositeId;

    /**
     * Reads transactionId, compositeId, paymentMessage, collectType: not the declaration order,
     * but the order writeToParcel uses, which it must match.
     */
    public ReplenishmentResult(Parcel in) {
        transactionId = in.readString();
        compositeId = in.readString();
        paymentMessage = in.readString();
        collectType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getCollectType() {
        return collectType;
    }


    public String getCompositeId() {
        return compositeId;
    }


    public String getPaymentMessage() {
        return paymentMessage;
    }


    public String getTransactionId() {
        return transactionId;
    }


    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }


    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }


    public void setPaymentMessage(String paymentMessage) {
        this.paymentMessage = paymentMessage;
    }


    /**
     * Writing in any other order would hand each string to the wrong field on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(compositeId);
        dest.writeString(paymentMessage);
        dest.writeString(collectType);
    }
}
