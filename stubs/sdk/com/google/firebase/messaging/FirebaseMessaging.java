// Stand-in for Firebase Cloud Messaging's FirebaseMessaging. No FCM server is reachable, so there is
// no registration token unless a test's own call gives one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private String token = null;

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() { return instance; }

    /** For tests: the registration token FCM hands out from now on (null: none). */
    public static void setTokenForTest(String token) {
        instance.token = token;
    }

    public Task<String> getToken() {
        if (token == null) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Tasks.forResult(token);
    }
}
