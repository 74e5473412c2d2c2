/*
 * Holds the inputs to a residency eligibility check: tag count, transponder number, a replacement
 * flag, vehicle plate number, state and country, and an action. Every field starts as an empty
 * string, so a getter returns null only after a setter was given null. There are no SerializedName
 * annotations, so under Gson's default mapping the JSON keys follow the field names exactly,
 * including the capitalised plate fields.
 */
package com.rentatro.ezpass.tags.model;

public class ResidencyAccountEligibilityModel
{
    /**
     * The tag count is kept as text, so any conversion to a number happens in the calling code.
     */
    private String tagCount = "";
    private String transponderNumber = "";
    private String isTagReplacement = "";
    /**
     * These three field names begin with a capital letter. Their setters therefore assign without
     * this, because the lower-case parameter names differ from the field names.
     */
    private String PlateNumber = "";
    private String PlateState = "";
    private String PlateCountry = "";
    /**
     * action is a free string with no check here. Which value a caller sets decides what the
     * receiving side does with the request.
     */
    private String action = "";

    public String getAction() {
        return action;
    }

    public String getIsTagReplacement() {
        return isTagReplacement;
    }

    public String getPlateCountry() {
        return PlateCountry;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public String getPlateState() {
        return PlateState;
    }

    public String getTagCount() {
        return tagCount;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIsTagReplacement(String isTagReplacement) {
        this.isTagReplacement = isTagReplacement;
    }

    public void setPlateCountry(String plateCountry) {
        PlateCountry = plateCountry;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public void setPlateState(String plateState) {
        PlateState = plateState;
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

}
