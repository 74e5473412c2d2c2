package com.rentatro.ezpass.model.vehicle;

/**
 * Filters of the vehicle list and its export (getVehicleList, getPDFVehicles). All values travel
 * as query parameters; a null one is left out of the URL.
 */
public class VehicleRequestModel {
    private String activeSearch;
    private String count;
    private String plateNumber;
    private String startIndex;
    private String type;
    private String isReviewed;

    public String getActiveSearch() {
        return activeSearch;
    }

    public void setActiveSearch(String activeSearch) {
        this.activeSearch = activeSearch;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsReviewed() {
        return isReviewed;
    }

    public void setIsReviewed(String isReviewed) {
        this.isReviewed = isReviewed;
    }
}
