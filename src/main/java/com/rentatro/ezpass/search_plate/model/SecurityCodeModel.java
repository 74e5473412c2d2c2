package com.rentatro.ezpass.search_plate.model;

/**
 * Body of validateCode: the cell phone and the code that was texted to it.
 */
public class SecurityCodeModel {
    private String cellPhone;
    private String securityCode;

    public String getCellPhone() {
        return this.cellPhone;
    }

    public void setCellPhone(String str) {
        this.cellPhone = str;
    }

    public String getSecurityCode() {
        return this.securityCode;
    }

    public void setSecurityCode(String str) {
        this.securityCode = str;
    }
}
