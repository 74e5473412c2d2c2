package com.rentatro.ezpass.security.account;

import android.accounts.Account;

/**
 * The app's AccountManager account: name is the user's login name, type is {@link #TYPE}.
 * AuthService keeps the access token, refresh token and token end time on it.
 */
public class NjEzPassAccount extends Account {

    public static final String TYPE = "com.rentatro.ezpass";

    public NjEzPassAccount(String name) {
        super(name, TYPE);
    }
}
