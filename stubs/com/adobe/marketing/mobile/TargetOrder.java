// Stand-in for the Adobe Target 1.x extension classes (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

import java.util.List;

public class TargetOrder {
    private final String id;
    private final double total;
    private final List<String> purchasedProductIds;

    public TargetOrder(String id, double total, List<String> purchasedProductIds) {
        this.id = id;
        this.total = total;
        this.purchasedProductIds = purchasedProductIds;
    }

    public String getId() {
        return id;
    }

    public double getTotal() {
        return total;
    }

    public List<String> getPurchasedProductIds() {
        return purchasedProductIds;
    }
}
