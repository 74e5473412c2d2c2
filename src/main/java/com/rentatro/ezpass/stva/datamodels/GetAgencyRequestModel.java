package com.rentatro.ezpass.stva.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the agency lookup (getAgencyIdByGuid): the sign-up account id whose agency is wanted.
 */
public class GetAgencyRequestModel {

    @SerializedName("accountId")
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
