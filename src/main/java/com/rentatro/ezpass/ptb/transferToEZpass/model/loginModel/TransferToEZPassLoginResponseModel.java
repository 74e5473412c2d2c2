/*
 * Gson-mapped reply of the transfer login. It holds a nested Login with the tokens, expiry,
 * password-compliance flag and error fields, plus the account's vehicle list.
 */
package com.rentatro.ezpass.ptb.transferToEZpass.model.loginModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the transfer login: the login tokens and the account's vehicles, which are sent on
 * unchanged with the invoice transfer (invoiceHomeDispute).
 */
public class TransferToEZPassLoginResponseModel {

    @SerializedName("login")
    private Login login;
    /**
     * The elements are typed as Object, so Gson builds them as generic maps, lists and primitives
     * rather than as a vehicle class.
     */
    @SerializedName("vehicleList")
    private List<Object> vehicleList;

    public Login getLogin() { return login; }

    public void setLogin(Login login) { this.login = login; }

    public List<Object> getVehicleList() { return vehicleList; }

    public void setVehicleList(List<Object> vehicleList) { this.vehicleList = vehicleList; }

    public static class Login {
        @SerializedName("token")
        private String token;
        @SerializedName("refresh_token")
        private String refreshToken;
        @SerializedName("expires_in")
        private String expiresIn;
        /**
         * If the reply lacks passwordCompliant, the value stays true, because Gson creates Login
         * through its implicit no-argument constructor, which runs this initializer.
         */
        @SerializedName("passwordCompliant")
        private boolean passwordCompliant = true;
        @SerializedName("error")
        private String error;
        @SerializedName("error_description")
        private String error_description;
        /** Filled on the client: the account number and password the user typed. */
        private transient String value;
        /**
         * Being transient, value and password are skipped by Gson in both directions, so they hold
         * something only after setValue and setPassword are called.
         */
        private transient String password;

        public String getToken() { return token; }
        public String getRefreshToken() { return refreshToken; }
        public String getExpiresIn() { return expiresIn; }
        public boolean isPasswordCompliant() { return passwordCompliant; }
        public String getError() { return error; }
        public String getError_description() { return error_description; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
    }
}
