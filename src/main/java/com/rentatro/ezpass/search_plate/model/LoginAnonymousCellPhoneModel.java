package com.rentatro.ezpass.search_plate.model;

/**
 * Body of loginAnonymousCellPhone: the cell phone the one-time code is texted to.
 */
public class LoginAnonymousCellPhoneModel {
    private String cellPhone;

    public String getCellPhone() {
        return this.cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }
}
