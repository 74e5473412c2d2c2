/*
 * Mutable bean holding account set-up data: identifiers, login username, password and PIN, a
 * challenge question with its answer, statement delivery mode and frequency, account type, and a
 * parking opt-in flag. Each String field stays null until set. parkingOptIn defaults to false. The
 * class has no validation, so any values, including empty ones, pass through unchanged.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

public class AccountInformationModel
{
  private String accountId;
  private String accountNumber;
  private String agencyId;
  private String challengeAnswer;
  private String challengeQuestion;
  private String deliveryFrequency;
  private String deliveryMode;
  private String etcAccountId;
  /**
   * Unlike the other fields, this is a primitive boolean, so it defaults to false and cannot show
   * that no choice was made.
   */
  private boolean parkingOptIn;
  private String password;
  private String pin;
  private String type;
  private String username;

  public String getAccountId()
  {
    return this.accountId;
  }

  public String getAccountNumber() {
    return this.accountNumber;
  }

  public String getAgencyId() {
    return this.agencyId;
  }

  public String getChallengeAnswer() {
    return this.challengeAnswer;
  }

  public String getChallengeQuestion() {
    return this.challengeQuestion;
  }

  public String getDeliveryFrequency() {
    return this.deliveryFrequency;
  }

  public String getDeliveryMode() {
    return this.deliveryMode;
  }

  public String getEtcAccountId() {
    return this.etcAccountId;
  }

  public String getPassword() {
    return this.password;
  }

  public String getPin() {
    return this.pin;
  }

  public String getType() {
    return this.type;
  }

  public String getUsername() {
    return this.username;
  }

  /**
   * Uses the is- prefix because the field is a primitive boolean.
   */
  public boolean isParkingOptIn() {
    return this.parkingOptIn;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public void setAgencyId(String agencyId) {
    this.agencyId = agencyId;
  }

  public void setChallengeAnswer(String challengeAnswer) {
    this.challengeAnswer = challengeAnswer;
  }

  public void setChallengeQuestion(String challengeQuestion) {
    this.challengeQuestion = challengeQuestion;
  }

  public void setDeliveryFrequency(String deliveryFrequency) {
    this.deliveryFrequency = deliveryFrequency;
  }

  public void setDeliveryMode(String deliveryMode) {
    this.deliveryMode = deliveryMode;
  }

  public void setEtcAccountId(String etcAccountId) {
    this.etcAccountId = etcAccountId;
  }

  public void setParkingOptIn(boolean parkingOptIn) {
    this.parkingOptIn = parkingOptIn;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPin(String pin) {
    this.pin = pin;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUsername(String username) {
    this.username = username;
  }
}
