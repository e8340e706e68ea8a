/*
 * Runs the stage-result scene. After a one-second wait in update, it calls exit once; exit scores
 * the clear, either sends the statistics online or records them offline, and then shows the
 * stage-clear dialog. With an AI player the result is only sent and a new game is started. The
 * dialog's buttons lead to the world map, to a Facebook or Twitter share, or to an SNS link
 * dialog; the share and link paths reopen or re-enable the dialog when their callbacks return.
 * Once the fade ends, updateFinishGame works out which stages to unlock and opens the world map,
 * with the finished, isSuccess and beforeUserScore fields carrying state across these asynchronous
 * callbacks.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.Gdx;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameStatisticsComponent;
import com.veldevo.panels.incentive.IncentiveManager;
import com.veldevo.panels.net.GameStatistics;
import com.veldevo.panels.net.SmartPassIncentiveType;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.platform.twitter.TwitterStatusResult;
import com.veldevo.panels.platform.twitter.TwitterTweetResult;
import com.veldevo.panels.platform.twitter.TwitterUtil;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageData;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.game.StageClearDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsLinkDialogUI;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.user.OfflineDataManager;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserScore;
import com.veldevo.panels.util.PanelsFacebookUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ステージリザルトの表示を行うクラスです.
 *
 */
public class ScnStageResults extends GameScene
{
    /** 終了処理に入るまでの待ち時間 */
    private static final float WAIT_TIME = 1.0f;
    
    /** ステージクリアダイアログの表示を行う */
    private StageClearDialogUI stageClearDialogUI = new StageClearDialogUI();
    
    /** ログインダイアログの表示を行う */
    private SnsLinkDialogUI snsLinkDialog = new SnsLinkDialogUI();
    
    /** 終了しているかのフラグ */
    boolean finished = false;
    
    /** 送信に成功しているかのフラグ */
    boolean isSuccess = false;
    
    /** 表示時間のタイマー */
    float timer = 0.0f;
    
    /** ヘッダーUI */
    private GameHeaderUI headerUI;
    
    /** リザルト表示前のハイススコア */
    private int beforeUserScore;
    
    /**
     * ScnStageResultsのコンストラクタです.
     * 
     * @param returnState ゲーム再開時に渡される、GameStateのオブジェクトです。
     * @param gameContext ゲームコンテキストです
     */
    public ScnStageResults(GameState returnState, GameContext gameContext)
    {
        super(returnState, gameContext);
        // The header reference is cached once here, and exit and the send callbacks use it to show
        // and dismiss the connection indicator.
        this.headerUI = this.getGameContext().getGameHeaderUI();
        
        //アプリオープン広告の表示を有効化
        PlatformFactory.get().setAppOpenAdEnabled(true);
    }
    
    /**
     * Layers are drawn back to front: frame, board, game parts, header, then drawStageClear on
     * top.
     */
    @Override
    public void draw()
    {
        drawBgFrame();
        
        this.getPanelMap().draw(this.getGameState());
        this.getGameParts().draw(this.getGameContext(), this.getGameState());
        this.getGameContext().getGameHeaderUI().draw(this.getGameContext());
        
        drawStageClear();
    }
    
    /**
     * The board keeps animating every frame, but exit is reached only once more than WAIT_TIME
     * seconds have built up, no world-map transition is pending and finished is still false. At 60
     * frames per second, delta is about 0.0167, so the timer passes 1.0 after about 60 frames.
     */
    @Override
    public void update()
    {
        float delta = this.getGameContext().getDelta();
        
        this.getPanelMap().update();
        
        this.timer += delta;
        if( this.timer <= WAIT_TIME ) {
            return ;
        }
        
        if( this.isWaitGotoWorldMap() ) {
            return ;
        }
        
        if( this.finished ) {
            return ;
        }
        
        // Only human play gets the clear jingle; both branches then call exit, which sets
        // finished, so this point is passed only once.
        if( this.getGameContext().getAiPlayer() != null ) {
            this.exit();
        } else {
            SmartSE.get().setJingle(SmartSE.JingleType.JNG02);
            this.exit();
        }
    }
    
