/*
 * Holds the data for one list row, filled by one of two constructors: the two-argument form sets
 * only the abbreviation and its description, and the five-argument form sets class, type, rear
 * wheels, axles and section title. Fields the chosen constructor does not set stay null. Only the
 * abbreviation pair has setters, so the vehicle fields cannot change after construction.
 */
package com.rentatro.ezpass.vehicle.model;

public class VehiclePlanModel {

    private String vehicleClass;
    private String vehicleType;
    private String vehicleRearWheels;
    private String vehicleAxles;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviationDesc() {
        return abbreviationDesc;
    }

    public void setAbbreviationDesc(String abbreviationDesc) {
        this.abbreviationDesc = abbreviationDesc;
    }

    public VehiclePlanModel(String abbreviation, String abbreviationDesc) {
        this.abbreviation = abbreviation;
        this.abbreviationDesc = abbreviationDesc;
    }

    public VehiclePlanModel() {

    }

    private String abbreviation;
    private String abbreviationDesc;
    private String sectionTitle;

    /**
     * Parameters come as class, type, rear wheels, axles, section title; the assignments run in
     * another order but each field gets its matching argument.
     */
    public VehiclePlanModel(String vehicleClass, String vehicleType, String vehicleRearWheels, String vehicleAxles, String sectionTitle) {
        this.vehicleClass = vehicleClass;
        this.vehicleType = vehicleType;
        this.vehicleAxles = vehicleAxles;
        this.vehicleRearWheels = vehicleRearWheels;
        this.sectionTitle = sectionTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getVehicleAxles() {
        return vehicleAxles;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public String getVehicleRearWheels() {
        return vehicleRearWheels;
    }

    public String getVehicleType() {
        return vehicleType;
    }
}
