/*
 * Callback that receives the entered security code on pay-and-submit.
 */
package com.rentatro.ezpass.view_more_services.listener;

public interface OnSecurityCodeEntered {
    void onPayAndSubmitClicked(String securityCode);
}
