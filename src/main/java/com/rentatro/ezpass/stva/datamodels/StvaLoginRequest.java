/*
 * Builds a login request body in two shapes. One shape uses account number, license plate,
 * password, source and user name through setters. The other uses a login plus a password-or-plate
 * value given to the two-argument constructor. Gson maps each field to its annotated key, and as a
 * Parcelable the class writes and reads accountNumber, licensePlate, password, source and userName
 * in one fixed order.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StvaLoginRequest implements Parcelable {

    @SerializedName("accountNumber")
    @Expose
    private String accountNumber = "";
    @SerializedName("licensePlate")
    @Expose
    private String licensePlate = "";

    @SerializedName("password")
    @Expose
    private String password = "";
    /**
     * Defaults to "MOBILE_APP" for any instance made by the Java constructors; the Parcel
     * constructor overwrites it with the value that was written.
     */
    @SerializedName("source")
    @Expose
    private String source = "MOBILE_APP";
    @SerializedName("userName")
    @Expose
    private String userName = "";

    /**
     * Set only by the two-argument constructor; neither login nor passwordOrPlate has a getter or
     * setter.
     */
    @Expose
    @SerializedName("login")
    private String login;
    @Expose
    @SerializedName("passwordOrPlate")
    private String passwordOrPlate;

    /**
     * Reads the five values in the same order writeToParcel writes them; a new parceled field has
     * to be added at the same position on both sides.
     */
    public StvaLoginRequest(Parcel in) {
        accountNumber = (String) in.readValue(String.class.getClassLoader());
        licensePlate = (String) in.readValue(String.class.getClassLoader());
        password = (String) in.readValue(String.class.getClassLoader());
        source = (String) in.readValue(String.class.getClassLoader());
        userName = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<StvaLoginRequest> CREATOR = new Creator<StvaLoginRequest>() {
        @Override
        public StvaLoginRequest createFromParcel(Parcel in) {
            return new StvaLoginRequest(in);
        }

        @Override
        public StvaLoginRequest[] newArray(int size) {
            return new StvaLoginRequest[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getPassword() {
        return password;
    }

    public String getSource() {
        return source;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accountNumber);
        dest.writeValue(licensePlate);
        dest.writeValue(password);
        dest.writeValue(source);
        dest.writeValue(userName);
    }

    /**
     * Leaves accountNumber, licensePlate, password and userName as empty strings and source as
     * "MOBILE_APP".
     */
    public StvaLoginRequest(String login, String passwordOrPlate) {
        this.login = login;
        this.passwordOrPlate = passwordOrPlate;
    }

    public StvaLoginRequest() {
    }
}
