/*
 * Carries three supply indicators, for a prevention bag, screws and Velcro strips, each kept as a
 * String rather than a boolean, so callers compare text values. toString lists them as strips,
 * screws, then bag.
 */
package com.rentatro.ezpass.tags.model;

public class ValidateTransponderSuppliesResponse {
    /**
     * Any of the three may be null when never set, and toString then prints null between the
     * quotes.
     */
    private String isPreventionBag;
    private String isScrews;
    private String isVelcroStrips;

    public String getIsPreventionBag() {
        return isPreventionBag;
    }

    public String getIsScrews() {
        return isScrews;
    }

    public String getIsVelcroStrips() {
        return isVelcroStrips;
    }

    public void setIsPreventionBag(String isPreventionBag) {
        this.isPreventionBag = isPreventionBag;
    }

    public void setIsScrews(String isScrews) {
        this.isScrews = isScrews;
    }

    public void setIsVelcroStrips(String isVelcroStrips) {
        this.isVelcroStrips = isVelcroStrips;
    }

    @Override
    public String toString() {
        return "ValidateTransponderSuppliesResponse{" +
                "isVelcroStrips = '" + isVelcroStrips + '\'' +
                ",isScrews = '" + isScrews + '\'' +
                ",isPreventionBag = '" + isPreventionBag + '\'' +
                "}";
    }
}
