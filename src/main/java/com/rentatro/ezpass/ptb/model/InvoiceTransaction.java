/*
 * Holds one invoice transaction's toll data and passes it between Android components as a
 * Parcelable. It also serves as a TransactionItemType list entry. Most fields are plain strings,
 * while the four money amounts are BigDecimal and cross the parcel as plain strings. writeToParcel
 * and the Parcel constructor must walk the fields in the same order with the same read and write
 * types. A Parcel carries no field names, so one mismatch shifts every later value. The heading,
 * entryPlazaId, plazaList and missingEntryPlazaId are not written to the parcel.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.transactions.TransactionItemType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * As a TransactionItemType, an instance can sit in a List<TransactionItemType>, such as the one
 * InvoiceTransactionResponseModel holds.
 */
public class InvoiceTransaction implements Parcelable, TransactionItemType {
    private String transactionNumber;
    private String invoiceNumber;
    private String plateNumber;
    private String transactionTagOrPlate;
    /**
     * Dates and times are kept as the strings that were set; nothing in this class parses or
     * checks their format.
     */
    private String transactionDate;
    private String transactionTime;
    private String agencyName;
    private String plazaName;
    private String transactionPlateState;
    private String plazaAbbreviation;
    private String activity;
    private String invoiceFilename;
    /**
     * Each of the four amounts may be null, and null survives a parcel round trip because
     * writeToParcel and readAmount both pass it through as a null string.
     */
    private BigDecimal tollAmount;
    private BigDecimal penaltyAmount;
    private BigDecimal feeAmount;
    private BigDecimal amountDue;
    private String laneTransactionId;
    private String revAgencyId;
    /**
     * The "0.00" start value holds only for objects built by the no-argument or heading
     * constructors; the Parcel constructor overwrites it with the written string, null included.
     */
    private String totalDue = "0.00";
    private String exitPlaza;
    private String agencyId;
    private String type;
    private String plazaId;
    private String plateState;
    private String exitPlazaIdName;
    private String exitDate;
    private String level;
    private String entryPlazaIdName;
    /**
     * Plain int, so it is 0 until setIndex is called; it crosses the parcel with writeInt/readInt,
     * not as a string.
     */
    private int index;
    private String totalAmount;
    private String exitTime;
    private String paid;
    private String status;
    private String externVehicleClass;
    private String fileUrl;
    private String plazaAgencyId;
    private boolean isMappedWithViolation = false;
    private String maxtollDisputed;
    private String isDisputable;
    private String invorViolType;
    private boolean isSelected = false;

    /**
     * String to display as the heading for this transaction.
     */
    private String invoiceTransactionHeading;

    private String entryPlazaId;
    /**
     * transient keeps these two fields out of Java serialization and out of Gson's default field
     * mapping. Field initializers still run in every constructor, so a copy rebuilt from a parcel
     * starts with an empty list and an empty string here. The heading and entryPlazaId above come
     * back null.
     */
    private transient List<String> plazaList = new ArrayList<>();
    private transient String missingEntryPlazaId = "";

    /**
     * Public and boxed, so callers can assign it directly, including null, without going through
     * the setter.
     */
    public Boolean entryPlazaApiCalled = false;

    /**
     * Reads each slot in exactly the order writeToParcel wrote it. Adding, removing or reordering
     * a field here needs the same change there, or every later field gets the wrong value.
     */
    public InvoiceTransaction(Parcel in) {
        transactionNumber = in.readString();
        invoiceNumber = in.readString();
        plateNumber = in.readString();
        transactionTagOrPlate = in.readString();
        transactionDate = in.readString();
        transactionTime = in.readString();
        agencyName = in.readString();
        plazaName = in.readString();
        transactionPlateState = in.readString();
        plazaAbbreviation = in.readString();
        activity = in.readString();
        invoiceFilename = in.readString();
        // Amounts travel as strings and are rebuilt with new BigDecimal, which keeps the scale:
        // "1.50" comes back as 1.50, not 1.5. An amount written as null is read back as null.
        tollAmount = readAmount(in);
        penaltyAmount = readAmount(in);
        feeAmount = readAmount(in);
        amountDue = readAmount(in);
        laneTransactionId = in.readString();
        revAgencyId = in.readString();
        totalDue = in.readString();

        exitPlaza = in.readString();
        agencyId = in.readString();
        type = in.readString();
        plazaId = in.readString();
        plateState = in.readString();
        exitPlazaIdName = in.readString();
        exitDate = in.readString();
        level = in.readString();
        entryPlazaIdName = in.readString();
        // index was written with writeInt, so it must be read with readInt at this exact point; a
        // readString here would misalign every slot after it.
        index = in.readInt();
        totalAmount = in.readString();
        exitTime = in.readString();
        paid = in.readString();
        status = in.readString();
        externVehicleClass = in.readString();
        fileUrl = in.readString();
        plazaAgencyId = in.readString();

        // Booleans cross the parcel as an int of 1 or 0; any non-zero int reads back as true.
        isMappedWithViolation = in.readInt() != 0;
        maxtollDisputed = in.readString();
        isDisputable  = in.readString();
        invorViolType  = in.readString();
        isSelected = (in.readInt() != 0);
        // This is the last slot in the parcel, matching the last write in writeToParcel.
        entryPlazaApiCalled = (in.readInt() != 0);



    }

    /**
     * Builds a heading-only item: every other field keeps its initializer, so the amounts are
     * null, totalDue is "0.00" and the flags are false.
     */
    public InvoiceTransaction(String heading) {
        this.invoiceTransactionHeading = heading;
    }

    /**
     * Leaves every field at its initializer for callers that fill the object through the setters.
     */
    public InvoiceTransaction() {
    }

