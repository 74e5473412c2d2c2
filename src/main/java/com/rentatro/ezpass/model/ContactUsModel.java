/*
 * Describes one contact entry with a view type, title, subtext, header and a number flag. It has
 * getters only, so every value stays fixed after construction.
 */
package com.rentatro.ezpass.model;

public class ContactUsModel {
    private String header;
    private final String subtext;
    private final String title;
    private final int viewType;
    private boolean isNumber;

    /**
     * The parameter order is viewType, title, subtext, header, isNumber. The three text parameters
     * are all Strings, so they must be passed in exactly this order.
     */
    public ContactUsModel(int viewType, String title, String subtext, String header, boolean isNumber) {
        this.viewType = viewType;
        this.title = title;
        this.subtext = subtext;
        this.header = header;
        this.isNumber = isNumber;
    }

    public String getHeader() {
        return header;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isNumber() {
        return isNumber;
    }
}
