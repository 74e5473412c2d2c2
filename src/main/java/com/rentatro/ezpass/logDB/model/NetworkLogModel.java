package com.rentatro.ezpass.logDB.model;

/**
 * One logged network exchange (QA builds only): the URL, the HTTP status and a text with method,
 * request payload and response.
 */
public class NetworkLogModel {
    private String url;
    private int statusCode;
    private String response;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
