/*
 * Summary row for a transaction list, holding a BigDecimal sum, an account number, a count and two
 * flags; it writes nothing to a Parcel and has no CREATOR, hence the lint suppression.
 */
package com.rentatro.ezpass.model.transactions;

import android.annotation.SuppressLint;
import android.os.Parcel;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

@SuppressLint("ParcelCreator")
public class TransactionHeaderType implements TransactionItemType {
    private BigDecimal sum;
    private String accountNumber;
    private int count;
    private boolean isError;
    private boolean isPPT;

    public TransactionHeaderType() {
    }

    /**
     * Leaves count at 0 until setCount is called; isPPT has no setter, so it keeps the value given
     * here, or false from the empty constructor.
     */
    public TransactionHeaderType(BigDecimal sum, String accountNumber, boolean isError, boolean isPPT) {
        this.sum = sum;
        this.accountNumber = accountNumber;
        this.isError = isError;
        this.isPPT = isPPT;
    }

    public int getCount() {
        return count;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * DIFF_CALLBACK compares sums with BigDecimal.equals, which counts scale: 1.0 and 1.00 differ,
     * so a rescaled sum makes the header rebind.
     */
    public BigDecimal getSum() {
        return sum;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isPPT() {
        return isPPT;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {

    }
}
