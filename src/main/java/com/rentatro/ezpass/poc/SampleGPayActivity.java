/*
 * Minimal payment screen. onCreate builds a PayWithGooglePay helper and makes a single Pay now
 * button the whole content view. onPayClick reads the amount, agency id and merchant id from the
 * launching Intent and starts a Google Pay payment with them. onActivityResult hands every
 * returned result back to that same helper. The helper field is set only in onCreate, so
 * onPayClick and onActivityResult both need onCreate to have run first.
 */
package com.rentatro.ezpass.poc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.googlepay.PayWithGooglePay;
import com.rentatro.ezpass.pay_types.fragments.ViewClickDispatcher;

/* Proof-of-concept screen: one button that starts a Google Pay payment (ViewClickDispatcher mode 7). */
public class SampleGPayActivity extends AppCompatActivity {
    public static final String EXTRA_AMOUNT = "AMOUNT";
    public static final String EXTRA_AGENCY_ID = "AGENCY_ID";
    public static final String EXTRA_MERCHANT_ID = "MERCHANT_ID";

    private PayWithGooglePay payWithGooglePay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the helper that starts the payment is also the one that receives
        // the result in onActivityResult.
        payWithGooglePay = new PayWithGooglePay(this, false, false);
        Button payButton = new Button(this);
        payButton.setText(R.string.pay_now);
        payButton.setOnClickListener(new ViewClickDispatcher(this, 7));
        setContentView(payButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payWithGooglePay.passActivityResultData(requestCode, resultCode, data);
    }

    public static void onPayClick(SampleGPayActivity activity, View view) {
        Intent intent = activity.getIntent();
        String amount = intent.getStringExtra(EXTRA_AMOUNT);
        // A missing AMOUNT extra becomes "0.00". Missing AGENCY_ID or MERCHANT_ID extras are
        // passed on as null, unchanged.
        activity.payWithGooglePay.performGooglePayPayment(activity, amount != null ? amount : "0.00",
                intent.getStringExtra(EXTRA_AGENCY_ID), intent.getStringExtra(EXTRA_MERCHANT_ID));
    }
}
