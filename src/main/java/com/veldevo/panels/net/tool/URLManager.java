/*
 * Builds every server endpoint URL once, at class load, from the host, port and server path of the
 * current build type. Most constants append an action name to URL_TOP. Billing, cookie, campaign
 * and image URLs hang off the second domain instead. Two methods add session and app query
 * parameters at call time. Because the values are static finals, the build type must be settled
 * before anything first touches this class; later changes are not seen here.
 */
package com.veldevo.panels.net.tool;

import com.veldevo.panels.builder.ApplicationBuildManager;

public class URLManager {
    /**
     * Host for the URL_TOP endpoints. DOMAIN_NAME2 below is the base for the page and image URLs.
     */
    public static final String DOMAIN_NAME = ApplicationBuildManager.currentBuildType().getDomainIp();
    public static final String DOMAIN_NAME2 = ApplicationBuildManager.currentBuildType().getDomain();
    public static final String PORT_NAME = ApplicationBuildManager.currentBuildType().getPort();
    public static final String SERVER_NAME = ApplicationBuildManager.currentBuildType().getServer();
    /**
     * No separator is inserted between domain and port or after the server name, so the build
     * type's strings must carry them. For example, a port ":8080" and server "app/" give
     * host:8080/app/, and URL_USER_AUTH becomes host:8080/app/UserAuth.
     */
    public static final String URL_TOP = DOMAIN_NAME + PORT_NAME + "/" + SERVER_NAME;
    public static final String URL_USER_AUTH = URL_TOP + "UserAuth";
    public static final String URL_USER_LIFE = URL_TOP + "UserLife";
    public static final String URL_GET_USER_INFO = URL_TOP + "UserInfo";
    public static final String URL_VERSION_UP_CHECK = URL_TOP + "CheckVersionUp";
    public static final String URL_REGIST_DEVICE = URL_TOP + "RegistDevice";
    public static final String URL_REGIST_STORE_REVIEW = URL_TOP + "RegistStoreReview";
    public static final String URL_CHECK_NEWS = URL_TOP + "CheckNews";
    public static final String URL_CHECK_DAILY_QUEST_INFO = URL_TOP + "CheckDailyQuestInfo";
    public static final String URL_CHECK_DAILY_QUEST_SHOW = URL_TOP + "CheckDailyQuestAskShow";
    public static final String URL_ESCAPE_STAGE = URL_TOP + "EscapeStage";
    public static final String URL_UPDATE_USER_NAME = URL_TOP + "UserNameInput";
    public static final String URL_GCM_CLICK_CHECK = URL_TOP + "GcmClickCheck";


    /**
     * Already carries a query string, so any further parameters must be joined with & rather than
     * ?.
     */
    public static final String URL_DL_LIST = URL_TOP + "ViewMaps?json=true";
    /**
     * Ends in "id=", so the map id is appended directly. For example, URL_DL_MAP + 42 requests map
     * 42.
     */
    public static final String URL_DL_MAP = URL_TOP + "DownloadMap?id=";
    public static final String URL_DL_MAP_INFO2 = URL_TOP + "MapInfo";

    public static final String URL_CHECK_UPDATE_FILE = URL_TOP + "CheckUpdateFile";
    public static final String URL_DL_RESOURCE = URL_TOP + "DownloadResource";
    public static final String URL_DL_DRAWABLE_RESOURCE = URL_TOP + "DownloadDrawableResource";
    public static final String URL_DL_MASTER_TABLE = URL_TOP + "DownloadMasterTable";

    public static final String URL_CLEAR_STAGE = URL_TOP + "ClearStage";
    public static final String URL_FAILED_STAGE = URL_TOP + "FailedStage";
    public static final String URL_PLAY_STAGE = URL_TOP + "PlayStage";
    public static final String URL_UNLOCK_WORLD = URL_TOP + "UnlockWorld";
    public static final String URL_CHECK_UNLOCK_WORLD = URL_TOP + "CheckWorldUnlock";
    public static final String URL_FRIENDS_HIGH_SCORE = URL_TOP + "FriendsHighScore";
    public static final String URL_MIX_FRIENDS_HIGH_SCORE = URL_TOP + "FriendMixedHighScore";
    public static final String URL_FRIENDS_INFO = URL_TOP + "FriendsInfo";
    public static final String URL_STAGE_SYNC = URL_TOP + "UserStageSynchronize";

    public static final String URL_USER_FRIEND_REGISTER = URL_TOP + "UserFriendRegister";
    public static final String URL_FACEBOOK_INVITE_LOG_REGISTER = URL_TOP + "FacebookInviteLogRegister";

    public static final String URL_GET_MESSAGES = URL_TOP + "GetMessage";
    public static final String URL_SEND_MESSAGE = URL_TOP + "SendMessage";
    public static final String URL_REPLY_MESSAGES = URL_TOP + "ReplyMessage";

