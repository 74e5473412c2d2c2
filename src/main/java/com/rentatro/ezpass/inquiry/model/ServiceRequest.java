/*
 * Android Parcelable model for one service request. Its eight string fields travel through a
 * Parcel: writeToParcel writes them in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The index and attachments fields are not written,
 * so a copy rebuilt from a Parcel has both set to null. The fields are public and also have
 * getters and setters, so they can be set either way.
 */
package com.rentatro.ezpass.inquiry.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ServiceRequest implements Parcelable {
  public String caseNumber;
  public String category;
  public String createdDate;
  public String description;
  public String expectedResolveDate;
  public String status;
  public String subcategory;
  public String resolution;
  /**
   * The index field is not parcelled, so it must be set again after an object is rebuilt from a
   * Parcel.
   */
  public String index;
  /**
   * The attachments field is not parcelled either, and may hold large byte arrays; after
   * unparcelling it is null.
   */
  public Attachments attachments;

  /**
   * A Parcel is read by position, so these eight reads must keep exactly the order of the writes
   * in writeToParcel. Swapping two lines on only one side would put, for example, the category
   * value into caseNumber.
   */
  public ServiceRequest(Parcel in) {
    caseNumber = in.readString();
    category = in.readString();
    createdDate = in.readString();
    description = in.readString();
    expectedResolveDate = in.readString();
    status = in.readString();
    subcategory = in.readString();
    resolution = in.readString();
  }

  /**
   * Android finds this static CREATOR field by name to rebuild ServiceRequest objects and arrays
   * from a Parcel.
   */
  public static final Creator<ServiceRequest> CREATOR = new Creator<ServiceRequest>() {
    @Override
    public ServiceRequest createFromParcel(Parcel in) {
      return new ServiceRequest(in);
    }

    @Override
    public ServiceRequest[] newArray(int size) {
      // The new array starts out with every element null, and the caller fills it in.
      return new ServiceRequest[size];
    }
  };

  public Attachments getAttachments() {
    return attachments;
  }

  public String getCaseNumber() {
    return this.caseNumber;
  }

  public String getCategory() {
    return this.category;
  }

  public String getCreatedDate() {
    return this.createdDate;
  }

  public String getDescription() {
    return this.description;
  }

  public String getExpectedResolveDate() {
    return this.expectedResolveDate;
  }

  public String getIndex() {
    return index;
  }

  public String getResolution() {
    return this.resolution;
  }

  public String getStatus() {
    return this.status;
  }

  public String getSubcategory() {
    return this.subcategory;
  }

  public void setAttachments(Attachments attachments) {
    this.attachments = attachments;
  }

  public void setCaseNumber(String caseNumber) {
    this.caseNumber = caseNumber;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setExpectedResolveDate(String expectedResolveDate) {
    this.expectedResolveDate = expectedResolveDate;
  }

  public void setIndex(String index) {
    this.index = index;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setSubcategory(String subcategory) {
    this.subcategory = subcategory;
  }

  @Override
  public int describeContents() {
    // A value of 0 says the parcel carries no file descriptors, which fits here since only strings
    // are written.
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    // The write order is caseNumber, category, createdDate, description, expectedResolveDate,
    // status, subcategory, resolution, and the constructor above must read in the same order.
    dest.writeString(caseNumber);
    dest.writeString(category);
    dest.writeString(createdDate);
    dest.writeString(description);
    dest.writeString(expectedResolveDate);
    dest.writeString(status);
    dest.writeString(subcategory);
    dest.writeString(resolution);
  }

}
