/*
 * Implements the platform interface for Android, so shared game code reaches device, UI, sound,
 * billing, ad, reward and sharing features through one object. The constructor captures the
 * activity and its application context and creates a Handler on the constructing thread. It then
 * builds the billing, notification, dialog-resume and web-view-dialog helpers, and fills
 * DeviceInfo, which reads or creates a persisted UUID. Most getters hand back those helpers or
 * delegate to launcher, sound, ad and reward singletons, while the view factories return a fresh
 * object on every call. Package name and version values are cached in fields after the first
 * successful lookup, and small marker files in libGDX local storage record the first launch and
 * terms consent.
 */
package com.veldevo.panels.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.android.billing.BillingAndroid;
import com.veldevo.panels.android.billing.BillingProductIdAndroid;
import com.veldevo.panels.android.facebook.FacebookUtilAndroid;
import com.veldevo.panels.android.notification.LocalNotificationAndroid;
import com.veldevo.panels.android.notification.LocalNotificationReceiver;
import com.veldevo.panels.android.reward.RakutenRewardSdkAdapterAndroid;
import com.veldevo.panels.android.ui.DialogResumerAndroid;
import com.veldevo.panels.android.ui.WebViewAndroid;
import com.veldevo.panels.builder.ApplicationBuildManager;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.AdmobManager;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.PlatformFactoryInterface;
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
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.ScrollViewColumnObj;
import com.veldevo.panels.platform.ui.ScrollViewObj;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.platform.ui.WebViewObj;
import com.veldevo.panels.platform.ui.gl.DialogViewGL;
import com.veldevo.panels.platform.ui.gl.EditTextViewGL;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.ScrollViewColumnGL;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.platform.ui.gl.ViewBaseGL;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.twitter.TwitterManager;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ViewBase;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.mineto.puzzlegame.AndroidLauncher;
import com.mineto.puzzlegame.DialogWebView;
import com.mineto.puzzlegame.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class AndroidPlatformFactory implements PlatformFactoryInterface {
    public static final String TAG = "AndroidPlatformFactory";

    /**
     * Preference file names and the key under which the device UUID is kept; getUid reads the
     * Application file first and falls back to the MultiDexApplication file when the first holds
     * no value.
     */
    private static final String PREF_KEY_UUID = "PanelsAndroidUUID";
    private static final String SharedPrefarenceKey = "Application";
    private static final String SharedPrefarenceKeyMulti = "MultiDexApplication";
    /**
     * Marker file in libGDX local storage; its existence alone means the first-launch browser step
     * has already run, and its content is never read.
     */
    private static final String FILE_FIRST_LAUNCH = "fl.dat";

    /**
     * Lazily filled caches: an empty string or zero means not read yet, so a lookup that really
     * yields one of those values is repeated on every call.
     */
    private String cachePackageName = "";
    private String cacheVersionName = "";
    private int cacheVersionCode = 0;

    /**
     * Order matters: appContext is set before createDeviceInfo, which reads it through getUid, and
     * the Handler is made before the two dialog helpers that receive it. A no-argument Handler
     * binds to the looper of the constructing thread, so everything later posted through it runs
     * on that thread.
     */
    public AndroidPlatformFactory(Activity activity, FacebookUtilAndroid facebook, TwitterManager twitter) {
        appContext = activity.getApplicationContext();
        this.activity = activity;

        this.facebook = facebook;
        this.twitter = twitter;

        handler = new Handler();

        billing = new BillingAndroid();
        // initialize is called once here with the activity, before getBilling can hand the object
        // out to shared code.
        billing.initialize(activity);
        billingProductId = new BillingProductIdAndroid();

        localNotification = new LocalNotificationAndroid(activity, LocalNotificationReceiver.class);

        dialogResumer = new DialogResumerAndroid(handler);
        dialogWebView = new DialogWebView(activity, handler);

        createDeviceInfo();
    }

    /**
     * Fills the deviceInfo object, which is created by its field initializer and so exists before
     * the constructor body calls this method. A null default locale falls back to language "en"
     * with an empty country, and the registration id starts empty.
     */
    private void createDeviceInfo() {
        deviceInfo.setDeviceName(android.os.Build.DEVICE);

        Locale locale = Locale.getDefault();
        if (locale == null) {
            DeviceLanguageUtil.get().setLanguageAndroid("en", "");
        } else {
            DeviceLanguageUtil.get().setLanguageAndroid(locale.getLanguage(), locale.getCountry());
        }

        // The OS name is a fixed label, not a value read from the device; only the version comes
        // from the build.
        deviceInfo.setOsName("Android2");
        deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
        deviceInfo.setRegistrationId("");
        deviceInfo.setUuid(getUid());
    }

    /**
     * Looks for a stored UUID first in the Application preference file, then in the
     * MultiDexApplication one, and only when both are empty generates a random UUID and writes it.
     * Because prefs ends up pointing at the last file read, a new UUID is written to the
     * MultiDexApplication file; when the first file already had a value, nothing is written at
     * all.
     */
    @Override
    public String getUid() {
        BsLog.logi(TAG, "appContext.getClass().getSimpleName();" + appContext.getClass().getSimpleName());

        SharedPreferences prefs = null;

        String uid="";

        if (appContext!=null) {
            prefs = appContext.getSharedPreferences(SharedPrefarenceKey, Context.MODE_PRIVATE);
            // 見つからなければ Multi Dex 側のSharedPreferenceも確認する
            if ( prefs != null ) {
                uid = prefs.getString(PREF_KEY_UUID, "");
                if (uid.isEmpty()) {
                    prefs = appContext.getSharedPreferences(SharedPrefarenceKeyMulti, Context.MODE_PRIVATE);
                    if ( prefs != null ) {
                        uid = prefs.getString(PREF_KEY_UUID, "");
                    }
                }
            }
        }

        // 値が空の場合に保存する。
        if(uid.isEmpty()) {
            // uidがブランクの場合、保存する為のＡＲＲＡＹ
            ArrayList<String> spMap = new ArrayList<>();
            // android端末の場合
            {
                // uidを作成
                uid = UUID.randomUUID().toString();
                // 保存用の配列に加える
                spMap.add(uid);

                // 全ての配列を繰り返す
                for( String saveId : spMap ) {
                    // prefs is null only when appContext was null; then the fresh UUID is returned
                    // without being saved, so the next call produces a different one.
                    if (prefs != null) {
                        // 取得されたSharedPreferences内のEditorを取得
                        SharedPreferences.Editor editor = prefs.edit();
                        // 保存
                        editor.putString(PREF_KEY_UUID, saveId);
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so an immediate second call already reads the same
                        // UUID.
                        editor.apply();

                    }
                }
            }
        }
        return uid;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Each view factory below builds a new GL-backed object positioned by the given anchor; no
     * instance is reused between calls.
     */
    @Override
    public ViewBase getViewBase(Anchor anchor) {
        return new ViewBaseGL(anchor);
    }

    @Override
    public ImageViewObj getImageViewObj(Anchor anchor) {
        return new ImageViewGL(anchor);
    }

    @Override
    public TextViewObj getTextViewObj(Anchor anchor) {
        return new TextViewGL(anchor);
    }

    @Override
    public EditTextViewObj getEditTextViewObj(Anchor anchor) {
        return new EditTextViewGL(anchor);
    }

    @Override
    public ScrollViewObj getScrollViewObj(Anchor anchor) {
        return new ScrollViewGL(anchor);
    }

    @Override
    public ScrollViewColumnObj getScrollViewColumn() {
        return new ScrollViewColumnGL();
    }

    @Override
    public DialogViewObj getDialogViewObj() {
        return new DialogViewGL();
    }

    @Override
    public WebViewObj getWebViewObj(Anchor anchor) {
        // The web view is the only view here backed by an Android-side class instead of a GL one.
        return new WebViewAndroid(anchor);
    }

    @Override
    public void removeAllView() {
        // Delegates to the NativeUI singleton, which holds the native views; nothing is tracked in
        // this class.
        NativeUI.get().removeAllView();
    }

    // AndroidManifest.xml に書いたpackage名を取得
    @Override
    public String getAppPackageName() {
        // With a null appContext the empty cache is returned unchanged and the lookup is tried
        // again on the next call.
        if (cachePackageName.length() == 0) {
            if (appContext!=null) {
                cachePackageName = appContext.getPackageName();
            }
        }
        return cachePackageName;
    }

    @Override
    public int getAppVersionCode() {
        if ( cacheVersionCode == 0 ) {
            if ( appContext != null) {
                try {
                    // Only the last three decimal digits of the version code are kept: 12034 %
                    // 1000 gives 34. A code that is a multiple of 1000 gives 0, which the check
                    // above treats as unfilled, so the package manager is queried again on every
                    // call.
                    cacheVersionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).versionCode % 1000;
                } catch (PackageManager.NameNotFoundException e) {
                    // Storing 0 on failure leaves the cache unfilled, so the next call retries the
                    // lookup.
                    cacheVersionCode = 0;
                }
            }
        }
        return cacheVersionCode;
    }

    // build.gradle に書いたapk書き出し時のバージョン名を取得
    @Override
    public String getAppVersionName() {
        // Same caching rule as the version code: an empty name means not read yet, and a failed
        // lookup stores an empty string so the next call tries again.
        if (cacheVersionName.length() == 0) {
            if ( appContext != null) {
                try {
                    cacheVersionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    cacheVersionName = "";
                }
            }
        }
        return cacheVersionName;
    }

    @Override
    public boolean isConnected() {
        // Uses the launcher's application context rather than the stored appContext. No active
        // network, or one that is not yet connected, gives false.
        ConnectivityManager cm = (ConnectivityManager) AndroidLauncher.get().getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public float getNativeUIWidth() {
        // Both native UI dimensions are the current libGDX graphics width and height, read fresh
        // on each call, so they follow changes in surface size.
        return Gdx.graphics.getWidth();
    }

    @Override
    public float getNativeUIHeight() {
        return Gdx.graphics.getHeight();
    }

    @Override
    public BillingInterface getBilling() {
        return billing;
    }

    @Override
    public BillingProductIdInterface getBillingProductId() {
        return billingProductId;
    }

    @Override
    public float getScreenPPI() {
        return AndroidLauncher.get().getScreenPPI();
    }

    @Override
    public FacebookUtil getFacebook() {
        return facebook;
    }

    @Override
    public TwitterUtil getTwitter() {
        return twitter;
    }

    @Override
    public boolean isJapaneseLaunguageSetting() {
        // The language checked here is the one set from the default locale in createDeviceInfo.
        return DeviceLanguageUtil.get().isJapanese();
    }

    @Override
    public void openUrlForBrowser(String url) {
        // The URL goes to ACTION_VIEW unchanged, so the system picks whichever app handles its
        // scheme; it is started from the launcher activity.
        Uri URI = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, URI);

        AndroidLauncher.get().startActivity(intent);
    }

    @Override
    public LocalNotificationInterface getLocalNotification() {
        return localNotification;
    }

    @Override
    public DialogResumer getDialogResumer() {
        return dialogResumer;
    }

    @Override
    public boolean isFacebookIncentivesShow() {
        // True while the trimmed version code from getAppVersionCode is at or below the threshold
        // read from GameSettingFacade; with a threshold of 40, code 34 gives true and code 41
        // gives false.
        return (getAppVersionCode() <= GameSettingFacade.get().getFacebookAndroidIncentives());
    }

    /**
     * Kills the current process by its own pid, so no code after this call in the caller runs.
     */
    @Override
    public void taskKill() {
        // プロセスをkill
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void appRestart() {
        // アプリを再起動する
        Intent i = new Intent(appContext, activity.getClass());
        // The pending intent relaunches the same activity class three seconds later. It must be
        // registered with AlarmManager before the process is killed, because nothing in this
        // process runs afterwards.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, i,0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        //アラームを３秒後に設定
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3000 , pendingIntent);
        //アプリを終了
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // UTCから端末のタイムゾーンに変換します
    @Override
    public String convertUTCTime(final String dateUTC) {
        // Parses dateUTC as "yyyy-MM-dd HH:mm:ss" in UTC and reformats the same instant in the
        // device's default zone, so 00:00:00 UTC becomes 09:00:00 on a device set to UTC+9. Text
        // that does not parse is logged and returned unchanged. Both formatters are made per call,
        // so no formatter state is shared between threads.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = inputFormat.parse(dateUTC);

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            outputFormat.setTimeZone(TimeZone.getDefault());
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateUTC;
    }

    @Override
    public Texture getCompressionTexture(TextureAtlas.TextureAtlasData.Page page) {
        // Builds the texture from the atlas page's own file, format and mipmap flag; nothing here
        // compresses or converts it.
        return new Texture(page.textureFile, page.format, page.useMipMaps);
    }

    @Override
    public Texture getCompressionTexture(String filepath){
        // Loads the path as given; the libGDX Texture(String) constructor resolves it as an
        // internal file.
        return new Texture(filepath);
    }

    @Override
    public void platformGC(){
        // Only asks the JVM to collect garbage; the runtime may ignore the request.
        System.gc();
    }
    @Override
    public void soundManagerUpdate(){
        // The sound methods from here on each forward their arguments unchanged to the
        // SoundManagerAndroid singleton and keep no state in this class.
        SoundManagerAndroid.get().update();
    }

    @Override
    public void soundManagerRegiserBGMAll(String bgmFolderPath){
        SoundManagerAndroid.get().regiserBGMAll(bgmFolderPath);
    }

    @Override
    public void soundManagerPlayBGM(SmartBGM.SoundType bgmType) {
        SoundManagerAndroid.get().playBGM(bgmType);
    }

    @Override
    public void soundManagerStopBGM() {
        SoundManagerAndroid.get().stopBGM();
    }

    @Override
    public void soundManagerSetBGMVolume(float value){

        SoundManagerAndroid.get().setBGMVolume(value);
    }


    @Override
    public  void soundManagerLoadSE(SmartSE.ListSE se, String filepath){
        SoundManagerAndroid.get().loadSE(se, filepath);
    }
    @Override
    public  void soundManagerUnloadSE(SmartSE.ListSE se){
        SoundManagerAndroid.get().unloadSE(se);
    }

    @Override
    public  void soundManagerPlaySE(SmartSE.ListSE se){
        SoundManagerAndroid.get().playSE(se);
    }
    @Override
    public  void soundManagerFinalizeSE(SmartSE.ListSE[] seArray){
        SoundManagerAndroid.get().finalizeSE(seArray);
    }
    @Override
    public  void soundManagerStopSE(SmartSE.ListSE se){
        SoundManagerAndroid.get().stopSE(se);
    }

    @Override
    public void soundManagerDispose(){
        SoundManagerAndroid.get().dispose();
    }

    @Override
    public boolean soundManagerIsPlayingSE(SmartSE.ListSE se){return SoundManagerAndroid.get().isPlayingSE(se);}
    @Override
    public void soundManagerLoadJingle(final SmartSE.JingleType jingleType) {SoundManagerAndroid.get().loadJingle(jingleType);}
    @Override
    public void soundManagerPlayJingle(final SmartSE.JingleType jingleType) {SoundManagerAndroid.get().playJingle(jingleType);}
    @Override
    public boolean soundManagerIsPlayingJingle(final SmartSE.JingleType jingleType) {return SoundManagerAndroid.get().isPlayingJingle(jingleType);}
    @Override
    public void soundManagerSetEnablePlayBgm(boolean enabled) {
        SoundManagerAndroid.get().setEnablePlayBgm(enabled);
    }
    @Override
    public String getCompressionTexturePath(String filepath) {
        // Replaces every ".png" in the path, not only the extension: "ui/btn.png" becomes
        // "ui/btn.ktx", and a folder named "a.png" would be rewritten too.
        return filepath.replace(".png", ".ktx");
    }

    @Override
    public void setPreregistrationSerialCode(String serialCode) {
        // The serial codes and invite token are kept only in memory, start empty, and are lost
        // when the process ends.
        preregistrationSerialCode = serialCode;
    }

    @Override
    public String getPreregistrationSerialCode() {
        return preregistrationSerialCode;
    }

    @Override
    public void setCookieSerialCode(String serialCode) {
        cookieSerialCode = serialCode;
    }

    @Override
    public String getCookieSerialCode() {
        return cookieSerialCode;
    }

    @Override
    public void setCookieInviteToken(String inviteToken) {
        inviteUserToken = inviteToken;
    }

    @Override
    public String getCookieInviteToken() {
        return inviteUserToken;
    }

    @Override
    public void launchMailApp(String subject, String message) {
        if (activity == null) {
            return;
        }

        // An empty recipient array leaves the address for the user to fill in, and the
        // message/rfc822 type limits the choice to apps that accept mail.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        activity.startActivity(intent);
    }

    /**
     * URL-encodes the message into a messaging app's custom URI scheme. When no app handles that
     * scheme, the store page for the app is opened instead. Both failures are only logged, and the
     * method returns true whenever an activity exists, whether or not anything opened.
     */
    @Override
    public boolean launchLineApp(String message) {
        if (activity == null) {
            return false;
        }

        try {
            String url = "line://msg/text/" + NetUtil.urlEncode(message);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            if (BsLog.isEnable()) BsLog.loge(TAG, "launchLineApp() failed. e = " + e);
            try {
                String url = "market://details?id=jp.naver.line.android";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e2) {
                if (BsLog.isEnable()) BsLog.loge(TAG, "launchLineApp() market launch failed. e2 = " + e2);
            }
        }

        return true;
    }

    @Override
    public boolean isEnableAssetsDebug() {
        return ApplicationBuildManager.currentBuildType() == ApplicationBuildManager.BuildType.DEBUG;
    }

    @Override
    public void showNativeEditTextDialog(String title, String firstTextValue, String decideTitle, String cancelTitle, int textLengthLimit, final NativeEditTextDialogListener listener) {
        // The builder and views are made on the calling thread; only create and show are posted to
        // the handler, so the dialog appears on the handler's thread. The input is capped at
        // textLengthLimit characters by a length filter and prefilled with firstTextValue.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        View inputView = LayoutInflater.from(activity).inflate(R.layout.edit_text_dialog, null);
        final EditText editText = (EditText) inputView.findViewById(R.id.editText);
        // If the layout lacks the editText view, the dialog still shows, but the decide button
        // then calls no listener.
        if (editText != null) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textLengthLimit)});
            editText.setText(firstTextValue);
        }

        builder.setView(inputView);
        builder.setPositiveButton(decideTitle,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                if (listener != null && editText != null) {
                    Editable inputText = editText.getText();
                    // A null Editable is reported to the listener as an empty string.
                    listener.onDecide((inputText != null) ? inputText.toString() : "");
                }
            }
        });
        builder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Not cancelable, so back presses and outside taps do not dismiss it; the two buttons are
        // the only way out.
        builder.setCancelable(false);

        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    @Override
    public boolean firstLaunchBrowser() {
        // Returns true only once. The first call finds no marker file, writes an empty one and
        // opens the cookie-check URL, and every later call sees the file and returns false. A null
        // handle also returns false, without writing anything.
        FileHandle fileHandle = Gdx.files.local(FILE_FIRST_LAUNCH);
        if (fileHandle == null) {
            if (BsLog.isEnable()) BsLog.loge("IOSPlatFormFactory", "firstLaunchBrowser() fileHandle = null");
            return false;
        }

        if (fileHandle.exists() == true) {
            if (BsLog.isEnable()) BsLog.logi("IOSPlatFormFactory", "firstLaunchBrowser() file exists");
            return false;
        }

        // ファイルを書き込んで、初回起動ではないようにする
        fileHandle.writeString("", false);

        // The marker is written before the browser is opened, so the step counts as done even if
        // opening the URL does not succeed. The call goes through the PlatformFactory singleton,
        // not directly through this instance.
        PlatformFactory.get().openUrlForBrowser(URLManager.URL_COOKIE_CHECK);

        return true;
    }

    @Override
    public boolean isConsensusedAppTerm() {
        // Consent is recorded only by the existence of conApp.dat; its content is never read, and
        // nothing in this class deletes it.
        FileHandle fileHandle = Gdx.files.local("conApp.dat");
        if (fileHandle == null) {
            if (BsLog.isEnable()) BsLog.loge(TAG, "isConsensusedAppTerm() fileHandle = null");
            return false;
        }

        if (fileHandle.exists() == true) {
            if (BsLog.isEnable()) BsLog.logi(TAG, "isConsensusedAppTerm() file exists");
            return true;
        }
        return false;
    }

    @Override
    public void setConsensusAppTerm() {
        FileHandle fileHandle = Gdx.files.local("conApp.dat");
        if (fileHandle == null) {
            if (BsLog.isEnable()) BsLog.loge(TAG, "isConsensusedAppTerm() fileHandle = null");
            return;
        }
        // Writes an empty file; overwriting an existing one keeps consent recorded.
        fileHandle.writeString("", false);
    }

    @Override
    public CarrierType getCarrierType() {
        // Matches upper-case substrings of the network operator name in a fixed order and returns
        // the first match. The test is case-sensitive, so a name spelled in lower case falls
        // through to UNKNOWN, as does an empty name or a missing telephony service.
        TelephonyManager manager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return CarrierType.UNKNOWN;
        }

        String carrierName = manager.getNetworkOperatorName();
        if (carrierName == null) {
            return CarrierType.UNKNOWN;
        }

        if (carrierName.contains("DOCOMO")) {
            return CarrierType.DOCOMO;
        } else  if (carrierName.contains("SOFTBANK")) {
            return CarrierType.SOFTBANK;
        } else  if (carrierName.contains("KDDI")) {
            return CarrierType.AU;
        }

        return CarrierType.UNKNOWN;
    }

    @Override
    public boolean isCellularNetWork() {
        // True only for a connected active network whose type is one of the five mobile variants
        // listed below; Wi-Fi, Ethernet or no network at all give false.
        ConnectivityManager cnm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cnm.getActiveNetworkInfo();

        if (ni == null) {
            return false;
        }

        if (ni.isConnected() != true) {
            return false;
        }

        int networkType = ni.getType();
        if ((networkType == ConnectivityManager.TYPE_MOBILE) || (networkType == ConnectivityManager.TYPE_MOBILE_DUN)
                || (networkType == ConnectivityManager.TYPE_MOBILE_HIPRI) || (networkType == ConnectivityManager.TYPE_MOBILE_MMS)
                || (networkType == ConnectivityManager.TYPE_MOBILE_SUPL)) {
            return true;
        }
        return false;
    }

    // 動画報酬を見せる
	@Override
	public void showAdmobRewardMovie(AdmobManager.RewardPublisherType type) {
		// Showing a reward ad, checking whether one is loaded, and setting its listeners all go
		// through the same AdmobMediationManagerAndroid singleton.
		AdmobMediationManagerAndroid.get().showAd();
	}

    // 動画報酬ロード済みか確認する
	@Override
	public boolean isLodedAdmobRewadMovie(AdmobManager.RewardPublisherType type) {
		return AdmobMediationManagerAndroid.get().isAdLoaded();
	}

	@Override
	public void setAdmobRewardMovieFinishListener(OnFinishListener rewardedListener, OnFinishListener canceledListener) {
		// Passes the rewarded and canceled listeners to the same manager instance that showAd and
		// isAdLoaded use.
		AdmobMediationManagerAndroid.get().setRewardedListener(rewardedListener);
		AdmobMediationManagerAndroid.get().setCanceledListener(canceledListener);
	}

    // 楽天報酬依存処理ここから --------------------

    // 楽天リワードSDK依存処理
    @Override
    public boolean isEnableRakutenRewardSession() {
        // Session state, the reward center and the unclaimed count all come from the reward SDK
        // adapter singleton; this class only forwards the calls.
        return RakutenRewardSdkAdapterAndroid.get().isEnableSdkSession();
    }

	@Override
	public void openRewardCenter() {
		RakutenRewardSdkAdapterAndroid.get().openRewardCenter();
	}

	@Override
	public int getUnClaimedCount() {
        return RakutenRewardSdkAdapterAndroid.get().getUnClaimedCount();
	}

    // 楽天報酬依存処理ここまで --------------------

	@Override
	public double getRetinaSize() {
		// Fixed on Android: the retina scale is always 2.0, and other audio is never reported as
		// playing.
		return 2.0;
	}

	@Override
	public boolean isOtherAudioPlaying() {
		return false;
	}

	// ナビゲーションバーを隠して全画面表示にする
	@Override
	public void setFullScreen() {
		// Runs the launcher's navigation-bar-hiding runnable 500 ms later on the handler's thread,
		// not immediately.
		handler.postDelayed(AndroidLauncher.get().hideNavigationBarRunnable,500L);
	}

	@Override
	public String getAdmobUnitID() {
		// Build types flagged for debug ads get the debug unit id; all other build types get the
		// release one.
		if ( ApplicationBuildManager.currentBuildType().isDebugAdmob() ) {
			return debugAdmobUnitID;
		}

		return releaseAdmobUnitID;
	}

	@Override
	public String getAdmobAppOpenAdUnitID() {
		// Same build-type rule as getAdmobUnitID, applied to the app-open unit ids.
		if ( ApplicationBuildManager.currentBuildType().isDebugAdmob() ) {
			return debugAdmobAppOpenAdUnitID;
		}

		return releaseAdmobAppOpenAdUnitID;
	}

	@Override
	public void setAppOpenAdEnabled(boolean isEnableAppOpenAd) {
		// App-open ad calls reach the manager owned by the mediation singleton, so enabling it
		// here affects every later showFirstAppOpenAd call.
		AdmobMediationManagerAndroid.get().getAppOpenAdManager().setEnabled(isEnableAppOpenAd);
	}

	@Override
	public void showFirstAppOpenAd() {
		AdmobMediationManagerAndroid.get().getAppOpenAdManager().showFirstAd();
	}

    /**
     * The float screen size is truncated to int before being passed to the dialog.
     */
    @Override
    public void showWebViewDialog(final String urlString) {
        // DialogWebView builds and shows the dialog on the UI thread, through the handler made there.
        dialogWebView.show(urlString, (int) getNativeUIWidth(), (int) getNativeUIHeight(), true);
    }

    @Override
	public boolean isUseUncompressedTexture() {
		// Always reports uncompressed textures on Android.
		return true;
	}

    /**
     * These references are assigned only in the constructor and never reassigned; most methods
     * dereference them without null checks, so they rely on construction having finished.
     */
    private Context appContext = null;
    private Activity activity = null;
    /**
     * Bound to the constructing thread's looper; dialog display and the full-screen request are
     * posted through it, and the dialog helpers receive the same instance.
     */
    private Handler handler = null;
    private BillingAndroid billing = null;
    private BillingProductIdAndroid billingProductId = null;
    private FacebookUtilAndroid facebook = null;
    private TwitterManager twitter = null;
    private LocalNotificationAndroid localNotification = null;
    private DialogResumerAndroid dialogResumer = null;
    private DialogWebView dialogWebView = null;
    /**
     * Created by its field initializer so that createDeviceInfo, called from the constructor body,
     * can fill it.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();

    private String preregistrationSerialCode = "";
    private String cookieSerialCode = "";
    private String inviteUserToken = "";

	/**
	 * Ad unit ids that getAdmobUnitID and getAdmobAppOpenAdUnitID choose between according to the
	 * build type.
	 */
	private final String debugAdmobUnitID = "ca-app-pub-3940256099942544/5224354917";
	private final String releaseAdmobUnitID = "YOUR_ADMOB_REWARDED_UNIT_ID";
	private final String debugAdmobAppOpenAdUnitID = "ca-app-pub-3940256099942544/3419835294";
	private final String releaseAdmobAppOpenAdUnitID = "YOUR_ADMOB_APP_OPEN_UNIT_ID";
}
