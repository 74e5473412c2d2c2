/*
 * Holds an invoice number and a licence plate number as a plain mutable pair. Both fields stay
 * null until they are set.
 */
package com.rentatro.ezpass.ezpasssignup.model;

public class EligibleModel
{
  private String invoiceNumber;
  private String plateNumber;

  public String getInvoiceNumber()
  {
    return this.invoiceNumber;
  }

  public String getPlateNumber() {
    return this.plateNumber;
  }

  public void setInvoiceNumber(String invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
  }

  public void setPlateNumber(String plateNumber) {
    this.plateNumber = plateNumber;
  }
}
