/*
 * Describes one statement for display: PDF name, period, date and an availability flag. It passes
 * between components as a Parcelable, and the only declared constructor takes a Parcel, so
 * instances come from CREATOR. The Parcel constructor reads three strings and then a byte, the
 * same order writeToParcel writes them. Setters can change any value after that.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StatementModel implements Parcelable {
    public static final Creator<StatementModel> CREATOR = new Creator<StatementModel>() {
        @Override
        public StatementModel createFromParcel(Parcel in) {
            return new StatementModel(in);
        }

        @Override
        public StatementModel[] newArray(int size) {
            return new StatementModel[size];
        }
    };
    private String pdfName, period, statementDate;
    private boolean statementAvailable;

    public StatementModel(Parcel in) {
        this.pdfName = in.readString();
        this.period = in.readString();
        this.statementDate = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        this.statementAvailable = in.readByte() != 0;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public boolean isStatementAvailable() {
        return statementAvailable;
    }

    public void setStatementAvailable(boolean statementAvailable) {
        this.statementAvailable = statementAvailable;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written last; moving it would make the Parcel constructor read a string
        // where a byte is expected.
        dest.writeString(this.pdfName);
        dest.writeString(this.period);
        dest.writeString(this.statementDate);
        dest.writeByte((byte) (this.statementAvailable ? 1 : 0));
    }
}
