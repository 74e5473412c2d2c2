/*
 * Carries an eligibility result: account number, discount amount, eligible flag and total late
 * fees, each as a boxed value that stays null until set.
 */
package com.rentatro.ezpass.ezpasssignup.model;

public class EligibleResponseModel
{
  private String accountNumber;
  private Double discountAmount;
  /**
   * A boxed Boolean, so getEligible returns null when the flag was never set. Using that result
   * directly in an if statement throws NullPointerException.
   */
  private Boolean eligible;
  private Integer totalLateFees;

  public String getAccountNumber()
  {
    return this.accountNumber;
  }

  public Double getDiscountAmount() {
    return this.discountAmount;
  }

  public Boolean getEligible() {
    return this.eligible;
  }

  public Integer getTotalLateFees() { return this.totalLateFees; }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public void setDiscountAmount(Double discountAmount) {
    this.discountAmount = discountAmount;
  }

  public void setEligible(Boolean eligible) {
    this.eligible = eligible;
  }

  public void setTotalLateFees(Integer totalLateFees) {
    this.totalLateFees = totalLateFees;
  }
}
