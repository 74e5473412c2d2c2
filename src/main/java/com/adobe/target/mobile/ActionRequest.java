/*
 * Holds one action read from a JSON object: its type, event token and selector. create fills each
 * field with optString and a null default, so an absent key leaves that field null.
 */
package com.adobe.target.mobile;

import androidx.annotation.Nullable;

class ActionRequest {

    private String eventToken;
    private String selector;
    private String type;

    public ActionRequest() { }

    @Nullable
    public static ActionRequest create(final JsonFactory.JsonObject actionRequestJson) {
        // When TargetUtils.isObjectEmpty reports the object empty, no instance is built and null
        // is returned.
        if (TargetUtils.isObjectEmpty(actionRequestJson)) {
            return null;
        }
        ActionRequest actionRequest = new ActionRequest();
        actionRequest.setType(actionRequestJson.optString("type", null));
        actionRequest.setEventToken(actionRequestJson.optString("eventToken", null));
        actionRequest.setSelector(actionRequestJson.optString("selector", null));
        return actionRequest;
    }

    public String getEventToken() {
        return eventToken;
    }

    public void setEventToken(String eventToken) {
        this.eventToken = eventToken;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public boolean isClick(){
        // Compares type against the click metric value; type must be set first, because a null
        // type throws NullPointerException.
        return type.equals(EventConstants.MetricType.CLICK.getValue());
    }

    public void setType(String type) {
        this.type = type;
    }
}
