/*
 * Serializable store of data kept across launches for offline play: pending stage play logs and
 * statistics, per-stage scores, user info, mailbox lists and per-id new flags. Getters hand out
 * the live collections, so callers such as OfflineDataManager add to them in place. Most list
 * setters clear and refill the existing list instead of swapping it, so references taken earlier
 * stay valid. The flag setters merge with putAll rather than replace.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.net.GameStatistics;
import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;
import com.veldevo.panels.net.entity.entity.MailBoxNews;
import com.veldevo.panels.net.entity.entity.MailBoxPresent;
import com.veldevo.panels.user.stage.StagePlayData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineData implements Serializable {
    /**
     * A fixed serial id keeps files written earlier readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -3046094192317223093L;

    /**
     * Pending stage play logs waiting to be sent; the manager appends here and prunes entries
     * after a successful sync.
     */
    private List<StagePlayData> stagePlayDatas = new ArrayList<StagePlayData>();
    private List<GameStatistics> statisticses = new ArrayList<GameStatistics>();
    private Map<Integer, Integer> userScores = new HashMap<Integer, Integer>();
    private UserInfo userInfo = null;
    /**
     * メールボックス用
     * newsList : ニュースの一覧
     */
    private List<MailBoxNews> newsList = new ArrayList<MailBoxNews>();
    private List<MailBoxFriendMail> friendMailList = new ArrayList<MailBoxFriendMail>();
    private List<MailBoxPresent> presentList = new ArrayList<MailBoxPresent>();
    private List<Long> messageIdList = new ArrayList<Long>();
    /**
     * Each isNew map holds id to 1 while the entry is flagged new, and 0 once marked read, as
     * written by OfflineDataManager.
     */
    private Map<Long, Integer> isNewNews = new HashMap<Long, Integer>();
    private Map<Long, Integer> isNewPresent = new HashMap<Long, Integer>();
    private Map<Long, Integer> isNewMessage = new HashMap<Long, Integer>();
    private Map<Long, Integer> isNewFriendMail = new HashMap<Long, Integer>();

    public List<MailBoxNews> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<MailBoxNews> newsList) {
        // Clearing then copying keeps this same list object, so earlier getter results see the new
        // contents; a null argument makes addAll throw.
        this.newsList.clear();
        this.newsList.addAll(newsList);
    }

    public List<MailBoxFriendMail> getFriendMailList() {
        return friendMailList;
    }

    public void setFriendMailList(List<MailBoxFriendMail> friendMailList) {
        this.friendMailList.clear();
        this.friendMailList.addAll(friendMailList);
    }

    public List<MailBoxPresent> getPresentList() {
        return presentList;
    }

    public void setPresentList(List<MailBoxPresent> presentList) {
        this.presentList.clear();
        this.presentList.addAll(presentList);
    }

    public Map<Long, Integer> getIsNewNews() {
        return isNewNews;
    }

    public void setIsNewNews(Map<Long, Integer> isNewNews) {
        // putAll merges: keys missing from the argument keep their old flag. Example: {1:0, 2:1}
        // merged with {2:0, 3:1} gives {1:0, 2:0, 3:1}.
        this.isNewNews.putAll(isNewNews);
    }

    public Map<Long, Integer> getIsNewPresent() {
        return isNewPresent;
    }

    public void setIsNewPresent(Map<Long, Integer> isNewPresent) {
        this.isNewPresent.putAll(isNewPresent);
    }

    public Map<Long, Integer> getIsNewFriendMail() {
        return isNewFriendMail;
    }

    public void setIsNewFriendMail(Map<Long, Integer> isNewFriendMail) {
        this.isNewFriendMail.putAll(isNewFriendMail);
    }

    public Map<Long, Integer> getIsNewMessage() {
        return isNewMessage;
    }

    public void setIsNewMessage(Map<Long, Integer> isNewMessage) {
        this.isNewMessage.putAll(isNewMessage);
    }

    public List<Long> getMessageIdList() {
        return messageIdList;
    }

    public void setMessageIdList(List<Long> messageIdList) {
        this.messageIdList.clear();
        this.messageIdList.addAll(messageIdList);
    }

    /**
     * Mailbox lists, their flags and userInfo are left as they are.
     */
    public void reset() {
        stagePlayDatas.clear();
        statisticses.clear();
        userScores.clear();
    }

    public List<StagePlayData> getStagePlayDatas() {
        return stagePlayDatas;
    }

    public Map<Integer, Integer> getUserScores() {
        return userScores;
    }

    public void resetUserScores() {
        userScores.clear();
    }

    /**
     * @return リスト
     */
    public List<GameStatistics> getStatisticses() {
        return statisticses;
    }

    public void setStatisticses(List<GameStatistics> statisticses) {
        // Unlike the other list setters, this stores the given list itself, so later changes the
        // caller makes to it show up here.
        this.statisticses = statisticses;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Only the sync-related fields and user info appear; mailbox data is left out.
        return "OfflineData{" +
                "stagePlayDatas=" + stagePlayDatas +
                ", statisticses=" + statisticses +
                ", userScores=" + userScores +
                ", userInfo=" + userInfo +
                '}';
    }
}
