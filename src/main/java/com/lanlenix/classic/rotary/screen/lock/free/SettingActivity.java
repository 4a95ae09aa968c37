/*
 * Hosts the settings screen of the rotary lock: it builds a seven-row list from parallel arrays,
 * handles row taps and switch toggles that SettingAdapter passes back, and keeps the lock, sound
 * and 12-hour flags in the "lock_prefs" shared preferences. onCreate first records the screen size
 * and stores the activity and preferences in static fields. It then asks for camera, overlay and
 * write-settings access, and only after that loads ads and builds the list. Lock changes go
 * through SetRotaryActivity with request code 0 (enable or reset) or 1 (disable). onActivityResult
 * then reads the stored password flag, sets "isActivate", starts or stops ScreenLockService and
 * rebuilds the list. A permission screen that comes back cancelled, while access is still missing,
 * is opened again.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.store.Store;

import java.util.ArrayList;

@SuppressWarnings({"deprecation", "ConstantConditions"})
public class SettingActivity extends Activity implements ListRowClick, ListRowEnableDisable {

    // Request code for the overlay settings screen and the pre-M overlay permission request;
    // onActivityResult reopens that screen while it comes back cancelled and overlays are still
    // not allowed.
    private static final int REQUEST_WINDOW_ALERT = 101;
    // Static handle to the current activity so the static InitAdmobInterstitial can check the
    // network; it is set in onCreate, so that method must not run before it.
    @SuppressLint("StaticFieldLeak")
    private static Activity act;
    // Static so the static askDrawOverAppsPermission can write to it. It is assigned in onCreate
    // before that method runs.
    private static SharedPreferences sharedpreferences;
    // iconList, textList and isSwitchVisible are parallel arrays indexed by list position. The
    // case numbers in ListItemOnClick and the positions SettingAdapter checks (0, 2, 3 for
    // switches) depend on this order, so all of them must be reordered together.
    private final int[] iconList = {R.drawable.ic_lock_open_black_24dp, R.drawable.ic_vpn_key_black_24dp, R.drawable.ic_volume_up_black_24dp, R.drawable.ic_access_time_black_24dp, R.drawable.ic_star_half_black_24dp, R.drawable.ic_more_black_24dp, R.drawable.ic_info_outline_black_24dp};
    private final String[] textList = {"Active Password", "Reset Password", "Sound On/Off", "Time Format/12", "Rate Us", "More Apps", "Privacy Policy"};
    private final boolean[] isSwitchVisible = {true, false, true, true, false, false, false};
    // Row and divider heights are percentages of screen height, which SettingAdapter.getSize turns
    // into pixels: 11 on a 1920-pixel-tall screen gives (11/100)*1920 = 211 px. Only the first
    // seven entries are read, since the loops stop at iconList.length.
    private final int[] rowHeight = {11, 11, 11, 11, 11, 11, 11, 11};
    private final int[] dividerHeight = {1, 1, 1, 1, 1, 1, 1, 1};
    private ListView settingList;
    private SettingAdapter adapter;
    private ArrayList<SettingModel> valuesList;
    // Copies of the stored flags, read again from preferences whenever the list is rebuilt; the
    // preferences stay the source of truth.
    private boolean isLockEnable, is12FormateEnable, isSoundEnable;
    // Both ad fields are assigned in onCreate; the interstitial loads there only when the network
    // is available at that moment.
    private static InterstitialAd interstitialAd;
    private static AdView adView;

    //======================================================================================
    // RETURNING USER IS USING APPLICATION ON SETTING MENU FOR SETTING THINGS ON APPLICATION
    //======================================================================================

    @SuppressLint({"CommitPrefEdits", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.test_layout);
        // Fills Constant.screenWidth and Constant.screenHeight before SettingAdapter is created,
        // because its row sizes are computed from them; with zero there, every row would be 0 px.
        getScreenSize();

        // Set before anything that can call InitAdmobInterstitial, which reads act statically.
        act = this;

        sharedpreferences = getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
        // Copies the stored premium flag into the shared Constant holder, defaulting to false when
        // the key has never been written.
        Constant.mIsPremium = sharedpreferences.getBoolean("com.lanlenix.classic.rotary.screen.lock.free.removeads", false);

        // PERMISSION MULTIPLE CHECK
        permissionCheckingMultiple();
        // Needs sharedpreferences to be assigned above, since this static method writes through
        // it.
        askDrawOverAppsPermission(this);

        // ASK TIME MANAGEMENT PERMISSION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Write-settings access is granted on a system screen, not through requestPermissions.
            // Request code 103 makes onActivityResult reopen that screen if the user backs out
            // without granting.
            if (!Settings.System.canWrite(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    this.startActivityForResult(intent, 103);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // INIT GOOGLE AD
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        // The interstitial object always exists after this point, but it only starts loading with
        // a network; otherwise InitAdmobInterstitial requests a load on its next call.
        if (Constant.isNetworkAvailable(this)) {
            MobileAds.initialize(this, getString(R.string.admob_app_id));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        // GET SETTINGS VALUE FROM SHARE PREFERENCES
        isLockEnable = sharedpreferences.getBoolean("isActivate", false);
        isSoundEnable = sharedpreferences.getBoolean("isSound", true);
        is12FormateEnable = sharedpreferences.getBoolean("is_12", false);

        settingList = findViewById(R.id.setting_list);

        TextView tvTime = findViewById(R.id.settingTxt);
        tvTime.setTypeface(Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF"));

        // One entry per row in textList order; rows without a visible switch get false.
        boolean[] isSwitchEnable = {isLockEnable, false, isSoundEnable, is12FormateEnable, false, false, false};

        valuesList = new ArrayList<>();
        for (int i = 0; i < iconList.length; i++) {
            valuesList.add(new SettingModel(textList[i], isSwitchEnable[i], iconList[i], isSwitchVisible[i], rowHeight[i], dividerHeight[i]));
        }

        // The activity is passed twice: as the Context and as the object behind both callback
        // interfaces the adapter calls.
        this.adapter = new SettingAdapter(this, this, R.layout.setting_list_view_item, valuesList);
        settingList.setAdapter(this.adapter);

        try {
            adView = findViewById(R.id.adView);
            if (Constant.isNetworkAvailable(this)) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // Hides the banner when loading fails so no blank space is left, and shows it
                // again on a later successful load.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });

                // The update check and AppRater run only on this online path, so they are skipped
                // when the screen starts offline.
                UpdateChecker checker = new UpdateChecker(this);
                UpdateChecker.setStore(Store.GOOGLE_PLAY);
                checker.start();

                AppRater.app_launched(SettingActivity.this);

            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //======================================================================================
    // SETTINGS ITEM CLICK
    //======================================================================================

    @Override
    public void ListItemOnClick(int index) {
        // Receives taps for rows without a switch; SettingAdapter never forwards positions 0, 2
        // and 3, which their checkboxes handle instead.
        switch (index) {
            case 1:
                InitAdmobInterstitial();
                // Reads the stored flag rather than the field, so a change made during the last
                // SetRotaryActivity visit is seen. Resetting the password is only allowed while
                // the lock is active, and request code 0 makes onActivityResult re-apply
                // activation on return.
                isLockEnable = sharedpreferences.getBoolean("isActivate", false);
                if (isLockEnable) {
                    Intent intent = new Intent(SettingActivity.this, SetRotaryActivity.class);
                    intent.putExtra("which", "1st");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Password!", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                onTimeFormat();
                break;


            case 4:
                try {
                    // Opens this app's store page through whichever app handles the web address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                }
                break;

            case 5:
                onMoreAppsClick();
                break;

            case 6:
                startActivity(new Intent(SettingActivity.this, RotaryDoorPolicy.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }

    // Stores the full display size in pixels in Constant for the adapter's layout math.
    private void getScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Constant.screenWidth = displaymetrics.widthPixels;
        Constant.screenHeight = displaymetrics.heightPixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //======================================================================================
    // CHECK ENABLE BOXES  TO MAKE CHANGES IN SETTINGS
    //======================================================================================

    @Override
    public void checkBoxOnClick(boolean isChecked) {

        // Called by the row-0 switch. Checked launches SetRotaryActivity with "1st" and request
        // code 0; unchecked launches it with "disable" and code 1. In both cases the interstitial
        // is tried first.
        Intent intent = new Intent(SettingActivity.this, SetRotaryActivity.class);
        InitAdmobInterstitial();    // ADMOB INTERSTITIAL CALL
        if (isChecked) {
            intent.putExtra("which", "1st");
            startActivityForResult(intent, 0); // 1st for First Rotary Activity
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            intent.putExtra("which", "disable");
            startActivityForResult(intent, 1);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    //======================================================================================
    // DISPLAY MORE APPS BUTTON CLICK
    //======================================================================================

    private void onMoreAppsClick() {
        // Uses the static act for the network check; once onCreate has run, that is this same
        // activity.
        if (Constant.isNetworkAvailable(act)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Elum"));

            startActivity(intent);
        } else {
            Toast.makeText(getBaseContext(), "Please Try To Connect to Internet First", Toast.LENGTH_LONG).show();
        }
    }

    //======================================================================================
    // SET TIME FORMAT 12/24
    //======================================================================================

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void onTimeFormat() {
        InitAdmobInterstitial();//Show AD
        // Only ever turns the 12-hour flag on; the row-3 switch in SettingAdapter is what turns it
        // off.
        if (!sharedpreferences.getBoolean("is_12", false)) {
            sharedpreferences.edit().putBoolean("is_12", true).apply();
        }
    }

    //======================================================================================
    // CHECK WHICH ACTIVITY IS OPEN TO MAKE CHANGES
    //======================================================================================

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1010 returns from the app details settings screen opened by the permission alert;
        // the camera check runs again so a grant that is still missing is requested again.
        if (requestCode == 1010) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCheckingMultiple();
            }
        } else {
            if (requestCode == 0) {
                // Code 0 comes back from enabling or resetting. The lock becomes active, and
                // ScreenLockService is started, only if "isPassword" is true. Otherwise
                // "isActivate" is cleared, so a cancelled setup leaves the switch off.
                if (sharedpreferences.getBoolean("isPassword", false)) {
                    sharedpreferences.edit().putBoolean("isActivate", true).apply();
                    startService(new Intent(this, ScreenLockService.class));
                } else {
                    sharedpreferences.edit().putBoolean("isActivate", false).apply();
                }

                isLockEnable = sharedpreferences.getBoolean("isActivate", false);
                is12FormateEnable = sharedpreferences.getBoolean("is_12", false);
                isSoundEnable = sharedpreferences.getBoolean("isSound", true);

                boolean[] isSwitchEnable = {isLockEnable, false, isSoundEnable, is12FormateEnable, false, false, false};

                // The list and adapter are rebuilt from preferences instead of patched, so every
                // switch, including one the user just flipped, shows the stored state.
                valuesList = new ArrayList<>();
                for (int i = 0; i < iconList.length; i++) {
                    valuesList.add(new SettingModel(textList[i], isSwitchEnable[i], iconList[i], isSwitchVisible[i], rowHeight[i], dividerHeight[i]));
                }

                adapter = new SettingAdapter(this, this, R.layout.setting_list_view_item, valuesList);
                settingList.setAdapter(adapter);
            } else if (requestCode == 1) {
                // Code 1 comes back from the disable flow. Here the default for a missing key is
                // true, so the lock is only turned off and the service stopped when "isPassword"
                // was explicitly written false; otherwise it stays active.
                if (!sharedpreferences.getBoolean("isPassword", true)) {
                    sharedpreferences.edit().putBoolean("isActivate", false).apply();
                    stopService(new Intent(this, ScreenLockService.class));
                    Toast.makeText(getBaseContext(), "Lock screen disabled", Toast.LENGTH_SHORT).show();
                } else {
                    sharedpreferences.edit().putBoolean("isActivate", true).apply();
                }

                isLockEnable = sharedpreferences.getBoolean("isActivate", false);
                is12FormateEnable = sharedpreferences.getBoolean("is_12", false);
                isSoundEnable = sharedpreferences.getBoolean("isSound", true);

                boolean[] isSwitchEnable = {isLockEnable, false, isSoundEnable, is12FormateEnable, false, false, false, false};
                valuesList = new ArrayList<>();
                for (int i = 0; i < iconList.length; i++) {
                    valuesList.add(new SettingModel(textList[i], isSwitchEnable[i], iconList[i], isSwitchVisible[i], rowHeight[i], dividerHeight[i]));
                }

                adapter = new SettingAdapter(this, this, R.layout.setting_list_view_item, valuesList);
                settingList.setAdapter(adapter);
            } else if (requestCode == 103) {
                // Reopens the write-settings screen each time the user backs out without granting,
                // so the user keeps returning there until access is given.
                if (resultCode == RESULT_CANCELED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(this)) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + this.getPackageName()));
                                this.startActivityForResult(intent, 103);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_WINDOW_ALERT) {
                // Same loop for overlay access: a cancelled result while overlays are still not
                // allowed opens the overlay settings screen again.
                if (resultCode == RESULT_CANCELED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this)) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + this.getPackageName()));
                                this.startActivityForResult(intent, REQUEST_WINDOW_ALERT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    //======================================================================================
    // ASK DRAW OVER OTHER APPS PERMISSION
    //======================================================================================

    private static void askDrawOverAppsPermission(Activity activity) {
        // From Android M on, overlay access is checked with Settings.canDrawOverlays; below that
        // it is checked as an ordinary permission. The method writes "window_permission_check"
        // only when access is granted, and only as true.
        @SuppressLint("CommitPrefEdits") boolean isGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = Settings.canDrawOverlays(activity);
        } else {
            isGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        if (isGranted) {
            sharedpreferences.edit().putBoolean("window_permission_check", true).apply();
        } else {
            // Missing access opens the system overlay settings for this package; the answer
            // arrives in onActivityResult under REQUEST_WINDOW_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // You don't have permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_WINDOW_ALERT);
            } else {
                // Below M the same code 101 is used with ActivityCompat.requestPermissions;
                // onRequestPermissionsResult acts only on code 1010.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, REQUEST_WINDOW_ALERT);
            }
        }
    }

    //======================================================================================
    // DISPLAY ADMOB INTERSTITIAL AD
    //======================================================================================

    public static void InitAdmobInterstitial() {
        // Shows the interstitial if one has finished loading and at once requests the next, so a
        // later call has an ad ready; if none is loaded yet, it only requests one. Offline it does
        // nothing. It relies on act and interstitialAd from onCreate, which are both null before
        // that.
        if (Constant.isNetworkAvailable(act)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    // Shows a non-cancelable dialog when a permission was denied and Android will no longer show
    // its rationale. "Go to Settings" opens this app's details screen with code 1010, which
    // re-runs the camera check on return; "Cancel" ends the whole process with System.exit(0).
    private void show_permission_force_alert(String permission) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Permission Alert");
        alertDialog.setMessage("Please give " + permission + " Permission First");
        alertDialog.setCancelable(false);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Go to Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1010);
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        alertDialog.show();
    }

    // ========================================================
    // CHECK MULTIPLE PERMISSION USING ASK FOR PERMISSION BOX
    // ========================================================

    private void permissionCheckingMultiple2(String permission) {
        // Requests one permission again under code 1010 if it is still missing; below Android M
        // nothing is asked.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{permission}, 1010);
            }
        }
    }

    // Checks only CAMERA and requests it under code 1010 on Android M and later.
    private void permissionCheckingMultiple() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1010);
            }
        }
    }

    // ===========================
    // AFTER COME BACK FOR RESULT
    // ===========================

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles code 1010 only and passes over granted entries. At the first denied entry it
        // asks again when Android says a rationale should be shown, and otherwise falls back to
        // the forced alert. The break means at most one denial is acted on per callback.
        if (requestCode == 1010) {
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        } else {
                            if (shouldShowRequestPermissionRationale(permissions[i])) {
                                permissionCheckingMultiple2(permissions[i]);
                            } else {
                                show_permission_force_alert(permissions[i]);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
