package com.veldevo.panels.twitter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.mineto.puzzlegame.AndroidLauncher;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.listener.NativeEditTextDialogListener;
import com.veldevo.panels.platform.twitter.TwitterIdsResult;
import com.veldevo.panels.platform.twitter.TwitterStatusResult;
import com.veldevo.panels.platform.twitter.TwitterTweetResult;
import com.veldevo.panels.platform.twitter.TwitterUserData;
import com.veldevo.panels.platform.twitter.TwitterUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import twitter4j.AccessToken;
import twitter4j.OAuthAuthorization;
import twitter4j.RequestToken;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.v1.IDs;
import twitter4j.v1.User;

/**
 * Twitter through twitter4j (API v1.1, OAuth 1.0a). The consumer key and secret are twitter4j's own
 * settings (twitter4j.properties or the twitter4j.oauth.* system properties).
 * Login: a request token is fetched for the callback URL and the browser opens Twitter's
 * authentication page; the verifier comes back through receiveOAuthVerifier, which trades it for an
 * access token, reads the user and the mutual followers, and then answers the login; when the app
 * comes back to the front without that link (onResume), the login answers false. The access token
 * is kept in the preferences, so initialize signs the same user in again. Network calls run on one
 * worker thread; results are handed to the libGDX thread.
 */
public class TwitterManager implements TwitterUtil {
    private static final String TAG = "TwitterManager";

    private static final String PREF_FILE_KEY = "com.veldevo.panels.twitter";
    private static final String SAVE_KEY_TOKEN = "AccessToken";
    private static final String SAVE_KEY_TOKEN_SECRET = "AccessTokenSecret";

    private static final int TWEET_LENGTH_LIMIT = 140;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private String callbackURL = null;
    private OAuthAuthorization oAuth = null;
    private volatile RequestToken requestToken = null;
    private TwitterStatusResult loginResult = null;

    private volatile Twitter twitter = null;
    private volatile TwitterUserData userData = null;
    private volatile List<Long> mutualFollowerIds = new ArrayList<Long>();

    /**
     * Signs in again with a saved access token, and reads the user in the background.
     */
    public void initialize() {
        Preferences pref = Gdx.app.getPreferences(PREF_FILE_KEY);
        final String token = pref.getString(SAVE_KEY_TOKEN, "");
        final String tokenSecret = pref.getString(SAVE_KEY_TOKEN_SECRET, "");
        if (token.isEmpty() || tokenSecret.isEmpty()) {
            return;
        }
        twitter = Twitter.newBuilder().oAuthAccessToken(token, tokenSecret).build();
        executor.execute(() -> {
            try {
                readAccount();
            } catch (TwitterException e) {
                if (BsLog.isEnable()) BsLog.loge(TAG, "initialize: reading the user failed: " + e);
            }
        });
    }

    @Override
    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    @Override
    public void requestLogin(TwitterStatusResult callBack) {
        loginResult = callBack;
        executor.execute(() -> {
            try {
                oAuth = OAuthAuthorization.newBuilder().build();
                requestToken = oAuth.getOAuthRequestToken(callbackURL);
                Gdx.net.openURI(requestToken.getAuthenticationURL());
            } catch (Exception e) {
                if (BsLog.isEnable()) BsLog.loge(TAG, "requestLogin failed: " + e);
                finishLogin(false);
            }
        });
    }

    @Override
    public void receiveOAuthVerifier(final String oAuthVerifier) {
        final RequestToken token = requestToken;
        requestToken = null;
        if (oAuth == null || token == null) {
            return;
        }
        executor.execute(() -> {
            try {
                AccessToken accessToken = oAuth.getOAuthAccessToken(token, oAuthVerifier);
                twitter = Twitter.newBuilder().oAuthAccessToken(accessToken.getToken(), accessToken.getTokenSecret()).build();
                readAccount();
                saveToken(accessToken.getToken(), accessToken.getTokenSecret());
                finishLogin(true);
            } catch (Exception e) {
                if (BsLog.isEnable()) BsLog.loge(TAG, "receiveOAuthVerifier failed: " + e);
                twitter = null;
                userData = null;
                finishLogin(false);
            }
        });
    }

    /**
     * The app is in front again. A login whose page is still waiting for its callback link (which
     * comes through onNewIntent, before this) was left without signing in, and answers false.
     */
    public void onResume() {
        if (requestToken != null) {
            requestToken = null;
            finishLogin(false);
        }
    }

    private void finishLogin(final boolean result) {
        Gdx.app.postRunnable(() -> {
            TwitterStatusResult callBack = loginResult;
            loginResult = null;
            if (callBack != null) {
                callBack.onCompleted(result);
            }
        });
    }

    @Override
    public void requestLogout(final TwitterStatusResult callBack) {
        twitter = null;
        userData = null;
        mutualFollowerIds = new ArrayList<Long>();
        saveToken("", "");
        if (callBack != null) {
            callBack.onCompleted(true);
        }
    }

