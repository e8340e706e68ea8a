/*
 * Keeps an OfflineData loaded from a file and sends its pending stage play logs and statistics
 * when the device is online. connectionCheck compares the platform's connectivity with the last
 * known state and queues a RequestDataTask on a single background thread. requestData snapshots
 * what is sent, and onRequestSuccess removes only those entries, so logs added during a sync
 * survive. Both onRequestSuccess and onRequestFailed clear the waiting flag. Mailbox helpers flag
 * ids seen for the first time as new. loadOfflineData must run before any other method, because
 * offlineData is null until then.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.net.GameStatistics;
import com.veldevo.panels.net.entity.Message;
import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;
import com.veldevo.panels.net.entity.entity.MailBoxNews;
import com.veldevo.panels.net.entity.entity.MailBoxPresent;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.user.stage.StagePlayData;
import com.veldevo.panels.user.stage.StageSynchronizeResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class OfflineDataManager {
    private static final String TAG = "OfflineDataManager";

    private static final String FILE_NAME = "OfflineData";

    /**
     * Null until loadOfflineData runs; every other accessor dereferences it.
     */
    private OfflineData offlineData;

    /**
     * Connectivity seen at the last check, first set by loadOfflineData; connectionCheck acts only
     * on changes to it, plus pending data while online.
     */
    private boolean isOnline;
    private boolean waitingUpdate;
    private final RequestDataExecutor requestDataExecutor = new RequestDataExecutor();
    private GameContext context;
    /**
     * Snapshots taken by requestData; onRequestSuccess subtracts them from the stored lists.
     */
    private ArrayList<StagePlayData> sentStagePlayDatas = new ArrayList<StagePlayData>();
    private ArrayList<GameStatistics> sentStatisticses = new ArrayList<GameStatistics>();

    public void setContext(GameContext context) {
        this.context = context;
    }

    public GameContext getContext(){
        return this.context;
    }

    public boolean updateUserData() {
        // Returns true only if stored user info exists with a non-zero id. In that case the info
        // goes to UserManager, its scores go to StageDataFacade, and StageDataFacade is refreshed.
        UserInfo userInfo = offlineData.getUserInfo();
        Map<Integer, Integer> userScores = offlineData.getUserScores();
        if (userInfo != null && userScores != null) {
            // IDが0であればfalse。
            if (userInfo.getId() == 0)
                return false;
            UserManager.get().setUserInfo(userInfo);
            StageDataFacade.get().setUserScore(userInfo.getScores());
            StageDataFacade.get().update();
            return true;
        }
        return false;
    }

    // 同期 (スレッド)
    public synchronized void requestData(StageSynchronizeResultListener l) {
        // Passes copies of the stored lists and keeps them to know which entries were sent.
        sentStagePlayDatas = new ArrayList<StagePlayData>(offlineData.getStagePlayDatas());
        sentStatisticses = new ArrayList<GameStatistics>(offlineData.getStatisticses());
        UserManager.get().stageSynchronize(sentStagePlayDatas,
                sentStatisticses,
                l);
    }

    // 同期成功
    public synchronized void onRequestSuccess(OnFinishListener listener) {
        // Anything logged after requestData took its snapshot stays. Example: stored [a,b] and
        // sent [a,b], then c is logged during the request; stored becomes [a,b,c] and unsent is
        // [c]. removeAll matches by equals.
        List<StagePlayData> unsentStagePlayDatas = new ArrayList<StagePlayData>(offlineData.getStagePlayDatas());
        unsentStagePlayDatas.removeAll(sentStagePlayDatas);
        List<GameStatistics> unsentStatisticses = new ArrayList<GameStatistics>(offlineData.getStatisticses());
        unsentStatisticses.removeAll(sentStatisticses);
        // reset also empties the score map. Only the unsent logs and statistics are put back
        // before the whole object is written to file.
        offlineData.reset();
        offlineData.getStagePlayDatas().addAll(unsentStagePlayDatas);
        offlineData.getStatisticses().addAll(unsentStatisticses);
        updateOfflineData();
        // Lets the next connectionCheck queue another sync.
        waitingUpdate = false;
        if(listener != null) {
            listener.onFinish();
        }
    }

    // 同期失敗
    public synchronized void onRequestFailed(OnFinishListener listener) {
        // Nothing is removed, so the same entries are sent again on a later check.
        waitingUpdate = false;
        if(listener != null) {
            listener.onFinish();
        }
    }

    // 接続チェック
    public void connectionCheck(final RequestDataTask requestTask,
                                final OnFinishListener onSyncNeededListener,
                                final OnFinishListener onNoDataToSyncListener,
                                final OnFinishListener onDisconnectedListener) {

        // Skipped while a queued sync is waiting for its result: waitingUpdate is set as its task
        // is queued and stays true until onRequestSuccess or onRequestFailed runs.
        if (waitingUpdate) {
            return;
        }

        boolean isConnected = PlatformFactory.get().isConnected();

        // Going from offline to online starts a sync if anything is pending, or else reports that
        // there is nothing to send. Staying offline and disconnected matches no branch and does
        // nothing.
        if (!isOnline && isConnected) {
            isOnline = true;

            if (offlineData.getStagePlayDatas().size() > 0 || offlineData.getStatisticses().size() > 0) {
                onSyncNeededListener.onFinish();
                waitingUpdate = true;
                requestDataExecutor.execute(requestTask);
            } else {
                onNoDataToSyncListener.onFinish();
            }

        } else if (isOnline && !isConnected) {
            // Going from online to offline only reports the disconnect.
            isOnline = false;

            onDisconnectedListener.onFinish();

        } else if (isOnline && isConnected) {
            if (offlineData.getStagePlayDatas().size() > 0 || offlineData.getStatisticses().size() > 0) {
                // Each check made while online with data left and no sync waiting queues a task.
                waitingUpdate = true;
                requestDataExecutor.execute(requestTask);
            }
        }
    }

    //==============================================================================================

    private static class RequestDataExecutor implements Runnable {
        /**
         * Holds at most 256 tasks; put blocks the caller while the queue is full.
         */
        BlockingQueue<RequestDataTask> queue = new ArrayBlockingQueue<RequestDataTask>(256);

        RequestDataExecutor() {
            // Starts one worker thread as soon as the manager is built, so tasks run one at a time
            // in queue order.
            new Thread(this).start();
        }

        @Override
        public void run() {
            for (; ; ) {
                RequestDataTask task;
                try {
                    // Blocks until a task arrives; an interrupt ends the loop and with it the
                    // worker.
                    task = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                task.run();
            }
        }

        public void execute(RequestDataTask task) {
            try {
                queue.put(task);
            } catch (InterruptedException e) {
                // If the caller is interrupted while waiting for space, the task is not queued.
                e.printStackTrace();
            }
        }
    }

    public interface RequestDataTask {
        public void run();
    }

    //==============================================================================================

    // ファイル読み込み
    public void loadOfflineData() {
        // Connectivity at load time becomes the starting state, so being online at launch does not
        // count as a reconnect in connectionCheck.
        isOnline = PlatformFactory.get().isConnected();

        EntityDataFile f = new EntityDataFile(FILE_NAME);

        if(f.isExistFile()) {
            offlineData = (OfflineData) f.read();
        }

        // A missing file, or a read that yields null, leaves a fresh empty store.
        if(offlineData == null) {
            offlineData = new OfflineData();
        }
    }

    // ファイルアップデート
    public void updateOfflineData() {
        // Writes the whole store; in this class only onRequestSuccess calls it, so other changes
        // reach the file only when something calls this.
        new EntityDataFile(FILE_NAME).write(offlineData);
    }

    //==============================================================================================

    // ステージプレイのログ追加
    public synchronized void addStagePlayDatas(StagePlayData spd){
        offlineData.getStagePlayDatas().add(spd);
    }

    // ステージ脱出時のリムーブ
    public synchronized void escapeStageRemoveData(){
        // Drops the most recent log; with an empty list count is -1 and nothing happens.
        int count = offlineData.getStagePlayDatas().size() - 1;
        if(count >= 0){
            offlineData.getStagePlayDatas().remove(count);
        }
    }

    // プレイ状況のログを追加
    public synchronized void addStatisticses(GameStatistics gs){
        offlineData.getStatisticses().add(gs);
    }

    public void setUserInfo(UserInfo u){
        offlineData.setUserInfo(u);
    }

    public UserInfo getUserInfo(){
        return offlineData.getUserInfo();
    }

    public Map<Integer, Integer> getUserScores(){
        return offlineData.getUserScores();
    }

    public void resetUserScores(){
        offlineData.resetUserScores();
    }

    // listで渡されたすべてのスコアをOfflineDataに突っ込んでいく
    public void setUserScores(List<UserScore> userScores){
        // Replaces all scores; with duplicate stage ids the last one wins.
        offlineData.getUserScores().clear();
        for(UserScore userScore : userScores){
            addUserScore(userScore);
        }
    }

    // ひとつのuserScoreをOfflineDataに突っ込む
    public void addUserScore(UserScore userScore){
        offlineData.getUserScores().put(userScore.getStage_id(), userScore.getScore());
    }

    public void addUserScore(int stageId, int score){
        offlineData.getUserScores().put(stageId, score);
    }

    // offlineDataのnewsListにアクセス
    public void setNewsList(List<MailBoxNews> newsList){
        // Ids not seen before are flagged 1, while known ids keep their flag, so read news stay
        // read. Example: flags {5:0} and incoming ids [5,7] give {5:0, 7:1}.
        for(int i=0, len = newsList.size(); i<len; ++i){
            if(!offlineData.getIsNewNews().containsKey(newsList.get(i).getId())){
                // 初回のnewsIdなら通知ONにする
                // getだとないときにnullが返ってくるのでcontainsでチェック
                offlineData.getIsNewNews().put(newsList.get(i).getId(), 1);
            }
        }
        // Flags for ids that are no longer in the list are kept.
        offlineData.setNewsList(newsList);
    }

    public List<MailBoxNews> getNewsList(){
        return offlineData.getNewsList();
    }

    // offlineDataのfriendMailListにアクセス
    public void setFriendMailList(List<MailBoxFriendMail> friendMailList){
        offlineData.setFriendMailList(friendMailList);
    }

    public List<MailBoxFriendMail> getFriendMailList(){
        return offlineData.getFriendMailList();
    }

    // offlineDataのpresentListにアクセス
    public void setPresentList(List<MailBoxPresent> presentList){
        for(int i=0, len = presentList.size(); i<len; ++i){
            if(!offlineData.getIsNewPresent().containsKey(presentList.get(i).getId())){
                // 初回のIDなら通知ONにする
                // getだとないときにnullが返ってくるのでcontainsでチェック
                offlineData.getIsNewPresent().put(presentList.get(i).getId(), 1);
            }
        }
        offlineData.setPresentList(presentList);
    }

    public List<MailBoxPresent> getPresentList(){
        return offlineData.getPresentList();
    }

    public Map<Long, Integer> getIsNewNews(){
        return offlineData.getIsNewNews();
    }

    public void setIsNewNews(Map<Long, Integer> isNewMap){
        offlineData.setIsNewNews(isNewMap);
    }

    // 既読のニュースは通知OFFにする
    public void resetIsNewNews(){
        // put on an existing key only replaces the value, so changing entries while iterating the
        // keySet does not throw ConcurrentModificationException.
        Set<Long> newsKeys = offlineData.getIsNewNews().keySet();
        for(long k : newsKeys){
            // キーごとに0(false)に置き換え
            offlineData.getIsNewNews().put(k, 0);
        }
    }

    public Map<Long, Integer> getIsNewPresent(){
        return offlineData.getIsNewPresent();
    }

    public void setIsNewPresent(Map<Long, Integer> isNewMap){
        offlineData.setIsNewPresent(isNewMap);
    }

    // 既読のプレゼントは通知OFFにする。
    public void resetIsNewPresent(){
        Set<Long> presentKeys = offlineData.getIsNewPresent().keySet();
        for(long k : presentKeys){
            // キーごとに0(false)に置き換え
            offlineData.getIsNewPresent().put(k, 0);
        }
    }

    /**
     * Flags new message ids the same way as setNewsList and records the id list; an empty input
     * keeps the previous id list.
     */
    public void setMessages(List<Message> messages){
        List<Long> messageIds = new ArrayList<Long>();
        for(int i=0, len = messages.size(); i<len; ++i){
            if(!offlineData.getIsNewMessage().containsKey(messages.get(i).getId())){
                // 初回のIDなら通知ONにする
                // getだとないときにnullが返ってくるのでcontainsでチェック
                offlineData.getIsNewMessage().put(messages.get(i).getId(), 1);
            }
            messageIds.add(messages.get(i).getId());
        }
        if(!messageIds.isEmpty()){
            offlineData.setMessageIdList(messageIds);
        }
    }

    public Map<Long, Integer> getIsNewMessage(){
        return offlineData.getIsNewMessage();
    }

    // 既読のメッセージを通知OFFにする。
    public void resetIsNewMessage(){
        Set<Long> messageKeys = offlineData.getIsNewMessage().keySet();
        for(long k : messageKeys){
            // キーごとに0(false)に置き換え
            offlineData.getIsNewMessage().put(k, 0);
        }
    }

    public Map<Long, Integer> getIsNewFriendMail(){
        return offlineData.getIsNewFriendMail();
    }

    public void setIsNewFriendMail(Map<Long, Integer> isNewMap){
        offlineData.setIsNewFriendMail(isNewMap);
    }

    // 既読のフレンドメールを通知OFFにする。
    public void resetIsNewFriendMail(){
        Set<Long> friendMailKeys = offlineData.getIsNewFriendMail().keySet();
        for(long k : friendMailKeys){
            // キーごとに0(false)に置き換え
            offlineData.getIsNewFriendMail().put(k, 0);
        }
    }
}
