/*
 * Declares the platform services that shared game code reaches through PlatformFactory.get().
 * These cover app and device facts, network state, textures, external apps, billing, sound, local
 * notifications, native dialogs and views, ads and stored codes. The interface holds no state;
 * each platform supplies one implementation, installed with PlatformFactory.setPlatformFactory.
 * Here NewsChecker reads getDeviceInfo().getOsName() for its request body. NotificationManager
 * checks getLocalNotification() for null and isEnable() before scheduling, so callers tolerate a
 * null result.
 */
package com.veldevo.panels.platform;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.AdmobManager;
import com.veldevo.panels.platform.billing.BillingInterface;
import com.veldevo.panels.platform.billing.BillingProductIdInterface;
import com.veldevo.panels.platform.device.CarrierType;
import com.veldevo.panels.platform.device.DeviceInfo;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.platform.listener.NativeEditTextDialogListener;
import com.veldevo.panels.platform.notification.LocalNotificationInterface;
import com.veldevo.panels.platform.twitter.TwitterUtil;
import com.veldevo.panels.platform.ui.DialogResumer;
import com.veldevo.panels.platform.ui.DialogViewObj;
import com.veldevo.panels.platform.ui.EditTextViewObj;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.ScrollViewColumnObj;
import com.veldevo.panels.platform.ui.ScrollViewObj;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.platform.ui.WebViewObj;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ViewBase;

/**
 * 各プラットフォーム依存の実体をを保持し、それを取得するファクトリクラスのインターフェース
 */

public interface PlatformFactoryInterface {

	//*****************************************
	// 定数
	//*****************************************
	public static final String CARRIER_NAME_DOCOMO = "DOCOMO";
	/**
	 * Interface fields are implicitly public static final. This constant's name says AU while its
	 * value is KDDI, so compare against the value, not the name.
	 */
	public static final String CARRIER_NAME_AU = "KDDI";
	/**
	 * Carrier names are plain strings, separate from the CarrierType value returned by
	 * getCarrierType; nothing here converts between the two.
	 */
	public static final String CARRIER_NAME_SOFTBANK = "SOFTBANK";

	//*****************************************
	// アプリパラメータ
	//*****************************************
	public String getAppPackageName();
	/**
	 * Integer form of the version, suited to ordering checks, paired with the display text from
	 * getAppVersionName.
	 */
	public int getAppVersionCode();
	/**
	 * Version as text for display; ordering checks belong on the integer from getAppVersionCode.
	 */
	public String getAppVersionName();

	/**
	 * プロダクトフレーバーのassetsファイルからダウンロードリソースを無視（trueの場合の動作）
	 * ダウンロードすべきリソースが変わらないため、テスト時のみtrueにする。
	 */
	boolean isEnableAssetsDebug();

	/**
	 * プロセスを強制終了
	 */
	public void taskKill();

	/**
	 * アプリを再起動
	 */
	public void appRestart();

	//*****************************************
	// ユニークIDを取得
	//*****************************************
	/**
	 * ユニークIDを取得
	 */
	public String getUid();

	//*****************************************
	// 携帯キャリアの種類
	//*****************************************
	/**
	 * 携帯キャリアの種類を判別
	 */
	public CarrierType getCarrierType();

	//*****************************************
	// キャリアサーバー経由でメール送信
	//*****************************************
	/**
	 * プラットフォーム毎のメール送信用アプリを使用してテキストをメール送信
	 */
	public void launchMailApp(String title, String text);

	//*****************************************
	// 画像系の処理
	//*****************************************
	/**
	 * assetsにおいて圧縮されている画像の中身を取得
	 * 圧縮時のアトラスから取得
	 * @param fileName アトラスファイル
	 * @return 画像情報
	 */
	public Texture getCompressionTexture(String fileName);
	/**
	 * Overload that loads from a page of already parsed atlas data instead of an atlas file name.
	 */
	public Texture getCompressionTexture(TextureAtlas.TextureAtlasData.Page page);
	/**
	 * Returns a path for the given file name instead of a loaded Texture.
	 */
	public String getCompressionTexturePath(String fileName);

	/**
	 * LINEアプリにテキストを送信するためのランチャーを起動する
	 * @param text テキスト
	 * @return 起動結果、trueなら正常に起動
	 */
	public boolean launchLineApp(String text);

	/**
	 * プラットフォームのPPI値を返す。取得できない場合は-1
	 * @return PPI値
	 */
	public float getScreenPPI();

	//***************************************************
	// 外部アプリーケションにURLをわたして起動
	//***************************************************
	/**
	 * 外部ブラウザを起動
	 */
	public void openUrlForBrowser(String url);
	/**
	 * Takes no URL, unlike openUrlForBrowser, so any target it opens is chosen by the
	 * implementation.
	 */
	public boolean firstLaunchBrowser();

