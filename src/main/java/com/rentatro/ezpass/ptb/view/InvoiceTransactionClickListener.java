/*
 * Forwards a radio-button click to one of two static handlers on InvoiceTransactionViewHolder. The
 * holder, the button, the transaction and an index are captured when the listener is built and
 * passed unchanged to the handler, along with the clicked view.
 */
package com.rentatro.ezpass.ptb.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

public final class InvoiceTransactionClickListener implements View.OnClickListener {
    public final int index;
    public final InvoiceTransactionViewHolder holder;
    public final AppCompatRadioButton radioButton;
    public final InvoiceTransaction transaction;

    public InvoiceTransactionClickListener(InvoiceTransactionViewHolder holder, AppCompatRadioButton appCompatRadioButton, InvoiceTransaction invoiceTransaction, int index) {
        this.index = index;
        this.holder = holder;
        this.radioButton = appCompatRadioButton;
        this.transaction = invoiceTransaction;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 routes to the dispute handler. Every other value, negatives included, falls
        // through to the general radio handler.
        switch (index){
            case 0: {
                InvoiceTransactionViewHolder.onDisputeRadioClicked(this.holder, this.radioButton, this.transaction, view);
                return;
            }
            default: {
                InvoiceTransactionViewHolder.onRadioButtonClicked(this.holder, this.radioButton, this.transaction, view);
                return;
            }
        }
    }
}
