/*
 * Holds app-wide static values and helpers: preference and billing constants, screen size and
 * banner data filled in elsewhere, an error dialog, an ad-or-fallback exit, and a network check.
 * Every field is static, so all screens read and write the same copies.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.json.JSONObject;

public class Constant {

    public static final String SHARE_PREFERENCE = "SettingPreference";

    static final int RC_REQUEST = 10001;

    public static int screenWidth = 0, screenHeight = 0;


    public static String status, image_url, redirect_url;
    public static JSONObject jsonResult = null;

    public static String bannerStatus, bannerImage_url,
            bannerRedirect_url;
    public static JSONObject bannerJsonResult = null;

    private static RewardedVideoAd mRewardedAd;

    // Does the user have the premium upgrade?
    static boolean mIsPremium = false;

    // SKU for the premium upgrade (non-consumable)
    static final String SKU_PREMIUM = "com.lanlenix.classic.rotary.screen.lock.free.removeads";


    /**
     * Prefixes "Error: " to the message and shows it through alert in a one-button dialog.
     */
    static void complain(Activity context, String message) {

        alert(context, "Error: " + message);
    }

    private static void alert(Activity context, String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        // A null listener means OK only dismisses the dialog.
        bld.setNeutralButton("OK", null);
        Log.d("ContentValues", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Shows the rewarded video when one is loaded, else calls
     * SettingActivity.InitAdmobInterstitial; either way the calling activity is finished.
     */
    public static void showVideoAd(Activity context) {
        if (mRewardedAd != null && mRewardedAd.isLoaded()) {
            mRewardedAd.show();
            context.finish();
        } else {
            SettingActivity.InitAdmobInterstitial();
            context.finish();
        }
    }

    public static boolean isNetworkAvailable(Activity context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection still being set up counts as available; no active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


}
