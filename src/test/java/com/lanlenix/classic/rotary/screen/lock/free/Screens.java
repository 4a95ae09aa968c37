package com.lanlenix.classic.rotary.screen.lock.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** What a user does on the app's screens: keys, dial turns, and what the app started. */
final class Screens {

    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    // Where each digit sits on the dial, in degrees counterclockwise from the right.
    private static final int[] DIGIT_ANGLES = {300, 5, 40, 70, 100, 130, 165, 200, 240, 262};

    private Screens() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    /** Lets MediaPlayer.create find the app's sounds, as it does on a phone. */
    static void withSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Presses the keypad's buttons for each digit of code, then waits for the code's check. */
    static void key(View root, String code) {
        for (char digit : code.toCharArray()) {
            root.findViewById(KEYS[digit - '0']).performClick();
        }
        idle();
    }

    /** Dials each digit of code: a finger on the digit turns the dial clockwise to the stop. */
    static void dial(View root, String code) {
        for (char digit : code.toCharArray()) {
            turn(root.findViewById(R.id.imgdialler), DIGIT_ANGLES[digit - '0']);
        }
    }

    static void turn(View dialer, int fromAngle) {
        long down = SystemClock.uptimeMillis();
        touch(dialer, down, MotionEvent.ACTION_DOWN, fromAngle);
        int angle = fromAngle;
        do {
            angle = (angle + 350) % 360;
            touch(dialer, down, MotionEvent.ACTION_MOVE, angle);
        } while (angle <= 309 || angle >= 334);
        touch(dialer, down, MotionEvent.ACTION_UP, angle);
        idle();
    }

    private static void touch(View dialer, long downTime, int action, int angle) {
        double radius = dialer.getWidth() / 3d;
        float x = (float) (dialer.getWidth() / 2d + radius * Math.cos(Math.toRadians(angle)));
        float y = (float) (dialer.getHeight() / 2d - radius * Math.sin(Math.toRadians(angle)));
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        dialer.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The next activity that the app started and that matches, skipping the others; or null. */
    static Intent started(Predicate<Intent> wanted) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !wanted.test(intent));
        return intent;
    }

    static Predicate<Intent> to(Class<?> activity) {
        return intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName());
    }

    static Predicate<Intent> action(String action) {
        return intent -> action.equals(intent.getAction());
    }
}
