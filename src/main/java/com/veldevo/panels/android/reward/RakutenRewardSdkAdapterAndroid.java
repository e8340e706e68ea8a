/*
 * A single eagerly created instance is returned by get. Every method does nothing: the session
 * reports disabled, opening does nothing, and the unclaimed count is zero.
 */
package com.veldevo.panels.android.reward;

public class RakutenRewardSdkAdapterAndroid {
    private static final String TAG = "RakutenRewardSdkAdapterAndroid";
    private static RakutenRewardSdkAdapterAndroid ourInstance = new RakutenRewardSdkAdapterAndroid();

    public static RakutenRewardSdkAdapterAndroid get(){return ourInstance;}
    private RakutenRewardSdkAdapterAndroid(){}

    public boolean isEnableSdkSession(){
        return false;
    }

    public void openRewardCenter(){

    }
    public int getUnClaimedCount(){return 0;}
}
