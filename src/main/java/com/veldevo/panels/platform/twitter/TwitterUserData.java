/*
 * Snapshot of a signed-in Twitter user. The constructor sets all seven values, and since there are
 * no setters they change only by building a new object.
 */
package com.veldevo.panels.platform.twitter;

/**
 * Twitterのログインユーザー情報
 */
public class TwitterUserData {
	/**
	 * The Twitter id is kept as a long number, whereas FacebookUserData keeps its id as a String.
	 */
	private long twitterId;
	private String name;
	private String screenName;
	private String imageUrl;
	private int friendNum;
	private int followerNum;
	private String language;

	/**
	 * Arguments are stored exactly as given; nothing checks for null strings or negative counts.
	 */
	public TwitterUserData(long twitterId, String name, String screenName, String imageUrl,
			int friendNum, int followerNum, String language) {
		this.twitterId = twitterId;
		this.name = name;
		this.screenName = screenName;
		this.imageUrl = imageUrl;
		this.friendNum = friendNum;
		this.followerNum = followerNum;
		this.language = language;
	}

	public long getTwitterId() {
		return twitterId;
	}

	public String getName() {
		return name;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getFriendNum() {
		return friendNum;
	}

	public int getFollowerNum() {
		return followerNum;
	}

	public String getLanguage() {
		return language;
	}
}
