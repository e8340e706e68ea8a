// Stand-in for the Facebook SDK's AccessToken: the signed-in user's token; setting the current one
// tells every live AccessTokenTracker.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AccessToken {
    static final List<AccessTokenTracker> trackers = new ArrayList<>();
    private static AccessToken current = null;

    /**
     * A random UUID, where the SDK's token is the one Facebook's server issued.
     */
    private final String token = UUID.randomUUID().toString();
    private final String userId;

    AccessToken(String userId) {
        this.userId = userId;
    }

    String getUserId() { return userId; }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }

    @Override
    public String toString() { return "{AccessToken token:" + token + " userId:" + userId + "}"; }
}
