/*
 * Shows battery charge in a layout inflated into the given LinearLayout, redrawn on each
 * battery-changed broadcast. registerBatteryWidget attaches an inner receiver that turns the
 * broadcast's level and scale into a percent and passes it to updateWidget. updateWidget rebuilds
 * the layout, sets the battery image level, writes the percent into one of five text slots, and
 * shows or hides the charging icon. unregisterBatteryWidget must be called on the same context
 * before that context goes away; the receiver field records whether one is registered.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BatteryWidget {

    /**
     * Candidate text slots in the battery layout; the constructor's 1-based levelNumber picks one,
     * e.g. levelNumber 3 selects level3.
     */
    private final int[] levelView = {
            R.id.level1,
            R.id.level2,
            R.id.level3,
            R.id.level4,
            R.id.level5
    };

    private final Context mContext;
    private final LinearLayout views;
    private final int batteryBackground;
    private final int chargingBackground;
    private final Typeface tf;
    private final int levelPosition;
    private final float fontSize;
    private final int fontColor;
    private BatteryStateReceiver mBatteryStateReceiver;

    public BatteryWidget(Context mContext, LinearLayout views, int batteryBackground, int chargingBackground,
                         Typeface tf, int levelNumber, float fontSize, int fontColor) {
        this.views = views;
        this.mContext = mContext;
        this.batteryBackground = batteryBackground;
        this.chargingBackground = chargingBackground;
        this.tf = tf;
        // Stored 0-based so it can index levelView directly.
        this.levelPosition = levelNumber - 1;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
    }

    public void registerBatteryWidget() {
        // The null check keeps a second call from registering a second receiver. Battery-changed
        // is a sticky broadcast, so the widget is drawn right after registering, not only at the
        // next change.
        if (mBatteryStateReceiver == null) {
            mBatteryStateReceiver = new BatteryStateReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mContext.registerReceiver(mBatteryStateReceiver, filter);
        }
    }

    public void unregisterBatteryWidget() {
        if (mBatteryStateReceiver != null) {
            mContext.unregisterReceiver(mBatteryStateReceiver);
            // Cleared so a later register call can attach a fresh receiver.
            mBatteryStateReceiver = null;
        }
    }

    private void updateWidget(Context context, int percent, boolean charging) {

        String plus = "   ";
        String str_battery = plus + String.valueOf(percent) + "%";

        // Clearing first keeps repeated broadcasts from stacking copies of the layout, and the
        // find calls below then reach the new views.
        views.removeAllViews();
        View.inflate(context, R.layout.battery_appearance, views);

        ImageView batteryView = views.findViewById(R.id.battery);

        ImageView chargingView = views.findViewById(R.id.lightning);
        batteryView.setImageResource(batteryBackground);
        // The image level equals the percent, 0 to 100, which the battery drawable can use to pick
        // or clip its fill.
        batteryView.setImageLevel(percent);

        // A levelNumber above 5 leaves every text slot hidden, so only the image and the charging
        // icon show.
        if (levelPosition < levelView.length) {
            TextView levelView1 = views.findViewById(levelView[levelPosition]);
            levelView1.setText(str_battery);
            levelView1.setTypeface(tf);
            levelView1.setTextSize(fontSize);
            levelView1.setTextColor(fontColor);
            levelView1.setVisibility(View.VISIBLE);
        }

        chargingView.setImageResource(chargingBackground);
        if (charging) {
            chargingView.setVisibility(View.VISIBLE);
        } else {
            chargingView.setVisibility(View.GONE);
        }

    }

    private class BatteryStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int rawLevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = 0;
                if (rawLevel >= 0) {
                    if (scale > 0) {
                        // Percent by integer division, e.g. level 45 with scale 50 gives 4500 / 50
                        // = 90; a missing level or a scale of zero or less leaves 0.
                        level = (rawLevel * 100) / scale;
                    }
                }
                int plugged = intent.getIntExtra("plugged", 0);
                // Any plug type counts, but a battery at 100 shows no charging icon.
                boolean charging = plugged > 0 && level < 100;

                updateWidget(context, level, charging);
            }
        }
    }


}