    private void saveToken(String token, String tokenSecret) {
        Preferences pref = Gdx.app.getPreferences(PREF_FILE_KEY);
        pref.putString(SAVE_KEY_TOKEN, token);
        pref.putString(SAVE_KEY_TOKEN_SECRET, tokenSecret);
        pref.flush();
    }

    /**
     * Reads the signed-in user and the users that both follow and are followed by them.
     */
    private void readAccount() throws TwitterException {
        User user = twitter.v1().users().verifyCredentials();
        Set<Long> friends = new HashSet<Long>();
        for (long id : fetchIds(user.getId(), true)) {
            friends.add(id);
        }
        List<Long> mutual = new ArrayList<Long>();
        for (long id : fetchIds(user.getId(), false)) {
            if (friends.contains(id)) {
                mutual.add(id);
            }
        }
        mutualFollowerIds = mutual;
        userData = new TwitterUserData(user.getId(), user.getName(), user.getScreenName(), user.getProfileImageURLHttps(),
                user.getFriendsCount(), user.getFollowersCount(), user.getLang());
    }

    /**
     * All ids a user follows (friends) or is followed by, page by page.
     */
    private long[] fetchIds(long userId, boolean friends) throws TwitterException {
        List<Long> all = new ArrayList<Long>();
        long cursor = -1;
        IDs ids;
        do {
            ids = friends ? twitter.v1().friendsFollowers().getFriendsIDs(userId, cursor)
                    : twitter.v1().friendsFollowers().getFollowersIDs(userId, cursor);
            for (long id : ids.getIDs()) {
                all.add(id);
            }
            cursor = ids.getNextCursor();
        } while (ids.hasNext());
        long[] result = new long[all.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = all.get(i);
        }
        return result;
    }

    @Override
    public void requestGetFriendsIds(long userId, TwitterIdsResult callBack) {
        requestIds(userId, true, callBack);
    }

    @Override
    public void requestGetFollowerIds(long userId, TwitterIdsResult callBack) {
        requestIds(userId, false, callBack);
    }

    private void requestIds(final long userId, final boolean friends, final TwitterIdsResult callBack) {
        if (twitter == null) {
            callBack.onCompleted(false, null);
            return;
        }
        executor.execute(() -> {
            try {
                final long[] ids = fetchIds(userId, friends);
                Gdx.app.postRunnable(() -> callBack.onCompleted(true, ids));
            } catch (Exception e) {
                if (BsLog.isEnable()) BsLog.loge(TAG, "requestIds failed: " + e);
                Gdx.app.postRunnable(() -> callBack.onCompleted(false, null));
            }
        });
    }

    @Override
    public String getMutualFollowerIdsString() {
        StringBuilder sb = new StringBuilder();
        for (Long id : mutualFollowerIds) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        return sb.toString();
    }

    @Override
    public List<Long> getMutualFollowerIds() {
        return mutualFollowerIds;
    }

    /**
     * The result's code is Twitter's error code, or -1 when there is none (also when not signed in).
     */
    @Override
    public void requestTweet(final String message, final TwitterTweetResult result) {
        if (twitter == null) {
            result.onCompleted(false, -1);
            return;
        }
        executor.execute(() -> {
            try {
                twitter.v1().tweets().updateStatus(message);
                Gdx.app.postRunnable(() -> result.onCompleted(true, 0));
            } catch (Exception e) {
                if (BsLog.isEnable()) BsLog.loge(TAG, "requestTweet failed: " + e);
                final int code = (e instanceof TwitterException) ? ((TwitterException) e).getErrorCode() : -1;
                Gdx.app.postRunnable(() -> result.onCompleted(false, code));
            }
        });
    }

    /**
     * Lets the user edit the tweet first; posting it answers as requestTweet does.
     */
    @Override
    public void showTweetDialog(String message, final TwitterTweetResult result) {
        PlatformFactory.get().showNativeEditTextDialog("Twitter", message,
                AndroidLauncher.get().getString(android.R.string.ok), AndroidLauncher.get().getString(android.R.string.cancel),
                TWEET_LENGTH_LIMIT, new NativeEditTextDialogListener() {
            @Override
            public void onDecide(String text) {
                requestTweet(text, result);
            }

            @Override
            public void onCancel() {
                Gdx.app.postRunnable(() -> result.onCancel());
            }
        });
    }

    @Override
    public void showTweetErrorDialog(int errorCode) {
        if (BsLog.isEnable()) BsLog.loge(TAG, "tweet error code: " + errorCode);
        ErrorDialog.show(ErrorType.TWEET);
    }

    @Override
    public void requestMention(final String userId, final String message) {
        if (twitter == null) {
            return;
        }
        executor.execute(() -> {
            try {
                twitter.v1().tweets().updateStatus("@" + userId + " " + message);
            } catch (Exception e) {
                if (BsLog.isEnable()) BsLog.loge(TAG, "requestMention failed: " + e);
            }
        });
    }

    @Override
    public TwitterUserData getUserData() {
        return userData;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public boolean isLogined() {
        return twitter != null;
    }
}
