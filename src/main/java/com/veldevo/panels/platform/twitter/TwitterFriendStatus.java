/*
 * Gives follow relations fixed int codes from 0 to 3, with 0 for the unsupported state and 3 for
 * following both ways.
 */
package com.veldevo.panels.platform.twitter;

public final class TwitterFriendStatus{
	/** サポートしていない状態 */
	public static final int NONE = 0;
	/** フォローしているが、フォローされていない */
	public static final int FRIEND = 1;
	/** フォローされているが、フォローしていない */
	public static final int FOLLOWER = 2;
	/** フォローし会っている */
	public static final int MUTUAL_FOLLOWER = 3;
}
