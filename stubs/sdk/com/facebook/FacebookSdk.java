// Stand-in for the Facebook Android SDK (facebook-core, -login and -share are AARs that Maven Central
// doesn't serve). No Facebook server is reachable: nobody is signed in and a login answers cancel,
// unless a test's own call puts a Facebook account on the device; a login then signs that account in,
// and Graph requests answer from it and its friends.
package com.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FacebookSdk {
    /** The account a login signs in ("id", "name", ... as the Graph API gives them), and its friends. */
    static JSONObject account = null;
    static JSONArray accountFriends = new JSONArray();

    private FacebookSdk() {}

    public static void sdkInitialize(Context context) {}

    /** For tests: the Facebook account on the device (null: none) with its friends, each a Graph user object. */
    public static void setAccountForTest(JSONObject user, JSONArray friends) {
        account = user;
        accountFriends = (friends == null) ? new JSONArray() : friends;
    }

    /** Whether the token is the signed-in one of the device's account. */
    public static boolean isSignedIn(AccessToken token) {
        return token != null && account != null && token.getUserId().equals(account.optString("id"));
    }

    /** Signs the device's account in with a new token and returns it; null when there is no account. */
    public static AccessToken logInAccount() {
        if (account == null) return null;
        AccessToken token = new AccessToken(account.optString("id"));
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(account.optString("id")));
        return token;
    }
}
