/*
 * Gson-mapped response whose single JSON key "plazaId_plazaName" fills a list of strings. The list
 * is null when the key is absent.
 */
package com.rentatro.ezpass.dispute.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntryPlazaResponseModel {
    @SerializedName("plazaId_plazaName")
    private List<String> plazaIdPlazaName;

    public List<String> getPlazaIdPlazaName() {
        return plazaIdPlazaName;
    }

    public void setPlazaIdPlazaName(List<String> list) {
        this.plazaIdPlazaName = list;
    }
}
