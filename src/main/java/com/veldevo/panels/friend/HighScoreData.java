/*
 * One ranking entry for a stage: the player's app id, Facebook id and Twitter id, plus the name,
 * picture, score and rank to show. Every field has a setter, but only the app id, score and
 * ranking have getters.
 */
package com.veldevo.panels.friend;

/**
 * ステージのハイスコア1件(自分または友達)
 */
public class HighScoreData {
    /**
     * Ids from the three sources have different types: the app and Twitter ids are long numbers,
     * and the Facebook id is a String.
     */
    private long user_id;
    private String facebook_id;
    private long twitter_id;
    private String name;
    private String picture;
    private int score;
    private int ranking;

    @Override
    public String toString() {
        // String concatenation prints a null name, picture or Facebook id as the text null.
        return "HighScoreData{" +
                "user_id=" + user_id +
                ", facebook_id=" + facebook_id +
                ", twitter_id=" + twitter_id +
                ", name=" + name +
                ", picture=" + picture +
                ", score=" + score +
                ", ranking=" + ranking +
                '}';
    }

    public long getUserId() {
        return user_id;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

    public void setFacebookId(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setTwitterId(long twitter_id) {
        this.twitter_id = twitter_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
