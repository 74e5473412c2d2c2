/*
 * Holds the reply to a residency eligibility check: an HTTP status code, a message, a status code,
 * a status, a residency zone and a list of reason codes. The strings start empty and the list
 * starts as an empty ArrayList, so a fresh instance never returns null from a getter.
 */
package com.rentatro.ezpass.tags.model;

import java.util.ArrayList;

public class ResidencyAccountEligibilityResponseModel
{
    private String httpStatusCode = "";
    private String message = "";
    private String statusCode = "";
    private String status = "";
    
    private String residencyZone = "";
    /**
     * Starts as an empty list, so callers can iterate without a null check. getReasonCodeList
     * returns this same list, so additions made through the returned list change this object.
     */
    private ArrayList<String> reasonCodeList = new ArrayList<String>();

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored reference itself rather than a copy.
     */
    public ArrayList<String> getReasonCodeList() {
        return reasonCodeList;
    }

    public String getResidencyZone() {
        return residencyZone;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the passed list as is. Passing null makes getReasonCodeList return null, and later
     * changes to the caller's list show through here.
     */
    public void setReasonCodeList(ArrayList<String> reasonCodeList) {
        this.reasonCodeList = reasonCodeList;
    }

    public void setResidencyZone(String residencyZone) {
        this.residencyZone = residencyZone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
