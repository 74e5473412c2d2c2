/*
 * Enumerates payment methods, each with a code, a full display name and a short display name; the
 * checking, savings and ACH short names come from app string resources. fromString resolves a
 * constant by its enum name, logging and returning EMPTY for null or unknown input.
 * getWithFullname returns the first constant in declaration order whose full name matches, or
 * null.
 */
package com.rentatro.ezpass.payments.enums;

import app.format.ComposeUtils;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum PaymentType {

    VISA("VISA", "Visa", "Visa"),
    AMEX("AMEX", "AMEX", "AMEX"),
    MASTERCARD("MASTERCARD", "Mastercard", "Mastercard"),
    DISCOVER("DISCOVER", "Discover", "Discover"),
    BANK_ACCOUNT("Bank Account","Bank Account","Bank Account"),
    /**
     * These resource strings are read once, when the enum class is first initialised, so they keep
     * the locale in effect at that moment.
     */
    CHECKING("CHECKING", "Checking",ComposeUtils.getAppResources().getString(R.string.the_checking_account)),
    SAVINGS("SAVINGS", "Savings",ComposeUtils.getAppResources().getString(R.string.Savings_account)),
    CASH("CASH","Cash/Check","Cash/Check"),
    /**
     * CASH and CHECK share the full name "Cash/Check", so getWithFullname returns CASH for it
     * because CASH is declared first.
     */
    CHECK("CHECK","Cash/Check","Cash/Check"),
    ACHCPPT("ACHCPPT", "",ComposeUtils.getAppResources().getString(R.string.the_checking_account)),
    ACHPPT("ACHPPT","",ComposeUtils.getAppResources().getString(R.string.the_checking_account)),
    EMPTY("","","");


    private static boolean isFullNameMatch(String fullName, PaymentType paymentType) {
        return paymentType.getFullName().equals(fullName);
    }

    private String value;
    private String fullName;
    private String simpleName;

    PaymentType(String value, String fullName, String simpleName) {
        this.value = value;
        this.fullName=fullName;
        this.simpleName=simpleName;
    }

    /**
     * Returns the leading digits of card numbers for the type: one digit for VISA, MASTERCARD and
     * DISCOVER, the two-digit prefixes 34 and 37 for AMEX, and an empty list for every other
     * constant.
     */
    public List<Integer> getFirstNumbers(){
        List<Integer> firstNumbers = new ArrayList<>();
        switch (this){
            case VISA:
                firstNumbers.add(4);
                break;
            case MASTERCARD:
                firstNumbers.add(5);
                break;
            case DISCOVER:
                firstNumbers.add(6);
                break;
            case AMEX:
                firstNumbers.add(34);
                firstNumbers.add(37);
                break;
        }
        return firstNumbers;
    }

    public String getFullName() {
        return fullName;
    }
    public String getSimpleName() {
        return simpleName;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Compares against name(), not the value field, ignoring case, so "mastercard" gives
     * MASTERCARD.
     */
    public static PaymentType fromString(String value) {
        if (value == null) {
            Utils.sendCrashlyticsLog("PaymentType is null " + value);
            return EMPTY;
        }
        for (PaymentType paymentType : PaymentType.values()) {
            if(paymentType.name().equalsIgnoreCase(value)) {
                return paymentType;
            }
        }
        Utils.sendCrashlyticsLog("PaymentType is " + value);
        return EMPTY;
    }

    /**
     * Builds a new list on each call, in the order VISA, MASTERCARD, AMEX, DISCOVER.
     */
    public static List<PaymentType> getCreditCardsList(){
        ArrayList<PaymentType> paymentTypes = new ArrayList<>();
        paymentTypes.add(VISA);
        paymentTypes.add(MASTERCARD);
        paymentTypes.add(AMEX);
        paymentTypes.add(DISCOVER);
        return paymentTypes;
    }

    public static PaymentType getWithFullname(String fullName){
        return Arrays.stream(PaymentType.values()).filter(f-> isFullNameMatch(fullName,f)).findFirst().orElse(null);
    }
}
