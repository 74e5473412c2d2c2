/*
 * Carries an account's contact details, its invoice, violation, vehicle and communication lists,
 * its money totals and its payment flags as one Parcelable object, so it can be passed between
 * Android components. An instance is either built empty and filled through setters, or rebuilt
 * from a Parcel by CREATOR and the Parcel constructor. writeToParcel and the Parcel constructor
 * share one fixed field order, and they must stay in step. Each nullable boxed number is preceded
 * by a presence byte. The nested lists are written and read through the CREATOR of their own
 * element type.
 */
package com.rentatro.ezpass.model.ptb_invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.info.Communication;

import java.util.List;

/**
 * A Parcel holds only raw values in sequence with no field names, so the position of each value in
 * the stream is the whole contract between the writer and the reader below.
 */
public class PTBInvoices implements Parcelable {

    private String accountType;
    private String accountNumber;
    private String contactName;
    private String addressLine;
    private String addressLine2;
    private String city;
    private String state;
    private String zipCode;
    private String country;

    private String emailAddress;
    private String cellPhone;
    private String dayTimePhone;
    private String dueDate;

    private String firstName;
    private String middleInitial;
    private String lastName;
    private String zipCodePlus;

    private String allowEzPassTransfer;

    private String invoiceNumber;

    private String transactionReferenceNumber;
    private Integer invoicesCount;
    private List<Invoice> invoices;
    private List<Communication> communicationList;
    private Float violationsTotalTollAmount;
    private Integer violationsTotalFeeAmount;
    private Integer violationsCount;

    private boolean returnInvoiceInformation;
    private List<Violation> violations;
    private int count;

    /**
     * This is boxed so it can hold null, which the parcel encodes with a presence byte. It starts
     * at 0f, so an instance built with the no-arg constructor reports 0 until a setter or the
     * parcel changes it.
     */
    private Float discountAmount = 0f;
    private List<VehicleDetail> vehicleDetails;
    private boolean eligible;
    private boolean achLockFlag;
    private boolean nsfLockFlag;
    /**
     * This starts at 0f and setConversionAmount takes a primitive, so it becomes null only when a
     * parcel carries the null flag for it.
     */
    private Float conversionAmount = 0f;

    private int totalCount;
    /**
     * These two are primitives, so they cannot be null, and the parcel uses a presence byte to
     * mean nonzero instead of non-null.
     */
    private double totalDue;
    private double violationTotalDue;
    /**
     * These defaults apply only to instances from the no-arg constructor. The Parcel constructor
     * overwrites all four with whatever was written, which may be null.
     */
    private String payAllAgencyId = "";
    private String payAllProcessCategory = "";
    private String isFullPayAllowed = "Y";
    private String isAnyTBMPaymentAllowed = "Y";

    /**
     * Leaves every field at its declared default: null for strings, lists and boxed counts, 0f for
     * the two amounts, "" for the pay-all identifiers, and "Y" for the two payment-allowed flags.
     */
    public PTBInvoices() {

    }

