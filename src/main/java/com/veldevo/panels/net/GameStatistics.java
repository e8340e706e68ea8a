/*
 * Holds the statistics of one stage play as a serializable, mutable bean: the clear result,
 * remaining and target counts, item usage, user, device and stage identifiers, and flags for quest
 * and tutorial modes. Each field starts at a default (zero, false, an empty string, or null for
 * osName). Each accessor pair just stores and returns its value, with no checks or derived values,
 * so counting and consistency are up to the caller.
 */
package com.veldevo.panels.net;

import java.io.Serializable;

/**
 * 統計情報を格納
 *
 */
public class GameStatistics implements Serializable{
    private boolean cleared					= false;	// クリアしたかどうか。継続金消費の場合もクリア扱いです。
    private float clearTime 				= 0;		// クリアにかかった時間
    private int clearMoves 					= 0;		// クリアまでの消費手数
    private int clearScore 					= 0;		// クリア時のスコア
    private int usedContinues 				= 0;		// 使用した継続金の数。今回のステージでクリアしていても使用数は増やします。
    private float leftTime 					= 0;		// ゲーム終了時点での残り時間
    private int leftMoves 					= 0;		// ゲーム終了時点での残り手数
    private int leftBanana 					= 0;		// ゲーム終了時点での盤面上のバナナの数。
    private int leftApple 					= 0;		// ゲーム終了時点での盤面上の青リンゴの数。
    private int leftWatermelon 				= 0;		// ゲーム終了時点での盤面上のスイカの数。
    private int leftStrawberry 				= 0;		// ゲーム終了時点での盤面上の苺の数。
    private int leftCherry 					= 0;		// ゲーム終了時点での盤面上のさくらんぼの数。
    private int leftTarget1 				= 0;		// ゲーム終了時点での盤面上のレモンの残り数。
    private int leftTarget2 				= 0;		// ゲーム終了時点での盤面上のみかんの残り数。
    private int targetScore 				= 0;		// スコア目標
    private int targetBanana 				= 0;		// バナナ目標
    private int targetApple 				= 0;		// 青リンゴ目標
    private int targetWatermelon 			= 0;		// スイカ目標
    private int targetStrawberry 			= 0;		// 苺目標
    private int targetCherry 				= 0;		// さくらんぼ目標
    private int mapId 						= 0;		// マップID
    private int usedItemSidechange 			= 0;		// サイドチェンジ使用数
    private int usedItemMagichand 			= 0;		// ドラゴンハンド使用数
    private int usedItemFreechange 			= 0;		// フリーチェンジ使用数
    private int usedItemRain 				= 0;		// ハイパーレッドドラゴン使用数
    private int usedItemSaw 				= 0;		// ガイアソード使用数
    private int usedItemBomb 				= 0;		// ガイアボム使用数
    private int usedItemChameleon 			= 0;		// カメレオンス使用数
    private long userId 					= 0;		// ユーザーID
    private int stageId 					= 0;		// ステージID
    private int appver 						= 0;		// クライアントのアプリケーションバージョン
    /**
     * osName is the only field left null by default, so reading it before it is set returns null,
     * while the other strings start empty.
     */
    private String osName 					= null;		// OS名
    private boolean dailyQuest 				= false;	// デイリークエスト
    private int clearRank 					= 0;		// クリアランク
    private long deviceId 					= 0L;		// デバイスID
    private boolean mysteryQuest 			= false;	// ミステリーピースクエスト
    private int stageTargetNum 				= 0;		// ステージの設定している以下の目標の数を入れます。各ゴールのチェックの際に呼ばれる各ゴールCheck関数内で値を代入中。
    private int stageFruitsNum  			= 0;		// フルーツミッションステージの場合、フルーツチェンジャーの発動数を入れます。各未発動の場合は 0
    private int usedItemMulligan 			= 0; 		// マリガン使用数
    private String snsName 					= ""; 		// SNS連携項目
    private String sendFriendIds 			= ""; 		// スカウト対象フレンド情報
    private String friendType 				= ""; 		// フレンドタイプ

    private boolean isTutorialLevel         = false;    //チュートリアルステージ

