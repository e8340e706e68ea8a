/*
 * Loads and shows an app open ad. Show requests are posted to the handler, which runs the state
 * checks there. showFirstAd runs only once and unlocks showAd. Each sets showingAd, then either
 * shows a loaded ad or starts a load, and the load callback shows the ad if showingAd is still
 * set. A loaded ad is discarded after four hours, and showAd waits 60 seconds after the last
 * appearance. Dismissal resumes music, drops the ad and preloads the next one. initialize must run
 * first, since it supplies the activity, the handler and the unit ID.
 */
package com.veldevo.panels.android;

import android.app.Activity;
import android.os.Handler;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.sound.SmartBGM;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdmobAppOpenAdManagerAndroid extends FullScreenContentCallback {
    private static final String TAG = "AdmobAppOpenAdManagerAndroid";
    /**
     * Four hours in nanoseconds: 4*60*60*1000 ms = 14,400,000 ms, times 1,000,000 gives 1.44e13
     * ns.
     */
    private static final long adExpirationNS = 1l * 4*60*60*1000L * 1000000L;
    private String adUnitID;

    Activity activity;
    Handler handler;

    private boolean enabled = true;
    private AppOpenAd appOpenAd = null;
    /**
     * Guards against starting a second load while one is in flight.
     */
    private boolean loadingAd = false;
    /**
     * Records a pending show request, so the load callback knows whether to display the ad as soon
     * as it arrives.
     */
    private boolean showingAd = false;

    private long lastLoadedNS = System.nanoTime();

    AdmobAppOpenAdManagerAndroid() {
        ;
    }

    void initialize(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

        adUnitID = PlatformFactory.get().getAdmobAppOpenAdUnitID();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void requestAd() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "requestAd thread: " + Thread.currentThread().getId());
        if (loadingAd) {
            if (BsLog.isEnable()) BsLog.logi(TAG, "already loading");
            return;
        }

        loadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        int orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;

        AppOpenAd.load(
                activity, adUnitID, request,
                orientation,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        if (BsLog.isEnable()) BsLog.logi(TAG, "ad successfully loaded");
                        loadingAd = false;
                        appOpenAd = ad;
                        // Registering this object lets the dismissal and failure handlers below
                        // run for this ad.
                        appOpenAd.setFullScreenContentCallback(AdmobAppOpenAdManagerAndroid.this);
                        lastLoadedNS = System.nanoTime();

                        if (showingAd)
                            showAdCore();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (BsLog.isEnable()) BsLog.loge(TAG, "failed to load ad. error: " + loadAdError.getMessage());
                        loadingAd = false;
                        // A failed load drops the pending show without retrying. The next showAd
                        // call will request again.
                        if (showingAd)
                            showingAd = false;
                    }
                }
        );
    }

    private boolean isAdLoaded() {
        long nowNS = System.nanoTime();
        // An ad older than the expiry is discarded before the check. nanoTime is monotonic, so
        // changes to the wall clock do not affect this.
        if (nowNS >= lastLoadedNS + adExpirationNS)
            appOpenAd = null;

        boolean isLoaded = (appOpenAd != null);
        if (BsLog.isEnable()) BsLog.logi(TAG, "isAdLoaded = " + isLoaded);
        return isLoaded;
    }

    private boolean firstAdShown = false;
    public void showFirstAd() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "showFirstAd thread: " + Thread.currentThread().getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // firstAdShown is set before the enabled check, so the first chance is used up
                // even when disabled, and later showAd calls are unlocked.
                if (firstAdShown) return;
                firstAdShown = true;
                if (!enabled) return;

                showingAd = true;
                if (isAdLoaded())
                    showAdCore();
                else
                    requestAd();
            }
        });
    }

    /**
     * Initialised at construction, so showAd is ignored for the first 60 seconds. It is refreshed
     * when an ad actually appears.
     */
    private long lastShownNS = System.nanoTime();
    /**
     * 60 × 1e9 = 6e10 ns, that is, 60 seconds.
     */
    private static final long adIntervalNS = 60 * 1000000000L; // sec;
    public void showAd() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "showAd thread: " + Thread.currentThread().getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!firstAdShown) return;
                if (!enabled) return;

                long nowNS = System.nanoTime();
                if (nowNS < lastShownNS + adIntervalNS) return;

                showingAd = true;
                if (isAdLoaded())
                    showAdCore();
                else
                    requestAd();
            }
        });
    }

    private void showAdCore() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "showAdCore thread: " + Thread.currentThread().getId());
        // Requires appOpenAd to be non-null. Callers reach this only after isAdLoaded or right
        // after a load stores the ad.
        appOpenAd.show(activity);
    }

    @Override
    public void onAdImpression() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "onAdImpression thread: " + Thread.currentThread().getId());
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (BsLog.isEnable()) BsLog.loge(TAG, "failed to show ad. error: " + adError.getMessage());
        showingAd = false;
        // Clears both the ad and the pending flag. No reload starts here, so the next showAd
        // triggers one.
        appOpenAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "onAdShowedFullScreenContent thread: " + Thread.currentThread().getId());
        // The 60-second interval counts from when the ad actually appears, not from when it was
        // requested.
        lastShownNS = System.nanoTime();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (BsLog.isEnable()) BsLog.logi(TAG, "onAdDismissedFullScreenContent thread: " + Thread.currentThread().getId());
        SmartBGM.get().playBGM();
        showingAd = false;
        appOpenAd = null;
        // Preloads the next ad so a later showAd can display it without waiting.
        requestAd();
    }
}
