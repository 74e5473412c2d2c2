/*
 * Mutable holder for an account's security question and answer, contact email and statement
 * delivery choices, plus a push notification flag. Equality and hashing use only the five string
 * fields, and toString prints the same five; the flag is outside all three. A subclass adds PIN
 * fields and builds its own equality on top of this one.
 */
package com.rentatro.ezpass.model;

import java.util.Objects;

public class EditSecurityAndEmailModel {

    private String challengeAnswer;
    private String challengeQuestion;
    private String emailAddress;
    private String statementDeliveryFrequency;
    private String statementDeliveryMode;
    /**
     * Read through isPushNotifications. Because equals and hashCode skip this flag, two models
     * that differ only here are equal.
     */
    private boolean pushNotifications;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EditSecurityAndEmailModel that = (EditSecurityAndEmailModel) o;
        return  Objects.equals(emailAddress, that.emailAddress) &&
                Objects.equals(challengeAnswer, that.challengeAnswer) &&
                Objects.equals(challengeQuestion, that.challengeQuestion) &&
                Objects.equals(statementDeliveryFrequency, that.statementDeliveryFrequency) &&
                Objects.equals(statementDeliveryMode, that.statementDeliveryMode);
    }

    public String getChallengeAnswer() {
        return challengeAnswer;
    }

    public String getChallengeQuestion() {
        return challengeQuestion;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getStatementDeliveryFrequency() {
        return statementDeliveryFrequency;
    }

    public String getStatementDeliveryMode() {
        return statementDeliveryMode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(emailAddress, challengeAnswer, challengeQuestion, statementDeliveryFrequency, statementDeliveryMode);
    }

    public boolean isPushNotifications() {
        return pushNotifications;
    }

    public void setChallengeAnswer(String challengeAnswer) {
        this.challengeAnswer = challengeAnswer;
    }

    public void setChallengeQuestion(String challengeQuestion) {
        this.challengeQuestion = challengeQuestion;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPushNotifications(boolean pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public void setStatementDeliveryFrequency(String statementDeliveryFrequency) {
        this.statementDeliveryFrequency = statementDeliveryFrequency;
    }

    public void setStatementDeliveryMode(String statementDeliveryMode) {
        this.statementDeliveryMode = statementDeliveryMode;
    }

    @Override
    public String toString() {
        return "EditSecurityAndEmailModel{" +
                "emailAddress='" + emailAddress + '\'' +
                ", challengeAnswer='" + challengeAnswer + '\'' +
                ", challengeQuestion='" + challengeQuestion + '\'' +
                ", statementDeliveryFrequency='" + statementDeliveryFrequency + '\'' +
                ", statementDeliveryMode='" + statementDeliveryMode + '\'' +
                '}';
    }
}
