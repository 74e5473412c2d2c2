package com.rentatro.ezpass.search_plate.model;

/**
 * Plain holder where every field stays null until its setter runs. dateOfTravel is kept as text,
 * so its format is whatever the caller supplies.
 */
public class LoginAnonymousAddRequest {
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

    public void setDateOfTravel(String str) {
        this.dateOfTravel = str;
    }

    public void setHousePoBox(String str) {
        this.housePoBox = str;
    }

    public void setLastname(String str) {
        this.lastname = str;
    }

    public void setZipCode(String str) {
        this.zipCode = str;
    }
}
