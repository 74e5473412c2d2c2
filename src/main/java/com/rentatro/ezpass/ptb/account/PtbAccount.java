/*
 * Android account whose type is always PTB_TYPE when built from a name; the Parcel constructor
 * restores one written to a parcel.
 */
package com.rentatro.ezpass.ptb.account;

import android.accounts.Account;
import android.os.Parcel;

public class PtbAccount extends Account {
    public static final String PTB_TYPE = "com.rentatro.ezpass.ptb";

    public PtbAccount(String accountName) {
        super(accountName, PTB_TYPE);
    }

    public PtbAccount(Parcel parcel) {
        super(parcel);
    }
}
