/*
 * Drives LockScreenActivity and ScreenLockService through broadcasts, touches and system-service
 * shadows. Before each test, the sounds are made loadable and an active lock with code 1234 is
 * stored. openLock builds the activity and then finds the overlay window that holds R.id.mylock
 * among the window manager's views, because the lock draws outside its own content view. All later
 * lookups go through that window. started() removes intents from the started-activity queue up to
 * its match, so the order of the checks inside a test matters.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import static com.lanlenix.classic.rotary.screen.lock.free.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;


/** The lock screen's jobs, run as they run on a phone. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LockScreenActivity> controller;
    private LockScreenActivity lock;
    private View screen;

    /**
     * Runs before every test. isPassword together with confirmpassword 1234 is the code that the
     * keypad and dial tests enter.
     */
    @Before
    public void storeACode() {
        withSounds();
        prefs().edit().putBoolean("isActivate", true).putBoolean("isPassword", true).putString("confirmpassword", "1234").apply();
    }

    /** Opens the lock screen; it draws itself in a window of its own over everything else. */
    private void openLock() {
        // setup() runs create through resume, and idle() then runs the work that was posted while
        // the window was added.
        controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        idle();
        lock = controller.get();
        // Every added window is checked. If more than one holds mylock, the last one listed
        // becomes screen.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (window.findViewById(R.id.mylock) != null) {
                screen = window;
            }
        }
    }

    /**
     * Reads from the overlay window, not from the activity's own content.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theLockShowsWhenTheScreenTurnsOffAtBootAndAfterACallThatClosesIt() {
        // The service is created and started before any broadcast, so its receivers already exist
        // when the screen-off event arrives.
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The match is taken from the queue, so a later check only sees activities started after
        // this one.
        assertNotNull(started(to(LockScreenActivity.class)));

        openLock();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // A ringing call closes the open lock. The screen-off that follows during the call starts
        // nothing, and only the return to idle brings the lock back.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(lock.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(started(to(LockScreenActivity.class)));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertNotNull(started(to(LockScreenActivity.class)));

        // A finished boot both shows the lock and starts the service again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNotNull(started(to(LockScreenActivity.class)));
        assertEquals(ScreenLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With the lock switched off, neither a screen-off nor a boot starts the lock screen.
        prefs().edit().putBoolean("isActivate", false).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(started(to(LockScreenActivity.class)));

        // The service hands the system keyguard back when it ends.
        service.destroy();
        assertTrue(shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("probe")).isEnabled());
    }

    @Test
    public void theStoredCodeOnTheKeypadOpensTheLock() {
        openLock();
        // The lock opens on the dial, so the toggle is pressed first to reach the keypad buttons.
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen, "1234");
        // A right code hides the lock's view and finishes the activity.
        assertEquals(View.GONE, screen.findViewById(R.id.mylock).getVisibility());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theStoredCodeOnTheDialOpensTheLock() {
        openLock();
        // Each digit is turned to the finger stop. The extra idle lets the check that is posted
        // after the last digit run.
        dial(screen, "1234");
        idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongCodeClearsTheFieldsAndKeepsTheLock() {
        openLock();
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen, "1243");
        assertEquals("Password not matched", ShadowToast.getTextOfLatestToast());
        assertEquals("Password not matched", text(R.id.password_title));
        // Joining the first and fourth fields gives an empty string only if both were cleared.
        assertEquals("", text(R.id.password01) + text(R.id.password04));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void cameraOrCalculatorCheckedInThePanelOpensAfterTheUnlock() {
        openLock();
        // Checking the camera in the panel starts nothing on its own. Its intent is only started
        // after the right code is entered.
        screen.findViewById(R.id.camera_btn).performClick();
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen, "1234");
        // The camera gets a place in the gallery to write the photo to.
        Uri photo = started(action(MediaStore.ACTION_IMAGE_CAPTURE)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is a new entry under the external images content URI, checked here by its
        // prefix only.
        assertTrue(photo.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A second lock activity is built, so the calculator check does not depend on the state of
        // the first.
        openLock();
        screen.findViewById(R.id.calc_btn).performClick();
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen, "1234");
        assertTrue(started(action(Intent.ACTION_MAIN)).hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void theClockShowsTheTimeIn24HourFormAndAmPmAfterATickWithTimeFormat12() {
        openLock();
        // Without is_12 the time shows two-digit 24-hour form, from 00:00 to 23:59. The date reads
        // like "Mon, 5 Jan".
        assertTrue(text(R.id.tvTime).matches("([01]\\d|2[0-3]):[0-5]\\d"));
        assertTrue(text(R.id.tvDate).matches("(Sun|Mon|Tue|Wed|Thu|Fri|Sat), \\d{1,2} [A-Z][a-z]{2}"));

        // The stored flag has no effect until a time tick reaches the lock's receiver and the text
        // is written again.
        prefs().edit().putBoolean("is_12", true).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        // In 12-hour form the hour has two digits from 00 to 12, with AM or PM attached with no
        // space.
        assertTrue(text(R.id.tvTime).matches("(0\\d|1[0-2]):[0-5]\\d(AM|PM)"));
    }

    @Test
    public void theBatteryShowsItsPercentageAndTheChargingMark() {
        openLock();
        // Level 114 of scale 200 is 57 percent. The text carries three leading spaces, and plugged
        // set to 1 shows the lightning mark. The battery drawable's level is set to the same 57.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 114).putExtra("scale", 200).putExtra("plugged", 1));
        idle();
        assertEquals("   57%", text(R.id.level4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.level4).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lightning).getVisibility());
        assertEquals(57, ((ImageView) screen.findViewById(R.id.battery)).getDrawable().getLevel());

        // At 100 of 100 the lightning mark is hidden even though plugged is still 1.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("scale", 100).putExtra("plugged", 1));
        idle();
        assertEquals("   100%", text(R.id.level4));
        assertEquals(View.GONE, screen.findViewById(R.id.lightning).getVisibility());
    }

    @Test
    public void thePanelShowsTheDeviceStateAndChangesIt() {
        // Wifi, Bluetooth and auto-rotation are switched on and the ringer is set to silent before
        // the lock opens, so the panel reads these states when it is built.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        openLock();
        // Each box starts checked, and a click turns its state over. For sound, the checked box
        // stands for silent mode and the click sets the normal ringer.
        for (int id : new int[]{R.id.wifi_btn, R.id.blutooth_btn, R.id.rotate_btn, R.id.sound_btn}) {
            assertTrue(((android.widget.CheckBox) screen.findViewById(id)).isChecked());
            screen.findViewById(id).performClick();
        }
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Wifi that is still coming on when the box asks stays checked.
        shadowOf(wifi).setWifiModifiable(false);
        // Wifi is made unchangeable and reported as still turning on, so the click cannot turn it
        // off.
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLING);
        screen.findViewById(R.id.wifi_btn).performClick();
        assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.wifi_btn)).isChecked());

        screen.findViewById(R.id.tourch_btn).performClick();
        // The torch's camera is read from the activity's private field, which holds it only after
        // the torch has been switched on.
        Camera camera = ReflectionHelpers.getField(lock, "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        screen.findViewById(R.id.tourch_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        screen.findViewById(R.id.data_connection_btn).performClick();
        // The data button is matched by the class name of the settings screen it opens, not by an
        // action.
        assertNotNull(started(intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().equals("com.android.settings.Settings$DataUsageSummaryActivity")));

        ((SeekBar) screen.findViewById(R.id.sbBrightness)).setProgress(100);
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        // The torch's camera is let go when the lock screen closes.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void twelveHourTimeTurnsMidnightIntoTwelveAmAndAfternoonHoursIntoPm() {
        // The default time zone is changed for each case and put back in finally, so that other
        // tests keep their zone.
        TimeZone saved = TimeZone.getDefault();
        TextView time = new TextView(app);
        prefs().edit().putBoolean("is_12", true).apply();
        try {
            // Each case holds the hour of day to produce, the hour that should be shown, and its
            // suffix. For example, hour 13 shows 01 with PM.
            for (String[] hourAndShown : new String[][]{{"0", "12", "AM"}, {"12", "12", "PM"}, {"13", "01", "PM"}, {"9", "09", "AM"}}) {
                // The offset is the wanted hour minus the current UTC hour. At 10 UTC, hour 0
                // gives -10 and hour 13 gives +3.
                int offset = Integer.parseInt(hourAndShown[0]) - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                // %+03d always writes a sign and two digits, so -10 becomes GMT-10:00 and 3
                // becomes GMT+03:00.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                new TimeAndDateSetter(app, time, new TextView(app)).setTimeAndDate();
                assertTrue(time.getText().toString().matches(hourAndShown[1] + ":[0-5]\\d" + hourAndShown[2]));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
