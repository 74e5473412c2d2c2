/*
 * Models one account activity row, a toll or a payment, as strings plus a prepaid flag, and lets
 * it travel between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * move every field in one fixed order, and CREATOR wires that constructor into unparceling, so the
 * two field lists must stay in step. Display helpers read isTollorPayment to pick a border color
 * and an icon, and getEntryPlazaName tidies the stored plaza name before returning it.
 * Implementing TransactionItemType lets these rows share one list and one diff callback with date
 * and header rows.
 */
package com.rentatro.ezpass.model.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.R;

/**
 * Apart from prepaid, every field is a String kept as delivered, including amounts, dates and
 * flags, so nothing is parsed or checked on the way in.
 */
public class Transaction implements Parcelable, TransactionItemType {
    /**
     * Held as text, not a boolean; no method in this class interprets it.
     */
    private String isDisputeAllowed;
    /**
     * Compared against exactly "TOLL", case-sensitive, by determineBorderColor and
     * getTransactionTypeIconId; any other non-null value is treated as a payment there.
     */
    private String isTollorPayment;
    private String laneTransactionId;
    private String tagOrPlateNumber;
    private String postingDate;
    private String transactionDate;
    private String transponderNumber;
    private String agencyName;
    private String activity;
    private String entryDate;
    private String entryTime;
    /**
     * Read through getEntryPlazaName, which trims this field in place the first time it sees a
     * value that is not a placeholder.
     */
    private String entryPlazaName;
    private String entryLaneName;
    private String exitDate;
    private String exitTime;
    private String exitPlazaName;
    private String exitLaneName;

    private String vehicleTypeId;
    private String vehicleTypeName;
    private String planType;
    private String fareType;
    private String type;
    /**
     * The only non-String field; it crosses a Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean prepaid;
    /**
     * Kept as text, so any arithmetic on amount or balance needs parsing outside this class, and a
     * malformed value is not caught here.
     */
    private String amount;
    private String balance;
    private String entryPlazaId;
    private String exitPlazaID;
    private String vehClassDescription;
    private String maskedCardNumber;
    private String expiryMonth;
    private String expiryYear;
    private String paymentRefNo;
    private String compositeId;
    private String payType;
    private String createdTimestamp;
    private String isDigitalWallet;
    private String externVehicleClass;
    private String plateState;
    private String linkedTransation;
    private String maxToll;
    private String maxTollDispute;
    private String maxtollEntryPlaza;


    /**
     * Leaves every String null and prepaid false until the setters fill them; determineBorderColor
     * and getTransactionTypeIconId need isTollorPayment set first.
     */
    public Transaction() {
    }

    /**
     * A Parcel carries no field names, so values are read in exactly the order writeToParcel wrote
     * them; swapping or skipping one read shifts every later value into the wrong field.
     */
    public Transaction(Parcel in) {
        isDisputeAllowed = in.readString();
        isTollorPayment = in.readString();
        laneTransactionId = in.readString();
        tagOrPlateNumber = in.readString();
        postingDate = in.readString();
        transactionDate = in.readString();
        transponderNumber = in.readString();
        agencyName = in.readString();
        activity = in.readString();
        entryDate = in.readString();
        entryTime = in.readString();
        entryPlazaName = in.readString();
        entryLaneName = in.readString();
        exitDate = in.readString();
        exitTime = in.readString();
        exitPlazaName = in.readString();
        exitLaneName = in.readString();
        vehicleTypeId = in.readString();
        vehicleTypeName = in.readString();
        planType = in.readString();
        fareType = in.readString();
        type = in.readString();
        // prepaid was written as a byte, so any nonzero byte reads back as true.
        prepaid = in.readByte() != 0;
        amount = in.readString();
        balance = in.readString();
        entryPlazaId = in.readString();
        exitPlazaID = in.readString();
        vehClassDescription = in.readString();
        maskedCardNumber = in.readString();
        expiryMonth = in.readString();
        expiryYear = in.readString();
        paymentRefNo = in.readString();
        compositeId = in.readString();
        payType = in.readString();
        createdTimestamp = in.readString();
        isDigitalWallet = in.readString();
        externVehicleClass = in.readString();
        plateState = in.readString();
        linkedTransation = in.readString();
        maxToll = in.readString();
        maxTollDispute = in.readString();
        maxtollEntryPlaza = in.readString();
    }

