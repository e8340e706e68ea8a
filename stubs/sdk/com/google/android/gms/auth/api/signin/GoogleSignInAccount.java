// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in Google account. Its ID token is
// shaped like Google's (header.payload.signature, base64url JSON) with the account id as "sub" and
// the email, but unsigned.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
        JSONObject payload = new JSONObject();
        try {
            payload.put("sub", id);
            payload.put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        this.idToken = encode("{\"alg\":\"none\"}") + "." + encode(payload.toString()) + ".";
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public String getId() { return id; }

    public String getEmail() { return email; }

    public String getIdToken() { return idToken; }
}
