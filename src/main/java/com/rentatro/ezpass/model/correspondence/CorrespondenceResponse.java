/*
 * Wraps a correspondence query result: the nested CorrespondenceList, status values stored as
 * text, a message and an integer total. Every field is set independently with no cross-checks.
 */
package com.rentatro.ezpass.model.correspondence;

public class CorrespondenceResponse {

    public CorrespondenceList getCorrespondencelist() {
        return correspondencelist;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCorrespondencelist(CorrespondenceList correspondencelist) {
        this.correspondencelist = correspondencelist;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Stays null until it is set, so callers must check for null before reading its list or count.
     */
    private CorrespondenceList correspondencelist;

    private String httpStatusCode;

    private String message;

    private String statusCode;

    /**
     * An int kept separate from CorrespondenceList.count. Nothing here keeps the two in agreement.
     */
    private int totalCount;
}
