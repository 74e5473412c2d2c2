/*
 * Turns one JSON object into a response holding its type, event token, list of offers and response
 * tokens. parse reads each part independently, and a missing key leaves that field null. A present
 * content or responseTokens key produces a collection, which is empty when the JSON one is empty.
 * Each offer is built by Offer.parse with the same factory.
 */
package com.adobe.target.mobile;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class TargetResponse {

    private MobileConstants.ResponseType type;
    private String eventToken;
    private List<com.adobe.target.mobile.Offer> content;
    private Map<String, Object> responseTokens;

    public TargetResponse() {}

    @Nullable
    public static TargetResponse parse(final JsonFactory.JsonObject targetResponseJson, final JsonFactory factory) throws JsonConversionException {
        // A null factory also yields null, since offer parsing needs it.
        if (TargetUtils.isObjectEmpty(targetResponseJson) || factory == null) {
            return null;
        }
        TargetResponse targetResponse = new TargetResponse();

        String responseType = targetResponseJson.optString("type", null);

        // An unrecognized type string sets type to null, the same as a missing key; e.g.
        // "type":"html" gives null.
        if (responseType != null) {
            MobileConstants.ResponseType type;
            if (responseType.equals(MobileConstants.ResponseType.ACTIONS.getValue())) {
                type = MobileConstants.ResponseType.ACTIONS;
            } else if (responseType.equals(MobileConstants.ResponseType.JSON.getValue())) {
                type = MobileConstants.ResponseType.JSON;
            } else {
                type = null;
            }
            targetResponse.setType(type);
        }

        String eventToken = targetResponseJson.optString("eventToken", null);
        targetResponse.setEventToken(eventToken);

        // Presence is checked with opt before the typed getter, so content stays null when the key
        // is absent, which callers can tell apart from an empty list.
        if (targetResponseJson.opt("content") != null) {
            JsonFactory.JsonArray contentJson = targetResponseJson.getJsonArray("content");
            List<Offer> content = new ArrayList<>();

            if (!TargetUtils.isArrayEmpty(contentJson)) {
                // Every element must be a JSON object. getObject throws JsonConversionException
                // otherwise, and that exception propagates out of parse.
                for(int i = 0; i < contentJson.length(); i++) {
                    JsonFactory.JsonObject actionJson = contentJson.getObject(i);
                    Offer offer = Offer.parse(actionJson, factory);
                    content.add(offer);
                }
            }
            targetResponse.setContent(content);
        }

        if (targetResponseJson.opt("responseTokens") != null) {
            JsonFactory.JsonObject responseTokensJson = targetResponseJson.getJsonObject("responseTokens");
            Map<String, Object> responseTokens = new HashMap<>();

            if (!TargetUtils.isObjectEmpty(responseTokensJson)) {
                // Values are copied into the map as get returns them, with no conversion.
                Iterator<String> keys = responseTokensJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = responseTokensJson.get(key);
                    responseTokens.put(key, value);
                }
            }
            targetResponse.setResponseTokens(responseTokens);
        }
        // Example: {"type":"json","content":[]} gives type JSON, an empty content list, a null
        // event token and null response tokens.
        return targetResponse;
    }

    public MobileConstants.ResponseType getType() {
        return type;
    }

    public void setType(MobileConstants.ResponseType type) {
        this.type = type;
    }

    public List<Offer> getContent() {
        return content;
    }

    public void setContent(List<Offer> content) {
        this.content = content;
    }

    public String getEventToken() {
        return eventToken;
    }

    public void setEventToken(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setResponseTokens(Map<String, Object> responseTokens) {
        this.responseTokens = responseTokens;
    }
}
