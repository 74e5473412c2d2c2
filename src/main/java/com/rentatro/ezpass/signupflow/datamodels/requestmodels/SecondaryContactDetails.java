/*
 * Holds a secondary contact's first, middle and last names as plain strings behind getters and
 * setters, with no JSON annotations and no parceling.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

public class SecondaryContactDetails {

    public String getSecondaryFirstName() {
        return secondaryFirstName;
    }
    private String secondaryFirstName;

    public String getSecondaryLastName() {
        return secondaryLastName;
    }
    private String secondaryLastName;

    public String getSecondaryMiddleName() {
        return secondaryMiddleName;
    }

    public void setSecondaryFirstName(String secondaryFirstName) {
        this.secondaryFirstName = secondaryFirstName;
    }

    public void setSecondaryLastName(String secondaryLastName) {
        this.secondaryLastName = secondaryLastName;
    }

    public void setSecondaryMiddleName(String secondaryMiddleName) {
        this.secondaryMiddleName = secondaryMiddleName;
    }

    /**
     * Declared after the setters but read by getSecondaryMiddleName above; like the other names,
     * it stays null until it is set.
     */
    private String secondaryMiddleName;


}
