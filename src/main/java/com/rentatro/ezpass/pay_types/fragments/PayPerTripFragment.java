/*
 * Base for the pay-per-trip step screens: on attach it keeps the host context as its payment-data,
 * PayTypePayment and error listener, in package-visible fields that subclasses read from
 * onCreateView on.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.pay_types.listeners.OnErrorListener;
import com.rentatro.ezpass.pay_types.listeners.PayTypePaymentListener;
import com.rentatro.ezpass.pay_types.listeners.PaymentInfoGettingListener;

public class PayPerTripFragment extends Fragment {
    PaymentInfoGettingListener paymentInfoGettingListener;
    PayTypePaymentListener payTypePaymentListener;
    OnErrorListener onErrorListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // All three casts use the same context, so the host must implement every interface or
        // onAttach throws ClassCastException.
        paymentInfoGettingListener = (PaymentInfoGettingListener) context;
        payTypePaymentListener = (PayTypePaymentListener)context;
        onErrorListener = (OnErrorListener)context;
    }


}
