/*
 * Carries payment method details: account number and type, expiry month and year, routing number,
 * security code and last four digits. All seven values are strings, parceled in field order and
 * read back in that same order by the Parcel constructor. The no-argument constructor leaves
 * everything null for filling through setters. PayBillModel and PayViolationModel embed this
 * object as a nested Parcelable and read it with this class's loader.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaybillPaymentInfo implements Parcelable {
    private String accountNumber;
    private String accountType;
    /**
     * Expiry month and year are kept as strings, so a value such as 05 keeps its leading zero.
     */
    private String expirationMonth;
    private String expirationYear;
    private String routingNumber;
    private String securityCode;
    private String last4Digit;

    public PaybillPaymentInfo(Parcel in) {
        accountNumber = in.readString();
        accountType = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
        routingNumber = in.readString();
        securityCode = in.readString();
        // Read last because writeToParcel writes last4Digit last; swapping it with securityCode on
        // one side would put each value into the other field.
        last4Digit = in.readString();
    }

    public static final Creator<PaybillPaymentInfo> CREATOR = new Creator<PaybillPaymentInfo>() {
        @Override
        public PaybillPaymentInfo createFromParcel(Parcel in) {
            return new PaybillPaymentInfo(in);
        }

        @Override
        public PaybillPaymentInfo[] newArray(int size) {
            return new PaybillPaymentInfo[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getLast4Digit() {
        return last4Digit;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setLast4Digit(String last4Digit) {
        this.last4Digit = last4Digit;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public PaybillPaymentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(accountType);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(routingNumber);
        dest.writeString(securityCode);
        dest.writeString(last4Digit);
    }
}
