/*
 * Holds one payment method for sign-up: account number and type, bank routing number, card expiry
 * month and year, security code and a primary flag. convertFromPaybillPaymentInfo builds one from
 * a PaybillPaymentInfo so pay-bill payment details can be reused, and the caller supplies the
 * primary flag.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;

public class SignUpPaymentInfo
{
  private String accountNumber;
  private String accountType;
  private String bankRoutingNumber;
  private String expirationMonth;
  private String expirationYear;
  /**
   * The field is named isPrimary, and its getter is isPrimary() and its setter setPrimary().
   */
  private boolean isPrimary;
  private String securityCode;

  /**
   * Copies six fields one to one, mapping getRoutingNumber to bankRoutingNumber, and takes the
   * primary flag from the argument. Passing a null paybillPaymentInfo throws NullPointerException
   * at the first getter call.
   */
  public static SignUpPaymentInfo convertFromPaybillPaymentInfo(PaybillPaymentInfo paybillPaymentInfo, boolean isPrimary)
  {
    SignUpPaymentInfo signUpPaymentInfo = new SignUpPaymentInfo();
    signUpPaymentInfo.setPrimary(isPrimary);
    signUpPaymentInfo.setAccountNumber(paybillPaymentInfo.getAccountNumber());
    signUpPaymentInfo.setAccountType(paybillPaymentInfo.getAccountType());
    signUpPaymentInfo.setBankRoutingNumber(paybillPaymentInfo.getRoutingNumber());
    signUpPaymentInfo.setExpirationMonth(paybillPaymentInfo.getExpirationMonth());
    signUpPaymentInfo.setExpirationYear(paybillPaymentInfo.getExpirationYear());
    signUpPaymentInfo.setSecurityCode(paybillPaymentInfo.getSecurityCode());
    return signUpPaymentInfo;
  }

  public String getAccountNumber() {
    return this.accountNumber;
  }

  public String getAccountType() {
    return this.accountType;
  }

  public String getBankRoutingNumber() { return this.bankRoutingNumber; }

  public String getExpirationMonth() { return this.expirationMonth; }

  public String getExpirationYear() { return this.expirationYear; }

  public String getSecurityCode() { return this.securityCode; }

  public boolean isPrimary() { return this.isPrimary; }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public void setBankRoutingNumber(String bankRoutingNumber) { this.bankRoutingNumber = bankRoutingNumber; }

  public void setExpirationMonth(String expirationMonth) { this.expirationMonth = expirationMonth; }

  public void setExpirationYear(String expirationYear) { this.expirationYear = expirationYear; }

  public void setPrimary(boolean isPrimary) { this.isPrimary = isPrimary; }

  public void setSecurityCode(String securityCode) { this.securityCode = securityCode; }
}
