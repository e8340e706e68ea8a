/*
 * Maps the four friend sources to lowercase names and back, and reads the source from a JSON
 * object under the friend_type key.
 */
package com.veldevo.panels.friend;

import com.veldevo.panels.util.JsonUtil;
import com.google.gson.JsonObject;

public enum FriendType {
    NONE("none"),
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    RANKING("ranking");

    public final static String JsonObjectKey = "friend_type";

    private String snsName = "";
    private FriendType(String snsName) {
        this.snsName = snsName;
    }
    public String getSnsName() {
        return snsName;
    }
    /**
     * Matching ignores case, so "Twitter" gives TWITTER; "none" and any unmatched text give NONE,
     * and a null argument throws NullPointerException.
     */
    public static FriendType fromString(String type) {
        if (type.equalsIgnoreCase(FACEBOOK.getSnsName())) {
            return FACEBOOK;
        } else if (type.equalsIgnoreCase(TWITTER.getSnsName())) {
            return TWITTER;
        } else if (type.equalsIgnoreCase(RANKING.getSnsName())) {
            return RANKING;
        } else {
            return NONE;
        }
    }

    /**
     * Passes defaultType's name as the fallback value to JsonUtil, then parses the result with
     * fromString.
     */
    public static FriendType fromJobj(JsonObject jobj, FriendType defaultType) {
        String str = JsonUtil.getStringFromJobj(jobj, JsonObjectKey, defaultType.getSnsName());
        return fromString(str);
    }
}
