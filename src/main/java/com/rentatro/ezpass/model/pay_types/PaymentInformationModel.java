/*
 * Describes an account's payment setup: current pay type, account number, replenishment threshold,
 * balance, suggested replenishment amount, billing info, and primary and secondary payment
 * methods. As a Parcelable it sends the threshold as a plain decimal string to keep its exact
 * BigDecimal value, the two amounts as doubles and the three nested objects through
 * writeParcelable, and reads them back in the same order.
 */
package com.rentatro.ezpass.model.pay_types;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.add_funds.BillingInfo;

import java.math.BigDecimal;

public class PaymentInformationModel implements Parcelable {
    private String currentPayType;
    private String accountNumber;
    /**
     * BigDecimal keeps the threshold exact, while the balance and suggested amount are doubles and
     * can carry binary rounding.
     */
    private BigDecimal replenishmentThreshold;
    private double currentAccountBalance;
    private double suggestedReplenishmentAmount;
    private BillingInfo billingInfo;
    private PrimaryPaymentMethodInfo primaryPaymentMethodInfo;
    private CreditCardInfo secondaryCardInfo;


    /**
     * Reads must follow the write order exactly; a mismatch shifts every later value, including
     * the two double reads.
     */
    public PaymentInformationModel(Parcel in) {
        currentPayType = in.readString();
        accountNumber = in.readString();
        String thresholdString = in.readString();
        // A null threshold was written as "0", so it returns as BigDecimal zero rather than null;
        // a threshold of 25.50 travels as "25.50" and comes back with the same value and scale.
        replenishmentThreshold = new BigDecimal(thresholdString);
        currentAccountBalance = in.readDouble();
        suggestedReplenishmentAmount = in.readDouble();
        // Nested objects use their own class loaders so each CREATOR can be found; any that were
        // null come back as null.
        billingInfo = in.readParcelable(BillingInfo.class.getClassLoader());
        primaryPaymentMethodInfo = in.readParcelable(PrimaryPaymentMethodInfo.class.getClassLoader());
        secondaryCardInfo = in.readParcelable(CreditCardInfo.class.getClassLoader());
    }

    public static final Creator<PaymentInformationModel> CREATOR = new Creator<PaymentInformationModel>() {
        @Override
        public PaymentInformationModel createFromParcel(Parcel in) {
            return new PaymentInformationModel(in);
        }

        @Override
        public PaymentInformationModel[] newArray(int size) {
            return new PaymentInformationModel[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public double getCurrentAccountBalance() {
        return currentAccountBalance;
    }

    public String getCurrentPayType() {
        return currentPayType;
    }

    public PrimaryPaymentMethodInfo getPrimaryPaymentMethodInfo() {
        return primaryPaymentMethodInfo;
    }

    public BigDecimal getReplenishmentThreshold() {
        return replenishmentThreshold;
    }

    public CreditCardInfo getSecondaryCardInfo() {
        return secondaryCardInfo;
    }

    public double getSuggestedReplenishmentAmount() {
        return suggestedReplenishmentAmount;
    }


    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setCurrentAccountBalance(double currentAccountBalance) {
        this.currentAccountBalance = currentAccountBalance;
    }

    public void setCurrentPayType(String currentPayType) {
        this.currentPayType = currentPayType;
    }

    public void setPrimaryPaymentMethodInfo(PrimaryPaymentMethodInfo primaryPaymentMethodInfo) {
        this.primaryPaymentMethodInfo = primaryPaymentMethodInfo;
    }

    public void setReplenishmentThreshold(BigDecimal replenishmentThreshold) {
        this.replenishmentThreshold = replenishmentThreshold;
    }

    public void setSecondaryCardInfo(CreditCardInfo secondaryCardInfo) {
        this.secondaryCardInfo = secondaryCardInfo;
    }

    public void setSuggestedReplenishmentAmount(double suggestedReplenishmentAmount) {
        this.suggestedReplenishmentAmount = suggestedReplenishmentAmount;
    }

    /**
     * For filling through setters; replenishmentThreshold stays null until set, while the two
     * doubles start at 0.0.
     */
    public PaymentInformationModel() {}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(currentPayType);
        parcel.writeString(accountNumber);
        // toPlainString avoids exponent notation, so a value of 1E+2 is written as "100" and
        // parsed back by new BigDecimal with the same value.
        parcel.writeString(replenishmentThreshold != null ? replenishmentThreshold.toPlainString() : "0");
        parcel.writeDouble(currentAccountBalance);
        parcel.writeDouble(suggestedReplenishmentAmount);
        parcel.writeParcelable(billingInfo, i);
        parcel.writeParcelable(primaryPaymentMethodInfo, i);
        parcel.writeParcelable(secondaryCardInfo, i);
    }
}
