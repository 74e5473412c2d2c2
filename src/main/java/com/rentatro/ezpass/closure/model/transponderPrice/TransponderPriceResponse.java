/*
 * Gson-mapped reply to the price call, published through
 * CloseAccountViewModel.transponderPriceList. The total is kept as the string the server sends,
 * and is null if that key is absent.
 */
package com.rentatro.ezpass.closure.model.transponderPrice;

import com.google.gson.annotations.SerializedName;

public class TransponderPriceResponse
{
    @SerializedName("totalTranspondersPrice")
    private String totalTranspondersPrice;

    public String getTotalTranspondersPrice() {
        return totalTranspondersPrice;
    }

    public void setTotalTranspondersPrice(String totalTranspondersPrice) {
        this.totalTranspondersPrice = totalTranspondersPrice;
    }
}
