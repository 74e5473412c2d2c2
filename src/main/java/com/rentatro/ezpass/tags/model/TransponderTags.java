/*
 * Holds counts of active, listed, requested and total transponders, together with the list of
 * TransponderList entries.
 */
package com.rentatro.ezpass.tags.model;

import java.util.List;

public class TransponderTags {

    private int activeCount;
    private int count;
    private int requestedTagsCount;
    private int totalCount;
    /**
     * Stays null until setTransponderList is called. Only requestedTagsCount and this list have
     * setters here; the other counts can only be read in this class.
     */
    private List<TransponderList> transponderList = null;

    public int getActiveCount() {
        return activeCount;
    }

    public int getCount() {
        return count;
    }

    public int getRequestedTagsCount() {
        return requestedTagsCount;
    }

    public void setRequestedTagsCount(int requestedTagsCount) {
        this.requestedTagsCount = requestedTagsCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TransponderList> getTransponderList() {
        return transponderList;
    }

    public void setTransponderList(List<TransponderList> transponderList) {
        this.transponderList = transponderList;
    }
}
