/*
 * Request body for the price call made by CloseAccountViewModel.calculateTransponderPrice. It
 * holds only the return list, under the same JSON key that ClosureAccountRequest uses. The list
 * stays null, and is left out of the JSON, until it is set.
 */
package com.rentatro.ezpass.closure.model.transponderPrice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransponderPriceRequest
{
    @SerializedName("transponderReturnList")
    private List<TransponderReturnListItem> transponderReturnList;

    public List<TransponderReturnListItem> getTransponderReturnList() {
        return transponderReturnList;
    }

    public void setTransponderReturnList(List<TransponderReturnListItem> transponderReturnList) {
        this.transponderReturnList = transponderReturnList;
    }
}
