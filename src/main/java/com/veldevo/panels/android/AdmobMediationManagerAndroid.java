/*
 * Singleton that owns the rewarded ad and the app open ad manager. initialize stores the activity,
 * the handler and the unit ID, sets up the app open manager, and starts the Mobile Ads SDK. Once
 * the SDK is ready, both ads preload. showAd posts to the handler, marks a pending show and clears
 * the reward flag, then either shows the ad or loads one. The outcome is reported through the
 * rewarded or canceled listener. Both listeners are called without null checks, so they must be
 * set before showAd.
 */
package com.veldevo.panels.android;

import android.app.Activity;
import android.os.Handler;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.ui.OnFinishListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Map;

public class AdmobMediationManagerAndroid extends FullScreenContentCallback {
    private static final String TAG = "AdmobMediationManagerAndroid";
    /**
     * Four hours in nanoseconds (1.44e13), after which a loaded rewarded ad is discarded.
     */
    private static final long adExpirationNS = 1l * 4*60*60*1000L * 1000000L;
    private String adUnitID;

    Activity activity;
    Handler handler;

    private RewardedAd rewardedAd = null;
    private boolean loadingAd = false;
    private boolean showingAd = false;

    private OnFinishListener rewarded;
    private OnFinishListener canceled;
    /**
     * Set only by the earn-reward callback during a show, and read at dismissal to choose which
     * listener to call.
     */
    private boolean isRewarded = false;

    private long lastLoadedNS = System.nanoTime();

    private final AdmobAppOpenAdManagerAndroid appOpenAdManager;

    /**
     * Created eagerly when the class loads. The constructor is private, so get() is the only way
     * to reach the instance.
     */
    private static final AdmobMediationManagerAndroid ourInstance = new AdmobMediationManagerAndroid();
    public static AdmobMediationManagerAndroid get() {
        return ourInstance;
    }
    /**
     * The app open manager is built here but cannot be used until initialize passes it the
     * activity and handler.
     */
    private AdmobMediationManagerAndroid() {
        appOpenAdManager = new AdmobAppOpenAdManagerAndroid();
    }

    public void setRewardedListener(OnFinishListener rewarded) {
        this.rewarded = rewarded;
    }
    public void setCanceledListener(OnFinishListener canceled) {
        this.canceled = canceled;
    }

    public AdmobAppOpenAdManagerAndroid getAppOpenAdManager() { return appOpenAdManager; }

    public void initialize(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

        adUnitID = PlatformFactory.get().getAdmobUnitID();

        // Initialised before initSdk so that its activity, handler and unit ID exist when the SDK
        // completion listener calls its requestAd.
        appOpenAdManager.initialize(activity, handler);

        initSdk();
    }

    private void initSdk() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "initSdk thread: " + Thread.currentThread().getId());
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The adapter status map is walked only when logging is enabled, purely to log
                // each adapter's state.
                if (BsLog.isEnable()) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                        BsLog.logi(TAG, entry.getKey() + " status: " + entry.getValue().getDescription());
                    }
                }

                // Both ads preload only after the SDK reports initialisation complete.
                requestAd();
                appOpenAdManager.requestAd();
            }
        });
    }

    public void showAd() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "showAd thread: " + Thread.currentThread().getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showingAd = true;
                // Clearing the flag keeps a reward from an earlier show from being credited to
                // this one.
                isRewarded = false;
                if (isAdLoaded())
                    showAdCore();
                else
                    requestAd();
            }
        });
    }

    private void showAdCore() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "showAdCore thread: " + Thread.currentThread().getId());
        // This listener is the only place isRewarded becomes true. The reward is acted on later,
        // at dismissal.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                if (BsLog.isEnable()) BsLog.logi(TAG, "earned reward");
                isRewarded = true;
            }
        });
    }

    /**
     * Public, so callers can check whether an ad is ready. Ads older than four hours are dropped
     * before answering.
     */
    public boolean isAdLoaded() {
        long nowNS = System.nanoTime();
        if (nowNS >= lastLoadedNS + adExpirationNS)
            rewardedAd = null;

        boolean isLoaded = (rewardedAd != null);
        if (BsLog.isEnable()) BsLog.logi(TAG, "isAdLoaded = " + isLoaded);
        return isLoaded;
    }

    private void requestAd() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "requestAd thread: " + Thread.currentThread().getId());
        if (loadingAd) {
            if (BsLog.isEnable()) BsLog.logi(TAG, "already loading");
            return;
        }

        loadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(
                activity, adUnitID, request,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        if (BsLog.isEnable()) BsLog.logi(TAG, "ad successfully loaded");
                        loadingAd = false;
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(AdmobMediationManagerAndroid.this);
                        lastLoadedNS = System.nanoTime();

                        // A show requested while the ad was loading is served as soon as the ad
                        // arrives.
                        if (showingAd)
                            showAdCore();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (BsLog.isEnable()) BsLog.loge(TAG, "failed to load ad. error: " + loadAdError.getMessage());
                        loadingAd = false;
                        // The canceled listener fires only when a show is waiting. A failed
                        // background preload is silent.
                        if (showingAd) {
                            showingAd = false;
                            canceled.onFinish();
                        }
                    }
                }
        );
    }

    @Override
    public void onAdImpression() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "onAdImpression thread: " + Thread.currentThread().getId());
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (BsLog.isEnable()) BsLog.logi(TAG, "onAdFailedToShowFullScreenContent thread: " + Thread.currentThread().getId());
        showingAd = false;
        rewardedAd = null;
        // A failed show counts as canceled. No reload starts here, and the next showAd requests
        // one.
        canceled.onFinish();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "onAdShowedFullScreenContent thread: " + Thread.currentThread().getId());
        // Music stops while the ad plays and restarts on dismissal.
        SmartBGM.get().stopBGM();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "onAdDismissedFullScreenContent thread: " + Thread.currentThread().getId());
        SmartBGM.get().playBGM();
        showingAd = false;
        rewardedAd = null;
        // The reward is decided at dismissal, so the rewarded listener runs only after the ad has
        // closed. The flag is cleared first, so it cannot fire twice.
        if (isRewarded) {
            isRewarded = false;
            rewarded.onFinish();
        }
        else
            canceled.onFinish();

        // Preloads the next rewarded ad right after the current one closes.
        requestAd();
    }
}
