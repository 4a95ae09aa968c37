/*
 * Seeds three switches in lock_prefs and finds the launcher activity through the package manager,
 * so the test follows whatever the manifest names. It checks the settings list's seven row labels,
 * which rows show a visible checked box, and that the ad view is gone. It then draws the window's
 * decor view into a bitmap and walks the view tree to gather every visible non-empty text.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone's launcher does, from the manifest's launcher entry. It writes the
 * screen it shows to target/screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherOpensSettingsWithSevenRowsAndStoredSwitches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // These values decide the expected boxes below: isActivate sets row 0, isSound row 2 and
        // is_12 row 3.
        context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isActivate", true).putBoolean("isSound", false).putBoolean("is_12", true).apply();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and making it visible, so the
        // list has laid out its rows before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Screens.idle();

        ListView list = activity.findViewById(R.id.setting_list);
        List<String> rows = new ArrayList<>();
        List<Boolean> checked = new ArrayList<>();
        // Only child views that the list has laid out are read, so the seven expected rows must
        // all fit on the test screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
            CheckBox box = list.getChildAt(i).findViewById(R.id.isEnabled);
            // A row whose box is hidden counts as unchecked, so rows without a switch read false.
            checked.add(box.getVisibility() == View.VISIBLE && box.isChecked());
        }
        assertEquals(List.of("Active Password", "Reset Password", "Sound On/Off", "Time Format/12",
                "Rate Us", "More Apps", "Privacy Policy"), rows);
        // Row by row this is true from isActivate, false for the password reset row, false from
        // isSound, true from is_12, and false for the three link rows.
        assertEquals(List.of(true, false, false, true, false, false, false), checked);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        View screen = activity.getWindow().getDecorView();
        // The decor view must already have a size, because createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory has to exist for
        // the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Screen texts: " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone cuts off its whole subtree, including its visible
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so that blank labels do not fill the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
