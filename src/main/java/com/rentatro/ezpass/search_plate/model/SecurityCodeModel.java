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

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getSecurityCode() {
        return this.securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
