package com.rentatro.ezpass.security.questions;

import com.google.gson.annotations.SerializedName;

/**
 * One security question: shortDescription is the key sent back when saving, description the text
 * shown in the dropdown.
 */
public class SecurityQuestionResponse {

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("description")
    private String description;

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
