/*
 * Wraps a TBMCheckPaymentModel result together with an error code and an error description, and
 * moves them between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must handle the three fields in the same order: the nested model first, then error, then
 * error_description. Equality and hash code look only at the wrapped model, so two instances that
 * differ only in their error strings compare equal.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.info.AccountInfoModel;

import java.util.Objects;

public class CheckPaymentInvoice implements Parcelable {
    private TBMCheckPaymentModel checkPaymentInvoice;
    private String error;
    private String error_description;

    public CheckPaymentInvoice(Parcel in) {
        // A null model written by writeParcelable comes back here as null, so callers of
        // getCheckPaymentInvoice may receive null.
        checkPaymentInvoice = in.readParcelable(AccountInfoModel.class.getClassLoader());
        error = in.readString();
        error_description = in.readString();
    }

    public static final Creator<CheckPaymentInvoice> CREATOR = new Creator<CheckPaymentInvoice>() {
        @Override
        public CheckPaymentInvoice createFromParcel(Parcel in) {
            return new CheckPaymentInvoice(in);
        }

        @Override
        public CheckPaymentInvoice[] newArray(int size) {
            return new CheckPaymentInvoice[size];
        }
    };

    public TBMCheckPaymentModel getCheckPaymentInvoice() {
        return checkPaymentInvoice;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    @Override
    public int hashCode() {
        // Hashes only checkPaymentInvoice, matching equals, so equal objects always give equal
        // hashes.
        return Objects.hash(checkPaymentInvoice);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        CheckPaymentInvoice test = (CheckPaymentInvoice) obj;
        return Objects.equals(checkPaymentInvoice, test.checkPaymentInvoice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(checkPaymentInvoice, i);
        parcel.writeString(error);
        parcel.writeString(error_description);
    }
}
