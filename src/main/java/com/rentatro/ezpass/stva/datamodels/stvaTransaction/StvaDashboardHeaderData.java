/*
 * Carries the seven values of a dashboard header as plain strings: balance, the two account period
 * bounds, payment and toll totals, account number and creation date. It has no logic of its own;
 * each value is stored and returned exactly as given, null included, so any number or date
 * formatting happens before construction or after reading.
 */
package com.rentatro.ezpass.stva.datamodels.stvaTransaction;

public class StvaDashboardHeaderData {
/**
 * Kept as text rather than a number, so no arithmetic or rounding is applied to any amount here.
 */
private String accountBalance;
private String accountDurationFromDate;
private String accountDurationToDate;
private String sumOfPaymentAmount;
private String sumOfTollAmount;
private String accountNumber;
private String accountCreationDate;

/**
 * Every parameter is a String and their order differs from the alphabetical order of the getters,
 * so two swapped arguments still compile; accountNumber and accountCreationDate come last.
 */
public StvaDashboardHeaderData(String accountBalance, String accountDurationFromDate, String accountDurationToDate, String sumOfPaymentAmount, String sumOfTollAmount, String accountNumber, String accountCreationDate) {
  this.accountBalance = accountBalance;
  this.accountDurationFromDate = accountDurationFromDate;
  this.accountDurationToDate = accountDurationToDate;
  this.sumOfPaymentAmount = sumOfPaymentAmount;
  this.sumOfTollAmount = sumOfTollAmount;
  this.accountNumber = accountNumber;
  this.accountCreationDate = accountCreationDate;
}

public String getAccountBalance() {
  return accountBalance;
}

public String getAccountCreationDate() {
  return accountCreationDate;
}

public String getAccountDurationFromDate() {
  return accountDurationFromDate;
}

public String getAccountDurationToDate() {
  return accountDurationToDate;
}

public String getAccountNumber() {
  return accountNumber;
}

public String getSumOfPaymentAmount() {
  return sumOfPaymentAmount;
}

public String getSumOfTollAmount() {
  return sumOfTollAmount;
}

public void setAccountBalance(String accountBalance) {
  this.accountBalance = accountBalance;
}

public void setAccountCreationDate(String accountCreationDate) {
  this.accountCreationDate = accountCreationDate;
}

public void setAccountDurationFromDate(String accountDurationFromDate) {
  this.accountDurationFromDate = accountDurationFromDate;
}

public void setAccountDurationToDate(String accountDurationToDate) {
  this.accountDurationToDate = accountDurationToDate;
}

public void setAccountNumber(String accountNumber) {
  this.accountNumber = accountNumber;
}

public void setSumOfPaymentAmount(String sumOfPaymentAmount) {
  this.sumOfPaymentAmount = sumOfPaymentAmount;
}

public void setSumOfTollAmount(String sumOfTollAmount) {
  this.sumOfTollAmount = sumOfTollAmount;
}
}
