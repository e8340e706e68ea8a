/*
 * Holds one player's profile for the friend features: identifiers, names and pictures from
 * Facebook, Twitter and the in-game ranking, plus game progress and life-exchange counters. The
 * source a record belongs to is decided from its data: a non-empty facebook_id marks Facebook, a
 * positive twitter_id marks Twitter, and a positive ranking_user_id marks a ranking friend.
 * getSnsId, getSnsName and getSnsPicture check these in that fixed order and return the first
 * match, so a record filled for several sources reports only the highest-priority one. The
 * remaining accessors store and return values without checks.
 */
package com.veldevo.panels.friend;

public class FBPanelsUserData {

    /**
     * Facebook用
     */
    private String facebook_id;
    /**
     * Read by getSnsName only when facebook_id is non-empty.
     */
    private String facebook_name;
    private String facebook_first_name;
    private String facebook_last_name;
    /**
     * Returned by getSnsPicture for Facebook records; the ranking branch returns icon_image_id
     * instead.
     */
    private String facebook_picture;
    
    /**
     * Twitter用
     */
    private long twitter_id;
    /**
     * Returned by getSnsName only when twitter_id is positive and facebook_id is empty.
     */
    private String twitter_name;
    private String twitter_picture;
    private long twitter_tweet_time;
    
    /**
     * ランキング用
     */
    private long ranking_user_id;
    /**
     * Used as the display name only when both the Facebook and Twitter checks fail and
     * ranking_user_id is positive.
     */
    private String ranking_name;
    /**
     * getSnsPicture returns this number as a decimal string for ranking-only records.
     */
    private int icon_image_id;
    /**
     * Left out of the toString output.
     */
    private boolean sns_user_use_ranking;

    /**
     * Panels用
     */
    private long panels_id;
    private int current_world_id;
    private int current_clear_level;
    private int score;
    private boolean life_scrounge_flg;
    private boolean unlock_scrounge_flg;
        
    /**
     * FaceBookの友達用
     */
    private long last_login_time;
    /**
     * Neither constructor sets this field, last_login_time, catch_life_num, medal_num or country,
     * so they stay 0 or null until their setters run.
     */
    private int send_life_num;
    private int catch_life_num;
    private int medal_num;
    /**
     * Stays null after either constructor, and toString then prints the text null.
     */
    private String country; // 国

    @Override
    public String toString() {
        // Labels ranking_name as ranking_user_name and icon_image_id as image_icon_id, and leaves
        // out sns_user_use_ranking and medal_num, so the log text does not match the field names
        // one to one.
        return "FBPanelsUserData{" +
                "facebook_id='" + facebook_id + '\'' +
                ", facebook_name='" + facebook_name + '\'' +
                ", facebook_first_name='" + facebook_first_name + '\'' +
                ", facebook_last_name='" + facebook_last_name + '\'' +
                ", facebook_picture='" + facebook_picture + '\'' +
                ", twitter_id=" + twitter_id +
                ", twitter_name='" + twitter_name + '\'' +
                ", twitter_picture='" + twitter_picture + '\'' +
                ", twitter_tweet_time=" + twitter_tweet_time +
                ", panels_id=" + panels_id +
                ", current_world_id=" + current_world_id +
                ", current_clear_level=" + current_clear_level +
                ", score=" + score +
                ", life_scrounge_flg=" + life_scrounge_flg +
                ", unlock_scrounge_flg=" + unlock_scrounge_flg +
                ", ranking_user_name=" + ranking_name +
                ", ranking_user_id=" + ranking_user_id +
                ", image_icon_id=" + icon_image_id +
                ", send_life_num=" + send_life_num +
                ", catch_life_num=" + catch_life_num +
                ", last_login_time=" + last_login_time +
                ", country=" + country +
                '}';
    }

    /**
     * Gives every source field an empty or zero value, so isFacebookUser, isTwitterUser and
     * isRankingFriendUser all start false and the getSns methods return empty strings.
     */
    public FBPanelsUserData() {
        facebook_id = "";
        facebook_name = "";
        facebook_first_name = "";
        facebook_last_name = "";
        facebook_picture = "";
        twitter_id = 0;
        twitter_name = "";
        twitter_picture = "";
        twitter_tweet_time = 0;
        ranking_user_id = 0;
        ranking_name = "";
        icon_image_id = 0;
        sns_user_use_ranking = false;
        panels_id = 0;
        current_world_id = 0;
        current_clear_level = 0;
        score = 0;
        life_scrounge_flg = false;
        unlock_scrounge_flg = false;
    }

    /**
     * Sets only the Facebook, Twitter and game-progress fields; the ranking fields keep Java
     * defaults, so ranking_name is null and isRankingFriendUser is false.
     */
    public FBPanelsUserData(String facebook_id, String facebook_name, String facebook_first_name, String facebook_last_name, String facebook_picture, long twitter_id, String twitter_name, String twitter_picture, long twitter_tweet_time, long panels_id, int current_world_id, int current_clear_level, int score, boolean life_scrounge_flg, boolean unlock_scrounge_flg) {
        this.facebook_id = facebook_id;
        this.facebook_name = facebook_name;
        this.facebook_first_name = facebook_first_name;
        this.facebook_last_name = facebook_last_name;
        this.facebook_picture = facebook_picture;
        this.twitter_id = twitter_id;
        this.twitter_name = twitter_name;
        this.twitter_picture = twitter_picture;
        this.twitter_tweet_time = twitter_tweet_time;
        this.panels_id = panels_id;
        this.current_world_id = current_world_id;
        this.current_clear_level = current_clear_level;
        this.score = score;
        this.life_scrounge_flg = life_scrounge_flg;
        this.unlock_scrounge_flg = unlock_scrounge_flg;
    }

