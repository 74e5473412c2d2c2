// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (an outside push service; not served
// here). Only the members the app calls. It gives a token made on this device for this process,
// so the app's push registration can run against the backend stand-in; no message ever arrives.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = "local-" + UUID.randomUUID();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
