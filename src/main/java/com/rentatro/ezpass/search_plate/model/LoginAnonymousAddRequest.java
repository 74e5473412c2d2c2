/*
 * Holds four string inputs: travel date, house or PO box, last name and zip code. Access is
 * through plain getters and setters with no validation, so each value stays null until set.
 */
package com.rentatro.ezpass.search_plate.model;

public class LoginAnonymousAddRequest {
    /**
     * Stored as a raw string; its format is whatever the caller supplies.
     */
    private String dateOfTravel;
    private String housePoBox;
    private String lastname;
    private String zipCode;

    public String getDateOfTravel() {
        return this.dateOfTravel;
    }

    public String getHousePoBox() {
        return this.housePoBox;
    }

    public String getLastname() {
        return this.lastname;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setDateOfTravel(String dateOfTravel) {
        this.dateOfTravel = dateOfTravel;
    }

    public void setHousePoBox(String housePoBox) {
        this.housePoBox = housePoBox;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
