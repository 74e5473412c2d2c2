/*
 * Holds one violation record as plain fields and moves it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order
 * and with the same read and write types, because a parcel carries values by position and not by
 * name. The platform reaches that constructor through the CREATOR field. The no-argument
 * constructor plus the setters build an instance field by field. Two fields, citationLevel and
 * isChecked, take no part in parceling, so an object rebuilt from a parcel has null and false for
 * them.
 */
package com.rentatro.ezpass.model.ptb_invoice;

import android.os.Parcel;
import android.os.Parcelable;

public class Violation implements Parcelable {
  private String agencyId;
  private String agencyName;
  /**
   * Money values are primitive doubles, so they read 0.0 rather than null when never set, and they
   * travel through the parcel with writeDouble and readDouble.
   */
  private double amountDue;
  /**
   * Not written to or read from the parcel; only setCitationLevel fills it, so a parceled copy
   * comes back with null here.
   */
  private String citationLevel;
  private String citationNumber;
  private double credits;
  private String detailedSequenceNumber;
  private String dueDate;
  private String escalationLevel;
  private String fileUrl;
  /**
   * Flag held only in memory and changed through setChecked; it is not parceled, so a copy rebuilt
   * from a Parcel always starts unchecked.
   */
  private boolean isChecked;
  private String lane;
  private String pdfFile;
  private String plateNumber;
  private String plateState;
  private String plaza;
  private String revAgencyId;
  private String rowId;
  private double tollAmount;
  private String vehicleClass;
  private String violationDateTime;
  private String violationDueDate;
  private double violationFee;
  private String violationNumber;

  /**
   * Reads values in exactly the order writeToParcel writes them: eleven strings, then three
   * doubles, two strings, one double and five strings. Inserting, dropping or reordering a read
   * without the matching write shifts every later value, so that, for example, a double could be
   * read where a string was written and all following fields come out wrong.
   */
  public Violation(Parcel parcel) {
    this.rowId = parcel.readString();
    this.violationDateTime = parcel.readString();
    this.violationDueDate = parcel.readString();
    this.violationNumber = parcel.readString();
    this.plateState = parcel.readString();
    this.plateNumber = parcel.readString();
    this.agencyName = parcel.readString();
    this.plaza = parcel.readString();
    this.lane = parcel.readString();
    this.citationNumber = parcel.readString();
    this.detailedSequenceNumber = parcel.readString();
    this.tollAmount = parcel.readDouble();
    this.violationFee = parcel.readDouble();
    this.amountDue = parcel.readDouble();
    this.agencyId = parcel.readString();
    this.vehicleClass = parcel.readString();
    this.credits = parcel.readDouble();
    this.fileUrl = parcel.readString();
    this.pdfFile = parcel.readString();
    this.escalationLevel = parcel.readString();
    this.dueDate = parcel.readString();
    this.revAgencyId = parcel.readString();
  }

  /**
   * The platform looks up this public static field named CREATOR to rebuild instances from a
   * parcel; createFromParcel delegates to the Parcel constructor, and newArray lets it allocate a
   * typed array of the requested length.
   */
  public static final Creator<Violation> CREATOR =
      new Creator<Violation>() {
        public Violation createFromParcel(Parcel parcel) {
          return new Violation(parcel);
        }

        public Violation[] newArray(int i) {
          return new Violation[i];
        }
      };

  /**
   * Zero means the parcel written by this class carries no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public String getAgencyId() {
    return this.agencyId;
  }

  public String getAgencyName() {
    return this.agencyName;
  }

  public double getAmountDue() {
    return this.amountDue;
  }

  public String getCitationLevel() {
    return this.citationLevel;
  }

  public String getCitationNumber() {
    return this.citationNumber;
  }

  public double getCredits() {
    return this.credits;
  }

  public String getDetailedSequenceNumber() {
    return this.detailedSequenceNumber;
  }

  public String getDueDate() {
    return this.dueDate;
  }

  public String getEscalationLevel() {
    return this.escalationLevel;
  }

  public String getFileUrl() {
    return this.fileUrl;
  }

  public String getLane() {
    return this.lane;
  }

  public String getPdfFile() {
    return this.pdfFile;
  }

  public String getPlateNumber() {
    return this.plateNumber;
  }

  public String getPlateState() {
    return this.plateState;
  }

  public String getPlaza() {
    return this.plaza;
  }

  public String getRevAgencyId() {
    return this.revAgencyId;
  }

  public String getRowId() {
    return this.rowId;
  }

  public double getTollAmount() {
    return this.tollAmount;
  }

  public String getVehicleClass() {
    return this.vehicleClass;
  }

  public String getViolationDateTime() {
    return this.violationDateTime;
  }

  public String getViolationDueDate() {
    return this.violationDueDate;
  }

  public double getViolationFee() {
    return this.violationFee;
  }

  public String getViolationNumber() {
    return this.violationNumber;
  }

  public boolean isChecked() {
    return this.isChecked;
  }

  /**
   * Writes agencyId despite the parameter name; revAgencyId changes only through setRevAgencyId.
   */
  public void setAgencyId(String revAgencyId) {
    this.agencyId = revAgencyId;
  }

