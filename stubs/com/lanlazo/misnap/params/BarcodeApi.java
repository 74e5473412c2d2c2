/*
 * Stand-in for the outside MiSnap SDK's barcode API constants (not served by any registry).
 */
package com.lanlazo.misnap.params;

public class BarcodeApi {
    public static final String RESULT_PDF417_DATA = "com.lanlazo.misnap.PDF417_DATA";
}
