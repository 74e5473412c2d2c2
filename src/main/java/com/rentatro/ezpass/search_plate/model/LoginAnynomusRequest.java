/*
 * Carries five strings: plate country, plate number, plate state, row id and source. They are
 * exposed through plain getters and setters. Nothing is checked or normalised, so unset fields
 * stay null.
 */
package com.rentatro.ezpass.search_plate.model;

public class LoginAnynomusRequest {
    private String plateCountry;
    private String plateNumber;
    private String plateState;
    /**
     * Held as a string and passed through untouched; no numeric parsing happens in this class.
     */
    private String rowId;
    /**
     * Unset unless the caller sets it; the class supplies no default.
     */
    private String source;

    public String getPlateCountry() {
        return this.plateCountry;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    public String getPlateState() {
        return this.plateState;
    }

    public String getRowId() {
        return this.rowId;
    }

    public String getSource() {
        return this.source;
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

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
