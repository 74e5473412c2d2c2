/*
 * Holds one invoice number, read and written through accessors named for a toll bill number.
 */
package com.rentatro.ezpass.model;

public class InvoiceTransactionModel {
    String invoiceNumber;

    public String getTollBillNumber() {
        return invoiceNumber;
    }

    public void setTollBillNumber(String tollBillNumber) {
        this.invoiceNumber = tollBillNumber;
    }
}
