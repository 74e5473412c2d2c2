/*
 * Describes a payment method, either a card with expiry and security code or a bank account with a
 * routing number, plus digital-wallet fields such as a token and card type. It is Parcelable so it
 * can travel inside AddFundsBodyRequest. The last four digits are kept in three separate fields,
 * which the first two constructors and setLast4digits fill with the same value. Yes/no options are
 * stored as "Y"/"N" strings, and writeToParcel and the Parcel constructor must walk the same
 * fourteen strings in the same order.
 */
package com.rentatro.ezpass.model.add_funds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentInfo implements Parcelable {
    private String accountType;
    private String accountNumber;
    private String bankRoutingNumber;
    private String expirationMonth;
    private String expirationYear;
    private String securityCode;
    private String lastFourDigits;
    /**
     * last4digits and last4digit hold the same value as lastFourDigits whenever it is set through
     * a constructor or setLast4digits. Neither has a getter.
     */
    private String last4digits;
    private String last4digit;
    /**
     * Defaults to "N", so any payment method built here counts as not a digital wallet unless
     * setIsDigitalWallet changes it.
     */
    private String isDigitalWallet="N";

    @Expose
    @SerializedName("token")
    private String token="";
    /**
     * These three default to "", and only the nine-argument constructor changes saveCard and
     * isPrimary.
     */
    private String digitalCardType= "";
    private String saveCard= "";
    private String isPrimary= "";

    public String getIsDigitalWallet() {
        return isDigitalWallet;
    }

    public void setIsDigitalWallet(String isDigitalWallet) {
        this.isDigitalWallet = isDigitalWallet;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDigitalCardType() {
        return digitalCardType;
    }

    public void setDigitalCardType(String digitalCardType) {
        this.digitalCardType = digitalCardType;
    }

    public String getSaveCard() {
        return saveCard;
    }

    public void setSaveCard(String saveCard) {
        this.saveCard = saveCard;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    /**
     * Copies lastFourDigits into all three last-four fields and turns each boolean into "Y" or
     * "N". For example, saveCard true with isPrimary false stores "Y" and "N".
     */
    public PaymentInfo(String accountType, String accountNumber, String bankRoutingNumber, String expirationMonth, String expirationYear, String securityCode,String lastFourDigits, boolean saveCard, boolean isPrimary) {
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.bankRoutingNumber = bankRoutingNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.securityCode = securityCode;
        this.lastFourDigits = lastFourDigits;
        this.last4digit = lastFourDigits;
        this.last4digits = lastFourDigits;
        this.saveCard = saveCard ? "Y" : "N";
        this.isPrimary = isPrimary ? "Y" : "N";

    }
    /**
     * Like the nine-argument form, but saveCard and isPrimary keep their "" defaults instead of
     * becoming "Y" or "N".
     */
    public PaymentInfo(String accountType, String accountNumber, String bankRoutingNumber, String expirationMonth, String expirationYear, String securityCode,String lastFourDigits) {
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.bankRoutingNumber = bankRoutingNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.securityCode = securityCode;
        this.lastFourDigits=lastFourDigits;
        this.last4digit = lastFourDigits;
        this.last4digits = lastFourDigits;
    }
    /**
     * Leaves every field without a default as null, while the defaulted fields keep "N" or "".
     */
    public PaymentInfo() {
    }

    /**
     * Sets no last-four field, so all three stay null unless a setter fills them later.
     */
    public PaymentInfo( String accountType,String accountNumber, String bankRoutingNumber, String expirationMonth, String expirationYear, String securityCode) {
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.bankRoutingNumber = bankRoutingNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.securityCode = securityCode;

    }

    /**
     * Reads fourteen strings in the exact order writeToParcel writes them. Swapping any two fields
     * on one side silently moves values into the wrong fields.
     */
    public PaymentInfo(Parcel in) {

        accountType = in.readString();
        accountNumber = in.readString();
        bankRoutingNumber = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
        securityCode = in.readString();
        lastFourDigits = in.readString();
        last4digits = in.readString();
        last4digit = in.readString();
        isDigitalWallet = in.readString();
        token = in.readString();
        digitalCardType = in.readString();
        saveCard = in.readString();
        isPrimary = in.readString();

    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    /**
     * Writes the value to all three last-four fields so they stay equal.
     */
    public void setLast4digits(String last4digits) {
        this.last4digits = last4digits;
        this.last4digit = last4digits;
        this.lastFourDigits=last4digits;
    }

    /**
     * Updates only lastFourDigits, so afterwards last4digits and last4digit may hold an older
     * value.
     */
    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The last-four fields come first in the order lastFourDigits, last4digits, last4digit,
     * followed by the wallet fields. The Parcel constructor expects this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeString(accountNumber);
        dest.writeString(bankRoutingNumber);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(securityCode);
        dest.writeString(lastFourDigits);
        dest.writeString(last4digits);
        dest.writeString(last4digit);

        dest.writeString(isDigitalWallet);
        dest.writeString(token);
        dest.writeString(digitalCardType);
        dest.writeString(saveCard);
        dest.writeString(isPrimary);

    }
}
