package com.rentatro.ezpass.ptb.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the QR decode call (getPtbDecodeUrl): the decoded bill link.
 */
public class QRCodeResult {

    @SerializedName("decodedUrl")
    private String decodedUrl;

    public String getDecodedUrl() { return decodedUrl; }

    public void setDecodedUrl(String decodedUrl) { this.decodedUrl = decodedUrl; }
}
