/*
 * Shares a PTBInvoices response and a license plate string across the app through one lazily
 * created instance. The two values are set independently, and nothing links one to the other.
 */
package com.rentatro.ezpass.common;

import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;

public class PTBCallSingleton {
    private static volatile PTBCallSingleton ptbCallSingleton = null;
    private PTBInvoices ptbInvoiceRes;
    private String licensePlate;

    private PTBCallSingleton() {
        if (ptbCallSingleton != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static PTBCallSingleton getInstance() {
        if (ptbCallSingleton == null) {
            synchronized (PTBCallSingleton.class) {
                if (ptbCallSingleton == null) {
                    ptbCallSingleton = new PTBCallSingleton();
                }
            }
        }
        return ptbCallSingleton;
    }

    /**
     * Returns null until setLicensePlate has been called.
     */
    public String getLicensePlate() {
        return licensePlate;
    }

    public PTBInvoices getPtbInvoiceRes() {
        // While the field is unset, each call returns a new empty PTBInvoices without storing it.
        return ptbInvoiceRes == null ? new PTBInvoices() : ptbInvoiceRes;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setPtbInvoiceRes(PTBInvoices ptbInvoiceRes) {
        this.ptbInvoiceRes = ptbInvoiceRes;
    }
}
