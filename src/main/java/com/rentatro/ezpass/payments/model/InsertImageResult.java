/*
 * Wraps a CheckImageInsertModel together with its own error and error_description strings and
 * carries them across a Parcel. writeToParcel writes the nested parcelable and then the two
 * strings, and the Parcel constructor reads them back in that order. Equality and hashing consider
 * only the nested model.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.info.AccountInfoModel;

import java.util.Objects;

public class InsertImageResult implements Parcelable {

    private CheckImageInsertModel insertImageResult;
    private String error;
    private String error_description;

    public InsertImageResult(Parcel in) {
        // readParcelable finds the concrete class from the name that writeParcelable stored,
        // loading it through AccountInfoModel's class loader, so that loader must be able to reach
        // CheckImageInsertModel.
        insertImageResult = in.readParcelable(AccountInfoModel.class.getClassLoader());
        error = in.readString();
        error_description = in.readString();
    }

    public static final Creator<InsertImageResult> CREATOR = new Creator<InsertImageResult>() {
        @Override
        public InsertImageResult createFromParcel(Parcel in) {
            return new InsertImageResult(in);
        }

        @Override
        public InsertImageResult[] newArray(int size) {
            return new InsertImageResult[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InsertImageResult that = (InsertImageResult) o;
        // CheckImageInsertModel defines no equals, so this holds only when both results wrap the
        // same instance or both wrap null; differing error strings never make two results unequal.
        return Objects.equals(insertImageResult, that.insertImageResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return error
     */
    public String getError() {
        return error;
    }

    /**
     * @return error_description
     */
    public String getError_description() {
        return error_description;
    }

    /**
     * @return insertImageResult
     */
    public CheckImageInsertModel getInsertImageResult() {
        return insertImageResult;
    }

    @Override
    public int hashCode() {
        return Objects.hash(insertImageResult);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(insertImageResult, flags);
        dest.writeString(error);
        dest.writeString(error_description);
    }
}
