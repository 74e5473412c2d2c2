/*
 * Defines the two transaction types, each with a code value, a fixed display name and a localized
 * string read from app resources. A type can be looked up by its fixed name.
 */
package com.rentatro.ezpass.transactions.enums;

import app.format.ComposeUtils;

import com.rentatro.ezpass.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum TransactionTypes {

    /**
     * The resource strings are read once, when the enum class first loads. App resources must
     * therefore be reachable by then, and later resource or locale changes are not reflected.
     */
    PREPAID("PREPAID","Prepaid", ComposeUtils.getAppResources().getString(R.string.prepaid)),
    POSTPAID("POSTPAID","PostPaid", ComposeUtils.getAppResources().getString(R.string.postpaid));

    private String value;
    private String fullName;
    private String simpleName;

    TransactionTypes (String value,String fullName,String simpleName) {
        this.value=value;
        this.fullName=fullName;
        this.simpleName=simpleName;
    }

    public String getValue() {
        return value;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    private static boolean fullNameMatches(String fullName, TransactionTypes value) {
        return value.getFullName().equals(fullName);
    }

    public static List<TransactionTypes> getCreditCardsList() {
        ArrayList<TransactionTypes> transTypes=new ArrayList<>();
        transTypes.add(PREPAID);
        transTypes.add(POSTPAID);
        return transTypes;
    }

    public static TransactionTypes getWithFullname(String fullName){
        // Matches fullName exactly and case-sensitively. "PostPaid" gives POSTPAID, while
        // "POSTPAID" or null gives null.
        return Arrays.stream(TransactionTypes.values()).filter(value -> fullNameMatches(fullName, value)).findFirst().orElse(null);
    }
}
