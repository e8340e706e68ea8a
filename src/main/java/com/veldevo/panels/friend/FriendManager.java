/*
 * Keeps the player's friend list and the Facebook and Twitter link state in one shared instance,
 * and turns them into server requests, SNS calls and icon images. A refresh goes through
 * updatePlayingFriendsInfo, which clears playingFriends and then runs three steps in order:
 * Facebook, Twitter, then ranking friends. Each step posts ids through requestSnsFriendInfo, and
 * checkFriendsOverRap merges the reply into the list by panels id. The stage score requests, the
 * id finders and the scrounge messages all read that same list. The invite and share flows end in
 * a check or recovery post whose reply SnsAdapter turns into four counters for an
 * InviteSnsShareListener.
 */
package com.veldevo.panels.friend;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.message.MessageManager;
import com.veldevo.panels.message.MessageSendListener;
import com.veldevo.panels.net.entity.InviteData;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.entity.TextData;
import com.veldevo.panels.net.entity.ValueData;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.facebook.AppRequestType;
import com.veldevo.panels.platform.facebook.ChoiceFriendType;
import com.veldevo.panels.platform.facebook.FacebookFriendsResult;
import com.veldevo.panels.platform.facebook.FacebookSendRequestResult;
import com.veldevo.panels.platform.facebook.FacebookStatusResult;
import com.veldevo.panels.platform.facebook.FacebookUserData;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.platform.twitter.TwitterStatusResult;
import com.veldevo.panels.platform.twitter.TwitterTweetResult;
import com.veldevo.panels.platform.twitter.TwitterUserData;
import com.veldevo.panels.platform.twitter.TwitterUtil;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.user.UserScore;
import com.veldevo.panels.util.PanelsFacebookUtil;
import com.veldevo.panels.util.PanelsSnsUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Gets connectStart, analyzeHttpResponse, commonRetFailed and the jsonObject field from
 * DataManagerBase, and every server call below goes through them.
 */
public class FriendManager extends DataManagerBase {

    private static final String LOG_TAG = "FriendManager";


    /**
     * The live friend list shared by all requests; getPlayingFriends hands out this same instance,
     * so callers see every clear and merge as it happens.
     */
    private List<FBPanelsUserData> playingFriends = new ArrayList<>();

    /**
     * Holds the caller's listener across the asynchronous Facebook, Twitter and ranking chain so
     * that the ranking step can report the end.
     */
    private UpdatePlayingFriendsResultListener playingFriendsResultListener;

    /**
     * Written by setPrecedenceSnsType, while getPrecedenceSnsType reads the value kept in
     * UserSettings instead of this field.
     */
    private FriendType precedenceSnsType = FriendType.RANKING;

    /**
     * Stays null until setRankingName runs; getRankingName turns null into "", but
     * getMySnsName(FriendType) returns it as it is.
     */
    private String rankingName;

    /**
     * Used as an index into getRankingFriendImageResource, so it has to lie within that 32-entry
     * table (0 to 31).
     */
    private int iconImageNum;

    /**
     * Built on the first call to getRankingFriendImageResource and reused after that.
     */
    private ResourceNames[] rankingFriendsImageIcons;

    @Override
    public String getTagName() {
        return LOG_TAG;
    }


    /**
     * Created when the class loads; the private constructor means every caller shares this one
     * instance through get().
     */
    static private FriendManager ourInstance = new FriendManager();


    public static FriendManager get() {
        return ourInstance;
    }

    private FriendManager() {
    }

    /**
     * True when at least one of the two SNS accounts has a live session.
     */
    public boolean isSnsLogined() {
        return (isFacebookLogined() || isTwitterLogined());
    }
    /**
     * True only when Facebook and Twitter both have live sessions at the same time; getFriendType
     * then uses the stored preference.
     */
    public boolean isSnsDoubleLinked(){
        return (isFacebookLogined() && isTwitterLogined());
    }

    /**
     * Needs three things: the platform object exists, it is enabled, and its session is open; a
     * missing object gives false instead of a crash.
     */
    public boolean isFacebookLogined() {
        FacebookUtil facebook = PlatformFactory.get().getFacebook();
        return (facebook != null && facebook.isEnable()
                && facebook.isSessionOpened()
        );
    }

    /**
     * Follows the same three checks as isFacebookLogined, using the Twitter login state in place
     * of a session.
     */
    public boolean isTwitterLogined() {
        TwitterUtil twitter = PlatformFactory.get().getTwitter();
        return (twitter != null && twitter.isEnable()
                && twitter.isLogined()
        );
    }

    /**
     * Checks the cases in order: both linked returns the stored preference, then Facebook alone,
     * then Twitter alone, and RANKING when neither is linked.
     */
    public FriendType getFriendType(){
        if(isSnsDoubleLinked()) return getPrecedenceSnsType();
        if(isFacebookLogined()) return FriendType.FACEBOOK;
        if(isTwitterLogined()) 	return FriendType.TWITTER;
        return FriendType.RANKING;
    }

    /**
     * Facebook comes first: when Facebook is logged in but has no user data, the result is "" and
     * Twitter is not tried. The ranking name is used only when neither SNS is logged in, and a
     * null or empty ranking name also gives "".
     */
    public String getMySnsName(){
        if(isFacebookLogined()) {
            FacebookUtil facebook = PlatformFactory.get().getFacebook();
            FacebookUserData user = facebook.getUser();
            if(user != null) {
                return user.getName();
            }
        }else if(isTwitterLogined()) {
            TwitterUtil twitter = PlatformFactory.get().getTwitter();
            TwitterUserData userData = twitter.getUserData();
            if(userData != null){
                return userData.getName();
            }
        }else{
            if(rankingName != null && !rankingName.isEmpty()) {
                return rankingName;
            }
        }
        return "";
    }
    /**
     * Unlike the version without a type, this falls back to rankingName, which may be null. That
     * happens for RANKING, and also when the requested SNS is not logged in or has no user data.
     * Example: TWITTER while logged out returns rankingName.
     */
    public String getMySnsName( FriendType type){
        if(type == FriendType.FACEBOOK){
            if(isFacebookLogined()) {
                FacebookUtil facebook = PlatformFactory.get().getFacebook();
                FacebookUserData user = facebook.getUser();
                if(user != null) {
                    return user.getName();
                }
            }
        }else if(type == FriendType.TWITTER) {
            if(isTwitterLogined()) {
                TwitterUtil twitter = PlatformFactory.get().getTwitter();
                TwitterUserData userData = twitter.getUserData();
                if(userData != null){
                    return userData.getName();
                }
            }
        }
        return rankingName;
    }