    public void exit()
    {
        this.exit(false);
    }
    /**
     * ステージクリア後の処理を行います.
     * 　ステージクリアダイアログを表示し、次のステージ情報を登録します
     */
    public void exit(boolean isLogOff)
    {
        //終了時の処理
        Runnable newGame = new Runnable() {
            @Override
            public void run() {
                newGame(null);
            }
        };
        
        
        // The connection indicator is shown first so that it covers both the AI send and the
        // online send; the offline branch dismisses it again straight away.
        if (this.headerUI != null) {
            this.headerUI.showConnectionUI();
        }
        
        // This is set before any asynchronous work so that update cannot call exit again while
        // callbacks are pending; the fallback exit(true) further down calls exit directly and so
        // is not blocked by it.
        this.finished = true;   //一度のみしか処理させないフラグ
        if( this.getGameContext().getAiPlayer() != null ) {
            // AI runs mute the music and skip scoring and dialogs; the next game is posted to the
            // render thread only after the statistics send has called back and a platform GC has
            // been requested.
            PlatformFactory.get().soundManagerSetBGMVolume(0.0f);
            
            //AIプレイ時は統計を送信してから次のゲームへ
            this.getGameParts().getComponent(GameStatisticsComponent.class)
                .sendGameStatistics(this.getGameContext(), this.getGameState(), true, new Runnable() {
                    @Override
                    public void run() {
                        PlatformFactory.get().platformGC();
                        Gdx.app.postRunnable(newGame);
                    }});
        } else {
            // スコア算出
            GameStatistics gameStatistics = this.getGameParts().getComponent(GameStatisticsComponent.class)
                .generateGameStatistics(this.getGameState(), this.getGameContext(), true);
            
            // Without statistics there is nothing to score, so the scene goes straight to a new
            // game.
            if (gameStatistics == null) {
                Gdx.app.postRunnable(newGame);
                return ;
            }
            
            final int stageId = gameStatistics.getStageId();
            StageData stageData = StageDataFacade.get().findById(gameStatistics.getStageId());
            final StageEntity stageEntity = stageData.getStageEntity();
            
            
            // beforeUserScore keeps its default 0 when no score is stored for the stage;
            // updateFinishGame later compares its rank with the rank of the stored score.
            UserScore userScoreFindByStageId = UserManager.get().getUserInfo().getUserScoreFindByStageId(stageId);
            // 1度もステージをクリアしていなかったらnullのはず。その場合は過去最大スコアは0
            if (userScoreFindByStageId != null) {
                this.beforeUserScore = userScoreFindByStageId.getScore();
            }
            
            // The rank depends on both the game level and the clear score, and it is stored on the
            // statistics so that it travels with whatever is sent or saved.
            final int clearRank = GameDataManager.getClearRank(this.getGameState().getGameLevel(), gameStatistics.getClearScore());
            gameStatistics.setClearRank(clearRank);
            
            //オフライン中の状態やログオフでのプレイ時の処理
            if (!PlatformFactory.get().isConnected() || isLogOff) {
                // This branch runs when the device is offline, or when exit(true) is used as the
                // fallback after a failed send, and it applies the result locally instead of
                // through the server.
                this.headerUI.dismissConnectionUI();
                
                int open_world_id = UserManager.get().getUserInfo().getOpen_world_id();
                
                UserInfo userInfo = UserManager.get().getUserInfo();
                //既に開放済みのステージはNG
                if (stageEntity.getWorldmap_id() <= open_world_id
                    && stageEntity.getLevel() == GameDataManager.get().getClearLevelMax() + 1) {
                    // The clear level advances only when the stage's world is already open and the
                    // stage is exactly the next uncleared level. For example, with a maximum clear
                    // level of 12, clearing level 13 advances it, while replaying level 12 or
                    // skipping to 14 does not.
                    userInfo.setClear_level(userInfo.getClear_level()+1);
                    stageData.setClearRank(clearRank);
                    
                    GameDataManager.get().updateClearLevel(stageEntity, clearRank);
                }
                
                List<UserScore> userScoreList = new ArrayList<UserScore>();
                
                // An existing record keeps the better of the old and new values, so a worse replay
                // never lowers the stored score or medal count; the play and clear counts are not
                // touched here.
                final UserScore userScore = userInfo.getUserScoreFindByStageId(stageEntity.getId());
                if( userScore != null ) {
                    userScore.setScore(Math.max(userScore.getScore(),
                            gameStatistics.getClearScore()));
                    userScore.setMedal_num(Math.max(userScore.getMedal_num(),
                            GameDataManager.getClearRank(this.getGameState().getGameLevel(), gameStatistics.getClearScore())));
                    userScoreList.add(userScore);
                } else {
                    // A first clear gets a new record with id 0, one play and one clear. It is
                    // appended to the user's score list as well as to the list handed to the stage
                    // data.
                    UserScore addUserScore = new UserScore();
                    addUserScore.setId(0L);
                    addUserScore.setStage_id(stageEntity.getId());
                    addUserScore.setScore(gameStatistics.getClearScore());
                    addUserScore.setClear_num(1);
                    addUserScore.setPlay_num(1);
                    addUserScore.setMedal_num(GameDataManager.getClearRank(this.getGameState().getGameLevel(), gameStatistics.getClearScore()));
                    
                    //記録を反映
                    userInfo.getScores().add(addUserScore);
                    userScoreList.add(addUserScore);
                }
                
                UserManager.get().setRecoverLife(); 
                
                //状態を保存.
                OfflineDataManager offlineDataManager = UserManager.get().getOfflineDataManager();
                // The score and the full statistics are queued in the offline store and then
                // written out with updateOfflineData.
                offlineDataManager.addUserScore(stageEntity.getId(), gameStatistics.getClearScore());
                offlineDataManager.addStatisticses(gameStatistics);
                offlineDataManager.updateOfflineData();
                
                //値をステージデータに反映.
                StageDataFacade.get().setUserScore(userScoreList);
                
                //クリアダイアログを表示
                this.showStageClearDialog(gameStatistics, stageEntity, clearRank);
            } else {
            	//通常のAPIアクセス.
                this.headerUI.showConnectionUI();
                
                // The second callback falls back to exit(true) only while isSuccess is still
                // false, so once the first callback has marked success, the result is not also
                // recorded offline.
                this.getGameParts().getComponent(GameStatisticsComponent.class)
                    .sendGameStatistics(this.getGameContext(), gameStatistics, new Runnable() {
                        public void run() {
                            ScnStageResults.this.isSuccess = true;
                            // After a successful send, the SmartPass ad check and then the friend
                            // ranking refresh run one after the other. The dialog appears and the
                            // indicator is dismissed when the ranking refresh completes, whatever
                            // either status was.
                            IncentiveManager.get().requestCheckSmartPassShowAd(stageId, SmartPassIncentiveType.CLEAR, new OnCompleteListener() {

                                @Override
                                public void onCompleted(boolean status) {
                                    if (status==true) {
                                        
                                        FriendManager.get().requestUpdateRankingFriends(new OnCompleteListener() {
                                            
                                            @Override
                                            public void onCompleted(boolean status) {
                                                ScnStageResults.this.showStageClearDialog(gameStatistics, stageEntity, clearRank);
                                                ScnStageResults.this.headerUI.dismissConnectionUI();
                                            }
                                        });
                                    }
                                    else {
                                        FriendManager.get().requestUpdateRankingFriends(new OnCompleteListener() {
                                            
                                            @Override
                                            public void onCompleted(boolean status) {
                                                ScnStageResults.this.showStageClearDialog(gameStatistics, stageEntity, clearRank);
                                                ScnStageResults.this.headerUI.dismissConnectionUI();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            // exit(true) re-runs the whole result flow on the offline branch,
                            // building the statistics again from the game state.
                            ScnStageResults.this.exit(true);
                            ScnStageResults.this.headerUI.dismissConnectionUI();
                        }
                    }
                });
            }
        }
    }
    
    /**
     * ステージリザルトのダイアログを表示します
     * @param gameStatistics ゲームの統計情報
     * @param stageEntity ステージの情報
     * @param clearRank クリアランク
     */
    private void showStageClearDialog(final GameStatistics gameStatistics, final StageEntity stageEntity, final int clearRank) {
        
        // The dialog gets three click handlers in this order: go to the world map, share, and SNS
        // link. Each handler captures the same statistics, stage and rank, so the dialog can be
        // rebuilt with identical values after a share or link flow returns.
        if (BsLog.isEnable()) {
            BsLog.logi("SetShowDialog", "true.");
        }
        this.stageClearDialogUI.show(
                stageEntity,
                gameStatistics.getStageId(),
                gameStatistics.getClearScore(),
                stageEntity.getLevel(),
                clearRank,
                new OnClickUIListener() {
                    
                    @Override
                    public void onClick() {
                        if (BsLog.isEnable()) {
                            BsLog.logi("SetShowDialog", "false.");
                        }
                        // Leaving for the world map drops the dialog; the unlock work happens
                        // later, in updateFinishGame.
                        ScnStageResults.this.gotoWorldMapResult();
                    }
                },
                new OnClickUIListener() {
                    
                    @Override
                    public void onClick() {
                        final FriendManager friendManager = FriendManager.get();
                        // Sharing does nothing unless an SNS account is logged in, and Facebook is
                        // used when both accounts are.
                        if( friendManager.isSnsLogined() ) {
                            if( friendManager.isFacebookLogined() ) {
                                FacebookUtil fb = PlatformFactory.get().getFacebook();
                                String shareText = "";
                                // The share text is chosen in priority order: daily quest first,
                                // then question-type stages, then a level-formatted message for
                                // ordinary stages.
                                if (UserManager.get().isPlayingDailyQuest()) {
                                    shareText = TextDataManager.get().getText("fb_13_0182");
                                }
                                else if (stageEntity.getType() == StageType.QUESTION.ordinal()) {
                                    shareText = TextDataManager.get().getText("fb_12_0181");
                                }
                                else {
                                    shareText = TextDataManager.get().getTextFormat("fb_11_0180", stageEntity.getLevel());
                                }
                                
                                // Facebook sharing dismisses the dialog first and rebuilds it in
                                // the completion callback, with the same values whether or not the
                                // share succeeded.
                                ScnStageResults.this.stageClearDialogUI.dismiss();
                                
                                // The title, the icon URL from the system text master and the
                                // friend incentive URL are sent along with the chosen text.
                                fb.requestShare(TextDataManager.get().getTextFormat("fb_10_0179"), null,
                                        shareText,
                                        SystemTextMasterFacade.get().findByName("facebook_share_icon_url").getText(),
                                        friendManager.getIncentiveUrl(), new OnCompleteListener() {
                    
                                    @Override
                                    public void onCompleted(boolean status) {
                                        if (status==true) {
                                            ScnStageResults.this.showStageClearDialog(gameStatistics, stageEntity, clearRank);
                                        }
                                        else {
                                            ScnStageResults.this.showStageClearDialog(gameStatistics, stageEntity, clearRank);
                                        }
                                    }
                                });
                                
                            } else if( friendManager.isTwitterLogined() ) {
                                // For Twitter the dialog stays on screen but ignores touches until
                                // the tweet dialog completes or is cancelled; both outcomes
                                // restore full-screen mode and touch.
                                ScnStageResults.this.stageClearDialogUI.setTouchable(false);
                                
                                String shareText = "";
                                if (UserManager.get().isPlayingDailyQuest()) {
                                    shareText = TextDataManager.get().getText("fb_13_0182");
                                }
                                else if (stageEntity.getType() == StageType.QUESTION.ordinal()) {
                                    shareText = TextDataManager.get().getText("fb_12_0181");
                                }
                                else {
                                    shareText = TextDataManager.get().getTextFormat("fb_11_0180", stageEntity.getLevel());
                                }
                                
                                PlatformFactory.get().getTwitter().showTweetDialog(shareText,
                                    new TwitterTweetResult() {
                                        
                                        @Override
                                        public void onCompleted(boolean status, int code) {
                                            PlatformFactory.get().setFullScreen();
                                            
                                            if (status==true) {
                                                ScnStageResults.this.stageClearDialogUI.setTouchable(true);
                                            }
                                            else {
                                                ScnStageResults.this.stageClearDialogUI.setTouchable(true);
                                            }
                                        }
                                        
                                        @Override
                                        public void onCancel() {
                                            PlatformFactory.get().setFullScreen();
                                            ScnStageResults.this.stageClearDialogUI.setTouchable(true);
                                        }
                                });
                            }
                        }
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // The link flow reshows the stage-clear dialog through the close callback
                        // once the login, logout or close button path finishes.
                        ScnStageResults.this.onSnsLink(new OnClickUIListener() {
                            
                            @Override
                            public void onClick() {
                                ScnStageResults.this.showStageClearDialog(gameStatistics, stageEntity, clearRank);
                            }
                        });
                    }
                });
    }
    
    /**
     * Called while finishing: it advances the native fade on each call and returns false until the
     * fade is done. It then posts the world-map switch to run on a later loop and returns true.
     */
    @Override
    protected boolean updateFinishGame(float delta)
    {
        boolean isFinished = NativeUI.get().updateFade(delta);
        if( isFinished ) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    
                    // openStageId collects the stage ids to unlock on the map; it stays empty when
                    // the stage has no stored score.
                    List<Integer> openStageId = new ArrayList<Integer>();
                    
                    // The statistics are built again here because the ones built in exit are not
                    // kept.
                    GameStatistics gameStatistics = ScnStageResults.this.getGameParts().getComponent(GameStatisticsComponent.class)
                            .generateGameStatistics(ScnStageResults.this.getGameState(), ScnStageResults.this.getGameContext(), true);
                    UserScore userScoreFindByStageId = UserManager.get().getUserInfo().getUserScoreFindByStageId(gameStatistics.getStageId());
                    if (userScoreFindByStageId != null) {
                        StageEntity se = StageEntityFacade.get().findById(gameStatistics.getStageId());
                        // A clear count of exactly 1 marks the first clear, which unlocks the
                        // first two follow-up stages.
                        if (userScoreFindByStageId.getClear_num() == 1) {
                            openStageId.add(se.getNext_stage_id1());
                            openStageId.add(se.getNext_stage_id2());
                        }
                        // 初回隠しクイズステージクリア
                        if (se.getNext_stage_id3() > 0) {
                            // The third follow-up stage is considered only when it is a
                            // question-type stage.
                            StageEntity se2 = StageEntityFacade.get().findById(se.getNext_stage_id3());
                            if (se2.getType() == StageType.QUESTION.ordinal()) {
                                int clearRank1 = GameDataManager.getClearRank(ScnStageResults.this.getGameState().getGameLevel(), ScnStageResults.this.beforeUserScore);   // 挑戦前のハイスコアでのランク
                                int clearRank2 = GameDataManager.getClearRank(ScnStageResults.this.getGameState().getGameLevel(), userScoreFindByStageId.getScore());    // 挑戦後のハイスコアでのランク
                                
                                // It is unlocked only when this play raised the best-score rank to
                                // 3. For example, a previous best at rank 2 and a new best at rank
                                // 3 unlocks it, while a previous best already at rank 3 does not,
                                // so it opens only once.
                                if( clearRank1 < clearRank2 && clearRank2 == 3) {
                                    openStageId.add(se.getNext_stage_id3());
                                }
                            }
                        }
                    }

                    // Stage data is refreshed before the world map screen is built with the unlock
                    // list.
                    StageDataFacade.get().update();
                    ScnStageResults.this.getGameContext().setScreen(new WorldMapScreen(ScnStageResults.this.getGameContext(), openStageId));
                }
            });
            return true;
        }
        return false;
    }
    
    /**
     * ワールドマップに移動する.
     * 　ステージクリアダイアログを破棄し、ゲーム画面を終了
     */
    private void gotoWorldMapResult()
    {
        // The dialog reference is cleared after the world-map transition is requested.
        gotoWorldMapScreen();
        this.stageClearDialogUI = null;
    }
    
    
    /**
     * Shows the SNS link dialog with Facebook, Twitter and close buttons. The close callback, when
     * not null, runs after the chosen login flow finishes or on the close button, which lets the
     * caller reopen its own UI.
     */
    private void onSnsLink(final OnClickUIListener close)
    {
        this.snsLinkDialog.show(null, new OnClickUIListener() {
            
            @Override
            public void onClick() {
                //FBログイン
                facebookLogin(new OnFinishListener() {
                    
                    @Override
                    public void onFinish() {
                        if( close != null ) {
                            close.onClick();
                        }
                    }
                });
            }
        }, new OnClickUIListener() {
            
            @Override
            public void onClick() {
                //TWログイン
                twitterLogin(new OnFinishListener() {
                    
                    @Override
                    public void onFinish() {
                        if( close != null ) {
                            close.onClick();
                        }
                    }
                });
            }
        }, new OnClickUIListener() {
            
            @Override
            public void onClick() {
                if( close != null ) {
                    close.onClick();
                }
            }
        });
    }
    
    /**
     * Success and cancel both end in close.onFinish, so the caller continues either way.
     */
    private void facebookLogin(final OnFinishListener close)
    {
        PanelsFacebookUtil.loginFacebook(this.getGameContext(), new OnFinishListener() {
            
            @Override
            public void onFinish() {
                if( close != null ) {
                    close.onFinish();
                }
            }
        }, new OnClickUIListener() {
            
            @Override
            public void onClick() {
                // キャンセル時
                if( close != null ) {
                    close.onFinish();
                }
            }
        }, true);
    }
    
    /**
     * Toggles the Twitter session: a logged-in user is logged out, otherwise a login is requested,
     * and close runs after either request completes, regardless of status. When the platform has
     * no Twitter object, the method returns without calling close.
     */
    private void twitterLogin(final OnFinishListener close)
    {
        TwitterUtil twitter = PlatformFactory.get().getTwitter();
        if( twitter == null ) {
            return;
        }
        
        if( twitter.isLogined() ) {
            twitter.requestLogout(new TwitterStatusResult() {
                
                @Override
                public void onCompleted(boolean status) {
                    if( close != null ) {
                        close.onFinish();
                    }
                }
            });
        } else {
            twitter.requestLogin(new TwitterStatusResult() {
                
                @Override
                public void onCompleted(boolean status) {
                    if( close != null ) {
                        close.onFinish();
                    }
                }});
        }
    }
    
    private void drawStageClear()
    {
    }
}
