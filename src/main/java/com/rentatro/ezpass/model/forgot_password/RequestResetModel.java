/*
 * Holds either a reset option (type and value) or contact details (cell phone, email and
 * emailGuid), plus an account number and access token, and is passed as an Android Parcel. The
 * shouldWriteToParcel flag decides whether the option part is written and read. Only the two
 * constructors taking a ResetPasswordTypes set that flag. Objects built by the other constructors
 * therefore produce a parcel without optionValue and optionType, and those read back as null.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestResetModel implements Parcelable {
    private String accountNumber;
    private ResetPasswordTypes optionType;
    private String optionValue;
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("emailGuid")
    @Expose
    private String emailGuid;
    @SerializedName("cellPhone")
    @Expose
    private String cellPhone;
    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Set true only by the constructors that take an option type. It is also written to the parcel
     * as an int, so the reader knows whether option fields follow.
     */
    boolean shouldWriteToParcel = false;

    public RequestResetModel(Parcel in) {
        accountNumber = in.readString();
        cellPhone =in.readString();
        email = in.readString();
        accessToken = in.readString();
        emailGuid = in.readString();
        // Any positive int counts as true, though writeToParcel only writes 1 or 0.
        shouldWriteToParcel = in.readInt() > 0;
        if(shouldWriteToParcel){
            optionValue = in.readString();
            String optionTypeString = in.readString();
            // A null type string leaves optionType null instead of passing null to fromValue.
            if (optionTypeString != null) {
                optionType = ResetPasswordTypes.fromValue(optionTypeString);
            }
        }

    }

    public static final Creator<RequestResetModel> CREATOR = new Creator<RequestResetModel>() {
        @Override
        public RequestResetModel createFromParcel(Parcel in) {
            return new RequestResetModel(in);
        }

        @Override
        public RequestResetModel[] newArray(int size) {
            return new RequestResetModel[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailGuid() {
        return emailGuid;
    }

    public ResetPasswordTypes getOptionType() {
        return optionType;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailGuid(String emailGuid) {
        this.emailGuid = emailGuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(cellPhone);
        dest.writeString(email);
        dest.writeString(accessToken);
        dest.writeString(emailGuid);
        dest.writeInt(shouldWriteToParcel?1:0);
        if(shouldWriteToParcel){
            dest.writeString(optionValue);
            // The type is written through getValue and read back through fromValue, so the two
            // must map each constant to the same string.
            dest.writeString(optionType.getValue());
        }

    }

    public RequestResetModel(ResetPasswordTypes optionType, String optionValue, String accessToken) {
        this.optionType = optionType;
        this.optionValue = optionValue;
        this.accessToken = accessToken;
        shouldWriteToParcel = true;
    }

    public RequestResetModel(String cellPhone, String email) {
        this.cellPhone = cellPhone;
        this.email = email;
    }

    public RequestResetModel(String cellPhone, String email, String emailGuid) {
        this.cellPhone = cellPhone;
        this.email = email;
        this.emailGuid = emailGuid;
    }

    public RequestResetModel(String accountNumber, ResetPasswordTypes optionType, String optionValue) {
        this.accountNumber = accountNumber;
        this.optionType = optionType;
        this.optionValue = optionValue;
        shouldWriteToParcel = true;
    }
}
