package com.lanlenix.classic.rotary.screen.lock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Registered by LockScreenActivity for ACTION_TIME_TICK. Each tick rewrites the lock screen's time
 * and date.
 */
class TimeChangeReceiver extends BroadcastReceiver {

    private final TextView tvTime;
    private final TextView tvDate;

    public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new TimeAndDateSetter(context, tvTime, tvDate).setTimeAndDate();
    }
}