    private boolean skipTutorial = false;               // チュートリアルのスキップ

    /**
     * None of the setters validate input; negative counts or times are stored as given.
     */
    public boolean isCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    public float getClearTime() {
        return clearTime;
    }

    /**
     * The value is stored exactly as passed. Its unit is set by whoever records it.
     */
    public void setClearTime(float clearTime) {
        this.clearTime = clearTime;
    }

    public int getClearMoves() {
        return clearMoves;
    }

    public void setClearMoves(int clearMoves) {
        this.clearMoves = clearMoves;
    }

    public int getClearScore() {
        return clearScore;
    }

    public void setClearScore(int clearScore) {
        this.clearScore = clearScore;
    }

    public int getUsedContinues() {
        return usedContinues;
    }

    /**
     * This replaces the count rather than adding to it. Accumulating continues, as the field
     * comment describes, means reading the count, adding one and setting it back, so a count of 1
     * becomes 2.
     */
    public void setUsedContinues(int usedContinues) {
        this.usedContinues = usedContinues;
    }

    public float getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(float leftTime) {
        this.leftTime = leftTime;
    }

    public int getLeftMoves() {
        return leftMoves;
    }

    public void setLeftMoves(int leftMoves) {
        this.leftMoves = leftMoves;
    }

    public int getLeftBanana() {
        return leftBanana;
    }

    public void setLeftBanana(int leftBanana) {
        this.leftBanana = leftBanana;
    }

    public int getLeftApple() {
        return leftApple;
    }

    public void setLeftApple(int leftApple) {
        this.leftApple = leftApple;
    }

    public int getLeftWatermelon() {
        return leftWatermelon;
    }

    public void setLeftWatermelon(int leftWatermelon) {
        this.leftWatermelon = leftWatermelon;
    }

    public int getLeftStrawberry() {
        return leftStrawberry;
    }

    public void setLeftStrawberry(int leftStrawberry) {
        this.leftStrawberry = leftStrawberry;
    }

    public int getLeftCherry() {
        return leftCherry;
    }

    public void setLeftCherry(int leftCherry) {
        this.leftCherry = leftCherry;
    }

    public int getLeftTarget1() {
        return leftTarget1;
    }

    /**
     * leftTarget1 and leftTarget2 stay generic; which fruit each counts is given only by the field
     * comments.
     */
    public void setLeftTarget1(int leftTarget1) {
        this.leftTarget1 = leftTarget1;
    }

    public int getLeftTarget2() {
        return leftTarget2;
    }

    public void setLeftTarget2(int leftTarget2) {
        this.leftTarget2 = leftTarget2;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }

    public int getTargetBanana() {
        return targetBanana;
    }

    public void setTargetBanana(int targetBanana) {
        this.targetBanana = targetBanana;
    }

    public int getTargetApple() {
        return targetApple;
    }

    public void setTargetApple(int targetApple) {
        this.targetApple = targetApple;
    }

    public int getTargetWatermelon() {
        return targetWatermelon;
    }

    public void setTargetWatermelon(int targetWatermelon) {
        this.targetWatermelon = targetWatermelon;
    }

    public int getTargetStrawberry() {
        return targetStrawberry;
    }

    public void setTargetStrawberry(int targetStrawberry) {
        this.targetStrawberry = targetStrawberry;
    }

    public int getTargetCherry() {
        return targetCherry;
    }

    public void setTargetCherry(int targetCherry) {
        this.targetCherry = targetCherry;
    }

    public int getMapId() {
        return mapId;
    }

    /**
     * mapId and stageId are set independently; nothing here checks that they belong together.
     */
    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getUsedItemSidechange() {
        return usedItemSidechange;
    }

    public void setUsedItemSidechange(int usedItemSidechange) {
        this.usedItemSidechange = usedItemSidechange;
    }

    public int getUsedItemMagichand() {
        return usedItemMagichand;
    }

    public void setUsedItemMagichand(int usedItemMagichand) {
        this.usedItemMagichand = usedItemMagichand;
    }

    public int getUsedItemFreechange() {
        return usedItemFreechange;
    }

