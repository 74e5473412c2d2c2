package com.rentatro.ezpass.model;

/**
 * One row of the account settings list (AccountSettingsAdapter): its text.
 */
public class ItemListAccountSettings {
    private String text;

    public ItemListAccountSettings(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
