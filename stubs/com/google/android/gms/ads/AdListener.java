/*
 * Stand-in for Google Mobile Ads' AdListener, an ad service that is not rebuilt here: the
 * callbacks that an AdView reports its loads to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
