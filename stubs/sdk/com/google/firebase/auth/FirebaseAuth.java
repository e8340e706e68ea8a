// Stand-in for Firebase Auth's FirebaseAuth. No Firebase project is reachable, so it checks a Google
// credential itself: the ID token must be one the Google Sign-In stand-in issued (three dot-separated
// parts whose middle one is base64url JSON with "sub"). Each Google account gets its own uid, kept for
// the life of the process. Nobody is signed in at start.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> uidBySubject = new HashMap<>();
    private FirebaseUser currentUser = null;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() { return instance; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public void signOut() { currentUser = null; }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims = null;
        if (credential instanceof GoogleAuthProvider.GoogleAuthCredential) {
            claims = decodeClaims(((GoogleAuthProvider.GoogleAuthCredential) credential).idToken);
        }
        if (claims == null || claims.optString("sub").isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        String subject = claims.optString("sub");
        String uid = uidBySubject.get(subject);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            uidBySubject.put(subject, uid);
        }
        currentUser = new FirebaseUser(uid, claims.optString("email", null));
        return Tasks.<AuthResult>forResult(new AuthResult() {});
    }

    private static JSONObject decodeClaims(String idToken) {
        if (idToken == null) return null;
        String[] parts = idToken.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