	//***************************************************
	// ネットワーク
	//***************************************************
	/**
	 * ネットワーク接続の確認
	 * @return  true -> 接続されている
	 */
	public boolean isConnected();
	/**
	 * モバイルネットワークに接続されているか
	 */
	public boolean isCellularNetWork();

	//***************************************************
	// 各プラットフォーム依存のユーティリティ
	//***************************************************
	/**
	 * twitterユーティリティクラス
	 */
	public TwitterUtil getTwitter();
	/**
	 * facebookユーティリティクラス
	 */
	public FacebookUtil getFacebook();
	/**
	 * launguageがjaponeecか
	 */
	public boolean isJapaneseLaunguageSetting();

	//***************************************************
	// ハードウェア情報
	//***************************************************
	/**
	 * デバイス情報
	 */
	public DeviceInfo getDeviceInfo();

	//***************************************************
	// 課金
	//***************************************************
	/**
	 * プラットフォーム毎の課金処理
	 * @return 実装部のIB
	 */
	public BillingInterface getBilling();
	/**
	 * プラットフォーム毎のプロダクトID
	 */
	public BillingProductIdInterface getBillingProductId();
	/**
	 * 他のアプリの音声が再生中か
	 */
	public boolean isOtherAudioPlaying();

	//***************************************************
	// Notification
	//***************************************************

	/**
	 * ローカル通知機能
	 * @return 具体的な実装
	 */
	public LocalNotificationInterface getLocalNotification();

	//***************************************************
	// サウンドマネージャ
	//***************************************************
	public void soundManagerDispose();
	/**
	 * Takes a whole array of SE entries at once, whereas soundManagerUnloadSE takes a single one.
	 */
	public void soundManagerFinalizeSE(SmartSE.ListSE[] listSEs);
	/**
	 * Jingles are queried, loaded and played by JingleType, while regular SE go by ListSE, so the
	 * two sets of calls are not interchangeable.
	 */
	public boolean soundManagerIsPlayingJingle(SmartSE.JingleType jingleType);
	public boolean soundManagerIsPlayingSE(SmartSE.ListSE listSE);
	/**
	 * Jingle loading takes only the type, whereas soundManagerLoadSE also needs an explicit path.
	 */
	public void soundManagerLoadJingle(SmartSE.JingleType jingleType);
	/**
	 * Loads one SE entry from the given path; it is addressed later by the same ListSE value in
	 * the play, stop and unload calls.
	 */
	public void soundManagerLoadSE(SmartSE.ListSE listSE, String path);
	/**
	 * BGM is chosen by SoundType, while soundManagerRegiserBGMAll takes a path and
	 * soundManagerStopBGM takes no argument.
	 */
	public void soundManagerPlayBGM(SmartBGM.SoundType soundType);
	public void soundManagerPlayJingle(SmartSE.JingleType jingleType);
	public void soundManagerPlaySE(SmartSE.ListSE listSE);
	/**
	 * Takes one path for all BGM in a single call, unlike the per-entry SE loading.
	 */
	public void soundManagerRegiserBGMAll(String path);
	public void soundManagerSetBGMVolume(float volume);
	/**
	 * A switch separate from the volume set by soundManagerSetBGMVolume; stopping playback is the
	 * distinct soundManagerStopBGM call.
	 */
	public void soundManagerSetEnablePlayBgm(boolean enable);
	public void soundManagerStopBGM();
	public void soundManagerStopSE(SmartSE.ListSE listSE);
	public void soundManagerUnloadSE(SmartSE.ListSE listSE);
	/**
	 * Takes no arguments, so whatever it updates is state the implementation keeps itself.
	 */
	public void soundManagerUpdate();

	//***************************************************
	// Android依存の「戻る」ボタン対策
	//***************************************************
	/**
	 * プラットフォーム固有の画面処理・ダイアログ返し
	 * @return 実装部のIB
	 */
	public DialogResumer getDialogResumer();

	/**
	 * Takes only a URL, unlike showNativeEditTextDialog, which reports back through a listener.
	 */
	public void showWebViewDialog(String url);

	/**
	 * 入力ダイアログ
	 */
	public void showNativeEditTextDialog(String title, String firstTextValue, String decideTitle, String cancelTitle, int textLengthLimit, NativeEditTextDialogListener listener);

	/**
	 * 未受領のプッシュ通知があれば取得
	 * @return 未受領のプッシュ通知の数
	 */
	public int getUnClaimedCount();

