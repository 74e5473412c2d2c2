package com.rentatro.ezpass.callbacks;

/**
 * Called for a card number read by the card scanner.
 */
public interface CardScanCallback {
    void onCardScanned(String cardNumber);
}
