/*
 * A holder for a list of CorrespondenceList entries. Equality and the hash code depend only on
 * that list.
 */
package com.rentatro.ezpass.notification.model;

import java.util.List;
import java.util.Objects;

public class CustomerPreference {
    private List<CorrespondenceList> correspondenceList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomerPreference that = (CustomerPreference) o;
        // List equality compares elements in order using CorrespondenceList.equals. Two null lists
        // are equal, but a null list and an empty list are not.
        return Objects.equals(correspondenceList, that.correspondenceList);
    }

    public List<CorrespondenceList> getCorrespondenceList() {
        return correspondenceList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(correspondenceList);
    }

    /**
     * The reference is stored as given, so later changes to the caller's list show up here.
     */
    public void setCorrespondenceList(List<CorrespondenceList> correspondenceList) {
        this.correspondenceList = correspondenceList;
    }

    @Override
    public String toString() {
        return "CustomerPreference{" +
                "correspondenceList=" + correspondenceList +
                '}';
    }
}
