/*
 * Callback that receives the pay method a user clicked.
 */
package com.rentatro.ezpass.pay_types.listeners;

import com.rentatro.ezpass.pay_types.enums.PayMethod;

public interface OnPayMethodSelected {
    void onPayMethodClick(PayMethod payMethod);
}
