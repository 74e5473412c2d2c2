/*
 * Defines three enums that each map a constant to a fixed string returned by getValue. MetricKind
 * and MetricType carry the same two pairs, "display" and "click". ParameterKey holds fifteen key
 * names such as "profileParameters" and "at_property".
 */
package com.adobe.target.mobile;

class EventConstants {
    public enum MetricKind {
        DISPLAY("display"),
        CLICK("click");

        /**
         * Assigned only by the constructor and never changed, so each constant's string is fixed
         * for the life of the process.
         */
        private String value;
        MetricKind(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum MetricType {
        DISPLAY("display"),
        CLICK("click");

        private String value;
        MetricType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum ParameterKey {
        ID("id"),
        VIEW("view"),
        PARAMETERS("parameters"),
        PROFILE_PARAMETERS("profileParameters"),
        PRODUCT("product"),
        ORDER("order"),
        TYPE("type"),
        TOKENS("tokens"),
        TIMESTAMP("timestamp"),
        HTTPS("https"),
        PAYLOAD("payload"),
        AT_PROPERTY("at_property"),
        CATEGORY_ID("categoryId"),
        TOTAL("total"),
        PURCHASED_PRODUCT_IDS("purchasedProductIds");

        private String value;

        ParameterKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
