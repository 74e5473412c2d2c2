package com.rentatro.ezpass.ptb.transferToEZpass.model.loginModel;

import com.google.gson.annotations.SerializedName;

/** Logs in to a toll account so a bill can be transferred to it (tbmLoginRequest). */
public class TransferToEZPassLoginRequestModel {

    @SerializedName("password")
    private String password;
    @SerializedName("accountNumber")
    private String accountNumber;

    public TransferToEZPassLoginRequestModel(String password, String accountNumber) {
        this.password = password;
        this.accountNumber = accountNumber;
    }

    public String getPassword() { return password; }

    public String getAccountNumber() { return accountNumber; }
}
