/*
 * Collects JSON key names as constants; AppRequestData reads TYPE from a request's data string to
 * pick its AppRequestType.
 */
package com.veldevo.panels.platform.facebook;

public class FBJsonTag {
	public static final String REQUEST_ID = "request_id";

	/** アプリデータ部でのデータ種別 */
	public static final String TYPE = "type";

	public static final String USERS = "users";

	public static final String APP_USER_ID = "user_id";

	/** 誕生日 */
	public static final String BIRTHDAY = "birthday";

	/** 性別 */
	public static final String SEX = "sex";

	public static final String FACEBOOK_ID = "facebook_id";
}