	/**
	 * エントリー時のInviteTokenを保持
	 */
	public void setCookieSerialCode(String code);
	/**
	 * Token setter paired with getCookieInviteToken, just as setCookieSerialCode pairs with
	 * getCookieSerialCode; where the values are stored is up to the implementation.
	 */
	public void setCookieInviteToken(String token);
	/**
	 * Getter counterpart of setCookieSerialCode.
	 */
	public String getCookieSerialCode();
	/**
	 * Getter counterpart of setCookieInviteToken.
	 */
	public String getCookieInviteToken();

	/**
	 * 事前登録用のシリアルコード入力状態を保持
	 */
	public void setPreregistrationSerialCode(String code);
	/**
	 * Getter counterpart of setPreregistrationSerialCode, kept separate from the cookie serial
	 * code.
	 */
	public String getPreregistrationSerialCode();

	/**
	 * 圧縮テクスチャを使用せずに描画するか
	 * @return true：圧縮されないでロード
	 */
	public boolean isUseUncompressedTexture();

	/**
	 * その他ガベージを強制発動
	 */
	public void platformGC();

	//***************** Admob ********************//
	/**
	 * admob_rewardのunitID取得
	 */
	public String getAdmobUnitID();
	/**
	 * アプリがバックグラウンドから復帰した時に表示するappOpenAdのunitID取得
	 */
	public String getAdmobAppOpenAdUnitID();
	/**
	 * アプリが起動してから最初に表示するappOpenAdを表示
	 */
	public void showFirstAppOpenAd();
	/**
	 * アプリがバックグラウンドから復帰した時に表示するappOpenAdを表示するかどうか
	 */
	public void setAppOpenAdEnabled(boolean enable);
	/**
	 * admob_rewadMovieの再生準備が完了しているかどうか
	 */
	public boolean isLodedAdmobRewadMovie(AdmobManager.RewardPublisherType type);
	/**
	 * admob_rewadMovieの再生
	 */
	public void showAdmobRewardMovie(AdmobManager.RewardPublisherType type);
	/**
	 * 報酬動画が完了したときの処理を追加
	 */
	public void setAdmobRewardMovieFinishListener(OnFinishListener finishListener, OnFinishListener errorListener);

	//***************** Util ********************//
	/**
	 * 日時文字列をUTC時刻に変換
	 */
	public String convertUTCTime(String humanReadableDate);

	//***************** Rakuten Reward ********************//
	/**
	 * 楽天リワード処理の動作判定
	 * true：動作する / false：動作しない
	 */
	public boolean isEnableRakutenRewardSession();
	/**
	 * リワードセンターを開く
	 */
	public void openRewardCenter();

	//***************** Facebook Application Invites ********************//
	/**
	 * Facebookインセンティブが有効か
	 * true：広告が表示される可能性がある / false：断定は出来ないが表示されない可能性が高い
	 */
	public boolean isFacebookIncentivesShow();

	//***************** Core ********************//
	/**
	 * フルスクリーン表示
	 */
	public void setFullScreen();

	/**
     * 規約同意済みにする
	 */
	public void setConsensusAppTerm();
	/**
	 * 規約同意済みかどうか
	 */
	public boolean isConsensusedAppTerm();

	//***************** Screen Size ********************//
	/**
	 * スクリーンの横表示におけるピクセル単位のレティナサイズ
	 */
	public double getRetinaSize();

	/**
	 * ネイティブのUI表示領域のWidth
	 */
	public float getNativeUIWidth();
	/**
	 * ネイティブのUI表示領域のHeight
	 */
	public float getNativeUIHeight();

	//***************** libGDX(OpenGL処理) ********************//
	/**
	 * libGDX(OpenGL処理)の各View用生成・表示処理
	 */
	public ViewBase getViewBase(Anchor anchor);
	/**
	 * Most view factories take the Anchor used to place the view; getDialogViewObj and
	 * getScrollViewColumn take none.
	 */
	public TextViewObj getTextViewObj(Anchor anchor);
	public ImageViewObj getImageViewObj(Anchor anchor);
	/**
	 * No Anchor parameter here, unlike the neighbouring view factories.
	 */
	public DialogViewObj getDialogViewObj();
	public EditTextViewObj getEditTextViewObj(Anchor anchor);
	public ScrollViewObj getScrollViewObj(Anchor anchor);
	/**
	 * Also takes no Anchor, unlike getScrollViewObj just above.
	 */
	public ScrollViewColumnObj getScrollViewColumn();
	/**
	 * The web view gets an Anchor like the other views, whereas showWebViewDialog is the dialog
	 * form that takes only a URL.
	 */
	public WebViewObj getWebViewObj(Anchor anchor);
	/**
	 * libGDX(OpenGL処理)の全ViewObjをクリア
	 */
	public void removeAllView();

}