    /**
     * Reads fields in exactly the order and widths writeToParcel writes them. Reading one field
     * out of place, or with the wrong width (byte against int, float against double), shifts every
     * later value and corrupts the rest of the object.
     */
    public PTBInvoices(Parcel in) {
        accountType = in.readString();
        accountNumber = in.readString();
        contactName = in.readString();
        addressLine = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        country = in.readString();
        emailAddress = in.readString();
        cellPhone = in.readString();
        dayTimePhone = in.readString();
        dueDate = in.readString();
        firstName = in.readString();
        middleInitial = in.readString();
        lastName = in.readString();
        transactionReferenceNumber = in.readString();
        // A leading byte of 0 means the writer had null and no int follows. Any other byte means
        // an int follows.
        if (in.readByte() == 0) {
            invoicesCount = null;
        } else {
            invoicesCount = in.readInt();
        }
        // Each list is rebuilt through its element type's CREATOR. A list written as null comes
        // back as null rather than as an empty list.
        invoices = in.createTypedArrayList(Invoice.CREATOR);
        communicationList = in.createTypedArrayList(Communication.CREATOR);
        if (in.readByte() == 0) {
            violationsTotalTollAmount = null;
        } else {
            violationsTotalTollAmount = in.readFloat();
        }
        if (in.readByte() == 0) {
            violationsTotalFeeAmount = null;
        } else {
            violationsTotalFeeAmount = in.readInt();
        }
        if (in.readByte() == 0) {
            this.violationsCount = null;
        } else {
            this.violationsCount = in.readInt();
        }
        // This flag was written as a single byte, and any nonzero byte reads as true.
        returnInvoiceInformation = in.readByte() != 0;
        violations = in.createTypedArrayList(Violation.CREATOR);
        count = in.readInt();
        if (in.readByte() == 0) {
            discountAmount = null;
        } else {
            discountAmount = in.readFloat();
        }
        vehicleDetails = in.createTypedArrayList(VehicleDetail.CREATOR);
        // Unlike returnInvoiceInformation, this flag occupies a full int in the stream, because
        // writeToParcel uses writeInt for it.
        eligible = in.readInt() != 0;
        // These two strings sit here in the stream, after the vehicle list and the eligible flag,
        // and not with the other strings at the top.
        zipCodePlus = in.readString();
        allowEzPassTransfer = in.readString();
        if (in.readByte() == 0) {
            conversionAmount = null;
        } else {
            conversionAmount = in.readFloat();
        }
        totalCount = in.readInt();
        // A flag byte of 0 means the writer's value was exactly 0.0 and no double follows, so the
        // field is restored as 0.0.
        if (in.readByte() == 0) {
            totalDue = 0.0;
        } else {
            totalDue = in.readDouble();
        }
        if (in.readByte() == 0) {
            violationTotalDue = 0.0;
        } else {
            violationTotalDue = in.readDouble();
        }
        // These four strings come straight from the parcel, so a null written for one replaces its
        // "" or "Y" default with null.
        payAllAgencyId = in.readString();
        payAllProcessCategory = in.readString();
        isFullPayAllowed = in.readString();
        isAnyTBMPaymentAllowed = in.readString();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAllowEzPassTransfer() {
        return allowEzPassTransfer;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getCity() {
        return city;
    }

    public List<Communication> getCommunicationList() {
        return communicationList;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * Unboxes conversionAmount into a float. If a parcel left the field null, this call throws a
     * NullPointerException.
     */
    public float getConversionAmount() {
        return conversionAmount;
    }

    public int getCount() {
        return count;
    }

    public String getCountry() {
        return country;
    }

    public String getDayTimePhone() {
        return dayTimePhone;
    }

    /**
     * This can return null, either after setDiscountAmount(null) or after a parcel that carried
     * the null flag for it.
     */
    public Float getDiscountAmount() {
        return discountAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    public Integer getInvoicesCount() {
        return invoicesCount;
    }

    public String getIsAnyTBMPaymentAllowed() {
        return isAnyTBMPaymentAllowed;
    }

    public String getIsFullPayAllowed() {
        return isFullPayAllowed;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getPayAllAgencyId() {
        return payAllAgencyId;
    }

    public String getPayAllProcessCategory() {
        return payAllProcessCategory;
    }

    public String getState() {
        return state;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getTotalDue() {
        return totalDue;
    }

    public String getTransactionReferenceNumber() {
        return transactionReferenceNumber;
    }

    public List<VehicleDetail> getVehicleDetails() {
        return vehicleDetails;
    }

    public double getViolationTotalDue() {
        return violationTotalDue;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public Integer getViolationsCount() {
        return violationsCount;
    }

    public Integer getViolationsTotalFeeAmount() {
        return violationsTotalFeeAmount;
    }

    public Float getViolationsTotalTollAmount() {
        return violationsTotalTollAmount;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    public boolean isAchLockFlag() {
        return achLockFlag;
    }

    public boolean isEligible() {
        return eligible;
    }

    public boolean isNsfLockFlag() {
        return nsfLockFlag;
    }

    public boolean isReturnInvoiceInformation() {
        return returnInvoiceInformation;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAchLockFlag(boolean achLockFlag) {
        this.achLockFlag = achLockFlag;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAllowEzPassTransfer(String allowEzPassTransfer) {
        this.allowEzPassTransfer = allowEzPassTransfer;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommunicationList(List<Communication> communicationList) {
        this.communicationList = communicationList;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * The value is autoboxed into the Float field, so this setter can never store null.
     */
    public void setConversionAmount(float conversionAmount) {
        this.conversionAmount = conversionAmount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDayTimePhone(String dayTimePhone) {
        this.dayTimePhone = dayTimePhone;
    }

    /**
     * Passing null is allowed. writeToParcel then writes a single 0 byte in place of the float.
     */
    public void setDiscountAmount(Float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

    public void setInvoicesCount(Integer invoicesCount) {
        this.invoicesCount = invoicesCount;
    }

    public void setIsAnyTBMPaymentAllowed(String isAnyTBMPaymentAllowed) {
        this.isAnyTBMPaymentAllowed = isAnyTBMPaymentAllowed;
    }

    public void setIsFullPayAllowed(String isFullPayAllowed) {
        this.isFullPayAllowed = isFullPayAllowed;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public void setNsfLockFlag(boolean nsfLockFlag) {
        this.nsfLockFlag = nsfLockFlag;
    }

    public void setPayAllAgencyId(String payAllAgencyId) {
        this.payAllAgencyId = payAllAgencyId;
    }

    public void setPayAllProcessCategory(String payAllProcessCategory) {
        this.payAllProcessCategory = payAllProcessCategory;
    }

    public void setReturnInvoiceInformation(boolean returnInvoiceInformation) {
        this.returnInvoiceInformation = returnInvoiceInformation;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalDue(double totalDue) {
        this.totalDue = totalDue;
    }

    public void setTransactionReferenceNumber(String transactionReferenceNumber) {
        this.transactionReferenceNumber = transactionReferenceNumber;
    }

    public void setVehicleDetails(List<VehicleDetail> vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    public void setViolationTotalDue(double violationTotalDue) {
        this.violationTotalDue = violationTotalDue;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

    public void setViolationsCount(Integer violationsCount) {
        this.violationsCount = violationsCount;
    }

    public void setViolationsTotalFeeAmount(Integer violationsTotalFeeAmount) {
        this.violationsTotalFeeAmount = violationsTotalFeeAmount;
    }

    public void setViolationsTotalTollAmount(Float violationsTotalTollAmount) {
        this.violationsTotalTollAmount = violationsTotalTollAmount;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZipcodePlus(String zipcodePlus) {
        this.zipCodePlus = zipcodePlus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. invoiceNumber, achLockFlag
     * and nsfLockFlag are not written, so a copy rebuilt from the parcel has null, false and false
     * for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeString(accountNumber);
        dest.writeString(contactName);
        dest.writeString(addressLine);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(country);
        dest.writeString(emailAddress);
        dest.writeString(cellPhone);
        dest.writeString(dayTimePhone);
        dest.writeString(dueDate);
        dest.writeString(firstName);
        dest.writeString(middleInitial);
        dest.writeString(lastName);
        dest.writeString(transactionReferenceNumber);
        // For example, invoicesCount 3 is written as byte 1 followed by int 3, and null is written
        // as byte 0 alone.
        if (invoicesCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(invoicesCount);
        }
        dest.writeTypedList(invoices);
        dest.writeTypedList(communicationList);
        if (violationsTotalTollAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(violationsTotalTollAmount);
        }
        if (violationsTotalFeeAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(violationsTotalFeeAmount);
        }
        if (violationsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(violationsCount);
        }
        // This boolean is encoded as one byte, 1 for true and 0 for false, which the reader tests
        // with != 0.
        dest.writeByte((byte) (returnInvoiceInformation ? 1 : 0));
        dest.writeTypedList(violations);
        dest.writeInt(count);
        if (discountAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(discountAmount);
        }
        dest.writeTypedList(vehicleDetails);
        // This boolean is written as a full int, not a byte, and the reader's readInt depends on
        // that width.
        dest.writeInt(eligible ? 1 : 0);
        dest.writeString(zipCodePlus);
        dest.writeString(allowEzPassTransfer);
        if (conversionAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(conversionAmount);
        }
        dest.writeInt(totalCount);
        // The flag here tests for zero, not null. totalDue 12.5 is written as byte 1 followed by
        // 12.5. totalDue 0.0 is written as byte 0 alone, and the reader turns that back into 0.0.
        // Because -0.0 == 0.0, a value of -0.0 also comes back as 0.0.
        if (totalDue == 0.0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalDue);
        }
        if (violationTotalDue == 0.0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(violationTotalDue);
        }
        dest.writeString(payAllAgencyId);
        dest.writeString(payAllProcessCategory);
        dest.writeString(isFullPayAllowed);
        dest.writeString(isAnyTBMPaymentAllowed);
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<PTBInvoices> CREATOR = new Creator<PTBInvoices>() {
        @Override
        public PTBInvoices createFromParcel(Parcel in) {
            return new PTBInvoices(in);
        }

        @Override
        public PTBInvoices[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return new PTBInvoices[size];
        }
    };
}