    /**
     * Only Facebook or Twitter supply a picture URL, with Facebook first; ranking users and
     * missing user data give "".
     */
    public String getMySnsPicture(){
        if(isFacebookLogined()) {
            FacebookUtil facebook = PlatformFactory.get().getFacebook();
            FacebookUserData user = facebook.getUser();
            if(user != null) {
                return user.getPicture();
            }
        }else if(isTwitterLogined()) {
            TwitterUtil twitter = PlatformFactory.get().getTwitter();
            TwitterUserData userData = twitter.getUserData();
            if(userData != null){
                return userData.getImageUrl();
            }
        }
        return "";
    }
    /**
     * Returns the picture of the requested SNS only; RANKING, a logged-out SNS or missing user
     * data all give "".
     */
    public String getSnsPicture( FriendType type){
        if(type == FriendType.FACEBOOK){
            if(isFacebookLogined()) {
                FacebookUtil facebook = PlatformFactory.get().getFacebook();
                FacebookUserData user = facebook.getUser();
                if(user != null) {
                    return user.getPicture();
                }
            }
        }else if(type == FriendType.TWITTER) {
            if(isTwitterLogined()) {
                TwitterUtil twitter = PlatformFactory.get().getTwitter();
                TwitterUserData userData = twitter.getUserData();
                if(userData != null){
                    return userData.getImageUrl();
                }
            }
        }
        return "";
    }
    /**
     * Returns the live list itself, so anything a caller changes here changes what later requests
     * send.
     */
    public List<FBPanelsUserData> getPlayingFriends() {
        return playingFriends;
    }

    /**
     * Builds a new list and leaves the input as it was. Each call is independent, so a user whose
     * flags match more than one type shows up in each list that asks for it.
     */
    public List<FBPanelsUserData> filterFriendType(List<FBPanelsUserData> friendList,FriendType friendType){
        List<FBPanelsUserData> newList = new ArrayList<>();
        for(FBPanelsUserData user : friendList){
            switch(friendType){
                case FACEBOOK:
                    if(user.isFacebookUser()) newList.add(user);
                    break;
                case TWITTER:
                    if(user.isTwitterUser()) newList.add(user);
                    break;
                case RANKING:
                    if(user.isRankingFriendUser()) newList.add(user);
                    break;
                default:
                    break;
            }
        }
        return newList;
    }

    /**
     * Collects panels ids in list order; this does not look at Facebook or Twitter ids.
     */
    public List<Long> getPlayingFriendsUserIds() {
        List<Long> panelsUserIds = new ArrayList<>();
        for (FBPanelsUserData friend : playingFriends) {
            panelsUserIds.add(friend.getPanels_id());
        }
        return panelsUserIds;
    }


    /**
     * Returns panels ids joined by commas, such as "5,8" for ids 5 and 8, and "" when the list is
     * empty.
     */
    public String getPlayingFriendsUserIdString() {
        if (playingFriends.isEmpty()) return "";
        return createIdsCommaString(playingFriends, false);
    }

    /**
     * Looks through the list in order and returns the first entry whose Facebook id matches, or
     * null when none does.
     */
    public FBPanelsUserData findByFacebookId(String id) {
        for (FBPanelsUserData user : playingFriends) {
            if (user.getFacebook_id().equals(id)) return user;
        }
        return null;
    }

    /**
     * Compares the numeric Twitter id against each entry in order; returns null when nothing
     * matches.
     */
    public FBPanelsUserData findByTwitterId(long id) {
        for (FBPanelsUserData user : playingFriends) {
            if (user.getTwitter_id() == id) return user;
        }
        return null;
    }

    /**
     * Looks up by the game's own user id, the key that checkFriendsOverRap also uses to merge
     * entries.
     */
    public FBPanelsUserData findByPanelsId(long id) {
        for (FBPanelsUserData user : playingFriends) {
            if (user.getPanels_id() == id) return user;
        }
        return null;
    }

    /**
     * Sends Facebook friend data to the server only when Facebook is logged in; otherwise it does
     * nothing and nothing is reported back.
     */
    public void updateFriends(){
        if(isFacebookLogined()){
            BsLog.log("FriendsInfo","updateFriend");
            friendsRegisterConnect();
        }
    }

