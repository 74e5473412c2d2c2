/*
 * Holds one transaction entry parsed from JSON by Gson and lets it travel between Android
 * components as a Parcelable, alongside TransactionItem under the shared TransactionItemType
 * interface. Amounts are plain doubles and index is an int, while the rest of the data comes as
 * strings kept exactly as received. Beyond the JSON data it carries extra state: an isSelected
 * flag that goes into the parcel, and plazaList and missingEntryPlazaId, which stay only in
 * memory. writeToParcel and the Parcel constructor must handle the same 38 values in the same
 * order.
 */
package com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MaxTollListItem implements Parcelable, TransactionItemType {
    /**
     * Each string field stays null when its key is absent from the JSON.
     */
    @SerializedName("laneTransactionId")
    private String laneTransactionId;
    /**
     * Amount fields are doubles, so a missing key yields 0.0, not null, and a zero amount cannot
     * be told apart from an absent one.
     */
    @SerializedName("tollAmount")
    private double tollAmount;
    @SerializedName("revAgencyId")
    private String revAgencyId;
    @SerializedName("externVehicleClass")
    private String externVehicleClass;
    @SerializedName("totalDue")
    private double totalDue;
    @SerializedName("exitPlaza")
    private String exitPlaza;
    @SerializedName("agencyId")
    private String agencyId;
    @SerializedName("transactionTime")
    private String transactionTime;
    @SerializedName("type")
    private String type;
    @SerializedName("plazaId")
    private String plazaId;
    @SerializedName("plazaAgencyId")
    private String plazaAgencyId;
    @SerializedName("transactionTagOrPlate")
    private String transactionTagOrPlate;
    @SerializedName("invoiceNumber")
    private String invoiceNumber;
    @SerializedName("vehicleClass")
    private String vehicleClass;
    @SerializedName("fileUrl")
    private String fileUrl;
    @SerializedName("plateState")
    private String plateState;
    @SerializedName("exitPlazaIdName")
    private String exitPlazaIdName;
    @SerializedName("exitDate")
    private String exitDate;
    @SerializedName("maxtollDisputed")
    private String maxtollDisputed;
    @SerializedName("plazaName")
    private String plazaName;
    @SerializedName("isDisputable")
    private String isDisputable;
    @SerializedName("level")
    private String level;
    @SerializedName("transactionNumber")
    private String transactionNumber;
    @SerializedName("entryPlazaIdName")
    private String entryPlazaIdName;
    /**
     * index is an int taken from the JSON, 0 when absent; nothing in this class computes it from
     * the item's position.
     */
    @SerializedName("index")
    private int index;
    @SerializedName("plateNumber")
    private String plateNumber;
    @SerializedName("transactionDate")
    private String transactionDate;
    @SerializedName("invoiceFilename")
    private String invoiceFilename;
    @SerializedName("agencyName")
    private String agencyName;
    @SerializedName("amountDue")
    private double amountDue;
    @SerializedName("feeAmount")
    private double feeAmount;
    @SerializedName("totalAmount")
    private double totalAmount;
    @SerializedName("exitTime")
    private String exitTime;
    @SerializedName("transactionPlateState")
    private String transactionPlateState;
    @SerializedName("paid")
    private double paid;
    @SerializedName("plazaAbbreviation")
    private String plazaAbbreviation;
    @SerializedName("status")
    private String status;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a number becomes a Double,
     * text a String, an object a map. It is not written to the parcel, so an item rebuilt from a
     * Parcel has penaltyAmount null.
     */
    @SerializedName("penaltyAmount")
    private Object penaltyAmount;
    private boolean isSelected = false;
    /**
     * transient keeps Gson from reading or writing it, and it is not in the parcel either, so it
     * lives only in this instance. The empty-list start value is set only when a constructor runs,
     * as in the Parcel constructor; Gson, finding no no-arg constructor, allocates the object
     * without one, so after JSON parsing this is null until setPlazaList is called.
     */
    private transient List<String> plazaList = new ArrayList<>();
    /**
     * Same life as plazaList: not in JSON, not in the parcel; starts as an empty string when built
     * from a Parcel and as null after Gson parsing until set.
     */
    private transient String missingEntryPlazaId = "";

    /**
     * Reads the values in the exact order writeToParcel wrote them, using readDouble, readInt or
     * readByte where the writer used the matching type; a mismatch in order or type shifts or
     * corrupts every later field.
     */
    public MaxTollListItem(Parcel in) {
        laneTransactionId = in.readString();
        // tollAmount comes second as a double; the double write and read carry the value bit for
        // bit, so 2.35 returns as the same double.
        tollAmount = in.readDouble();
        revAgencyId = in.readString();
        externVehicleClass = in.readString();
        totalDue = in.readDouble();
        exitPlaza = in.readString();
        agencyId = in.readString();
        transactionTime = in.readString();
        type = in.readString();
        plazaId = in.readString();
        plazaAgencyId = in.readString();
        transactionTagOrPlate = in.readString();
        invoiceNumber = in.readString();
        vehicleClass = in.readString();
        fileUrl = in.readString();
        plateState = in.readString();
        exitPlazaIdName = in.readString();
        exitDate = in.readString();
        maxtollDisputed = in.readString();
        plazaName = in.readString();
        isDisputable = in.readString();
        level = in.readString();
        transactionNumber = in.readString();
        entryPlazaIdName = in.readString();
        // index is the only int in the sequence, between entryPlazaIdName and plateNumber.
        index = in.readInt();
        plateNumber = in.readString();
        transactionDate = in.readString();
        invoiceFilename = in.readString();
        agencyName = in.readString();
        amountDue = in.readDouble();
        feeAmount = in.readDouble();
        totalAmount = in.readDouble();
        exitTime = in.readString();
        transactionPlateState = in.readString();
        paid = in.readDouble();
        plazaAbbreviation = in.readString();
        status = in.readString();
        // The flag is carried as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        isSelected = in.readByte() != 0;
    }


    /**
     * Android calls createFromParcel to rebuild an item through the Parcel constructor, and
     * newArray to make an array of null slots of the requested size.
     */
    public static final Creator<MaxTollListItem> CREATOR = new Creator<MaxTollListItem>() {
        @Override
        public MaxTollListItem createFromParcel(Parcel in) {
            return new MaxTollListItem(in);
        }

        @Override
        public MaxTollListItem[] newArray(int size) {
            return new MaxTollListItem[size];
        }
    };

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public double getAmountDue() {
        return amountDue;
    }

    public String getEntryPlazaIdName() {
        return entryPlazaIdName;
    }

    public String getExitDate() {
        return exitDate;
    }

    public String getExitPlaza() {
        return exitPlaza;
    }

    public String getExitPlazaIdName() {
        return exitPlazaIdName;
    }

    public String getExitTime() {
        return exitTime;
    }

    public String getExternVehicleClass() {
        return externVehicleClass;
    }

    public double getFeeAmount() {
        return feeAmount;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getInvoiceFilename() {
        return invoiceFilename;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getIsDisputable() {
        return isDisputable;
    }

    public String getLaneTransactionId() {
        return laneTransactionId;
    }

    public String getLevel() {
        return level;
    }

    public String getMaxtollDisputed() {
        return maxtollDisputed;
    }

    public String getMissingEntryPlazaId() {
        return missingEntryPlazaId;
    }

    public double getPaid() {
        return paid;
    }

    /**
     * Callers must check the runtime type before using the value, since it can be a Double, a
     * String, a map, or null.
     */
    public Object getPenaltyAmount() {
        return penaltyAmount;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getPlazaAbbreviation() {
        return plazaAbbreviation;
    }

    public String getPlazaAgencyId() {
        return plazaAgencyId;
    }

    public String getPlazaId() {
        return plazaId;
    }

    /**
     * Returns the list itself, not a copy, so adding to the result changes this item's list; it
     * can be null as noted at the field.
     */
    public List<String> getPlazaList() {
        return plazaList;
    }

    public String getPlazaName() {
        return plazaName;
    }

    public String getRevAgencyId() {
        return revAgencyId;
    }

    public String getStatus() {
        return status;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalDue() {
        return totalDue;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionPlateState() {
        return transactionPlateState;
    }

    public String getTransactionTagOrPlate() {
        return transactionTagOrPlate;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getType() {
        return type;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    /**
     * Reports the flag set by setSelected, restored from a parcel, or read from an isSelected JSON
     * key.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAmountDue(double amountDue) {
        this.amountDue = amountDue;
    }

    public void setEntryPlazaIdName(String entryPlazaIdName) {
        this.entryPlazaIdName = entryPlazaIdName;
    }

    public void setExitDate(String exitDate) {
        this.exitDate = exitDate;
    }

    public void setExitPlaza(String exitPlaza) {
        this.exitPlaza = exitPlaza;
    }

    public void setExitPlazaIdName(String exitPlazaIdName) {
        this.exitPlazaIdName = exitPlazaIdName;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public void setExternVehicleClass(String externVehicleClass) {
        this.externVehicleClass = externVehicleClass;
    }

    public void setFeeAmount(double feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInvoiceFilename(String invoiceFilename) {
        this.invoiceFilename = invoiceFilename;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setIsDisputable(String isDisputable) {
        this.isDisputable = isDisputable;
    }

    public void setLaneTransactionId(String laneTransactionId) {
        this.laneTransactionId = laneTransactionId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMaxtollDisputed(String maxtollDisputed) {
        this.maxtollDisputed = maxtollDisputed;
    }

    /**
     * Stores the value only in memory; it is lost when the item goes through a Parcel.
     */
    public void setMissingEntryPlazaId(String missingEntryPlazaId) {
        this.missingEntryPlazaId = missingEntryPlazaId;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    /**
     * Accepts any object; whatever is set here is dropped by writeToParcel.
     */
    public void setPenaltyAmount(Object penaltyAmount) {
        this.penaltyAmount = penaltyAmount;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setPlazaAbbreviation(String plazaAbbreviation) {
        this.plazaAbbreviation = plazaAbbreviation;
    }

    public void setPlazaAgencyId(String plazaAgencyId) {
        this.plazaAgencyId = plazaAgencyId;
    }

    public void setPlazaId(String plazaId) {
        this.plazaId = plazaId;
    }

    /**
     * Keeps the given reference, so later changes to that list show through getPlazaList; null is
     * accepted.
     */
    public void setPlazaList(List<String> plazaList) {
        this.plazaList = plazaList;
    }

    public void setPlazaName(String plazaName) {
        this.plazaName = plazaName;
    }

    public void setRevAgencyId(String revAgencyId) {
        this.revAgencyId = revAgencyId;
    }

    /**
     * Selection set here does survive a parcel round trip, unlike plazaList and
     * missingEntryPlazaId.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTollAmount(double tollAmount) {
        this.tollAmount = tollAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalDue(double totalDue) {
        this.totalDue = totalDue;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionPlateState(String transactionPlateState) {
        this.transactionPlateState = transactionPlateState;
    }

    public void setTransactionTagOrPlate(String transactionTagOrPlate) {
        this.transactionTagOrPlate = transactionTagOrPlate;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings, numbers and a byte are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Order here is the contract with the Parcel constructor; add any new field at the same
        // position in both methods.
        dest.writeString(laneTransactionId);
        dest.writeDouble(tollAmount);
        dest.writeString(revAgencyId);
        dest.writeString(externVehicleClass);
        dest.writeDouble(totalDue);
        dest.writeString(exitPlaza);
        dest.writeString(agencyId);
        dest.writeString(transactionTime);
        dest.writeString(type);
        dest.writeString(plazaId);
        dest.writeString(plazaAgencyId);
        dest.writeString(transactionTagOrPlate);
        dest.writeString(invoiceNumber);
        dest.writeString(vehicleClass);
        dest.writeString(fileUrl);
        dest.writeString(plateState);
        dest.writeString(exitPlazaIdName);
        dest.writeString(exitDate);
        dest.writeString(maxtollDisputed);
        dest.writeString(plazaName);
        dest.writeString(isDisputable);
        dest.writeString(level);
        dest.writeString(transactionNumber);
        dest.writeString(entryPlazaIdName);
        // Written with writeInt so the constructor's readInt at the same position stays aligned.
        dest.writeInt(index);
        dest.writeString(plateNumber);
        dest.writeString(transactionDate);
        dest.writeString(invoiceFilename);
        dest.writeString(agencyName);
        dest.writeDouble(amountDue);
        dest.writeDouble(feeAmount);
        dest.writeDouble(totalAmount);
        dest.writeString(exitTime);
        dest.writeString(transactionPlateState);
        dest.writeDouble(paid);
        dest.writeString(plazaAbbreviation);
        dest.writeString(status);
        // isSelected goes last as a single byte, 1 or 0.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
