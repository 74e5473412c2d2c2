/*
 * Carries an invoice number, license plate, source and login as four strings, and lets Android
 * pass them between components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel has no field names and is read back by
 * position. The system uses CREATOR to rebuild objects and arrays on the receiving side.
 */
package com.rentatro.ezpass.model.ptb_invoice;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailInvoice implements Parcelable {
    private String invoiceNumber;

    private String licensePlate;

    private String source;
    private String login;

    /**
     * Reads the fields in the order writeToParcel writes them (invoice number, plate, source,
     * login); changing one order without the other shifts every value into the wrong field.
     */
    public DetailInvoice(Parcel in) {
        invoiceNumber = in.readString();
        licensePlate = in.readString();
        source=in.readString();
        login=in.readString();
    }

    public static final Creator<DetailInvoice> CREATOR = new Creator<DetailInvoice>() {
        @Override
        public DetailInvoice createFromParcel(Parcel in) {
            return new DetailInvoice(in);
        }

        @Override
        public DetailInvoice[] newArray(int size) {
            return new DetailInvoice[size];
        }
    };

    /**
     * Leaves source and login null until their setters are called.
     */
    public DetailInvoice(String invoiceNumber, String licensePlate) {
        this.invoiceNumber = invoiceNumber;
        this.licensePlate = licensePlate;
    }

    public DetailInvoice() {

    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getLogin() {
        return login;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setLogin(String login) {
        this.login = login;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }



    /**
     * Writes the same four strings in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invoiceNumber);
        dest.writeString(licensePlate);
        dest.writeString(source);
        dest.writeString(login);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
