// Stand-in for Google Mobile Ads' AdError (play-services-ads is an AAR on Google's repository only):
// what went wrong with an ad.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
