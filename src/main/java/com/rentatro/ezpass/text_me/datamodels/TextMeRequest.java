/*
 * Mutable holder for the fields of a text-me request, which TextMeViewModel passes to the retrofit
 * textMe call. Every field starts null and stays null until its setter runs, so callers must fill
 * the fields they need before sending.
 */
package com.rentatro.ezpass.text_me.datamodels;

public class TextMeRequest {

    private String source;

    private String plateNumber;

    private String plateState;

    private String plateCountry;

    private String cellPhoneNumber;

    /**
     * The date is kept as a string, so this class imposes no date format and the caller chooses
     * the text.
     */
    private String dateOfTravel;

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public String getDateOfTravel() {
        return dateOfTravel;
    }

    public String getPlateCountry() {
        return plateCountry;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getSource() {
        return source;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public void setDateOfTravel(String dateOfTravel) {
        this.dateOfTravel = dateOfTravel;
    }

    public void setPlateCountry(String plateCountry) {
        this.plateCountry = plateCountry;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
