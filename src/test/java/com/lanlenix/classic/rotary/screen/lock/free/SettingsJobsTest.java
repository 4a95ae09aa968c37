/*
 * Runs the settings screen's rows as a user would, with a fresh SettingActivity built before each
 * test. Switching the lock or resetting the code starts SetRotaryActivity with a "which" extra.
 * The test builds that screen itself from the captured intent, enters a code by keypad or dial,
 * and then hands settings a result, which makes it reread lock_prefs and update the switch and the
 * service. Further tests cover the sound and 12-hour switches, the link rows, the dial and keypad
 * toggle, the rating prompt from AppRater, and the requests for permissions and system settings.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import static com.lanlenix.classic.rotary.screen.lock.free.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen's jobs, run as a user runs them from the launcher's screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Every relaunch replaces this with a newly built screen, and the helpers below always read
     * the latest one.
     */
    private SettingActivity settings;

    @Before
    public void openSettings() {
        withSounds();
        relaunch();
    }

    /**
     * The lock switch is the box in the first laid-out row.
     */
    private CheckBox lockSwitch() {
        return ((ListView) settings.findViewById(R.id.setting_list)).getChildAt(0).findViewById(R.id.isEnabled);
    }

    /** Hands the code screen that settings started its result, as the system does when it closes. */
    private void finishCodeScreen(Intent request, Activity codeScreen) {
        // The code screen must have finished itself first, or the result would come before it ever
        // closed.
        assertTrue(codeScreen.isFinishing());
        // The result is always RESULT_CANCELED with no data, even after a saved code, so what
        // settings shows next depends on what the code screen stored.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
    }

    private Activity codeScreen(Intent request) {
        // The request intent is passed in, so the screen gets the same "which" extra that settings
        // sent.
        Activity screen = Robolectric.buildActivity(SetRotaryActivity.class, request).setup().get();
        idle();
        return screen;
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void turningTheLockOnByKeypadSavesTheCodeAndStartsTheService() {
        lockSwitch().performClick();
        // Turning the lock on asks for a first entry, marked "1st".
        Intent request = started(to(SetRotaryActivity.class));
        assertEquals("1st", request.getStringExtra("which"));
        Activity screen = codeScreen(request);
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen.getWindow().getDecorView(), "4711");
        // After the first entry, the title asks for the code again to confirm it.
        assertEquals(settings.getString(R.string.lock_confirm), text(screen, R.id.password_title));
        key(screen.getWindow().getDecorView(), "4711");
        finishCodeScreen(request, screen);

        assertEquals("4711", prefs().getString("confirmpassword", ""));
        assertTrue(prefs().getBoolean("isActivate", false));
        assertTrue(lockSwitch().isChecked());
        // Saving a new code also starts the lock service.
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void turningTheLockOnByDialSavesTheDialedCode() {
        lockSwitch().performClick();
        Intent request = started(to(SetRotaryActivity.class));
        Activity screen = codeScreen(request);
        // The dial is turned through the same code twice, once to enter it and once to confirm it.
        dial(screen.getWindow().getDecorView(), "1590");
        dial(screen.getWindow().getDecorView(), "1590");
        finishCodeScreen(request, screen);
        assertEquals("1590", prefs().getString("confirmpassword", ""));
        assertTrue(prefs().getBoolean("isActivate", false));
    }

    @Test
    public void aSecondEntryThatDiffersStartsOverAndLeavingKeepsTheLockOff() {
        lockSwitch().performClick();
        Intent request = started(to(SetRotaryActivity.class));
        Activity screen = codeScreen(request);
        // A confirmation that differs shows the error, puts the title back to a new code and
        // clears the fields.
        keyTwice(screen, "1234", "4321");
        assertEquals(settings.getString(R.string.pass_error), text(screen, R.id.password_error_message));
        assertEquals(settings.getString(R.string.new_lock_combo), text(screen, R.id.password_title));
        assertEquals("", text(screen, R.id.password01));

        // Leaving by finish() saves nothing, so the switch stays off and no code is stored. The
        // default "" here means no code was ever written.
        screen.finish();
        finishCodeScreen(request, screen);
        assertFalse(prefs().getBoolean("isActivate", true));
        assertFalse(lockSwitch().isChecked());
        assertEquals("", prefs().getString("confirmpassword", ""));
    }

    /**
     * The toggle is pressed only once, because a second press would switch back to the dial.
     */
    private static void keyTwice(Activity screen, String first, String second) {
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen.getWindow().getDecorView(), first);
        key(screen.getWindow().getDecorView(), second);
    }

    private void lockOn(String code) {
        // The values are stored first and the screen is built afterwards, so the list reads them
        // when it is created.
        prefs().edit().putBoolean("isActivate", true).putBoolean("isPassword", true).putString("confirmpassword", code).apply();
        relaunch();
    }

    @Test
    public void theRightCodeTurnsTheLockOffAndStopsTheService() {
        lockOn("2580");
        lockSwitch().performClick();
        Intent request = started(to(SetRotaryActivity.class));
        // With the lock on, the same switch asks for the code marked "disable" instead of "1st".
        assertEquals("disable", request.getStringExtra("which"));
        Activity screen = codeScreen(request);
        assertEquals(settings.getString(R.string.lock_for_disable), text(screen, R.id.password_title));
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen.getWindow().getDecorView(), "2580");
        finishCodeScreen(request, screen);

        assertFalse(prefs().getBoolean("isActivate", true));
        assertFalse(lockSwitch().isChecked());
        assertEquals("Lock screen disabled", ShadowToast.getTextOfLatestToast());
        // Turning the lock off stops the service, as the stopped-service queue shows.
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeLeavesTheLockOn() {
        lockOn("2580");
        lockSwitch().performClick();
        Intent request = started(to(SetRotaryActivity.class));
        Activity screen = codeScreen(request);
        screen.findViewById(R.id.img_keypadToggle).performClick();
        key(screen.getWindow().getDecorView(), "1111");
        assertEquals(settings.getString(R.string.pass_error), text(screen, R.id.password_error_message));
        // A wrong code keeps the screen open, so the test closes it itself before handing back the
        // result.
        assertFalse(screen.isFinishing());

        screen.finish();
        finishCodeScreen(request, screen);
        assertTrue(prefs().getBoolean("isActivate", false));
        assertTrue(lockSwitch().isChecked());
    }

    /**
     * Only rows that the list has laid out can be clicked, and all seven fit on the test screen.
     */
    private void clickRow(int position) {
        ((ListView) settings.findViewById(R.id.setting_list)).getChildAt(position).performClick();
    }

    @Test
    public void resetPasswordReplacesTheCodeOnlyWhileTheLockIsOn() {
        clickRow(1);
        // While the lock is off, row 1 only shows a toast and starts no code screen.
        assertEquals("Please Enable Password!", ShadowToast.getTextOfLatestToast());
        assertNull(started(to(SetRotaryActivity.class)));

        // Started offline in a new process, the app still resets the code once the network is back.
        ConnectivityManager net = settings.getSystemService(ConnectivityManager.class);
        // The current network is kept so that it can be put back after the offline start.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // The static ad field is kept across screens built in one test, so it is cleared here to
        // start from null as a new process would.
        ReflectionHelpers.setStaticField(SettingActivity.class, "interstitialAd", null);
        lockOn("2580");
        // The network comes back before the row is clicked, after settings has already been built
        // offline.
        shadowOf(net).setActiveNetworkInfo(online);
        clickRow(1);
        Intent request = started(to(SetRotaryActivity.class));
        // A reset uses the same two-entry "1st" flow as turning the lock on, and it keeps the lock
        // on.
        assertEquals("1st", request.getStringExtra("which"));
        Activity screen = codeScreen(request);
        keyTwice(screen, "9999", "9999");
        finishCodeScreen(request, screen);
        assertEquals("9999", prefs().getString("confirmpassword", ""));
        assertTrue(prefs().getBoolean("isActivate", false));
    }

    @Test
    public void soundAndTimeFormatSwitchesStoreAtOnceAndShowWhenReopened() {
        ListView list = settings.findViewById(R.id.setting_list);
        CheckBox sound = list.getChildAt(2).findViewById(R.id.isEnabled);
        // With no stored value, the sound box starts checked.
        assertTrue(sound.isChecked());
        // The list reuses the sound row's view for the 12-hour row: it shows that row's state and
        // stores nothing for the sound row.
        list.getAdapter().getView(3, list.getChildAt(2), list);
        assertFalse(sound.isChecked());
        assertTrue(prefs().getBoolean("isSound", true));
        // A fresh screen builds new row views, so the clicks below land on boxes that show their
        // own rows.
        relaunch();
        list = settings.findViewById(R.id.setting_list);
        sound = list.getChildAt(2).findViewById(R.id.isEnabled);
        sound.performClick();
        list.getChildAt(3).findViewById(R.id.isEnabled).performClick();
        // Both clicks are stored at once, with no save step.
        assertFalse(prefs().getBoolean("isSound", true));
        assertTrue(prefs().getBoolean("is_12", false));

        relaunch();
        list = settings.findViewById(R.id.setting_list);
        assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.isEnabled)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.isEnabled)).isChecked());

        // Clicking the 12-hour box again stores false.
        list.getChildAt(3).findViewById(R.id.isEnabled).performClick();
        assertFalse(prefs().getBoolean("is_12", true));
    }

    @Test
    public void rateUsMoreAppsAndPrivacyPolicyOpenTheirPages() {
        // Rate Us opens the same store URL that the rating prompt opens.
        clickRow(4);
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                started(action(Intent.ACTION_VIEW)).getDataString());
        clickRow(5);
        assertEquals("https://play.google.com/store/apps/developer?id=Elum", started(action(Intent.ACTION_VIEW)).getDataString());

        clickRow(6);
        // The policy row starts its own activity. The test builds that activity from the intent
        // and reads the URL its WebView loaded.
        Intent policy = started(to(RotaryDoorPolicy.class));
        Activity page = Robolectric.buildActivity(RotaryDoorPolicy.class, policy).setup().get();
        assertEquals("https://privacy-policy.example/home",
                shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // With no active network, the more-apps row only shows a toast. started() returning null
        // also means that the queue held no view intent.
        shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        clickRow(5);
        assertEquals("Please Try To Connect to Internet First", ShadowToast.getTextOfLatestToast());
        assertNull(started(action(Intent.ACTION_VIEW)));
    }

    @Test
    public void theToggleSwitchesDialAndKeypadAndATurnOutsideTheDigitsEntersNothing() {
        // The code screen opens on the dial, with the keypad hidden but still in the layout.
        Activity screen = codeScreen(new Intent(settings, SetRotaryActivity.class).putExtra("which", "1st"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.center).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.center_pad).getVisibility());

        // 22 degrees lies between digit 1 at 5 and digit 2 at 40, so the turn shows a toast and
        // enters nothing. A turn from 40 then enters 2.
        turn(screen.findViewById(R.id.imgdialler), 22);
        assertEquals("Please Touch on correct number", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.password01));
        turn(screen.findViewById(R.id.imgdialler), 40);
        assertEquals("2", text(screen, R.id.password01));

        // Each press of the toggle swaps which of the dial and the keypad is visible.
        screen.findViewById(R.id.img_keypadToggle).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.center).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.center_pad).getVisibility());
        screen.findViewById(R.id.img_keypadToggle).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.center).getVisibility());
    }

    private void relaunch() {
        // The earlier screen is not finished. A new one is built and set up, and each build counts
        // as a launch for the rating prompt.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
    }

    private static SharedPreferences raterPrefs() {
        // This is the same file that AppRater counts in, kept apart from lock_prefs.
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    private static AlertDialog rateDialogAfterEnoughLaunches() {
        // The first launch is placed 4 days back (345,600,000 ms), past the 3-day limit, so only
        // the launch count still holds the dialog back.
        raterPrefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).apply();
        AlertDialog dialog = null;
        // Up to seven screens are built, stopping at the first one that shows a dialog. The reset
        // before each build makes sure a dialog comes from that build. Null means none of the
        // seven asked.
        for (int launch = 0; launch < 7 && dialog == null; launch++) {
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(SettingActivity.class).setup();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        return dialog;
    }

    @Test
    public void theRatingPromptComesAfterEnoughLaunchesAndDaysAndDoesWhatItsButtonsSay() {
        // Count 1 plus this launch makes 2, and the first-launch time is set to now, so both
        // limits hold the dialog back.
        raterPrefs().edit().putLong("launch_count", 1).apply();
        relaunch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The helper moves the first launch back 4 days, and launches 3 to 7 follow, so the dialog
        // comes on the fifth build at count 7.
        AlertDialog dialog = rateDialogAfterEnoughLaunches();
        assertEquals(7, raterPrefs().getLong("launch_count", 0));
        // Later removes both keys. The next launch starts again at count 1 with a first launch of
        // now, so no dialog appears.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowAlertDialog.reset();
        relaunch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        dialog = rateDialogAfterEnoughLaunches();
        // Rate sets the opt-out flag and opens the store page, so seven more launches show
        // nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                started(action(Intent.ACTION_VIEW)).getDataString());
        assertNull(rateDialogAfterEnoughLaunches());

        // Clearing the file undoes the opt-out. From count 0, the dialog then comes on the seventh
        // build, and No thanks ends it for good.
        raterPrefs().edit().clear().apply();
        dialog = rateDialogAfterEnoughLaunches();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(rateDialogAfterEnoughLaunches());
    }

    @Test
    public void theAppAsksForItsPermissionsAgainUntilGrantedAndSendsADeniedCameraToSettings() {
        // Building settings asks for the camera permission and, while overlays are not allowed,
        // starts the overlay settings screen.
        assertEquals(Manifest.permission.CAMERA, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        Intent overlay = started(action(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        assertNotNull(overlay);
        // Coming back while overlays are still not allowed asks again. Once they are allowed, a
        // return starts nothing.
        shadowOf(settings).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertNotNull(started(action(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertNull(started(action(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)));

        // Denying the write-settings op makes the next screen send the user to that settings page,
        // and every return while it is still denied sends them there again.
        shadowOf(settings.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), settings.getPackageName(), AppOpsManager.MODE_ERRORED);
        relaunch();
        Intent write = started(action(Settings.ACTION_MANAGE_WRITE_SETTINGS));
        assertNotNull(write);
        shadowOf(settings).receiveResult(write, Activity.RESULT_CANCELED, null);
        assertNotNull(started(action(Settings.ACTION_MANAGE_WRITE_SETTINGS)));

        // The result for request 1010 with a denied camera shows the permission alert. Its neutral
        // button opens this app's details page in settings, using a package: URI.
        settings.onRequestPermissionsResult(1010, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Alert", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent details = started(action(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
        assertEquals("package:" + settings.getPackageName(), details.getDataString());
    }
}