    public void setUsedItemFreechange(int usedItemFreechange) {
        this.usedItemFreechange = usedItemFreechange;
    }

    public int getUsedItemRain() {
        return usedItemRain;
    }

    public void setUsedItemRain(int usedItemRain) {
        this.usedItemRain = usedItemRain;
    }

    public int getUsedItemSaw() {
        return usedItemSaw;
    }

    public void setUsedItemSaw(int usedItemSaw) {
        this.usedItemSaw = usedItemSaw;
    }

    public int getUsedItemBomb() {
        return usedItemBomb;
    }

    public void setUsedItemBomb(int usedItemBomb) {
        this.usedItemBomb = usedItemBomb;
    }

    public int getUsedItemChameleon() {
        return usedItemChameleon;
    }

    public void setUsedItemChameleon(int usedItemChameleon) {
        this.usedItemChameleon = usedItemChameleon;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * The user and device IDs are long values, while stageId, mapId and appver are int values.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getAppver() {
        return appver;
    }

    public void setAppver(int appver) {
        this.appver = appver;
    }

    public String getOsName() {
        return osName;
    }

    /**
     * May be set to null, matching the field's default.
     */
    public void setOsName(String osName) {
        this.osName = osName;
    }

    public boolean isDailyQuest() {
        return dailyQuest;
    }

    public void setDailyQuest(boolean dailyQuest) {
        this.dailyQuest = dailyQuest;
    }

    public int getClearRank() {
        return clearRank;
    }

    public void setClearRank(int clearRank) {
        this.clearRank = clearRank;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isMysteryQuest() {
        return mysteryQuest;
    }

    public void setMysteryQuest(boolean mysteryQuest) {
        this.mysteryQuest = mysteryQuest;
    }

    /**
     * ステージの設定している以下の目標の数を入れます。各ゴールのチェックの際に呼ばれる各ゴールCheck関数内で値を代入中。
     */
    public int getStageTargetNum() {
        return stageTargetNum;
    }

    /**
     * 各ステージの設定している以下の目標の数を設定します。各ゴールのチェックの際に呼ばれる各ゴールCheck関数内で使用中。
     */
    public void setStageTargetNum(int stageTargetNum) {
        // The count is overwritten on each call, so the last goal check to run decides the stored
        // value.
        this.stageTargetNum = stageTargetNum;
    }

    /**
     * フルーツミッションステージの場合、フルーツチェンジャーの発動数を入れます。未発動の場合は 0
     */
    public int getStageFruitsNum() {
        return stageFruitsNum;
    }

    /**
     * フルーツミッションステージの場合、フルーツチェンジャーの発動数を設定します。
     */
    public void setStageFruitsNum(int stageFruitsNum) {
        // Stays 0 unless set. The default of zero is the same value that the field comment gives
        // for no activation.
        this.stageFruitsNum = stageFruitsNum;
    }

    public void setUsedItemMulligan(int usedItemMulligan) {
        this.usedItemMulligan = usedItemMulligan;
    }

    public int getUsedItemMulligan() {
        return usedItemMulligan;
    }

    public String getSnsName() {
        return snsName;
    }
    /**
     * A null argument replaces the empty-string default, so readers cannot assume these three
     * strings are non-null.
     */
    public void setSnsName(String snsName) {
        this.snsName = snsName;
    }
    public String getSendFriendIds() {
        return sendFriendIds;
    }
    public void setSendFriendIds(String sendFriendIds) {
        this.sendFriendIds = sendFriendIds;
    }
    public String getFriendType() {
        return friendType;
    }
    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    /**
     * The field shares the getter's is-prefixed name, and the parameter shadows the field, so
     * this. is required for the assignment.
     */
    public void setTutorialLevel(boolean isTutorialLevel) {
        this.isTutorialLevel = isTutorialLevel;
    }

    public boolean isTutorialLevel() {
        return isTutorialLevel;
    }

    /**
     * skipTutorial is independent of isTutorialLevel, so both flags can be true or false in any
     * combination.
     */
    public void setSkipTutorial(boolean skip) {
        skipTutorial = skip;
    }

    public boolean isSkipTutorial() {
        return skipTutorial;
    }
}
