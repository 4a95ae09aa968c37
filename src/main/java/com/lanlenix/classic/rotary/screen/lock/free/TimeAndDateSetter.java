/*
 * Formats the current time and date into two TextViews. It reads the "is_12" flag from the
 * "lock_prefs" preferences on every call, so a changed setting takes effect at the next update.
 * The time becomes zero-padded HH:MM, with AM or PM appended and shrunk in 12-hour mode, and the
 * date reads like "Mon, 5 Jan". Nothing happens if either view is null.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.Calendar;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
class TimeAndDateSetter {

    private final TextView tvTime;
    private final TextView tvDate;
    private final Context context;
    private final String days[] = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private final String format[] = {"AM", "PM"};

    public TimeAndDateSetter(Context context, TextView tvTime, TextView tvDate) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
        this.context = context;
    }

    @SuppressLint("DefaultLocale")
    public void setTimeAndDate() {
        if (tvTime != null && tvDate != null) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
            boolean is12 = sharedpreferences.getBoolean("is_12", false);

            Calendar mCalendar = Calendar.getInstance();
            int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = mCalendar.get(Calendar.MINUTE);

            // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1; MONTH is already 0-based.
            String mDay = days[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
            int mDate = mCalendar.get(Calendar.DAY_OF_MONTH);
            String mMonth = months[mCalendar.get(Calendar.MONTH)];

            String timeH;

            String mAM_PM;
            // In 12-hour mode, 13:05 becomes 1 PM, 12:xx stays 12 PM, and hour 0 becomes 12 AM
            // below, so 00:07 shows "12:07AM".
            if (is12) {
                mAM_PM = format[0];
                if (mHour >= 12) {
                    if (mHour != 12) {
                        mHour -= 12;
                    }
                    mAM_PM = format[1];
                }
            } else {
                mAM_PM = "";
            }

            if (mHour == 0 && is12) {
                mHour = 12;
            }

            // Pads the hour to two digits, so 9 gives "09"; in 24-hour mode 09:30 shows "09:30".
            if (mHour < 10) {
                timeH = "0";
            } else {
                timeH = "";
            }

            timeH += mHour + ":";
            String timeM;
            if (mMinute < 10) {
                timeM = timeH + "0" + mMinute + mAM_PM;
            } else {
                timeM = timeH + mMinute + mAM_PM;
            }

            String timeDate = mDay + ", " + mDate + " " + mMonth;

            SpannableString sb = new SpannableString(timeM);
            if (is12) {
                // Shrinks the last two characters, the AM/PM suffix, to 30% of the text size; this
                // applies only in 12-hour mode, where that suffix exists.
                sb.setSpan(new RelativeSizeSpan(0.30f), timeM.length() - 2, timeM.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvTime.setText(sb);
            tvDate.setText(timeDate);

        }
    }
}
