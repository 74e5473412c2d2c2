/*
 * Holds the financial part of the account details: current balance, financial status, a
 * pay-per-trip flag, and statement delivery method and interval. The balance is a BigDecimal read
 * from the JSON number. The other four values are strings. To send it through a parcel, the
 * balance is turned into plain text and parsed back.
 */
package com.rentatro.ezpass.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The financial section of the account details: balance, financial status, pay-per-trip flag and statement delivery.
 */
public class FinancialInformation implements Parcelable {
    /**
     * BigDecimal keeps the decimal value exactly as given, with no binary rounding. It is null
     * when the key is absent.
     */
    @SerializedName("currentBalance")
    private BigDecimal currentBalance;
    @SerializedName("financialStatus")
    private String financialStatus;
    /**
     * The pay-per-trip flag is text, so callers compare it as a string.
     */
    @SerializedName("pptFlag")
    private String pptFlag;
    @SerializedName("statementDeliveryMethod")
    private String statementDeliveryMethod;
    @SerializedName("statementDeliveryInterval")
    private String statementDeliveryInterval;

    public FinancialInformation() {
    }

    /**
     * Parcel has no BigDecimal type, so the balance arrives as text. A null string gives a null
     * balance; for example, "12.50" gives 12.50 with scale 2. Reads must follow the order of
     * writeToParcel.
     */
    protected FinancialInformation(Parcel in) {
        String currentBalanceText = in.readString();
        currentBalance = currentBalanceText == null ? null : new BigDecimal(currentBalanceText);
        financialStatus = in.readString();
        pptFlag = in.readString();
        statementDeliveryMethod = in.readString();
        statementDeliveryInterval = in.readString();
    }

    /**
     * toPlainString avoids exponent form. For example, 1E+3 is written as "1000" and read back as
     * 1000: numerically the same, but with scale 0, so equals on the two values is false while
     * compareTo returns 0. A null balance is written as a null string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentBalance == null ? null : currentBalance.toPlainString());
        dest.writeString(financialStatus);
        dest.writeString(pptFlag);
        dest.writeString(statementDeliveryMethod);
        dest.writeString(statementDeliveryInterval);
    }

    /**
     * Returns 0 because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<FinancialInformation> CREATOR = new Creator<FinancialInformation>() {
        @Override
        public FinancialInformation createFromParcel(Parcel in) {
            return new FinancialInformation(in);
        }

        @Override
        public FinancialInformation[] newArray(int size) {
            return new FinancialInformation[size];
        }
    };

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getFinancialStatus() {
        return financialStatus;
    }

    public void setFinancialStatus(String financialStatus) {
        this.financialStatus = financialStatus;
    }

    public String getPptFlag() {
        return pptFlag;
    }

    public void setPptFlag(String pptFlag) {
        this.pptFlag = pptFlag;
    }

    public String getStatementDeliveryMethod() {
        return statementDeliveryMethod;
    }

    /**
     * statementDeliveryInterval has a getter but no setter, so within this class it is set only by
     * deserialization or by the parcel constructor.
     */
    public String getStatementDeliveryInterval() {
        return statementDeliveryInterval;
    }

    public void setStatementDeliveryMethod(String statementDeliveryMethod) {
        this.statementDeliveryMethod = statementDeliveryMethod;
    }

}
