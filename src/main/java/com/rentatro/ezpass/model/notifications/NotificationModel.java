/*
 * Carries one notification entry: text fields for its category, dates, index, message and flags,
 * plus two booleans, isChecked and isLocal, held only in memory. All members are simple getters
 * and setters, so the meaning of each value is decided by the code that fills and reads it.
 */
package com.rentatro.ezpass.model.notifications;

public class NotificationModel {

    private String category;
    private String cscLookUpKey;
    /**
     * Dates stay raw strings; nothing here parses or compares them, so their format is whatever
     * the caller stores.
     */
    private String endDate;
    private String index;
    /**
     * isDeleted and isViewed are Strings rather than booleans, so checking them means comparing
     * text instead of testing a flag.
     */
    private String isDeleted;
    private String isViewed;
    private String message;
    private String startDate;
    private String subCategory;
    private String type;
    private boolean isChecked;

    /**
     * Starts false for each new instance and changes only through setLocal; isChecked likewise
     * starts false as the Java default.
     */
    private boolean isLocal=false;

    public String getCategory() {
        return category;
    }

    public String getCscLookUpKey() {
        return cscLookUpKey;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIndex() {
        return index;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getIsViewed() {
        return isViewed;
    }

    public String getMessage() {
        return message;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getType() {
        return type;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public boolean isLocal() {
        return isLocal;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCscLookUpKey(String cscLookUpKey) {
        this.cscLookUpKey = cscLookUpKey;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsViewed(String isViewed) {
        this.isViewed = isViewed;
    }


    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setType(String type) {
        this.type = type;
    }
}
