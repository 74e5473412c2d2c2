/*
 * Gson model for the nested "info" object of PaymentMethodData, holding two string fields.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

public class Info {
    /**
     * Either string is null when its key is missing from the JSON.
     */
    @SerializedName("cardDetails")
    private String cardDetails;

    @SerializedName("cardNetwork")
    private String cardNetwork;

    public String getCardDetails() {
        return cardDetails;
    }

    public String getCardNetwork() {
        return cardNetwork;
    }

    public void setCardDetails(String cardDetails) {
        this.cardDetails = cardDetails;
    }

    public void setCardNetwork(String cardNetwork) {
        this.cardNetwork = cardNetwork;
    }
}
