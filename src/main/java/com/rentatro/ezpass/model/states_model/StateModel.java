package com.rentatro.ezpass.model.states_model;

/**
 * A state of res/raw/usa_state.json or can_state.json: its full and its two-letter name.
 */
public class StateModel {
    private String longName;
    private String shortName;

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
