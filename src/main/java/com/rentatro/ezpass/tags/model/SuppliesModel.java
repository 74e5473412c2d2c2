/*
 * Holds the number of read-prevention bags, velcro strips and screws to order, each as a string.
 * The constructor replaces any argument that fails Utils.isNotNullOrEmpty with "0", while the
 * setters store values unchanged. Only objects that have never had a setter called are guaranteed
 * to carry the fallback.
 */
package com.rentatro.ezpass.tags.model;

import com.rentatro.ezpass.common.Utils;

public class SuppliesModel {
    private String numberOfReadPreventionBagsToOrder;
    private String numberOfVelcroStripsToOrder;
    private String numberOfScrewsToOrder;

    /**
     * Each argument is checked on its own. For example, with "2", one failing value and "5", the
     * fields become "2", "0" and "5". A passing value is kept verbatim, and nothing checks that it
     * is numeric.
     */
    public SuppliesModel(String readPreventionBagsToOrder, String velcroStripsToOrder,
                         String screwsToOrder) {
        this.numberOfReadPreventionBagsToOrder =
                Utils.isNotNullOrEmpty(readPreventionBagsToOrder) ? readPreventionBagsToOrder : "0";
        this.numberOfVelcroStripsToOrder =
                Utils.isNotNullOrEmpty(velcroStripsToOrder) ? velcroStripsToOrder : "0";
        this.numberOfScrewsToOrder = Utils.isNotNullOrEmpty(screwsToOrder) ? screwsToOrder : "0";
    }

    public String getNumberOfReadPreventionBagsToOrder() {
        return numberOfReadPreventionBagsToOrder;
    }

    public String getNumberOfScrewsToOrder() {
        return numberOfScrewsToOrder;
    }

    public String getNumberOfVelcroStripsToOrder() {
        return numberOfVelcroStripsToOrder;
    }

    /**
     * The setters bypass the constructor's "0" fallback, so setNumberOfScrewsToOrder(null) leaves
     * that count null.
     */
    public void setNumberOfReadPreventionBagsToOrder(String numberOfReadPreventionBagsToOrder) {
        this.numberOfReadPreventionBagsToOrder = numberOfReadPreventionBagsToOrder;
    }

    public void setNumberOfScrewsToOrder(String numberOfScrewsToOrder) {
        this.numberOfScrewsToOrder = numberOfScrewsToOrder;
    }

    public void setNumberOfVelcroStripsToOrder(String numberOfVelcroStripsToOrder) {
        this.numberOfVelcroStripsToOrder = numberOfVelcroStripsToOrder;
    }
}
