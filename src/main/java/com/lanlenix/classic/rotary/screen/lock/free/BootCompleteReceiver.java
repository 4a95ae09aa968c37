/*
 * When the "isActivate" flag in "lock_prefs" is set, starts ScreenLockService and then opens
 * LockScreenActivity; with the flag unset or missing it does nothing.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
        boolean checkactivate = prefs.getBoolean("isActivate", false);
        if (checkactivate) {        
            Intent startServiceIntent = new Intent(context, ScreenLockService.class);
            context.startService(startServiceIntent);
 	        Intent newIntent = new Intent(context, LockScreenActivity.class);
 	        // A receiver's context is not an activity, so starting one needs a new task.
 	        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	        context.startActivity(newIntent);
        }
    }

}
