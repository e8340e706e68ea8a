/*
 * Holds a request id plus optional Facebook and Twitter ids and picture strings. Each field starts
 * at zero or an empty string, so an unset field reads as absent. isFacebook, isTwitter and
 * getSnsPicture work out which network the data refers to by comparing fields against those
 * defaults.
 */
package com.veldevo.panels.message;

public class MessageAppendData {

    private long request_id = 0;
    private String facebook_id = "";
    private String facebook_picture = "";
    private long twitter_id = 0;
    private String twitter_picture = "";

    @Override
    public String toString() {
        return "MessageAppendData{" +
                "request_id=" + request_id +
                ", facebook_id='" + facebook_id + '\'' +
                ", facebook_picture='" + facebook_picture + '\'' +
                ", twitter_id=" + twitter_id +
                ", twitter_picture='" + twitter_picture + '\'' +
                '}';
    }

    /**
     * True only after a non-empty Facebook id has been set, because the default empty string means
     * no Facebook link.
     */
    public boolean isFacebook() {
        return !facebook_id.isEmpty();
    }

    /**
     * A Twitter id of zero, which is the default, or any negative value counts as no Twitter link.
     */
    public boolean isTwitter() {
        return twitter_id > 0;
    }

    public long getRequest_id() {
        return request_id;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getFacebook_picture() {
        return facebook_picture;
    }

    public void setFacebook_picture(String facebook_picture) {
        this.facebook_picture = facebook_picture;
    }

    public long getTwitter_id() {
        return twitter_id;
    }

    public void setTwitter_id(long twitter_id) {
        this.twitter_id = twitter_id;
    }

    public String getTwitter_picture() {
        return twitter_picture;
    }

    public void setTwitter_picture(String twitter_picture) {
        this.twitter_picture = twitter_picture;
    }

    /**
     * Prefers the Facebook picture. With both pictures set it returns the Facebook one, and with
     * neither non-empty (null or empty) it returns an empty string, never null.
     */
    public String getSnsPicture() {
        if (facebook_picture != null && !facebook_picture.isEmpty()) return facebook_picture;
        else if (twitter_picture != null && !twitter_picture.isEmpty()) return twitter_picture;

        return "";
    }
}
