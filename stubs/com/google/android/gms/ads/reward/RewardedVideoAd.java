/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd, an ad service that is not rebuilt here: the
 * two members that Constant calls.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {

    boolean isLoaded();

    void show();
}
