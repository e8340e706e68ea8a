// Stand-in for Google Mobile Ads' FullScreenContentCallback: the events of a full-screen ad, all
// ignored by default.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdImpression() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}
}