    /**
     * Reads one string slot and rebuilds the BigDecimal, returning null for a null slot. Slots
     * come from toPlainString, which never writes an exponent, so 1.2E+3 arrives as "1200" and
     * parses back to the same value.
     */
    private static BigDecimal readAmount(Parcel in) {
        String value = in.readString();
        return value == null ? null : new BigDecimal(value);
    }

    // PARCELABLE WRITING & READING
    public static final Creator<InvoiceTransaction> CREATOR = new Creator<InvoiceTransaction>() {
        @Override
        public InvoiceTransaction createFromParcel(Parcel in) {
            return new InvoiceTransaction(in);
        }

        @Override
        public InvoiceTransaction[] newArray(int size) {
            return new InvoiceTransaction[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel content carries no file descriptors.
        return 0;
    }

    public int determineBorderColor() {
        // Returns the same resource id whatever the transaction's state. The caller gets an
        // R.color id, not a color value, and must resolve it through Android resources.
        return R.color.colorAccent;
    }

    public String getActivity() {
        return activity;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public BigDecimal getAmountDue() {
        return amountDue;
    }

    public Boolean getEntryPlazaApiCalled() {
        return entryPlazaApiCalled;
    }

    public String getEntryPlazaId() {
        return entryPlazaId;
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

    public BigDecimal getFeeAmount() {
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

    public String getInvoiceTransactionHeading() {
        return invoiceTransactionHeading;
    }

    public String getInvorViolType() {
        return invorViolType;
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

    public String getPaid() {
        return paid;
    }

    public BigDecimal getPenaltyAmount() {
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
     * Returns the stored list itself, so changes made by the caller show up in this object.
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

    public BigDecimal getTollAmount() {
        return tollAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Kept as a string, separate from the BigDecimal amountDue; no conversion links the two.
     */
    public String getTotalDue() {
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

    public boolean isMappedWithViolation() {
        return isMappedWithViolation;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAmountDue(BigDecimal amountDue) {
        this.amountDue = amountDue;
    }

    public void setEntryPlazaApiCalled(Boolean entryPlazaApiCalled) {
        this.entryPlazaApiCalled = entryPlazaApiCalled;
    }

    public void setEntryPlazaId(String entryPlazaId) {
        this.entryPlazaId = entryPlazaId;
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

    public void setFeeAmount(BigDecimal feeAmount) {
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

    public void setInvoiceTransactionHeading(String invoiceTransactionHeading) {
        this.invoiceTransactionHeading = invoiceTransactionHeading;
    }

    public void setInvorViolType(String invorViolType) {
        this.invorViolType = invorViolType;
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

    public void setMappedWithViolation(boolean mappedWithViolation) {
        isMappedWithViolation = mappedWithViolation;
    }

    public void setMaxtollDisputed(String maxtollDisputed) {
        this.maxtollDisputed = maxtollDisputed;
    }

    public void setMissingEntryPlazaId(String missingEntryPlazaId) {
        this.missingEntryPlazaId = missingEntryPlazaId;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setPenaltyAmount(BigDecimal penaltyAmount) {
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
     * Stores the caller's list reference as is; a null passed here is what getPlazaList then
     * returns.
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTollAmount(BigDecimal tollAmount) {
        this.tollAmount = tollAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalDue(String totalDue) {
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

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(transactionNumber);
        parcel.writeString(invoiceNumber);
        parcel.writeString(plateNumber);
        parcel.writeString(transactionTagOrPlate);
        parcel.writeString(transactionDate);
        parcel.writeString(transactionTime);
        parcel.writeString(agencyName);
        parcel.writeString(plazaName);
        parcel.writeString(transactionPlateState);
        parcel.writeString(plazaAbbreviation);
        parcel.writeString(activity);
        parcel.writeString(invoiceFilename);
        // Each amount goes out as its plain string form, or as a null string when the amount is
        // null, so that readAmount can restore null.
        parcel.writeString(tollAmount == null ? null : tollAmount.toPlainString());
        parcel.writeString(penaltyAmount == null ? null : penaltyAmount.toPlainString());
        parcel.writeString(feeAmount == null ? null : feeAmount.toPlainString());
        parcel.writeString(amountDue == null ? null : amountDue.toPlainString());
        parcel.writeString(laneTransactionId);
        parcel.writeString(revAgencyId);
        parcel.writeString(totalDue);

        parcel.writeString(exitPlaza);
        parcel.writeString(agencyId);
        parcel.writeString(type);
        parcel.writeString(plazaId);
        parcel.writeString(plateState);
        parcel.writeString(exitPlazaIdName);
        parcel.writeString(exitDate);
        parcel.writeString(level);
        parcel.writeString(entryPlazaIdName);
        // index is the one int among the leading string slots; it must stay at this position to
        // match readInt in the constructor.
        parcel.writeInt(index);
        parcel.writeString(totalAmount);
        parcel.writeString(exitTime);
        parcel.writeString(paid);
        parcel.writeString(status);
        parcel.writeString(externVehicleClass);
        parcel.writeString(fileUrl);
        parcel.writeString(plazaAgencyId);
        // Booleans are written as 1 for true and 0 for false.
        parcel.writeInt(isMappedWithViolation ? 1 : 0);

        parcel.writeString(maxtollDisputed);
        parcel.writeString(isDisputable);

        parcel.writeString(invorViolType );
        parcel.writeInt(isSelected ? 1 : 0);
        // Unboxing entryPlazaApiCalled here throws NullPointerException if the field was set to
        // null, so it must be non-null before parcelling.
        parcel.writeInt(entryPlazaApiCalled ? 1 : 0);
    }
}
