/*
 * Counts how often and since when the app has been launched, and shows a three-button rating
 * dialog once both limits are met. Each call to app_launched reads and rewrites the "apprater"
 * preferences, and only then decides whether to build the dialog. The dialog's buttons write back
 * to the same preferences, so a later app_launched either stops early on the opt-out flag or
 * starts counting again from an empty state. The preferences file is the only state, and it is
 * shared between the two methods.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days. The
 * counts live in their own preferences file, apart from lock_prefs.
 */
class AppRater {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    /**
     * 24 * 60 * 60 is worked out as an int (86,400) and then multiplied by the long 1000L, giving
     * 86,400,000 ms per day.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the flag is set, launches are no longer counted and no prefs are written.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count includes this launch, so the first call ever stores 1.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch has been stored yet, so the time is fixed on the first
        // counted launch and kept on every launch after it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // Both values are saved before the check below, so a launch that shows the dialog is
        // counted too.
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

        // Both limits must hold. Launch 7 at two days after the first launch shows nothing, but
        // launch 8 at three days (259,200,000 ms) shows the dialog. Until a button is pressed, the
        // dialog comes back on every launch after that, because the count keeps growing.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    // Rate opens the store page and No thanks ends the prompts; Later starts a new round of
    // launches and days.
    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate " + context.getString(R.string.app_name))
                .setMessage("If you enjoy using " + context.getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The opt-out flag is written before the store page opens, so no later
                        // launch asks again.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With both keys gone, the next launch stores count 1 and the current
                        // time, so both limits have to be reached again from there.
                        prefs.edit().remove("launch_count").remove("date_firstlaunch").apply();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
