// Stand-in for Firebase Cloud Messaging's RemoteMessage (an outside push service; not served here):
// a message built from a Bundle of string data, with the members the app reads.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    /** Every string entry except the "from" and "google.*" ones. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
