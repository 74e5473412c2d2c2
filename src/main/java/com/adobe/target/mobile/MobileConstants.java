/*
 * Collects the strings this package reads from and writes to JSON: view property keys, response
 * types, action names, padding sides and image source kinds. Each enum constant carries its wire
 * string, read through its getter. undoActions groups some of the action types.
 */
package com.adobe.target.mobile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class MobileConstants {

    /**
     * Holds three of the five UNDO_ action types; UNDO_SET_CONTENT and UNDO_SET_ATTRIBUTE are not
     * members, so a membership test returns false for them.
     */
    static final Set<ActionType> undoActions = new HashSet<>(Arrays.asList(
            ActionType.UNDO_SET_HTML,
            ActionType.UNDO_SET_IMAGE_SOURCE,
            ActionType.UNDO_SET_STYLE
    ));

    /**
     * Keys for the per-view property maps; getKey returns the exact JSON key, e.g. SCREENSHOT
     * gives "screenShot", which differs from the constant's name().
     */
    public enum PropertyKey {
        IS_CLICKABLE("isClickable"),
        IS_CHECKED("isChecked"),
        IS_IMAGE("isImage"),
        FRAME("frame"),
        VISIBILITY("visibility"),
        ALPHA("alpha"),
        Z_INDEX("zIndex"),
        BACKGROUND_COLOR("backgroundColor"),
        BACKGROUND_RES("backgroundRes"),
        TEXT("text"),
        TEXT_COLOR("textColor"),
        TEXT_SIZE("textSize"),
        TEXT_ALIGNMENT("textAlignment"),
        MAX_LINES("maxLines"),
        HTML_CONTENT("htmlContent"),
        GRAVITY("gravity"),
        ORIENTATION("orientation"),
        ID("id"),
        SELECTOR("selector"),
        CSS_SELECTOR("cssSelector"),
        VIEW("view"),
        RESEND_OFFERS("resendOffers"),
        DEVICE_DENSITY("deviceDensity"),
        METADATA("metadata"),
        SCREENSHOT("screenShot"),
        HEIGHT("height"),
        WIDTH("width"),
        SCREEN_ORIENTATION("screenOrientation"),
        DEVICE_INFO("deviceInfo"),
        WEIGHT_SUM("weightSum"),
        PROPERTY("property"),
        PROPERTIES("properties");

        private String key;
        PropertyKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * TargetResponse.parse matches these values against the response "type" string with equals,
     * which is case-sensitive, so "Actions" matches neither.
     */
    public enum ResponseType {
        ACTIONS("actions"),
        JSON("json");

        private String value;
        ResponseType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * getName returns the camel-case wire name, e.g. UNDO_SET_STYLE gives "undoSetStyle", not the
     * "UNDO_SET_STYLE" that the built-in name() would return.
     */
    public enum ActionType {
        SET_HTML("setHtml"),
        SET_IMAGE_SOURCE("setImageSource"),
        SET_IMAGE_BITMAP("setImageBitmap"),
        SET_IMAGE_DRAWABLE("setImageDrawable"),
        SET_STYLE("setStyle"),
        SET_CONTENT("setContent"),
        SET_ATTRIBUTE("setAttribute"),
        UNDO_SET_HTML("undoSetHtml"),
        UNDO_SET_IMAGE_SOURCE("undoSetImageSource"),
        UNDO_SET_STYLE("undoSetStyle"),
        UNDO_SET_CONTENT("undoSetContent"),
        UNDO_SET_ATTRIBUTE("undoSetAttribute");

        private String name;

        ActionType(String name){
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * These values double as property map keys; ViewHelper stores each padding as a float under
     * them.
     */
    public enum PaddingSide {
        PADDING_BOTTOM("paddingBottom"),
        PADDING_LEFT("paddingLeft"),
        PADDING_RIGHT("paddingRight"),
        PADDING_TOP("paddingTop");

        private String value;
        PaddingSide(String key) {
            this.value = key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Names the kinds of image source by lowercase strings.
     */
    public enum ImageSourceType {
        SRC("src"),
        DRAWABLE("drawable"),
        BITMAP("bitmap");

        private String value;
        ImageSourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
