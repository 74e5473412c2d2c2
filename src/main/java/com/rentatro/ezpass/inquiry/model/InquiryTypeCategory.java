/*
 * Carries a list of category strings together with a message and a status code. It can be built in
 * one step with the three-argument constructor, or built empty and then filled through the
 * setters.
 */
package com.rentatro.ezpass.inquiry.model;

import java.util.List;

public class InquiryTypeCategory {

    public  List<String> getCateogryList() {
        return cateogryList;
    }

    public  void setCateogryList(List<String> cateogryList) {
        this.cateogryList = cateogryList;
    }

    /**
     * The list is stored by reference, so changes made to it after it is passed in also show up
     * through the getter.
     */
    private List<String> cateogryList;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }



    /**
     * Arguments are taken in the order list, message, status code, and each is stored as given
     * without checks for null.
     */
    public InquiryTypeCategory(List<String> cateogryList, String message, String statusCode) {
        this.cateogryList = cateogryList;
        this.message = message;
        this.statusCode = statusCode;
    }
    /**
     * All three fields stay null until a setter is called.
     */
    public InquiryTypeCategory() {
    }

    private String message;
    private String statusCode;
}