  public void setAgencyName(String agencyName) {
    this.agencyName = agencyName;
  }

  public void setAmountDue(double amountDue) {
    this.amountDue = amountDue;
  }

  public void setChecked(boolean isChecked) {
    this.isChecked = isChecked;
  }

  public void setCitationLevel(String citationLevel) {
    this.citationLevel = citationLevel;
  }

  public void setCitationNumber(String citationNumber) {
    this.citationNumber = citationNumber;
  }

  public void setCredits(double credits) {
    this.credits = credits;
  }

  public void setDetailedSequenceNumber(String detailedSequenceNumber) {
    this.detailedSequenceNumber = detailedSequenceNumber;
  }

  public void setDueDate(String dueDate) {
    this.dueDate = dueDate;
  }

  public void setEscalationLevel(String escalationLevel) {
    this.escalationLevel = escalationLevel;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public void setLane(String lane) {
    this.lane = lane;
  }

  public void setPdfFile(String pdfFile) {
    this.pdfFile = pdfFile;
  }

  public void setPlateNumber(String plateNumber) {
    this.plateNumber = plateNumber;
  }

  public void setPlateState(String plateState) {
    this.plateState = plateState;
  }

  public void setPlaza(String plaza) {
    this.plaza = plaza;
  }

  public void setRevAgencyId(String revAgencyId) {
    this.revAgencyId = revAgencyId;
  }

  public void setRowId(String rowId) {
    this.rowId = rowId;
  }

  public void setTollAmount(double tollAmount) {
    this.tollAmount = tollAmount;
  }

  public void setVehicleClass(String vehicleClass) {
    this.vehicleClass = vehicleClass;
  }

  public void setViolationDateTime(String violationDateTime) {
    this.violationDateTime = violationDateTime;
  }

  public void setViolationDueDate(String violationDueDate) {
    this.violationDueDate = violationDueDate;
  }

  public void setViolationFee(double violationFee) {
    this.violationFee = violationFee;
  }

  public void setViolationNumber(String violationNumber) {
    this.violationNumber = violationNumber;
  }

  /**
   * Mirror of the Parcel constructor: this write sequence is the layout that constructor reads
   * back, so a field added, removed or moved here must be changed at the same position there.
   * String fields that are null are passed straight to writeString.
   */
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.rowId);
    parcel.writeString(this.violationDateTime);
    parcel.writeString(this.violationDueDate);
    parcel.writeString(this.violationNumber);
    parcel.writeString(this.plateState);
    parcel.writeString(this.plateNumber);
    parcel.writeString(this.agencyName);
    parcel.writeString(this.plaza);
    parcel.writeString(this.lane);
    parcel.writeString(this.citationNumber);
    parcel.writeString(this.detailedSequenceNumber);
    parcel.writeDouble(this.tollAmount);
    parcel.writeDouble(this.violationFee);
    parcel.writeDouble(this.amountDue);
    parcel.writeString(this.agencyId);
    parcel.writeString(this.vehicleClass);
    parcel.writeDouble(this.credits);
    parcel.writeString(this.fileUrl);
    parcel.writeString(this.pdfFile);
    parcel.writeString(this.escalationLevel);
    parcel.writeString(this.dueDate);
    parcel.writeString(this.revAgencyId);
  }

  /**
   * Leaves every string null, every amount 0.0 and isChecked false until the setters run.
   */
  public Violation() {}
}
