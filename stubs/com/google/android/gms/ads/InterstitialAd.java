/*
 * Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not rebuilt here. No ad is
 * ever served, so it never becomes loaded and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