    public boolean isFacebookUser() {
        // The marker is emptiness, not null; a null facebook_id makes this call throw
        // NullPointerException.
        return !facebook_id.isEmpty();
    }

    public boolean isTwitterUser() {
        // Zero or negative ids count as no Twitter account, which matches the default of 0.
        return twitter_id > 0;
    }
    
    public boolean isRankingFriendUser() {
        return ranking_user_id > 0;
    }

    /**
     * Ranking-only records get an empty string here, unlike getSnsName and getSnsPicture, which
     * fall through to ranking data. Example: facebook_id "" and twitter_id 42 yields "42".
     */
    public String getSnsId() {
        if (isFacebookUser())
            return facebook_id;
        if (isTwitterUser())
            return String.valueOf(twitter_id);
        return "";
    }

    /**
     * With facebook_id "abc" and an empty facebook_name this returns "", even if twitter_name is
     * filled, because the Facebook check alone decides the branch.
     */
    public String getSnsName() {
        if (isFacebookUser())
            return facebook_name;
        if (isTwitterUser())
            return twitter_name;
        if (isRankingFriendUser())
            return ranking_name;
        return "";
    }

    /**
     * For a ranking-only record with icon_image_id 7 this returns "7", an icon number rather than
     * the picture string the other branches return.
     */
    public String getSnsPicture() {
        if (isFacebookUser())
            return facebook_picture;
        if (isTwitterUser())
            return twitter_picture;
        if (isRankingFriendUser())
            return "" + icon_image_id;
        return "";
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    /**
     * A non-empty id switches all three getSns methods to the Facebook fields.
     */
    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getFacebook_name() {
        return facebook_name;
    }

    public void setFacebook_name(String facebook_name) {
        this.facebook_name = facebook_name;
    }

    public String getFacebook_first_name() {
        return facebook_first_name;
    }

    public void setFacebook_first_name(String facebook_first_name) {
        this.facebook_first_name = facebook_first_name;
    }

    public String getFacebook_last_name() {
        return facebook_last_name;
    }

    public void setFacebook_last_name(String facebook_last_name) {
        this.facebook_last_name = facebook_last_name;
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

    /**
     * A positive value makes isTwitterUser true, but getSnsId and getSnsName still prefer a
     * non-empty facebook_id.
     */
    public void setTwitter_id(long twitter_id) {
        this.twitter_id = twitter_id;
    }

    public String getTwitter_name() {
        return twitter_name;
    }

    public void setTwitter_name(String twitter_name) {
        this.twitter_name = twitter_name;
    }

    public String getTwitter_picture() {
        return twitter_picture;
    }

    public void setTwitter_picture(String twitter_picture) {
        this.twitter_picture = twitter_picture;
    }

    public long getTwitter_tweet_time() {
        return twitter_tweet_time;
    }

    public void setTwitter_tweet_time(long twitter_tweet_time) {
        this.twitter_tweet_time = twitter_tweet_time;
    }

    public long getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(long panels_id) {
        this.panels_id = panels_id;
    }

    public int getCurrent_world_id() {
        return current_world_id;
    }

    public void setCurrent_world_id(int current_world_id) {
        this.current_world_id = current_world_id;
    }

    public int getCurrent_clear_level() {
        return current_clear_level;
    }

    public void setCurrent_clear_level(int current_clear_level) {
        this.current_clear_level = current_clear_level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isLife_scrounge_flg() {
        return life_scrounge_flg;
    }

    public void setLife_scrounge_flg(boolean life_scrounge_flg) {
        this.life_scrounge_flg = life_scrounge_flg;
    }

    public boolean isUnlock_scrounge_flg() {
        return unlock_scrounge_flg;
    }

    public void setUnlock_scrounge_flg(boolean unlock_scrounge_flg) {
        this.unlock_scrounge_flg = unlock_scrounge_flg;
    }

    public long getRanking_user_id() {
        return ranking_user_id;
    }

    public void setRanking_user_id(long ranking_user_id) {
        // A positive value only takes effect in getSnsName and getSnsPicture when both the
        // Facebook and Twitter checks fail.
        this.ranking_user_id = ranking_user_id;
    }

    public String getRanking_name() {
        return ranking_name;
    }

    public void setRanking_name(String ranking_name) {
        this.ranking_name = ranking_name;
    }

    public int getIcon_image_id() {
        return icon_image_id;
    }

    public void setIcon_image_id(int icon_image_id) {
        this.icon_image_id = icon_image_id;
    }

    public boolean isSns_user_use_ranking() {
        return sns_user_use_ranking;
    }

    public void setSns_user_use_ranking(boolean sns_user_use_ranking) {
        this.sns_user_use_ranking = sns_user_use_ranking;
    }

    public long getLast_login_time() {
        return last_login_time;
    }
    public void setLast_login_time(long last_login_time) {
        this.last_login_time = last_login_time;
    }
    public int getSend_life_num() {
        return send_life_num;
    }
    public void setSend_life_num(int send_life_num) {
        this.send_life_num = send_life_num;
    }
    public int getCatch_life_num() {
        return catch_life_num;
    }
    public void setCatch_life_num(int catch_life_num) {
        this.catch_life_num = catch_life_num;
    }
    public int getMedal_num() {
        return medal_num;
    }
    public void setMedal_num(int medal_num) {
        this.medal_num = medal_num;
    }
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }
}
