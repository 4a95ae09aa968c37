/*
 * Opens LockScreenActivity on boot-completed, screen-on or screen-off broadcasts, but only while
 * the "isActivate" flag in "lock_prefs" is true; other actions and an unset flag do nothing.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
        boolean checkactivate = prefs.getBoolean("isActivate", false);
        if (checkactivate) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) ||
                    intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Intent newIntent = new Intent(context, LockScreenActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
            }
            // Launching at screen off puts the lock screen in place before the user next turns the
            // screen on.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Intent newIntent = new Intent(context, LockScreenActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);

            }
        }
    }
}