    /**
     * Asks Facebook for friends who have the app installed and posts their ids so the server can
     * record the links; the reply is only logged.
     */
    private void friendsRegisterConnect(){
        PlatformFactory.get().getFacebook().requestFriendList(
                ChoiceFriendType.INSTALLED
                ,new FacebookFriendsResult() {
                    @Override
                    public void onCompleted(boolean success, List<FacebookUserData> result) {
                        if(success){
                            // Starts from the shared user JSON and adds the Facebook fields on
                            // top, so the post carries the player's identity as well.
                            JsonObject jsonObject = UserManager.get().createUserJsonObject();
                            StringBuilder sb = new StringBuilder();
                            if(!result.isEmpty()) {
                                int len = result.size();
                                for (int i = 0; i < len; i++) {
                                    FacebookUserData user = result.get(i);
                                    sb.append(user.getId());
                                    sb.append(",");
                                }
                            }
                            // Each id already ends with a comma, so a final "0" closes the list.
                            // Ids a and b give "a,b,0", and an empty result gives just "0", so the
                            // field is never empty.
                            sb.append("0");
                            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,"updateFriend List = " + sb.toString());
                            // facebook_id is added only when the platform reports one;
                            // facebook_friend_id is always sent.
                            if(PlatformFactory.get().getFacebook().getFacebookUserId() != null){
                                jsonObject.addProperty("facebook_id",PlatformFactory.get().getFacebook().getFacebookUserId());
                            }
                            jsonObject.addProperty("facebook_friend_id",sb.toString());
                            connectStart(URLManager.URL_USER_FRIEND_REGISTER
                                    ,jsonObject
                                    ,new HttpResponseAdapter() {
                                        @Override
                                        public void onSuccess(Net.HttpResponse httpResponse) {
                                            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,"updateFriend Success.");
                                        }

                                        @Override
                                        public void onFailed(Throwable t) {
                                            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,"updateFriend Failed.");
                                        }
                                    }
                            );
                        }else{
                            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,"updateFriend success=false.");
                        }
                    }
                }
        );
    }

    /**
     * Clears the list and then runs the chain Facebook, Twitter, ranking, with each step starting
     * the next when it finishes. If Facebook itself reports success=false, the caller gets
     * onFailed straight away and the Twitter and ranking steps never run. A server failure inside
     * a step does not stop the chain.
     */
    public void updatePlayingFriendsInfo(final UpdatePlayingFriendsResultListener updatePlayingFriendsResultListener) {

        // Clearing first means the first step to answer merges into an empty list, which
        // checkFriendsOverRap fills with a plain addAll.
        clearFriendsList();

        // Must be set before any step starts, because updatePlayingFriendsRanking calls it without
        // a null check; a null listener passed here would throw there.
        playingFriendsResultListener = updatePlayingFriendsResultListener;
        // Sends both the completed and the failed outcome of the Facebook step on to the Twitter
        // step, so a server error there does not end the refresh.
        final UpdatePlayingFriendsResultListener retEvent
                = new UpdatePlayingFriendsResultListener() {
            @Override
            public void onCompleted() {
                updatePlayingFriendsTwitter();
            }

            @Override
            public void onFailed() {
                updatePlayingFriendsTwitter();
            }
        };
        if (isFacebookLogined()) {
            BsLog.logi("FriendsInfo","updatePlayingFriendsInfo Facebook start.");
            PlatformFactory.get().getFacebook().requestFriendList(
                    ChoiceFriendType.INSTALLED
                    , new FacebookFriendsResult() {
                        @Override
                        public void onCompleted(boolean success, List<FacebookUserData> result) {
                            if (success) {
                                if(BsLog.isEnable()) BsLog.logi("FriendsInfo","updatePlayingFriendsInfo success=true.");
                                if (!result.isEmpty()) {
                                    StringBuilder sb = new StringBuilder();
                                    int len = result.size();
                                    // Joins the ids with commas between them but not after the
                                    // last one: a, b, c gives "a,b,c", with no "0" added as
                                    // friendsRegisterConnect does.
                                    for (int i = 0; i < len; i++) {
                                        FacebookUserData user = result.get(i);
                                        sb.append(user.getId());
                                        if (i != len - 1) {
                                            sb.append(",");
                                        }
                                    }
                                    requestSnsFriendInfo(FriendType.FACEBOOK, sb.toString(), retEvent);
                                } else {
                                    // With no installed friends, the server call is skipped and
                                    // the chain moves straight on to Twitter.
                                    retEvent.onCompleted();
                                }
                            } else {
                                if(BsLog.isEnable()) BsLog.logi("FriendsInfo","updatePlayingFriendsInfo success=false.");
                                // This failure ends the chain here; playingFriendsResultListener
                                // is not used on this path.
                                if (updatePlayingFriendsResultListener != null) {
                                    updatePlayingFriendsResultListener.onFailed();
                                }
                            }
                        }
                    }
            );
        } else {
            BsLog.logi("FriendsInfo","updatePlayingFriendsInfo Facebook not Logined pass");
            retEvent.onCompleted();
        }
    }


    /**
     * Second step of the refresh; it always hands over to the ranking step, whether the Twitter
     * request succeeds, fails or is skipped.
     */
    private void updatePlayingFriendsTwitter() {
        final UpdatePlayingFriendsResultListener retEvent
                = new UpdatePlayingFriendsResultListener() {
            @Override
            public void onCompleted() {
                updatePlayingFriendsRanking();
            }

            @Override
            public void onFailed() {
                updatePlayingFriendsRanking();
            }
        };

        if(isTwitterLogined()) {
            BsLog.logi("FriendsInfo","updatePlayingFriendsInfo Twitter start.");
            TwitterUtil twitter = PlatformFactory.get().getTwitter();
            // Uses the mutual followers string that the Twitter helper already holds, so no
            // separate friend list request is made here.
            String ids = twitter.getMutualFollowerIdsString();
            requestSnsFriendInfo(FriendType.TWITTER, ids, retEvent);
        }else{
            BsLog.logi("FriendsInfo","updatePlayingFriendsInfo Twitter not Logined pass");
            retEvent.onCompleted();
        }
    }

    /**
     * Last step: both outcomes call the stored listener's onCompleted, so a ranking failure is
     * never reported as onFailed, and then the merged list is logged.
     */
    private void updatePlayingFriendsRanking() {
        final UpdatePlayingFriendsResultListener retEvent
                = new UpdatePlayingFriendsResultListener() {
            @Override
            public void onCompleted() {
                playingFriendsResultListener.onCompleted();
                for(FBPanelsUserData u:playingFriends){
                    BsLog.logi("FriendsInfo","FBPanelsUserData u=" + u.toString());
                }
            }

            @Override
            public void onFailed() {
                playingFriendsResultListener.onCompleted();
                for(FBPanelsUserData u:playingFriends){
                    BsLog.logi("FriendsInfo","FBPanelsUserData u=" + u.toString());
                }
            }
        };

        // When ranking friends are not wanted, onFailed runs, and it also ends with the caller's
        // onCompleted.
        if(isGetRankingFriend()) {
            BsLog.logi("FriendsInfo","updatePlayingFriendsInfo RankingFriends start.");
            // Ranking friends need no client-side ids; an empty string is sent, together with the
            // RANKING type.
            requestSnsFriendInfo(FriendType.RANKING, "", retEvent);
        }else{
            retEvent.onFailed();
        }
    }


    /**
     * 友達たちのハイスコアを取得します.
     *
     * @param stageId
     * @param reqListener
     */
    public void requestStageScores(int stageId, int getCount, final FriendsHighScoreRequestListener reqListener) {

        // Without any SNS login the listener gets an empty list straight away, and no server call
        // or local fallback takes place.
        if (!isSnsLogined()) {
            if (reqListener != null) reqListener.onSuccess(new ArrayList<HighScoreData>());
            return;
        }
        FacebookUtil facebook = PlatformFactory.get().getFacebook();
        TwitterUtil twitter = PlatformFactory.get().getTwitter();
        String name = "";
        String facebookId = "";
        String picture = "";
        long twitterId = 0;
        // Twitter is checked after Facebook, so when both are linked, Twitter's name, picture and
        // type win while facebookId stays filled. Example: both linked gives stype TWITTER, and
        // the player's Twitter id is put first in the request.
        FriendType stype = FriendType.FACEBOOK;	//自端末のリクエスト時が優先される

        if (isFacebookLogined()) {
            FacebookUserData user = facebook.getUser();
            if (user != null) {
                name = user.getName();
                facebookId = user.getId();
                picture = user.getPicture();
            }
            stype = FriendType.FACEBOOK;

        }
        if (isTwitterLogined()) {
            TwitterUserData user = twitter.getUserData();
            if (user != null) {
                name = user.getName();
                twitterId = user.getTwitterId();
                picture = user.getImageUrl();
            }
            stype = FriendType.TWITTER;
        }
        // With no friends loaded, a one-entry list is built from the player's own saved score for
        // this stage, with ranking 1. break keeps it to one entry, and a stage with no saved score
        // gives an empty list.
        if(playingFriends.size() == 0) {
            //返す
            if (reqListener != null) {
                List<HighScoreData> rList = new ArrayList<>();
                List<UserScore> scores = UserManager.get().getUserInfo().getScores();
                for (UserScore u : scores) {
                    if (u.getStage_id() != stageId) continue;
                    HighScoreData s = new HighScoreData();
                    s.setUserId(UserManager.get().getUserId());
                    s.setFacebookId(facebookId);
                    s.setTwitterId(twitterId);
                    s.setName(name);
                    s.setPicture(picture);
                    s.setScore(u.getScore());
                    s.setRanking(1);

                    rList.add(s);
                    break;
                }
                reqListener.onSuccess(rList);
            }
        }else {
            // Asks the server for up to getCount scores for this stage among the player and
            // friends.
            JsonObject json = UserManager.get().createUserJsonObject();
            json.addProperty("stage_id", stageId);
            json.addProperty("num", getCount);
            StringBuilder sb = new StringBuilder();
            // Puts the player's own SNS id first and the friends' SNS ids after it. Example: own
            // Twitter id 42 and friends 7 and 9 give "42,7,9".
            if (stype == FriendType.FACEBOOK) {
                sb.append(facebookId);
                sb.append(",");
            } else if (stype == FriendType.TWITTER) {
                sb.append(twitterId);
                sb.append(",");
            }
            sb.append(createIdsCommaString(playingFriends, true));

            json.addProperty("friends", sb.toString());
            // The SNS type tells the server which id space the friends string uses.
            json.addProperty(FriendType.JsonObjectKey, stype.getSnsName());
            connectStart(URLManager.URL_FRIENDS_HIGH_SCORE, json, new HttpResponseAdapter() {

                @Override
                public void onSuccess(Net.HttpResponse httpResponse) {
                    if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "FriendsHighScore handleHttpResponse.");
                    // analyzeHttpResponse has to run first; the list below is read from the
                    // inherited jsonObject field after it, and a non-zero flag is treated as a
                    // server failure.
                    ResultData resultData = analyzeHttpResponse(httpResponse);
                    int flag = resultData.getFlag();
                    if (flag != 0) {
                        commonRetFailed("FriendsHighScore failed",reqListener,null);
                        return;
                    }
                    // The TypeToken subclass keeps the generic List<HighScoreData> type so the
                    // analyzer can build a typed list.
                    List<HighScoreData> list = HttpResultDataAnalyzer.get()
                            .getData(jsonObject, new TypeToken<List<HighScoreData>>() {
                            }.getType());
                    if (reqListener != null) {
                        reqListener.onSuccess(list);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    commonRetFailed("FriendsHighScore failed",reqListener,t);
                }
            });
        }
    }

    /**
     * Unlike the overload above, this one does not check any SNS login. It sends panels ids to the
     * mixed endpoint, and its local fallback leaves every SNS field blank.
     */
    public void requestStageScores(int stageId, final FriendsHighScoreRequestListener reqListener) {
        if(playingFriends.size() == 0) {
            //返す
            if (reqListener != null) {
                List<HighScoreData> rList = new ArrayList<>();
                List<UserScore> scores = UserManager.get().getUserInfo().getScores();
                for (UserScore u : scores) {
                    if (u.getStage_id() != stageId) continue;
                    HighScoreData s = new HighScoreData();
                    s.setUserId(UserManager.get().getUserId());
                    s.setFacebookId("");
                    s.setTwitterId(0);
                    s.setName("");
                    s.setPicture("");
                    s.setScore(u.getScore());
                    s.setRanking(1);

                    rList.add(s);
                    break;
                }
                reqListener.onSuccess(rList);
            }
        }else {
            JsonObject json = UserManager.get().createUserJsonObject();
            json.addProperty("stage_id", stageId);
            // Sends panels ids only, joined by commas, and the player's own id is not put in
            // front.
            json.addProperty("friends", createIdsCommaString(playingFriends, false));
            connectStart(URLManager.URL_MIX_FRIENDS_HIGH_SCORE, json, new HttpResponseAdapter() {

                @Override
                public void onSuccess(Net.HttpResponse httpResponse) {
                    if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "FriendsHighScore handleHttpResponse.");
                    ResultData resultData = analyzeHttpResponse(httpResponse);
                    int flag = resultData.getFlag();
                    // Any non-zero flag goes to commonRetFailed with no Throwable, the same path
                    // as a transport failure but with null.
                    if (flag != 0) {
                        commonRetFailed("FriendsHighScore failed",reqListener,null);
                        return;
                    }
                    List<HighScoreData> hList = HttpResultDataAnalyzer.get().getData(jsonObject, new TypeToken<List<HighScoreData>>() {
                    }.getType());
                    if (reqListener != null) {
                        reqListener.onSuccess(hList);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    commonRetFailed("FriendsHighScore failed",reqListener,t);
                }
            });
        }
    }


    /**
     * Empties the shared list in place, so anyone holding the list from getPlayingFriends sees it
     * empty.
     */
    public void clearFriendsList() {
        playingFriends.clear();
    }

    /**
     * Posts one SNS's ids and merges the reply into playingFriends. Twitter replies are merged in
     * double-linked mode only when both SNS are linked, so Twitter details attach to entries the
     * Facebook step already added. A flag error or transport error calls onFailed.
     */
    private void requestSnsFriendInfo(final FriendType friendType
            ,final String ids
            ,final UpdatePlayingFriendsResultListener updaterListener) {

        JsonObject json = UserManager.get().createUserJsonObject();
        json.addProperty("friends", ids);
        json.addProperty(FriendType.JsonObjectKey, friendType.getSnsName());
        connectStart(URLManager.URL_FRIENDS_INFO, json, new HttpResponseAdapter() {

            @Override
            public void onSuccess(Net.HttpResponse httpResponse) {
                if (BsLog.isEnable()) BsLog.logi(LOG_TAG, "FriendsInfo handleHttpResponse.");
                ResultData resultData = analyzeHttpResponse(httpResponse);
                int flag = resultData.getFlag();
                if (flag != 0) {
                    if (updaterListener != null) updaterListener.onFailed();
                    return;
                }
                List<FBPanelsUserData> list = HttpResultDataAnalyzer.get()
                        .getData(jsonObject, new TypeToken<List<FBPanelsUserData>>() {
                        }.getType());

                // Changes playingFriends in place; the reply list is appended to or merged into
                // the shared list and is not kept anywhere else.
                checkFriendsOverRap(playingFriends, list
                        ,friendType == FriendType.TWITTER && isSnsDoubleLinked());

                if (updaterListener != null) updaterListener.onCompleted();
            }

            @Override
            public void onFailed(Throwable t) {
                // A null listener here means commonRetFailed only reports the error; the chain
                // itself goes on through updaterListener.
                commonRetFailed("FriendsInfo failed",null,t);
                if (updaterListener != null) updaterListener.onFailed();
            }
        });
    }

    /**
     * Splits the chosen friends by type and sends a life request either through a Facebook app
     * request or as a server message only. When neither branch applies, result is never called.
     */
    public void sendLifeScrounge(List<FBPanelsUserData> friendsList,final MessageSendListener result){

        List<FBPanelsUserData> fList = filterFriendType(friendsList,FriendType.FACEBOOK);
        List<FBPanelsUserData> tList = filterFriendType(friendsList,FriendType.TWITTER);
        List<FBPanelsUserData> rList = filterFriendType(friendsList,FriendType.RANKING);
        // The app request ids come from the whole friendsList, not only fList, so any entry's
        // getSnsId is part of the request.
        if(isFacebookLogined() && !fList.isEmpty()){
            String snsIds = createIdsCommaString(friendsList, true);
            PlatformFactory.get().getFacebook().requestSendAppRequest(
                    snsIds
                    , TextDataManager.get().getText("request_05_0089")
                    , PanelsFacebookUtil.createScroungeData(
                            AppRequestType.LIFE_SCROUNGE
                    )
                    , new FacebookSendRequestResult() {
                        @Override
                        public void onCompleted(boolean b,String req_id) {
                            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,"Facebook send request success=" + b + ", requestId=" + req_id);
                            if (b) {
                                // On success the Facebook request id is passed on;
                                // sendLifeScroungeMessage parses it with Long.parseLong, so it has
                                // to be a numeric string.
                                sendLifeScroungeMessage(friendsList,req_id,result);
                            }else{
                                result.onCompleted(false);
                            }
                        }
                    }
            );

        }else if(isTwitterLogined() && !tList.isEmpty() || !rList.isEmpty()) {
            // Ranking friends are added to the Twitter list so one message call covers both; "0"
            // stands in the request id slot since no Facebook request was made.
            if(!rList.isEmpty()) tList.addAll(rList);
            sendLifeScroungeMessage(tList,"0",result);
        }
    }

    //パネル解放募集
    public void sendUnlockScrounge(List<FBPanelsUserData> friendsList, final int worldId) {
        // Facebook login wins over Twitter. There is no callback to the caller, and a failed app
        // request simply stops here.
        if (isFacebookLogined()) {
            String ids = createIdsCommaString(friendsList, true);
            PlatformFactory.get().getFacebook().requestSendAppRequest(
                    ids
                    , TextDataManager.get().getText("request_06_0090")
                    , PanelsFacebookUtil.createScroungeData(
                            AppRequestType.UNLOCK_SCROUNGE
                    )
                    , new FacebookSendRequestResult() {
                        @Override
                        public void onCompleted(boolean success,String req_id) {
                            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,"Facebook send request success=" + success + ", requestId=" + req_id);
                            if (success) {
                                sendUnlockScroungeMessage(friendsList,req_id,worldId);
                            }
                        }
                    }
            );
        } else if (isTwitterLogined()) {
            sendUnlockScroungeMessage(friendsList,"0",worldId);
        }
    }

    /**
     * Joins with a comma only between items: panels ids 5 and 8 give "5,8", and an empty list
     * gives "". isSns picks getSnsId instead of panels ids.
     */
    private String createIdsCommaString(List<FBPanelsUserData> list,boolean isSns){
        StringBuilder sb = new StringBuilder();
        for (FBPanelsUserData user : list) {
            if(sb.length() > 0)sb.append(",");
            if(isSns){
                sb.append(user.getSnsId());
            }else{
                sb.append(user.getPanels_id());
            }
        }
        return sb.toString();
    }

    /**
     * Sends the life request to the targets' panels ids. On success it clears life_scrounge_flg on
     * the matching entries of the shared playingFriends list, matched by panels id, which may be
     * different objects from the ones passed in. result may be null.
     */
    private void sendLifeScroungeMessage(final List<FBPanelsUserData> friendsList
            , String req_id,final MessageSendListener result){

        String targetIds = createIdsCommaString(friendsList,false);
        MessageManager.get().requestSendLifeScrounge(targetIds
                , Long.parseLong(req_id)
                , new MessageSendListener() {
                    @Override
                    public void onCompleted(boolean success) {
                        if(BsLog.isEnable())BsLog.logi(LOG_TAG, "sendLifeScroungeMessage() onCompleted(" + success + ")");

                        if (success) {

                            // Nested loop: for each shared entry it stops at the first target with
                            // the same panels id.
                            for(FBPanelsUserData u:FriendManager.get().getPlayingFriends()) {
                                for (FBPanelsUserData target : friendsList) {
                                    if (u.getPanels_id() == target.getPanels_id()) {
                                        u.setLife_scrounge_flg(false);
                                        break;

                                    }
                                }
                            }
                            if(result != null ) result.onCompleted(true);

                        }else{
                            if(result != null ) result.onCompleted(false);
                        }
                    }
                }
        );
    }

    /**
     * Same as the life path, but it includes the world id, clears unlock_scrounge_flg instead, and
     * has no result callback for the caller.
     */
    private void sendUnlockScroungeMessage(final List<FBPanelsUserData> friendsList
            , String req_id,int worldId){

        String targetIds = createIdsCommaString(friendsList,false);
        MessageManager.get().requestSendUnlockScrounge(targetIds
                , Long.parseLong(req_id)
                , worldId
                , new MessageSendListener() {
                    @Override
                    public void onCompleted(boolean success) {
                        if(BsLog.isEnable())BsLog.logi(LOG_TAG, "PanelsFacebookUtil.requestSendUnlockScrounge() onCompleted(" + success + ")");

                        if (success) {

                            for(FBPanelsUserData u:FriendManager.get().getPlayingFriends()) {
                                for (FBPanelsUserData target : friendsList) {
                                    if (u.getPanels_id() == target.getPanels_id()) {
                                        u.setUnlock_scrounge_flg(false);
                                        break;

                                    }
                                }
                            }
                        }
                    }
                }
        );
    }


    /**
     * Opens the LINE app with the invite message, which contains the incentive URL.
     */
    public void inviteLine(){

        PlatformFactory.get().launchLineApp(getInviteMessage(InviteType.LINE));
    }
    /**
     * Needs a live Facebook session. It shares the invite, and only when the share succeeds does
     * it post the share recovery request, whose reply reaches inviteListener. On a failed share
     * the listener is never called.
     */
    public void inviteFacebook(final InviteSnsShareListener inviteListener){

        if(!isFacebookLogined()){
            if(BsLog.isEnable()) BsLog.loge(LOG_TAG,"inviteFacebook() facebook is not logined.");
            return;
        }

        final FacebookUtil facebook = PlatformFactory.get().getFacebook();

        if(facebook == null){
            if(BsLog.isEnable()) BsLog.loge(LOG_TAG, "inviteFacebook() facebook = null");
            return;
        }

        facebook.requestShare(
                TextDataManager.get().getTextFormat("fb_10_0179")
                , null
                , getInviteMessage(InviteType.FACEBOOK)
                , SystemTextMasterFacade.get().findByName("facebook_share_icon_url").getText()
                , getIncentiveUrl()

                , new OnCompleteListener() {
                    @Override
                    public void onCompleted(boolean b) {
                        if (b) {
                            //ターンの復旧募集をここで行う
                            requestFBShareRecovery(inviteListener);
                        }else{
                            if(BsLog.isEnable()) BsLog.logi(LOG_TAG, "inviteFacebook() onComplete == false.");
                        }
                    }
                }
        );
    }

    /**
     * 連動なしでのFacebookシェア
     */
    public void inviteFacebookNoLink(final InviteSnsShareListener inviteListener){

        // An already linked account goes through the normal flow, which includes the recovery
        // request.
        if(isFacebookLogined()){
            if(BsLog.isEnable()) BsLog.logi(getTagName(),"[NoLink Invite] Already Linked Facebook.");
            inviteFacebook(inviteListener);
            return;
        }

        final FacebookUtil facebook = PlatformFactory.get().getFacebook();

        // Used once the share is done: it logs out whatever the result was, so no link is kept,
        // and then always reports onSuccess(-1,0,0,0).
        final OnCompleteListener shareEvent = new OnCompleteListener() {
            @Override
            public void onCompleted(boolean success) {
                if(!success){
                    if(BsLog.isEnable())BsLog.loge(getTagName(), "[NoLink Invite] share Failed.");
                }

                facebook.logout(new FacebookStatusResult() {
                    @Override
                    public void onCompleted(boolean success) {
                        if(BsLog.isEnable())BsLog.loge(getTagName(),"[NoLink Invite] Request Logout = " + ((success)? "success" : "failed"));
                        //連動処理は行わない
                        inviteListener.onSuccess(-1,0,0,0);
                    }
                });
            }
        };


        // Order needed: log in, share, log out, report. A failed login returns early, so
        // inviteListener is never called in that case.
        facebook.login(new FacebookStatusResult() {
            @Override
            public void onCompleted(boolean success) {
                if(!success){
                    if(BsLog.isEnable())BsLog.loge(getTagName(), "[NoLink Invite] Request Login Failed.");
                    return;
                }
                facebook.requestShare(
                        TextDataManager.get().getTextFormat("fb_10_0179")
                        , null
                        , getInviteMessage(InviteType.FACEBOOK)
                        , SystemTextMasterFacade.get().findByName("facebook_share_icon_url").getText()
                        , getIncentiveUrl()
                        , shareEvent
                );
            }
        });
    }

    /**
     * Needs a Twitter login. A successful tweet leads to the recovery post, a failed one shows the
     * error dialog for errorCode, and a cancel does nothing, so the listener is called only on
     * success.
     */
    public void inviteTwitterTweet(final InviteSnsShareListener inviteListener){
        if(!isTwitterLogined()){
            if(BsLog.isEnable()) BsLog.loge(LOG_TAG,"inviteTwitterTweet() twitter is not logined.");
            return;
        }

        final TwitterUtil twitter = PlatformFactory.get().getTwitter();

        if(twitter == null){
            if(BsLog.isEnable()) BsLog.loge(LOG_TAG, "inviteTwitterTweet() twitter = null");
            return;
        }

        twitter.showTweetDialog(getInviteMessage(InviteType.TWITTER_TWEET)
                , new TwitterTweetResult() {
                    @Override
                    public void onCompleted(boolean success,int errorCode) {
                        if (success) {
                            //ターンの復旧募集をここで行う
                            requestTweetRecovery(inviteListener);
                        }else{
                            twitter.showTweetErrorDialog(errorCode);
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 連動なしでのTwtiterツイート
     */
    public void inviteTwitterTweetNoLink(final InviteSnsShareListener inviteListener){
        // Already linked accounts take the normal tweet path.
        if(isTwitterLogined()){
            if(BsLog.isEnable()) BsLog.logi(getTagName(),"[NoLink Invite] Already Linked Twitter.");
            inviteTwitterTweet(inviteListener);
            return;
        }

        final TwitterUtil twitter = PlatformFactory.get().getTwitter();

        // Both a finished tweet and a cancel log out and report onSuccess(-1,0,0,0), so the caller
        // always hears back once login has worked.
        final TwitterTweetResult tweetEvent = new TwitterTweetResult() {
            @Override
            public void onCompleted(boolean success, int errorCode) {
                if(!success){
                    if(BsLog.isEnable())BsLog.loge(getTagName(), "[NoLink Invite] tweet Failed.");
                }

                twitter.requestLogout(new TwitterStatusResult() {
                    @Override
                    public void onCompleted(boolean success) {
                        if(BsLog.isEnable())BsLog.loge(getTagName(),"[NoLink Invite] Request Logout = " + ((success)? "success" : "failed"));
                        //連動処理は行わない
                        inviteListener.onSuccess(-1,0,0,0);
                    }
                });
            }

            @Override
            public void onCancel() {
                if(BsLog.isEnable())BsLog.loge(getTagName(), "[NoLink Invite] Tweet Cancel");
                twitter.requestLogout(new TwitterStatusResult() {
                    @Override
                    public void onCompleted(boolean success) {
                        if(BsLog.isEnable())BsLog.loge(getTagName(),"[NoLink Invite] Request Logout = " + ((success)? "success" : "failed"));
                        //連動処理は行わない
                        inviteListener.onSuccess(-1,0,0,0);
                    }
                });

            }
        };

        // The tweet text is built only after a successful login; a failed login returns without
        // calling the listener.
        twitter.requestLogin(new TwitterStatusResult() {
            @Override
            public void onCompleted(boolean success) {

                if(!success) {
                    if(BsLog.isEnable())BsLog.loge(getTagName(), "[NoLink Invite] Request Login Failed.");
                    return;
                }

                String tweetText = getInviteMessage(InviteType.TWITTER_TWEET);

                twitter.showTweetDialog(tweetText,tweetEvent);
            }
        });
    }


    /**
     * Opens a URL taken from the system text master; an empty value stops here and nothing is
     * opened.
     */
    public void inviteTwitterDM(){

        String url = SystemTextMasterFacade.get().getText("invite_twitter_dm_url");

        if(url.isEmpty()){
            if(BsLog.isEnable()) BsLog.loge(LOG_TAG, "inviteTwitterDM() url = empty()");
            return;
        }
        PlatformFactory.get().openUrlForBrowser(url);
    }
    /**
     * The first argument is "", so only the body is filled in, with the URL first.
     */
    public void inviteMail(){

        PlatformFactory.get().launchMailApp("",getInviteMessage(InviteType.MAIL));
    }

    /**
     * Joins the base text and the user's invite token with no separator: base "B" and token "T"
     * give "BT".
     */
    public String getIncentiveUrl(){
        String baseUrl = SystemTextMasterFacade.get().getText("invite_sns_url_base");
        String str = baseUrl + UserSettings.get().getUserInviteToken();
        return str;
    }

    /**
     * Puts text, URL and hash tag together in an order that depends on the channel; mail puts the
     * URL before a blank line and the title. Any type without a case, such as TWITTER_DM, gives
     * "".
     */
    private String getInviteMessage(InviteType type){
        TextDataManager t = TextDataManager.get();
        SystemTextMasterFacade s = SystemTextMasterFacade.get();
        String baseUrl = getIncentiveUrl();
        String tag = s.getText("invite_hash_tag");
        switch (type){
            case LINE:
                return t.getText("line_01_0231") + "\n" + baseUrl;
            case FACEBOOK:
                return t.getText("fb_14_0232") + "\n" + baseUrl + "\n" + tag;
            case TWITTER_TWEET:
                return t.getText("twitter_05_0233") + "\n" + baseUrl + "\n" + tag;
            case MAIL:
                String titell = t.getText("mail_01_234");
                return baseUrl + "\n\n" + titell;

        }
        return "";
    }

    /**
     * TWITTER_DM has no branch in getInviteMessage; inviteTwitterDM opens its own URL instead.
     */
    private enum InviteType{
        LINE,
        FACEBOOK,
        TWITTER_TWEET,
        TWITTER_DM,
        MAIL
    }
    /**
     * The name of each constant is used only in SnsAdapter's log lines; the constant itself
     * decides how the reply is read.
     */
    public enum RequestType{
        CHECK("TweetCheck"),
        RECOVERY("TweetRecovery"),
        ;

        private String name;
        RequestType(String str){
            name = str;
        }

        String getName(){
            return name;
        }
    }

    /**
     * Sends the id of one linked SNS, with Facebook first, and sns_type as the ordinal of
     * PanelsSnsUtil.SnsType. With no login or no user data, only the base user JSON is sent.
     */
    public void requestSnsShareCheck(final InviteSnsShareListener listener){
        if(BsLog.isEnable()) BsLog.logi(getTagName(),"call requestFBShareCheck");

        JsonObject jsonObject = UserManager.get().createUserJsonObject();

        if(isFacebookLogined()){
            FacebookUserData user = PlatformFactory.get().getFacebook().getUser();
            if(user != null) {
                jsonObject.addProperty("facebook_id",user.getId());
                jsonObject.addProperty("sns_type", PanelsSnsUtil.SnsType.FACEBOOK.ordinal());
            }
        }else if(isTwitterLogined()){
            TwitterUserData user = PlatformFactory.get().getTwitter().getUserData();
            if(user != null) {
                jsonObject.addProperty("twitter_id",user.getTwitterId());
                jsonObject.addProperty("sns_type", PanelsSnsUtil.SnsType.TWITTER.ordinal());
            }
        }


        connectStart(URLManager.URL_SNS_SHARE_CHECK,jsonObject,new SnsAdapter(RequestType.CHECK,listener));
    }
    /**
     * A missing or empty Facebook user id calls the listener's onFailed without any request.
     */
    private void requestFBShareRecovery(final InviteSnsShareListener listener){

        String fbUserId = PlatformFactory.get().getFacebook().getFacebookUserId();

        // The check covers both null and "", so the post never carries an empty facebook_id.
        if(fbUserId == null || fbUserId.isEmpty()){
            if(BsLog.isEnable()) BsLog.loge(LOG_TAG, "requestFBShareRecovery fbUserId == null");
            if(listener != null) {
                listener.onFailed();
            }
            return;
        }

        JsonObject jsonObject = UserManager.get().createUserJsonObject();

        jsonObject.addProperty("facebook_id",fbUserId);
        jsonObject.addProperty("sns_type", PanelsSnsUtil.SnsType.FACEBOOK.ordinal());

        connectStart(URLManager.URL_SNS_SHARE_RECOVERY,jsonObject,new SnsAdapter(RequestType.RECOVERY,listener));
    }
    /**
     * Twitter version of the recovery post; a missing user data object fails early through the
     * listener.
     */
    private void requestTweetRecovery(final InviteSnsShareListener listener){

        TwitterUserData twUser = PlatformFactory.get().getTwitter().getUserData();

        if(twUser == null){
            if(BsLog.isEnable()) BsLog.loge(LOG_TAG, "requestTweetRecovery twUser == null");
            if(listener != null) {
                listener.onFailed();
            }
            return;
        }
        JsonObject jsonObject = UserManager.get().createUserJsonObject();
        jsonObject.addProperty("twitter_id",twUser.getTwitterId());
        jsonObject.addProperty("sns_type", PanelsSnsUtil.SnsType.TWITTER.ordinal());

        connectStart(URLManager.URL_SNS_SHARE_RECOVERY,jsonObject,new SnsAdapter(RequestType.RECOVERY,listener));

    }

    /**
     * Turns a share check or recovery reply into listener calls. A non-zero flag, a transport
     * error or a missing InviteData all end in onFailed.
     */
    private class SnsAdapter extends HttpResponseAdapter{
        final RequestType mRequestType;
        final InviteSnsShareListener mSnsShareListener;

        SnsAdapter(RequestType type,InviteSnsShareListener listener){
            super();
            mRequestType = type;
            mSnsShareListener = listener;
        }
        @Override
        public void onSuccess(Net.HttpResponse httpResponse) {
            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,mRequestType.getName() + " handleHttpResponse.");

            ResultData result = analyzeHttpResponse(httpResponse);
            if(result.getFlag() != 0){
                failedEvent();
                return;
            }

            InviteData inviteData = null;
            // CHECK reads InviteData with getData, while RECOVERY first copies the refreshed user
            // and then reads InviteData with getData2, so the two replies keep the data in
            // different places.
            if(mRequestType == RequestType.CHECK){
                inviteData = HttpResultDataAnalyzer.get().getData(jsonObject, InviteData.class);
            }else if(mRequestType == RequestType.RECOVERY){

                // The cast picks which overload of analyzeAndCopyUser runs; the null listener
                // means the copy reports nothing back.
                UserManager.get().analyzeAndCopyUser((UserRequestListener)null
                        ,jsonObject);

                inviteData = HttpResultDataAnalyzer.get().getData2(jsonObject, InviteData.class);
            }

            if(inviteData == null){
                if(BsLog.isEnable()) BsLog.logi(LOG_TAG,mRequestType.getName() + " inviteData=null");
                failedEvent();
                return;
            }
            if(BsLog.isEnable()) BsLog.logi(LOG_TAG,mRequestType.getName() + " inviteData=" + inviteData.toString());

            if(mSnsShareListener != null){
                // The long values are narrowed to int, as Java does, so a value outside the int
                // range is cut down.
                mSnsShareListener.onSuccess((int)inviteData.getRemain_time()
                        , (int)inviteData.getGp_remain()
                        , (int)inviteData.getInvite_num()
                        , (int)inviteData.getInvite_limit());
            }
        }

        @Override
        public void onFailed(Throwable t) {
            failedEvent();
        }

        /**
         * The listener may be null, in which case failures go unreported.
         */
        protected void failedEvent(){
            if(mSnsShareListener != null){
                mSnsShareListener.onFailed();
            }
        }
    }

    /**
     * Never returns null, unlike the raw field that getMySnsName(FriendType) returns.
     */
    public String getRankingName() {
        return rankingName == null? "" : rankingName;
    }

    public void setRankingName(String rankingName) {
        this.rankingName = rankingName;
    }

    public int getIconImageNum() {
        return iconImageNum;
    }

    public void setIconImageNum(int iconImageNum) {
        this.iconImageNum = iconImageNum;
    }

    /**
     * Reads the stored preference, so the value survives across sessions; the setter writes both
     * the field and UserSettings.
     */
    public FriendType getPrecedenceSnsType(){
        return UserSettings.get().getPrecedenceSnsType();
    }
    public void setPrecedenceSnsType(FriendType type){
        precedenceSnsType = type;
        UserSettings.get().setPrecedenceSnsType(precedenceSnsType);
    }

    /**
     * When the game setting shows ranking friends alongside SNS, this is always true; otherwise it
     * is true only when no SNS is logged in.
     */
    public boolean isGetRankingFriend(){
        if(GameSettingFacade.get().isRankingFriendsShowWithSns()){
            return true;
        }else{
            return !isSnsLogined();
        }
    }

    /**
     * The listener always gets onCompleted(true): after a flag error, after a transport failure,
     * and after a normal update. Only the success path checks it for null.
     */
    public void requestUpdateRankingFriends(final OnCompleteListener reqListener){

        JsonObject jsonObject = UserManager.get().createUserJsonObject();
        connectStart(URLManager.URL_RANKING_FRIENDS_CHECK,jsonObject,new HttpResponseAdapter() {
            @Override
            public void onSuccess(Net.HttpResponse httpResponse) {
                if(BsLog.isEnable()) BsLog.logi(LOG_TAG,"RankingFriendsUpdate handleHttpResponse.");

                ResultData result = analyzeHttpResponse(httpResponse);
                BsLog.logi(LOG_TAG,"RankingFriendsUpdate get message = " + result.getMessage());
                if(result.getFlag() != 0){
                    reqListener.onCompleted(true);
                    return;
                }

                // Reads from the outer manager's jsonObject after analyzeHttpResponse; the icon
                // number is narrowed from long to int.
                ValueData data = HttpResultDataAnalyzer.get().getData(FriendManager.this.jsonObject,ValueData.class);
                setIconImageNum((int)data.getValue());

                // The ranking name comes from the second data slot, read with getData2.
                TextData textData = HttpResultDataAnalyzer.get().getData2(FriendManager.this.jsonObject,TextData.class);
                setRankingName(textData.getText());
                if(reqListener != null) {
                    reqListener.onCompleted(true);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                BsLog.loge(LOG_TAG,"RankingFriendsUpdate Failed...");
                reqListener.onCompleted(true);
            }
        });
    }

    /**
     * Builds a self entry for the current friend type; only that type's name, picture and id
     * fields are set, and the others stay at their defaults.
     */
    public FBPanelsUserData createMyUserFBData(){
        FBPanelsUserData data = new FBPanelsUserData();
        FriendType type = getFriendType();
        if(type == FriendType.FACEBOOK){
            data.setFacebook_name(getMySnsName(FriendType.FACEBOOK));
            data.setFacebook_picture(getSnsPicture(FriendType.FACEBOOK));
            data.setFacebook_id("face");
        }else if(type == FriendType.TWITTER){
            data.setTwitter_name(getMySnsName(FriendType.TWITTER));
            data.setTwitter_picture(getSnsPicture(FriendType.TWITTER));
            data.setTwitter_id(999);
        }else if(type == FriendType.RANKING){
            data.setRanking_name(getRankingName());
            data.setIcon_image_id(getIconImageNum());
            data.setRanking_user_id(999);
        }

        return data;
    }

    /**
     * Uses the default character frame at scale 1.0.
     */
    public void createFriendIcon(ImageGroupUIActor actor
            , FBPanelsUserData data) {

        createFriendIcon(actor,data,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_FRAME,1.0f);
    }

    /**
     * Adds the background first, then the avatar, then the frame last. Which avatar is used
     * depends on whether the entry is the player, a ranking friend or an SNS friend.
     */
    public void createFriendIcon(final ImageGroupUIActor actor
            , final FBPanelsUserData data
            , final ResourceNames frameResource
            , final float frameScale
    ) {

        actor.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_BG
                , 0, 0, 1.0f);

        // For the player's own entry, the passed object is overwritten with live name, link,
        // ranking name and icon values before drawing.
        if(data.getPanels_id() == UserManager.get().getUserId()){

            data.setFacebook_name(getMySnsName(FriendType.FACEBOOK));
            data.setTwitter_name(getMySnsName(FriendType.TWITTER));
            data.setFacebook_id(isFacebookLogined()? "login":"");
            data.setTwitter_id(isTwitterLogined()?999:0);
            data.setRanking_name(getRankingName());
            data.setIcon_image_id(getIconImageNum());

            // Reads the stored preference, which login, logout and the icon choice keep up to date.
            if(getPrecedenceSnsType() == FriendType.RANKING) {
                // The icon id is used as an index into the 32-entry table, so a value outside 0 to
                // 31 throws ArrayIndexOutOfBoundsException.
                actor.addImageCenter(getRankingFriendImageResource()[data.getIcon_image_id()]
                        , 0, 0, 1.0f);
            }else{
                // The Facebook icon region is passed along with the picture URL, drawn at 5,8 with
                // size 90 by 90.
                ResourceNames resource = ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON_02;
                TextureRegion tr = Graphics.get().getSkin(resource.getAtlas())
                        .getRegion(resource.getFileName());

                actor.addImage(getSnsPicture(getPrecedenceSnsType())
                        ,5, 8, 90, 90,1,tr);

            }

        }else if(data.isRankingFriendUser()){
            // Ranking friends are drawn from the same icon table, using their own icon id.
            actor.addImageCenter(getRankingFriendImageResource()[data.getIcon_image_id()]
                    , 0, 0, 1.0f);
        }else{
            //デフォルトアイコンセット
            ResourceNames resource = ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON_02;
            // SNS friends get their picture URL together with the same 90 by 90 region passed
            // alongside it.
            TextureRegion tr = Graphics.get().getSkin(resource.getAtlas())
                    .getRegion(resource.getFileName());

            actor.addImage(data.getSnsPicture()
                    , 5,8,90,90,1,tr);
        }
        // The frame comes last so that it is added after the avatar.
        actor.addImageCenter(
                frameResource
                , 0,0,frameScale);

    }
    /**
     * Creates the table on first use; entry i is icon i+1, so icon id 0 shows ICON_1.
     */
    public ResourceNames[] getRankingFriendImageResource(){
        if(rankingFriendsImageIcons == null) {
            rankingFriendsImageIcons = new ResourceNames[]{
                    ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_1
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_2
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_3
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_4
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_5
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_6
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_7
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_8
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_9
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_10
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_11
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_12
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_13
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_14
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_15
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_16
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_17
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_18
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_19
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_20
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_21
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_22
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_23
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_24
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_25
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_26
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_27
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_28
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_29
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_30
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_31
                    ,ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_32
            };
        }

        return rankingFriendsImageIcons;
    }

    /**
     * Merges addList into base by panels id. An empty base takes everything as it is. Otherwise
     * new ids are appended, and a known id is either ignored or, in double-linked mode, has its
     * Twitter fields copied onto the existing entry.
     */
    private void checkFriendsOverRap(List<FBPanelsUserData> base
            , List<FBPanelsUserData> addList
            ,boolean doubleLinked
    ){
        BsLog.logi(LOG_TAG,"CheckFriendsOverRap start");
        if(base.isEmpty()){
            base.addAll(addList);
            return;
        }

        // The set holds only the ids that were in base before the loop, so two addList entries
        // sharing a new id are both appended.
        HashSet<Long> overRapSample = new HashSet<>();
        for(FBPanelsUserData user:base){
            overRapSample.add(user.getPanels_id());
        }
        for(FBPanelsUserData check : addList){
            if(!overRapSample.contains(check.getPanels_id())) {
                base.add(check);
            }else{
                // Copies the Twitter id, name and picture onto every base entry with that panels
                // id. The loop does not break, so each duplicate in base is updated. Example: a
                // Facebook entry for id 5 gains the Twitter details from the Twitter reply.
                if(doubleLinked){
                    //重複をチェック
                    for(FBPanelsUserData user:base){
                        if(user.getPanels_id() == check.getPanels_id()){
                            BsLog.logi(LOG_TAG,"Find Double Linked User! "
                                    + user.getFacebook_name()
                                    + " " + check.getTwitter_name());

                            user.setTwitter_id(check.getTwitter_id());
                            user.setTwitter_name(check.getTwitter_name());
                            user.setTwitter_picture(check.getTwitter_picture());


                        }

                    }
                }
            }
        }
    }
}