    public static final String URL_CHECK_MAIL_BOX_NEWS = URL_TOP + "CheckMailBoxNews";
    public static final String URL_CHECK_MAIL_BOX = URL_TOP + "CheckMailBox";
    public static final String URL_PRESENT_ITEM = URL_TOP + "PresentItem";
    public static final String URL_SEND_FRIEND_MESSAGE = URL_TOP + "SendFriendMessage";
    public static final String URL_CHECK_PRESENT_DIALOG = URL_TOP + "CheckPresentDialog";

    public static final String URL_BUY_GP = URL_TOP + "BuyGp";
    public static final String URL_BUY_ITEM = URL_TOP + "BuyItem";
    public static final String URL_USE_ITEM = URL_TOP + "UseItem";
    public static final String URL_USE_ITEM_CODE = URL_TOP + "UseItemCode";
    public static final String URL_GET_STAGE_ITEM = URL_TOP + "GetStageItem";

    public static final String URL_APPLOVIN_CHECK = URL_TOP + "AppLovinImpressionCheck";
    public static final String URL_APPLOVIN_LOG = URL_TOP + "AppLovinCreateLog";
    public static final String URL_ADMOB_LOTTERY = URL_TOP + "AdmobLottery";
    public static final String URL_ADMOB_INCENTIVE = URL_TOP + "AdmobIncentive";

    public static final String URL_SNS_SHARE_CHECK = URL_TOP + "SnsShareCheck";
    public static final String URL_SNS_SHARE_RECOVERY = URL_TOP + "SnsShareRecovery";

    public static final String URL_TWEET_CHECK = URL_TOP + "TweetCheck";
    public static final String URL_TWEET_RECOVERY = URL_TOP + "TweetRecovery";

    public static final String URL_RANKING_FRIENDS_CHECK = URL_TOP + "UserRankingFriendsCheck";

    // 課金ログ登録
    public static final String URL_BILLING_REGIST_ANDROID = DOMAIN_NAME2 + "/panels/android/billing_regist.php";
    /**
     * iOS counterpart of the Android page above. Both sit on the second domain and bypass URL_TOP.
     */
    public static final String URL_BILLING_REGIST_IOS = DOMAIN_NAME2 + "/panels/ios/billing_regist.php";

    /**
     * Also built on the second domain rather than the server path.
     */
    public static final String URL_COOKIE_CHECK = DOMAIN_NAME2 + "/jp/regist.php";

    //SmartPass
    private static final String FILENAME_SMARTPASS_SESSION =
            (ApplicationBuildManager.currentBuildType() == ApplicationBuildManager.BuildType.DEBUG)
                    ? "smartpass_session_dbg.php"
                    : "smartpass_session.php";

    /**
     * Fixed host that does not change with build type. Only the session file name chosen above
     * differs between debug and other builds.
     */
    private static final String URL_SMARTPASS_IPHONE = "https://service.example/iphone/";
    /**
     * The base already ends in a query string, so getUrlSmartPassSession joins its parameters with
     * &.
     */
    private static final String URL_SMARTPASS_SESSION = URL_SMARTPASS_IPHONE
            + FILENAME_SMARTPASS_SESSION + "?service=panels";

    /**
     * session and app are appended as given, with no URL encoding applied.
     */
    public static final String getUrlSmartPassSession(String session, String app) {
        return URL_SMARTPASS_SESSION + "&session=" + session + "&app=" + app;
    }

    /**
     * These two use the main server path, unlike the session page on the fixed host.
     */
    public static final String URL_SMARTPASS_INCENTIVE = URL_TOP + "SmartPassIncentive";
    public static final String URL_SMARTPASS_SHOW_AD = URL_TOP + "SmartPassShowAd";

    private static final String URL_SMARTPASS_MIDDLE = DOMAIN_NAME2
            + "/jp/smartpass_campaign.php?service=panels";

    /**
     * Same pattern as the session URL: the base already holds "?service=panels", so the session
     * and app parameters are joined with & and appended without encoding.
     */
    public static final String getUrlSmartpassMiddle(String session, String app) {
        return URL_SMARTPASS_MIDDLE + "&session=" + session + "&app=" + app;
    }

    public static final String URL_SMARTPASS_CAMP_IMAGE = DOMAIN_NAME2 + "/img/smartpass_campaign.png";

    /**
     * Ends with a slash so an image file name can be appended directly.
     */
    public static final String URL_DOWNLOAD_INFO_DIALOG_IMAGE = DOMAIN_NAME2 + "/img/downloadInfoDialogImg/";
    public static final String URL_DOWNLOAD_INFO_GET = URL_TOP + "DownloadInfoDialogGet";
    public static final String URL_DOWNLOAD_INFO_CHECK = URL_TOP + "DownloadInfoDialogChecking";

    /**
     * Like most constants, these two append an action name to URL_TOP.
     */
    public static final String URL_EVENT_INFO = URL_TOP + "EventInfo";
    public static final String URL_ROULETTE_RUN = URL_TOP + "RouletteRun";
}
