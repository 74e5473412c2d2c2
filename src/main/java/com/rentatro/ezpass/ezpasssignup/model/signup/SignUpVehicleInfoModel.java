/*
 * Describes a vehicle by make, model, year, type id and row id. All five are Strings, so the year
 * is never checked as a number, and each field stays null until set.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

public class SignUpVehicleInfoModel
{
  private String make;
  private String model;
  private String rowId;
  private String typeId;
  private String year;

  public String getMake()
  {
    return this.make;
  }

  public String getModel() {
    return this.model;
  }

  public String getRowId() {
    return this.rowId;
  }

  public String getTypeId() { return this.typeId; }

  public String getYear() { return this.year; }

  public void setMake(String make)
  {
    this.make = make;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setRowId(String rowId) {
    this.rowId = rowId;
  }

  public void setTypeId(String typeId) { this.typeId = typeId; }

  public void setYear(String year) { this.year = year; }
}