    /**
     * Android's unparceling looks up this static CREATOR; createFromParcel hands the Parcel to the
     * constructor above, and newArray returns a typed array of nulls of the requested size.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    /**
     * Used with getAgencyName by the DIFF_CALLBACK in TransactionItemType to decide whether two
     * Transaction rows have the same contents.
     */
    public String getTransponderNumber() {
        return transponderNumber;
    }

    /**
     * Returns a color resource id, not a color value: colorAccent for "TOLL" and colorGreen for
     * any other string. A null isTollorPayment throws NullPointerException here.
     */
    public int determineBorderColor() {
        if (isTollorPayment.equals("TOLL")) {
            return R.color.colorAccent;
        } else {
            return R.color.colorGreen;
        }
    }


    /**
     * Same test as determineBorderColor, returning a drawable id instead: ic_other_black for
     * "TOLL", ic_coin otherwise; icon and color agree only while both methods keep the same
     * comparison.
     */
    public int getTransactionTypeIconId() {
        if (isTollorPayment.equals("TOLL")) {
            return R.drawable.ic_other_black;
        } else {
            return R.drawable.ic_coin;
        }
    }

    public String getActivity() {
        return activity;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getCompositeId() {
        return compositeId;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getEntryLaneName() {
        return entryLaneName;
    }

    public String getEntryPlazaId() {
        return entryPlazaId;
    }

    /**
     * Returns a single space for null, the literal text "null", "-" or a blank value, so the
     * result is never null; a non-blank name is also at least one character after trimming, which
     * keeps charAt(0) in range.
     */
    public String getEntryPlazaName() {
        if (entryPlazaName == null || entryPlazaName.equals("null") || entryPlazaName.equals("-") || entryPlazaName.trim().equals("")) {
            return " ";
        }
        // Writes the trimmed value back into the field, so this getter changes state; later calls
        // and writeToParcel see the trimmed name.
        entryPlazaName = entryPlazaName.trim();

        // Names wrapped in parentheses are shown without them
        char first = entryPlazaName.charAt(0);
        // temp starts as the same reference, and replaceAll returns new strings, so the stripping
        // below never reaches the field.
        String temp = entryPlazaName;
        // Only a leading '(' triggers stripping, and then every parenthesis in the name goes:
        // "(Plaza A)" becomes "Plaza A" and "(A) B (C)" becomes "A B C", while "Plaza (A)" comes
        // back unchanged; "()" yields an empty string.
        if (first == '(') {
            temp = temp.replaceAll("\\(", "");
            temp = temp.replaceAll("\\)", "");

        }
        return temp;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getExitDate() {
        return exitDate;
    }

    public String getExitLaneName() {
        return exitLaneName;
    }

    public String getExitPlazaID() {
        return exitPlazaID;
    }

    /**
     * Unlike getEntryPlazaName, returns the stored value as is, with no trimming, placeholder or
     * parenthesis handling.
     */
    public String getExitPlazaName() {
        return exitPlazaName;
    }

    public String getExitTime() {
        return exitTime;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getExternVehicleClass() {
        return externVehicleClass;
    }

    public String getFareType() {
        return fareType;
    }

    public String getIsDigitalWallet() {
        return isDigitalWallet;
    }

    public String getIsDisputeAllowed() {
        return isDisputeAllowed;
    }

    public String getIsTollorPayment() {
        return isTollorPayment;
    }

    public String getLaneTransactionId() {
        return laneTransactionId;
    }

    public String getLinkedTransation() {
        return linkedTransation;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getMaxToll() {
        return maxToll;
    }

    public String getMaxTollDispute() {
        return maxTollDispute;
    }

    public String getMaxtollEntryPlaza() {
        return maxtollEntryPlaza;
    }

    public String getPayType() {
        return payType;
    }

    public String getPaymentRefNo() {
        return paymentRefNo;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getPostingDate() {
        return postingDate;
    }

    public String getTagOrPlateNumber() {
        return tagOrPlateNumber;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getType() {
        return type;
    }

    public String getVehClassDescription() {
        return vehClassDescription;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public boolean isPrepaid() {
        return prepaid;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setEntryLaneName(String entryLaneName) {
        this.entryLaneName = entryLaneName;
    }

    public void setEntryPlazaId(String entryPlazaId) {
        this.entryPlazaId = entryPlazaId;
    }

    /**
     * Stores the raw name; clean-up happens only when getEntryPlazaName reads it.
     */
    public void setEntryPlazaName(String entryPlazaName) {
        this.entryPlazaName = entryPlazaName;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setExitDate(String exitDate) {
        this.exitDate = exitDate;
    }

    public void setExitLaneName(String exitLaneName) {
        this.exitLaneName = exitLaneName;
    }

    public void setExitPlazaID(String exitPlazaID) {
        this.exitPlazaID = exitPlazaID;
    }

    public void setExitPlazaName(String exitPlazaName) {
        this.exitPlazaName = exitPlazaName;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setExternVehicleClass(String externVehicleClass) {
        this.externVehicleClass = externVehicleClass;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public void setIsDigitalWallet(String isDigitalWallet) {
        this.isDigitalWallet = isDigitalWallet;
    }

    public void setIsDisputeAllowed(String isDisputeAllowed) {
        this.isDisputeAllowed = isDisputeAllowed;
    }

    public void setIsTollorPayment(String isTollorPayment) {
        this.isTollorPayment = isTollorPayment;
    }

    public void setLaneTransactionId(String laneTransactionId) {
        this.laneTransactionId = laneTransactionId;
    }

    public void setLinkedTransation(String linkedTransation) {
        this.linkedTransation = linkedTransation;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public void setMaxToll(String maxToll) {
        this.maxToll = maxToll;
    }

    public void setMaxTollDispute(String maxTollDispute) {
        this.maxTollDispute = maxTollDispute;
    }

    public void setMaxtollEntryPlaza(String maxtollEntryPlaza) {
        this.maxtollEntryPlaza = maxtollEntryPlaza;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentRefNo(String paymentRefNo) {
        this.paymentRefNo = paymentRefNo;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setPostingDate(String postingDate) {
        this.postingDate = postingDate;
    }

    public void setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
    }

    public void setTagOrPlateNumber(String tagOrPlateNumber) {
        this.tagOrPlateNumber = tagOrPlateNumber;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVehClassDescription(String vehClassDescription) {
        this.vehClassDescription = vehClassDescription;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isDisputeAllowed);
        dest.writeString(isTollorPayment);
        dest.writeString(laneTransactionId);
        dest.writeString(tagOrPlateNumber);
        dest.writeString(postingDate);
        dest.writeString(transactionDate);
        dest.writeString(transponderNumber);
        dest.writeString(agencyName);
        dest.writeString(activity);
        dest.writeString(entryDate);
        dest.writeString(entryTime);
        dest.writeString(entryPlazaName);
        dest.writeString(entryLaneName);
        dest.writeString(exitDate);
        dest.writeString(exitTime);
        dest.writeString(exitPlazaName);
        dest.writeString(exitLaneName);
        dest.writeString(vehicleTypeId);
        dest.writeString(vehicleTypeName);
        dest.writeString(planType);
        dest.writeString(fareType);
        dest.writeString(type);
        // Written with writeByte because the constructor reads it back with readByte() != 0.
        dest.writeByte((byte) (prepaid ? 1 : 0));
        dest.writeString(amount);
        dest.writeString(balance);
        dest.writeString(entryPlazaId);
        dest.writeString(exitPlazaID);
        dest.writeString(vehClassDescription);
        dest.writeString(maskedCardNumber);
        dest.writeString(expiryMonth);
        dest.writeString(expiryYear);
        dest.writeString(paymentRefNo);
        dest.writeString(compositeId);
        dest.writeString(payType);
        dest.writeString(createdTimestamp);
        dest.writeString(isDigitalWallet);
        dest.writeString(externVehicleClass);
        dest.writeString(plateState);
        dest.writeString(linkedTransation);
        dest.writeString(maxToll);
        dest.writeString(maxTollDispute);
        dest.writeString(maxtollEntryPlaza);
    }
}
