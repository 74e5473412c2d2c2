// Stand-in for the Adobe Target 1.x extension classes (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

public class TargetProduct {
    private final String id;
    private final String categoryId;

    public TargetProduct(String id, String categoryId) {
        this.id = id;
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
