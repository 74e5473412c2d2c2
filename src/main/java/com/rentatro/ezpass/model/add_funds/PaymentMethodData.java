/*
 * Gson model for the "paymentMethodData" object in GooglePayResponseModel, holding a description,
 * a type and two nested objects: Info for card fields and TokenizationData. Each nested object is
 * null when its key is absent from the JSON.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodData {
    @SerializedName("description")
    private String description;

    @SerializedName("info")
    private Info info;

    /**
     * Its contents are defined only by the TokenizationData type. The reference is null when the
     * key is missing, so check it before use.
     */
    @SerializedName("tokenizationData")
    private TokenizationData tokenizationData;

    @SerializedName("type")
    private String type;

    public String getDescription() {
        return description;
    }

    public Info getInfo() {
        return info;
    }

    public TokenizationData getTokenizationData() {
        return tokenizationData;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setTokenizationData(TokenizationData tokenizationData) {
        this.tokenizationData = tokenizationData;
    }

    public void setType(String type) {
        this.type = type;
    }
}
