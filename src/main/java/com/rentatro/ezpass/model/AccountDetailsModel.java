/*
 * Carries one account's details as four nested info models plus two error strings, and lets them
 * cross Android process or component boundaries as a Parcel. The Parcel constructor and
 * writeToParcel must handle the six fields in the same order, because a Parcel stores values by
 * position only. equals and hashCode look only at the four nested models, so the error fields play
 * no part in identity. toString builds most of its text in a StringBuilder and passes the builder,
 * error_description and the closing text to ComposeUtils.appendTwoStrings.
 */
package com.rentatro.ezpass.model;

import app.format.ComposeUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.info.AccountInfoModel;
import com.rentatro.ezpass.model.info.FinancialInformation;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.info.ReplenishmentInfoModel;

import java.util.Objects;

public class AccountDetailsModel implements Parcelable {

    private AccountInfoModel accountInformation;
    private FinancialInformation financialInformation;
    private ReplenishmentInfoModel replenishmentInformation;
    private PersonalInfoModel personalInformation;

    private String error;
    private String error_description;

    /**
     * Reads the six fields in exactly the order writeToParcel writes them. Each nested model is
     * read with its own class's loader so readParcelable can resolve that concrete type. Moving
     * one line here without moving its partner in writeToParcel would shift every later value into
     * the wrong field.
     */
    public AccountDetailsModel(Parcel in) {
        accountInformation = in.readParcelable(AccountInfoModel.class.getClassLoader());
        financialInformation = in.readParcelable(FinancialInformation.class.getClassLoader());
        replenishmentInformation = in.readParcelable(ReplenishmentInfoModel.class.getClassLoader());
        personalInformation = in.readParcelable(PersonalInfoModel.class.getClassLoader());
        error = in.readString();
        error_description = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. newArray only allocates an
     * array of the requested size, with every slot null.
     */
    public static final Creator<AccountDetailsModel> CREATOR = new Creator<AccountDetailsModel>() {
        @Override
        public AccountDetailsModel createFromParcel(Parcel in) {
            return new AccountDetailsModel(in);
        }

        @Override
        public AccountDetailsModel[] newArray(int size) {
            return new AccountDetailsModel[size];
        }
    };

    /**
     * Two instances that differ only in error or error_description compare equal here. Null nested
     * models are allowed, because Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AccountDetailsModel that = (AccountDetailsModel) obj;
        return Objects.equals(accountInformation, that.accountInformation) &&
                Objects.equals(financialInformation, that.financialInformation) &&
                Objects.equals(replenishmentInformation, that.replenishmentInformation) &&
                Objects.equals(personalInformation, that.personalInformation);
    }

    public AccountInfoModel getAccountInformation() {
        return accountInformation;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public FinancialInformation getFinancialInformation() {
        return financialInformation;
    }

    public PersonalInfoModel getPersonalInformation() {
        return personalInformation;
    }

    public ReplenishmentInfoModel getReplenishmentInformation() {
        return replenishmentInformation;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always get equal
        // hashes. Null fields are accepted by Objects.hash.
        return Objects.hash(accountInformation, financialInformation, replenishmentInformation, personalInformation);
    }

    @Override
    public String toString() {
        // Each nested model is appended through its own toString, and a null field appears as the
        // text "null". The error values are wrapped in single quotes.
        return ComposeUtils.appendTwoStrings(new StringBuilder("AccountDetailsModel{accountInformation=")
                .append(accountInformation)
                .append(", financialInformation=").append(financialInformation)
                .append(", replenishmentInformation=").append(replenishmentInformation)
                .append(", personalInformation=").append(personalInformation)
                .append(", error='").append(error)
                .append("', error_description='"), error_description, "'}");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags value i is passed unchanged to each nested writeParcelable. The write order is
     * account, financial, replenishment, personal, error, error_description, and it must stay
     * matched with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(accountInformation, i);
        parcel.writeParcelable(financialInformation, i);
        parcel.writeParcelable(replenishmentInformation, i);
        parcel.writeParcelable(personalInformation, i);
        parcel.writeString(error);
        parcel.writeString(error_description);
    }
}
