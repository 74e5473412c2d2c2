/*
 * Holds one transaction record parsed from JSON by Gson, where each @SerializedName key fills the
 * field it annotates, and lets it travel between Android components as a Parcelable. All fields
 * except two are strings kept exactly as received; amount and remainingBalence are BigDecimal. The
 * Parcel constructor and writeToParcel form a pair: writeToParcel emits the fields in one fixed
 * order and the constructor reads them back in that same order, with the two BigDecimal fields
 * carried as plain strings. CREATOR is the entry point Android uses to rebuild items, including
 * inside TransactionList.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Implementing TransactionItemType lets this class stand in the same place as MaxTollListItem,
 * which implements the same interface.
 */
public class TransactionItem implements Parcelable, TransactionItemType {
    /**
     * Any field whose key is absent from the JSON stays null, so every getter below can return
     * null and callers must check.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("amount")
    private BigDecimal amount;
    @SerializedName("agency")
    private String agency;
    @SerializedName("violationNumber")
    private String violationNumber;
    @SerializedName("licencePlate")
    private String licencePlate;
    @SerializedName("exitPlaza")
    private String exitPlaza;
    @SerializedName("laneTxId")
    private String laneTxId;
    @SerializedName("invoiceNumber")
    private String invoiceNumber;
    @SerializedName("vehicleClass")
    private String vehicleClass;
    @SerializedName("fileUrl")
    private String fileUrl;
    @SerializedName("time")
    private String time;
    @SerializedName("entryPlaza")
    private String entryPlaza;

    @SerializedName("status")
    private String status;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("paymentreferenceNumber")
    private String paymentreferenceNumber;
    @SerializedName("type")
    private String type;
    @SerializedName("isTollorPayment")
    private String isTollorPayment;
    @SerializedName("invorViolType")
    private String invorViolType;
    @SerializedName("remainingBalence")
    private BigDecimal remainingBalence;
    @SerializedName("plateState")
    private String plateState;
    @SerializedName("externVehicleClass")
    private String externVehicleClass;
    @SerializedName("activity")
    private String activity;
    @SerializedName("isDigitalWallet")
    private String  isDigitalWallet;

    /**
     * Reads the 24 values in the exact order writeToParcel wrote them; inserting, removing or
     * reordering a field in only one of the two methods shifts every later field onto the wrong
     * value.
     */
    public TransactionItem(Parcel in) {
        date = in.readString();
        // The amount is carried as text rather than as a double, so its digits come back
        // unchanged.
        String amountText = in.readString();
        // A null string means the amount was null when written and is restored as null; otherwise
        // the text from toPlainString is parsed back, so "12.50" yields 12.50 with its scale of 2
        // kept.
        amount = amountText == null ? null : new BigDecimal(amountText);
        agency = in.readString();
        violationNumber = in.readString();
        licencePlate = in.readString();
        exitPlaza = in.readString();
        laneTxId = in.readString();
        invoiceNumber = in.readString();
        vehicleClass = in.readString();
        fileUrl = in.readString();
        time = in.readString();
        entryPlaza = in.readString();
        status = in.readString();
        cardType = in.readString();
        cardNumber = in.readString();
        paymentreferenceNumber = in.readString();
        type = in.readString();
        isTollorPayment = in.readString();
        invorViolType = in.readString();
        // Second BigDecimal, read at the position where writeToParcel put it, between
        // invorViolType and plateState, with the same null rule as amount.
        String remainingBalenceText = in.readString();
        remainingBalence = remainingBalenceText == null ? null : new BigDecimal(remainingBalenceText);
        plateState = in.readString();
        externVehicleClass =in.readString();
        activity =in.readString();
        isDigitalWallet = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an item from a Parcel; TransactionList passes this
     * CREATOR to createTypedArrayList to rebuild its whole list.
     */
    public static final Creator<TransactionItem> CREATOR = new Creator<TransactionItem>() {
        @Override
        public TransactionItem createFromParcel(Parcel in) {
            return new TransactionItem(in);
        }

        @Override
        public TransactionItem[] newArray(int size) {
            // Gives an array of the requested size with every slot null, as Parcel needs when it
            // rebuilds arrays of this type.
            return new TransactionItem[size];
        }
    };

    public String getActivity() {
        return activity;
    }

    public String getAgency() {
        return agency;
    }

    /**
     * BigDecimal is immutable, so handing out the field itself lets no caller alter this item's
     * amount through the returned value.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDate() {
        return date;
    }

    public String getEntryPlaza() {
        return entryPlaza;
    }

    public String getExitPlaza() {
        return exitPlaza;
    }

    public String getExternVehicleClass() {
        return externVehicleClass;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvorViolType() {
        return invorViolType;
    }

    public String getIsDigitalWallet() {
        return isDigitalWallet;
    }

    public String getIsTollorPayment() {
        return isTollorPayment;
    }

    public String getLaneTxId() {
        return laneTxId;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getPaymentreferenceNumber() {
        return paymentreferenceNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    /**
     * Returns null when the JSON or the parcel carried no value, so callers must check before
     * doing arithmetic.
     */
    public BigDecimal getRemainingBalence() {
        return remainingBalence;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public String getViolationNumber() {
        return violationNumber;
    }

    /**
     * Setters change only this instance; a copy already written to a Parcel keeps the values it
     * had at write time.
     */
    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    /**
     * Accepts null; writeToParcel then writes a null string, and the constructor restores null.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEntryPlaza(String entryPlaza) {
        this.entryPlaza = entryPlaza;
    }

    public void setExitPlaza(String exitPlaza) {
        this.exitPlaza = exitPlaza;
    }

    public void setExternVehicleClass(String externVehicleClass) {
        this.externVehicleClass = externVehicleClass;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvorViolType(String invorViolType) {
        this.invorViolType = invorViolType;
    }

    public void setIsDigitalWallet(String isDigitalWallet) {
        this.isDigitalWallet = isDigitalWallet;
    }

    public void setIsTollorPayment(String isTollorPayment) {
        this.isTollorPayment = isTollorPayment;
    }

    public void setLaneTxId(String laneTxId) {
        this.laneTxId = laneTxId;
    }

    public void setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
    }

    public void setPaymentreferenceNumber(String paymentreferenceNumber) {
        this.paymentreferenceNumber = paymentreferenceNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setRemainingBalence(BigDecimal remainingBalence) {
        this.remainingBalence = remainingBalence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public void setViolationNumber(String violationNumber) {
        this.violationNumber = violationNumber;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field. Null strings are fine because
     * writeString accepts null, and a null BigDecimal field is written as a null string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        // toPlainString never uses an exponent, so 1E+3 is written as "1000" and read back as 1000
        // with scale 0. A null amount is written as a null string and read back as null.
        dest.writeString(amount == null ? null : amount.toPlainString());
        dest.writeString(agency);
        dest.writeString(violationNumber);
        dest.writeString(licencePlate);
        dest.writeString(exitPlaza);
        dest.writeString(laneTxId);
        dest.writeString(invoiceNumber);
        dest.writeString(vehicleClass);
        dest.writeString(fileUrl);
        dest.writeString(time);
        dest.writeString(entryPlaza);
        dest.writeString(status);
        dest.writeString(cardType);
        dest.writeString(cardNumber);
        dest.writeString(paymentreferenceNumber);
        dest.writeString(type);
        dest.writeString(isTollorPayment);
        dest.writeString(invorViolType);
        // Same plain-string form and the same null handling as amount.
        dest.writeString(remainingBalence == null ? null : remainingBalence.toPlainString());
        // plateState, externVehicleClass, activity and isDigitalWallet close the sequence,
        // matching the last four reads in the constructor.
        dest.writeString(plateState);
        dest.writeString(externVehicleClass);
        dest.writeString(activity);
        dest.writeString(isDigitalWallet);
    }
}
