// Stand-in for the Facebook SDK's Profile: the signed-in user's public profile; setting the current
// one tells every live ProfileTracker.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private static Profile current = null;

    private final String id;

    Profile(String id) {
        this.id = id;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    /** The Graph API path of the user's picture at the given size. */
    public Uri getProfilePictureUri(int width, int height) {
        return new Uri.Builder().path("/" + id + "/picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
