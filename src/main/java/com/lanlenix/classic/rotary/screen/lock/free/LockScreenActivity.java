/*
 * Shows a full-screen lock overlay, added straight to the window manager, on which the user enters
 * a four-digit combination on a rotary dial or on a keypad; a match with the stored
 * "confirmpassword" value plays an unlock animation and closes the activity. Dial touches become
 * angles through getAngle, turn the dial image through one shared matrix, and on release are
 * replayed backward while the angle at touch-down is mapped to a digit for setPassword. A sliding
 * panel holds eight checkboxes that drive wifi, bluetooth, rotation, torch, ringer, mobile data,
 * calculator and camera, and the last two only set flags that the unlock acts on. onResume
 * registers the battery, clock and call receivers, onPause unregisters the battery and clock ones,
 * and onDestroy releases the torch camera and tone player and removes the overlay.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class LockScreenActivity extends Activity implements CompoundButton.OnCheckedChangeListener, SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Static, so it outlives one instance; onCreate resets it rather than replacing it, the layout
     * listener adds the centring translation, and every rotateDialer call adds its rotation on
     * top, so it always holds the dial's current total turn.
     */
    private static Matrix matrix;
    private static RelativeLayout rlFullScreen;
    private static Activity act;
    /**
     * The dial bitmap as decoded, and its copy scaled to fit the smaller side of the dial view;
     * the copy is made once, on the first layout pass that reports a size.
     */
    private static Bitmap imageOriginal, imageScaled;
    private SharedPreferences prefs, sharedpreferences;
    /**
     * num1 to num4 hold the digits typed into the four slots, n1 to n4 are copies taken when the
     * fourth digit is checked, and pass is read once in onCreate, so a combination saved later is
     * only seen by a newly created screen.
     */
    private String pass, num1 = "", num2 = "", num3 = "", num4 = "", n1,
            n2, n3, n4, userPasscode;
    private TextView password_title;
    private EditText passcode1, passcode2, passcode3, passcode4;
    /**
     * mediaPlayer1 plays the lock click, mediaPlayer2 the door creak and mp the dial's return
     * sound, each created fresh per use; tonePlayer is created once in onCreate and reused by
     * every keypad press.
     */
    private MediaPlayer mediaPlayer1, mediaPlayer2, mp, tonePlayer;
    private ImageView openscreenLock, bell, lock, dialer, keypadToggle;
    private Animation mAnimation;
    private Bitmap imglock;
    private RelativeLayout layoutr, wrapperView, dialerLayout;
    private LinearLayout padLayout;
    private SeekBar brightnessSeekBar;
    private SurfaceHolder mHolder;
    private Camera.Parameters parameters;
    /**
     * True while the dial is the visible input, which means the next dialerShowHide call switches
     * to the keypad; onCreate's first call sets it.
     */
    private boolean isKeyPad = false;
    /**
     * Opened lazily by the first torch request and held until onDestroy; turning the torch off
     * only changes its flash mode.
     */
    private Camera mCamera = null;
    private AudioManager mobilemode;
    /**
     * mSliderOpened stops repeated expand calls from the bell and top image and is cleared when
     * the panel is dragged out of the collapsed state; the other two flags record a panel choice
     * that the end of the unlock animation acts on.
     */
    private boolean mSliderOpened = false, isCameraOpened = false, isCalculatorOpened = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Indexed by getQuadrant's result, which runs from 1 to 4, so the array has five slots and
     * slot 0 is never set by it.
     */
    private boolean[] quadrantTouched;
    /**
     * dialerWidth and dialerHeight stay 0 until the dial's first layout; getAngle and rotateDialer
     * measure from their halves, so angles taken before that are relative to the view's corner.
     */
    private int dialerWidth, dialerHeight, screenWidth, screenHeight, adCountValue = 0;
    private WindowManager winMan;
    private CheckBox wifi_btn, blutooth_btn, rotate_btn, tourch_btn,
            sound_btn, data_connection_btn, calc_btn, camera_btn;
    private BatteryWidget batteryWidget;
    private TextView timeTxt, dateTxt;
    private Typeface tf;
    private SlidingUpPanelLayout sliding_layout;
    private WifiManager wifiManager;
    private int brightness;
    private BluetoothAdapter bluetoothAdapter;
    private TimeChangeReceiver timeChangeReceiver;
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String CALCULATOR_PACKAGE = "com.google.android.calculator";
    /**
     * Settings screen opened when the reflective mobile-data call cannot find its field or method.
     */
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";
    /**
     * Any broadcast with the "com.lock.call" action closes the lock screen; it is registered in
     * onResume and unregistered in onDestroy.
     */
    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private Camera cam;
    /**
     * Gives the short tick during the dial's return, once per five replayed steps.
     */
    private Vibrator vibrat;
    /**
     * touchState is true while a finger is on the dial; allowDialHanged is set when the return
     * replay ends with the finger still down, so the next lift does the cleanup that the replay
     * skipped.
     */
    private boolean touchState=false,allowDialHanged=false;
    /**
     * prevDegree is the last step handed to rotateDialer, and a move whose whole-degree step
     * equals it is dropped; angleCountBack counts replayed steps between ticks, going 0 to 4 and
     * ticking on the fifth step before restarting at 0.
     */
    private int prevDegree = -1, angleCountBack =0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both this and the sharedpreferences field read the same "lock_prefs" file; the "isSound"
        // flag, true when absent, is read from it at every sound.
        prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
        // Read by the full-screen ad's click for the network check.
        act = this;
        pass = getSharedPreferences("lock_prefs", MODE_PRIVATE).getString("confirmpassword", "");

        // Full-screen translucent window parameters; from Android O the overlay type is used and
        // the older system error type before it, and either needs the permission to draw over
        // other apps.
        final WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        }
        winMan = ((WindowManager) getApplicationContext().getSystemService(Service.WINDOW_SERVICE));
        getWindow().setAttributes(params);
        // Root of everything shown: it is added to the window manager rather than set as content,
        // so onDestroy must remove it or it would stay on screen after the activity ends.
        wrapperView = new RelativeLayout(getBaseContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Immersive sticky mode hides the status and navigation bars and brings them back only
            // briefly after a swipe from the edge.
            wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        winMan.addView(wrapperView, params);
        // A failure anywhere in building the screen is only logged; the dial setup after the catch
        // still runs.
        try {
            View.inflate(this, R.layout.activity_start_new, wrapperView);

            // Fills screenWidth and screenHeight, which getSize turns percentages into pixels
            // with.
            getScreenSize();
            // A local that shadows the tf field; the field gets this font only through
            // initClockWidget below.
            Typeface tf = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
            sharedpreferences = getSharedPreferences("lock_prefs", MODE_PRIVATE);

            rlFullScreen = wrapperView.findViewById(R.id.rlFullScreen);

            ImageView ivFullScreen = wrapperView.findViewById(R.id.ivFullScreen);

            ImageView ivCloseAd = wrapperView.findViewById(R.id.ivCloseAd);

            password_title = wrapperView.findViewById(R.id.password_title);
            password_title.setTypeface(tf);
            password_title.setText("Please Enter the Lock Combination");

            passcode1 = wrapperView.findViewById(R.id.password01);
            passcode2 = wrapperView.findViewById(R.id.password02);
            passcode3 = wrapperView.findViewById(R.id.password03);
            passcode4 = wrapperView.findViewById(R.id.password04);

            TextView btn1 = wrapperView.findViewById(R.id.btn1);
            TextView btn2 = wrapperView.findViewById(R.id.btn2);
            TextView btn3 = wrapperView.findViewById(R.id.btn3);
            TextView btn4 = wrapperView.findViewById(R.id.btn4);
            TextView btn5 = wrapperView.findViewById(R.id.btn5);
            TextView btn6 = wrapperView.findViewById(R.id.btn6);
            TextView btn7 = wrapperView.findViewById(R.id.btn7);
            TextView btn8 = wrapperView.findViewById(R.id.btn8);
            TextView btn9 = wrapperView.findViewById(R.id.btn9);
            TextView btn0 = wrapperView.findViewById(R.id.btn0);
            btn0.setTypeface(tf);
            btn1.setTypeface(tf);
            btn2.setTypeface(tf);
            btn3.setTypeface(tf);
            btn4.setTypeface(tf);
            btn5.setTypeface(tf);
            btn6.setTypeface(tf);
            btn7.setTypeface(tf);
            btn8.setTypeface(tf);
            btn9.setTypeface(tf);

            btn0.setTextColor(getResources().getColor(R.color.pad_num));
            btn1.setTextColor(getResources().getColor(R.color.pad_num));
            btn2.setTextColor(getResources().getColor(R.color.pad_num));
            btn3.setTextColor(getResources().getColor(R.color.pad_num));
            btn4.setTextColor(getResources().getColor(R.color.pad_num));
            btn5.setTextColor(getResources().getColor(R.color.pad_num));
            btn6.setTextColor(getResources().getColor(R.color.pad_num));
            btn7.setTextColor(getResources().getColor(R.color.pad_num));
            btn8.setTextColor(getResources().getColor(R.color.pad_num));
            btn9.setTextColor(getResources().getColor(R.color.pad_num));
            dialerLayout = wrapperView.findViewById(R.id.center);
            padLayout = wrapperView.findViewById(R.id.center_pad);
            keypadToggle = wrapperView.findViewById(R.id.img_keypadToggle);
            // The first call shows the dial and hides the keypad, because isKeyPad starts false.
            dialerShowHide();

            keypadToggle.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    dialerShowHide();
                }
            });

            ImageView imgBase = wrapperView.findViewById(R.id.imgBase);
            lock = wrapperView.findViewById(R.id.lock);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 1 decodes the base and lock images at full resolution.
            opts.inSampleSize = 1;
            Bitmap imgBaseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.base_wood, opts);
            imglock = BitmapFactory.decodeResource(getResources(), R.drawable.lock_wood, opts);
            // Decoded without options, then scaled to the dial view's size once that is known in
            // the layout listener below.
            imageOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.diallers_wood);

            lock.setImageBitmap(imglock);
            imgBase.setImageBitmap(imgBaseBitmap);

            // One player serves all ten keys, so presses reuse the same tone instead of creating a
            // player each time.
            tonePlayer = MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone4);

            // A matrix left by an earlier instance is cleared, so no old rotation or translation
            // carries into this screen.
            if (matrix == null) {
                matrix = new Matrix();
            } else {
                matrix.reset();
            }

            // Each of the ten keys plays the tone when "isSound" allows it and then hands its
            // digit to setPassword, the same path the dial uses.
            btn1.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("1");
                }
            });

            btn2.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("2");
                }
            });

            btn3.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("3");
                }
            });

            btn4.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("4");
                }
            });

            btn5.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("5");
                }
            });

            btn6.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("6");
                }
            });

            btn7.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("7");
                }
            });

            btn8.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("8");
                }
            });

            btn9.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("9");
                }
            });
            btn0.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    if (prefs.getBoolean("isSound", true)) {
                        tonePlayer.start();
                    }
                    setPassword("0");
                }
            });

            TextView tvTime = wrapperView.findViewById(R.id.tvTime);
            TextView tvDate = wrapperView.findViewById(R.id.tvDate);
            // Only stores the views and font; the clock starts in onResume once these fields are
            // set, and this must come before initBatteryWidget, which reads the tf field.
            initClockWidget(tvTime, tvDate, tf);

            LinearLayout batteryLayout = wrapperView.findViewById(R.id.batteryLayout);
            initBatteryWidget(batteryLayout, R.xml.charge_level_icons, R.drawable.powerrr, 4, 10, Color.WHITE);
            // Tapping the full-screen image shows the interstitial when a network is present,
            // which itself finishes the activity, then hides the view and finishes in either case.
            ivFullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Constant.isNetworkAvailable(act)) {
                        InitAdmobInterstitial();
                    }
                    rlFullScreen.setVisibility(View.GONE);
                    finish();

                }
            });
            ivCloseAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    rlFullScreen.setVisibility(View.GONE);
                    finish();
                }
            });
            // The ad is requested only if a network is present at creation; otherwise
            // mInterstitialAd stays null and InitAdmobInterstitial just finishes.
            if (Constant.isNetworkAvailable(this)) {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            sliding_layout = wrapperView.findViewById(R.id.sliding_layout);
            sliding_layout.addPanelSlideListener(this);
            // Dragging the panel is off at first; touching the bell or top image opens it, and
            // onPanelStateChanged switches dragging on and off as it moves.
            sliding_layout.setTouchEnabled(false);

            bell = wrapperView.findViewById(R.id.bell);
            ImageView topImage = wrapperView.findViewById(R.id.topImage);
            // A press or a hover move on the bell expands the panel once; returning false lets the
            // touch continue to other handlers.
            bell.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                        if (!mSliderOpened) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            mSliderOpened = true;
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!mSliderOpened) {
                                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                                mSliderOpened = true;
                            }
                        }
                    }
                    return false;
                }
            });

            // Same opening rule as the bell, for the top image.
            topImage.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                        if (!mSliderOpened) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            mSliderOpened = true;
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!mSliderOpened) {
                                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                                mSliderOpened = true;
                            }
                        }
                    }
                    return false;
                }
            });

            brightnessSeekBar = wrapperView.findViewById(R.id.sbBrightness);
            // Reading and writing system brightness goes through the settings provider; a failure
            // while setting up the bar is logged and the rest of onCreate still runs.
            try {
                final Drawable thumb = getResources().getDrawable(R.drawable.brightness_thumb);
                brightnessSeekBar.setThumb(thumb);
                // The bar starts at the current system brightness, or at 0 if the setting is
                // missing.
                brightness = android.provider.Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
                brightnessSeekBar.setProgress(brightness);
                brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                        try {
                            // Switches off automatic brightness when the user grabs the thumb, so
                            // the level written during the drag is the one the screen uses.
                            android.provider.Settings.System.putInt(getContentResolver(),
                                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        /*
                         * Change the brightness
                         */
                        try {
                            android.provider.Settings.System.putInt(getContentResolver(),
                                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The bar's progress is written directly as the system brightness value,
                        // so the bar's range must match the setting's range.
                        android.provider.Settings.System.putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS, progress);

                    }
                });
            } catch (Exception ex) {
                Log.e("LockScreenActivity", "brightness Exception is: " + ex);
            }
            data_connection_btn = wrapperView.findViewById(R.id.data_connection_btn);
            wifi_btn = wrapperView.findViewById(R.id.wifi_btn);
            blutooth_btn = wrapperView.findViewById(R.id.blutooth_btn);
            rotate_btn = wrapperView.findViewById(R.id.rotate_btn);
            tourch_btn = wrapperView.findViewById(R.id.tourch_btn);
            sound_btn = wrapperView.findViewById(R.id.sound_btn);
            calc_btn = wrapperView.findViewById(R.id.calc_btn);
            camera_btn = wrapperView.findViewById(R.id.camera_btn);
            // All eight checkboxes share onCheckedChanged, which tells them apart by identity.
            data_connection_btn.setOnCheckedChangeListener(this);
            wifi_btn.setOnCheckedChangeListener(this);
            blutooth_btn.setOnCheckedChangeListener(this);
            rotate_btn.setOnCheckedChangeListener(this);
            tourch_btn.setOnCheckedChangeListener(this);
            sound_btn.setOnCheckedChangeListener(this);
            calc_btn.setOnCheckedChangeListener(this);
            camera_btn.setOnCheckedChangeListener(this);

            mobilemode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            openscreenLock = wrapperView.findViewById(R.id.openscreenLock);
            openscreenLock.setImageResource(R.drawable.handleeee);
            layoutr = wrapperView.findViewById(R.id.mylock);

            // The bell keeps swinging until a successful unlock cancels the animation.
            animateDoorbell();

            // These status reads call setChecked after the listeners are attached, so a box that
            // changes here fires onCheckedChanged and re-applies the state it just read, for
            // example enabling wifi that is already on.
            WifiStatus();
            BlueToothStatus();
            getSoundAudioProfile();
            getAutoRotateStatus();
        } catch (Exception ex) {
            Log.e("LockScreen", "Exception is:" + ex);
        }
        // One slot per getQuadrant result 1 to 4, plus the unused slot 0.
        quadrantTouched = new boolean[]{false, false, false, false, false};
        dialer = wrapperView.findViewById(R.id.imgdialler);
        dialer.setOnTouchListener(new MyOnTouchListener());
        // Runs on every layout pass, but the zero-size test means the work happens once, when the
        // dial first has a size.
        dialer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (dialerHeight == 0 || dialerWidth == 0) {
                    dialerHeight = dialer.getHeight();
                    dialerWidth = dialer.getWidth();

                    Matrix scaleMatrix = new Matrix();

                    // Scales the image to the square of the smaller view side; a 600 by 400 view
                    // and an 800 by 800 image give a factor of 0.5 on both axes and a 400 by 400
                    // bitmap.
                    scaleMatrix.postScale((float) Math.min(dialerWidth, dialerHeight) / imageOriginal.getWidth(), (float) Math.min(dialerWidth, dialerHeight) / imageOriginal.getHeight());

                    imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0, imageOriginal.getWidth(), imageOriginal.getHeight(), scaleMatrix, false);

                    // calculate x and y coordinates for the ImageView center
                    float cX = dialerWidth / 2 - imageScaled.getWidth() / 2;
                    float cY = dialerHeight / 2 - imageScaled.getHeight() / 2;
                    // Centres the scaled image: for the 600 by 400 view with a 400 by 400 bitmap,
                    // cX is 300 minus 200, so 100, and cY is 0.
                    matrix.postTranslate(cX, cY);

                    dialer.setImageBitmap(imageScaled);
                    dialer.setImageMatrix(matrix);
                    lock.setImageBitmap(imglock);
                }
            }
        });
        vibrat = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Flips between dial and keypad: the shown one is brought to the front and the other made
     * invisible, the toggle's background marks the mode, and isKeyPad is inverted for the next
     * call.
     */
    private void dialerShowHide() {

        if (isKeyPad) {
            dialerLayout.setVisibility(View.INVISIBLE);
            padLayout.setVisibility(View.VISIBLE);
            padLayout.bringToFront();
            keypadToggle.setBackgroundResource(R.drawable.dial_style_2);
            isKeyPad = false;
        } else {
            dialerLayout.setVisibility(View.VISIBLE);
            dialerLayout.bringToFront();
            padLayout.setVisibility(View.INVISIBLE);
            keypadToggle.setBackgroundResource(R.drawable.dial_style_1);
            isKeyPad = true;
        }

    }

    /**
     * Registers the battery widget and the clock every time the screen returns, matching onPause's
     * unregistering, plus the call receiver, which from Tiramisu is not exported, so other apps
     * cannot send it the broadcast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (batteryWidget != null) {
            batteryWidget.registerBatteryWidget();
        }
        if (timeTxt != null && dateTxt != null && tf != null) {
            initClock();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callReceiver, new IntentFilter("com.lock.call"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callReceiver, new IntentFilter("com.lock.call"));
        }
    }

    /**
     * Writes the time and date once, then registers a new receiver for the system's minute tick so
     * they keep updating; onPause unregisters the receiver held in the field.
     */
    private void initClock() {
        timeTxt.setTypeface(tf);
        dateTxt.setTypeface(tf);
        TimeAndDateSetter timeAndDateSetter = new TimeAndDateSetter(this, timeTxt,
                dateTxt);
        timeAndDateSetter.setTimeAndDate();
        timeChangeReceiver = new TimeChangeReceiver(timeTxt, dateTxt);
        registerReceiver(timeChangeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDestroy() {
        // The torch's camera and the keypad tone go with the screen.
        if (mCamera != null) {
            mCamera.release();
        }
        if (tonePlayer != null) {
            tonePlayer.release();
        }
        // The call receiver from onResume is unregistered here, and the overlay is emptied and
        // taken out of the window manager before the activity is destroyed.
        unregisterReceiver(callReceiver);
        wrapperView.removeAllViews();
        winMan.removeView(wrapperView);
        super.onDestroy();
    }

    /**
     * Stops battery and clock updates while the screen is not in front; onResume starts them
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (batteryWidget != null) {
            batteryWidget.unregisterBatteryWidget();
        }

        /*
         * TimeChangeReceiver is resposible for UI updation when time changes
         */
        if (timeChangeReceiver != null) {
            unregisterReceiver(timeChangeReceiver);
        }
    }

    /**
     * Turns mobile data on or off by reflection: reads the ConnectivityManager's private
     * "mService" field and calls its "setMobileDataEnabled(boolean)" method; every failure is
     * thrown to onCheckedChanged, which opens the data usage settings when the field or method is
     * missing.
     */
    private void setMobileDataEnabled(Context context, boolean enabled)
            throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        final ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        final Class conmanClass = Class.forName(conman.getClass().getName());
        final Field iConnectivityManagerField = conmanClass
                .getDeclaredField("mService");
        // The field is private, so access checks must be lifted before it can be read.
        iConnectivityManagerField.setAccessible(true);
        final Object iConnectivityManager = iConnectivityManagerField
                .get(conman);
        final Class iConnectivityManagerClass = Class
                .forName(iConnectivityManager.getClass().getName());
        final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);
        setMobileDataEnabledMethod.invoke(iConnectivityManager,
                enabled);
    }

    /**
     * The swing animation is kept in mAnimation so the unlock can cancel it.
     */
    private void animateDoorbell() {
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.swing_animation);
        bell.startAnimation(mAnimation);

    }

    /**
     * Stops and releases a player if one exists; the caller's field still refers to the released
     * player, so every caller creates a new player straight after.
     */
    private void stopPlaying(final MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

    }

    /**
     * First tries the calculator package's launch intent; when that package is absent the intent
     * is null and starting it fails, so the second try opens any app in the calculator category,
     * and the screen finishes only after a start works.
     */
    private void openCalculatorApp() {

        try {
            startActivity(getPackageManager().getLaunchIntentForPackage(CALCULATOR_PACKAGE));
            finish();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            Intent calculator = new Intent();
            calculator.setAction(Intent.ACTION_MAIN);
            calculator.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            calculator.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(calculator);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Launches the still-image capture screen and finishes right after starting it; the flag is
     * cleared first so a later unlock does not open the camera again.
     */
    private void openCamera() {
        isCameraOpened = false;
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A new gallery entry, which an app may add without a permission from Q on; the
            // camera writes the photo into it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
        }

        startActivityForResult(intent, 0);
        finish();

    }

    /**
     * Request code 0 comes from openCamera, and every result code for it ends the activity.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                } else {
                    finish();
                }
                break;
        }

    }

    /**
     * Shows the interstitial only if it has finished loading and starts loading the next one; the
     * activity finishes either way.
     */
    @SuppressWarnings("deprecation")
    private void InitAdmobInterstitial() {

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        finish();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public RelativeLayout.LayoutParams AppLayoutParam(float H, float W, float L,
                                                      float T, float R, float B, View abovev) {
        // The width is a percentage of screen width, while the height and all four margins are
        // percentages of screen height; on a 1080 by 1920 screen, W 50 and H 10 give 540 by 192
        // pixels.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(getSize("w", W),
                getSize("h", H));
        (rlp).addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        if (abovev != null) {
            (rlp).addRule(RelativeLayout.BELOW, abovev.getId());
        }
        (rlp).setMargins(getSize("h", L), getSize("h", T), getSize("h", R), getSize("h", B));
        return (rlp);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public RelativeLayout.LayoutParams AppLayoutParam2(float H, float W, float L,
                                                       float T, float R, float B, View abovev) {
        // Same sizing as AppLayoutParam, but pinned to the parent's bottom; abovev is not used.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(getSize("w", W),
                getSize("h", H));
        (rlp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        (rlp).setMargins(getSize("h", L), getSize("h", T), getSize("h", R), getSize("h", B));
        return (rlp);
    }

    // for top
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public RelativeLayout.LayoutParams AppLayoutParam3(float H, float W, float L,
                                                       float T, float R, float B, View abovev) {
        // Same sizing as AppLayoutParam, pinned to the parent's top and centred horizontally;
        // abovev is not used.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(getSize("w", W),
                getSize("h", H));
        (rlp).addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        (rlp).addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        (rlp).setMargins(getSize("h", L), getSize("h", T), getSize("h", R), getSize("h", B));
        return (rlp);
    }

    /**
     * "w" scales by screen width and any other key by screen height, with truncation; s 12.5 on a
     * 1920-pixel height gives 240.
     */
    private int getSize(String d, float s) {
        if (d.equals("w")) {
            return ((int) ((s / 100) * screenWidth));
        } else {
            return ((int) ((s / 100) * screenHeight));
        }
    }

    @SuppressLint("NewApi")
    private void getScreenSize() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Sets the wifi box from the real wifi state; it runs at start and after every wifi toggle, so
     * when the system ignores the request the box falls back to the actual state.
     */
    private void WifiStatus() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Wifi that is still coming on counts as on, so the box that turned it on stays checked.
            if (wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                wifi_btn.setChecked(true);
            } else {
                wifi_btn.setChecked(false);
            }
        }
    }

    /**
     * Sets the bluetooth box from the default adapter; if the adapter is missing or the read
     * fails, the exception is printed and the box keeps its current state.
     */
    private void BlueToothStatus() {
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                blutooth_btn.setChecked(true);
            } else {
                blutooth_btn.setChecked(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getAutoRotateStatus() {
        try {// for rotation
            // The setting is 1 when auto-rotate is on; a missing value reads as 0, so the box is
            // unchecked.
            int isRotate = android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
            if (isRotate == 1) {
                rotate_btn.setChecked(true);
            } else {
                rotate_btn.setChecked(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-reads system brightness into the bar and replaces its listener with one that writes
     * brightness without switching off automatic mode.
     */
    public void adjustBrighNess() {
        /*
         * For Brightness
         */
        brightness = android.provider.Settings.System.getInt(getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                android.provider.Settings.System.putInt(
                        getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS,
                        progress);
            }
        });
    }

    /**
     * Maps the torch box's state to turning the flash on or off.
     */
    private void tourchEnaDis(final boolean enable) {
        if (enable) {
            turnOnFlashLight();
        } else {
            turnOffFlashLight();
        }
    }

    // turn on flash light
    private void turnOnFlashLight() {
        // Clears torch mode first; the camera is opened and its preview started only the first
        // time, and later calls reuse the same camera and just set torch mode.
        turnOffFlashLight();
        if (mCamera == null) {
            mCamera = Camera.open();
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            mCamera.startPreview();
        }
        parameters = mCamera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);
    }

    // turn off flash light
    private void turnOffFlashLight() {
        // Does nothing until the torch has opened the camera, and writes parameters only when
        // torch mode is actually on.
        if (mCamera != null) {
            parameters = mCamera.getParameters();
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
    }

    private void getSoundAudioProfile() {
        /*
         * For Sound Profile
         */
        if (mobilemode.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            sound_btn.setChecked(true);
        } else {
            sound_btn.setChecked(false);
        }
    }

    private void setSoundStatus(final boolean isSilent) {
        // A checked box sets silent mode and an unchecked one sets normal mode, so a phone left on
        // vibrate becomes normal when the box is cleared.
        if (!isSilent) {
            // Enable normal sound mode
            mobilemode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else {
            // Enable silent mode
            mobilemode.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases cam only if something has set it; the torch uses mCamera, which onDestroy
        // releases.
        if (cam != null) {
            cam.release();
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Each branch first re-sets its own box to the value it already has, which does not fire
        // the listener again, then applies the change.
        if (buttonView.equals(data_connection_btn)) {
            data_connection_btn.setChecked(isChecked);
            try {
                // Only a missing field or a missing method opens the data usage settings; the
                // other reflection failures are only printed and the box stays as the user set it.
                setMobileDataEnabled(this, isChecked);
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();

            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
                openSetting();

            } catch (IllegalAccessException ex) {
                ex.printStackTrace();

            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
                openSetting();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }

        } else if (buttonView.equals(wifi_btn)) {
            wifi_btn.setChecked(isChecked);
            // WifiStatus right after re-syncs the box with what the system actually did.
            wifiManager.setWifiEnabled(isChecked);
            WifiStatus();
        } else if (buttonView.equals(blutooth_btn)) {
            blutooth_btn.setChecked(isChecked);
            if (isChecked) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        } else if (buttonView.equals(rotate_btn)) {
            rotate_btn.setChecked(isChecked);
            // Writes 1 or 0 into the auto-rotate setting.
            android.provider.Settings.System.putInt(this.getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION, isChecked ? 1 : 0);

        } else if (buttonView.equals(tourch_btn)) {
            tourch_btn.setChecked(isChecked);
            tourchEnaDis(isChecked);
        } else if (buttonView.equals(sound_btn)) {
            sound_btn.setChecked(isChecked);
            setSoundStatus(isChecked);
        } else if (buttonView.equals(calc_btn)) {
            calc_btn.setChecked(isChecked);
            // Calculator and camera are not opened here: checking only records the choice and
            // collapses the panel, and unchecking does not clear it, so the unlock animation's end
            // still opens the app.
            if (isChecked) {
                isCalculatorOpened = true;
                sliding_layout.setPanelState(PanelState.COLLAPSED);
            }
        } else if (buttonView.equals(camera_btn)) {
            camera_btn.setChecked(isChecked);
            if (isChecked) {
                isCameraOpened = true;
                sliding_layout.setPanelState(PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Reads the tf field, so it must run after initClockWidget has stored the font.
     */
    private void initBatteryWidget(final LinearLayout batteryLayout, final int r, final int b, final int c, final int c1, final int co) {
        batteryWidget = new BatteryWidget(this, batteryLayout, r, b, tf, c, c1, co);
    }

    /**
     * Only stores the views and font; initClock in onResume uses them.
     */
    private void initClockWidget(final TextView timeTextView,
                                 final TextView dateTextView, final Typeface tf) {
        this.timeTxt = timeTextView;
        this.dateTxt = dateTextView;
        this.tf = tf;
    }

    /**
     * Opens the system data usage screen by its explicit component; if the device lacks it, the
     * failure is printed and nothing opens.
     */
    private void openSetting() {
        try {
            Intent dataUsageIntent = new Intent(Intent.ACTION_MAIN, null);
            dataUsageIntent.setComponent(new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS));
            startActivity(dataUsageIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the dial about the view's centre by adding to the shared matrix, so turns accumulate;
     * the step is also stored, truncated, as prevDegree.
     */
    private void rotateDialer(float degrees) {
        this.prevDegree = (int) degrees;
        matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
        dialer.setImageMatrix(matrix);
    }

    /**
     * Drives the rotary dial: a move turns it clockwise toward the finger stop and records each
     * step, and a lift replays the steps backward and, if the stop was reached, dials the digit
     * picked from the touch-down angle.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        /**
         * startAngle is where the last applied step ended, DownAngle is where the finger first
         * landed and picks the digit, angles lists each applied step, and ind walks that list
         * backward during the return.
         */
        private double startAngle;
        private final double lockAngle = 319;
        /**
         * allowDial is false while the dial returns, so touches are ignored until the replay ends;
         * allowMove goes false once the stop is reached and blocks further turning until the lift.
         */
        private boolean isBaseReached = false, allowMove = true, rightDirection = true,allowDial = true;
        private double DownAngle;
        private final ArrayList<Float> angles = new ArrayList<>();
        private int ind;
        private final Handler handler = new Handler();
        /**
         * Undoes one recorded step every 20 ms, newest first; recorded steps 10, 12 and 9 are
         * undone as -9, -12 and -10, which brings the dial back to where the touch began.
         */
        private Runnable delayThread = new Runnable() {
            @Override
            public void run() {
                rotateDialer(-angles.get(ind));
                ind--;
                if(angleCountBack>=4){
                    vibrat.vibrate(40);
                    angleCountBack = 0;
                }else{
                    angleCountBack++;
                }
                    // After the last step, a lifted finger stops the sound and re-enables dialing;
                    // with the finger still down that is left to the next lift through
                    // allowDialHanged.
                    if (ind > -1)
                        handler.postDelayed(delayThread, 20);
                    else
                    if(!touchState){
                        if (mp != null) {
                            mp.stop();
                            mp.reset();
                            mp.release();
                        }
                        allowDial = true;

                    }else{
                        allowDialHanged  = true;
                    }

            }
        };

        @SuppressLint("SetTextI18n")
        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchState = true;
                    // Touches during the return are ignored except for touchState, which still
                    // tracks the finger.
                    if (allowDial) {
                        float x = event.getX();
                        float y = event.getY();
                        for (int i = 0; i < quadrantTouched.length; i++) {
                            quadrantTouched[i] = false;
                        }
                        // Both the running angle and the touch-down angle start at the press
                        // point, and the recorded steps are cleared and any pending replay step
                        // removed, so each turn starts fresh.
                        startAngle = getAngle(x, y);
                        DownAngle = getAngle(x, y);
                        // A stop reached by an earlier touch counts for no later turn.
                        isBaseReached = false;
                        angles.clear();
                        handler.removeCallbacks(delayThread);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchState = true;
                    if (allowDial) {
                        float x = event.getX();
                        float y = event.getY();
                        double currentAngle = getAngle(x, y);
                        // The band between 309 and 334 degrees is the finger stop; entering it
                        // counts as dialed and freezes the dial until the finger lifts.
                        if (currentAngle > 309 && currentAngle < 334) {
                            // lock reached
                            isBaseReached = true;
                            allowMove = false;
                        } else {
                            // only allow rotating the dialler in the dialing direction
                            if (currentAngle < lockAngle) {
                                if (currentAngle < startAngle) {
                                    rightDirection = true;
                                }else
                                    rightDirection = false;
                            } else {
                                rightDirection = true;
                            }

                            if (allowMove) {
                                if (rightDirection) {
                                    // The step is the angle fall truncated to whole degrees; from
                                    // 100 to 92.6 it is 7, and crossing from 5 to 355 gives -350,
                                    // the same turn as 10 clockwise.
                                    int deg = (int) (float) (startAngle - currentAngle);
                                    // Steps are compared only with the previous step, so two equal
                                    // steps in a row keep the second one out of the list and off
                                    // the dial, and startAngle stays put until a different step
                                    // arrives.
                                    if (deg != prevDegree) {
                                        angles.add((float) deg);
                                        rotateDialer((float) deg);
                                        startAngle = currentAngle;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Any lift ends the touch, also a tap while the dial is still returning.
                    touchState = false;
                    if(allowDialHanged){
                        // The turn's sound, still on when the return ended under the finger, stops.
                        stopPlaying(mp);
                        allowDial = true;
                        allowDialHanged = false;
                        break;
                    }
                    if(allowDial){
                        touchState = false;
                        allowMove = true;
                        // Points at the newest step; with at least one step, dialing is locked,
                        // the return sound starts if "isSound" allows it, and the replay begins
                        // after 60 ms.
                        ind = angles.size() - 1;
                        if (ind > -1) {
                            allowDial = false;
                            if (prefs.getBoolean("isSound", true)) {
                                mp = MediaPlayer.create(getBaseContext(), R.raw.rotaryphone4);
                                mp.start();
                            }
                            handler.postDelayed(delayThread, 60);
                        }
                        // A digit is taken only when the stop was reached and the dial actually
                        // moved; with no steps recorded, allowDial stays true and nothing is
                        // dialed.
                        if (isBaseReached && !allowDial) {
                            // Digits lie counterclockwise from the right-hand side, 1 around 0
                            // degrees to 0 at 290 to 311; a press at 40 degrees dials 2, and one
                            // in a gap such as 20 degrees only shows the toast.
                            if (DownAngle > 356 || DownAngle < 17) {
                                setPassword("1");
                                isBaseReached = false;
                            } else if (DownAngle > 29 && DownAngle < 50) {
                                setPassword("2");
                                isBaseReached = false;
                            } else if (DownAngle > 61 && DownAngle < 82) {
                                setPassword("3");
                                isBaseReached = false;
                            } else if (DownAngle > 93 && DownAngle < 114) {
                                setPassword("4");
                                isBaseReached = false;
                            } else if (DownAngle > 122 && DownAngle < 143) {
                                setPassword("5");
                                isBaseReached = false;
                            } else if (DownAngle > 154 && DownAngle < 175) {
                                setPassword("6");
                                isBaseReached = false;
                            } else if (DownAngle > 192 && DownAngle < 213) {
                                setPassword("7");
                                isBaseReached = false;
                            } else if (DownAngle > 230 && DownAngle < 251) {
                                setPassword("8");
                                isBaseReached = false;
                            } else if (DownAngle > 252 && DownAngle < 273) {
                                setPassword("9");
                                isBaseReached = false;
                            } else if (DownAngle > 290 && DownAngle < 311) {
                                setPassword("0");
                                isBaseReached = false;
                            } else {
                                Toast.makeText(LockScreenActivity.this,
                                        "Please Touch on correct number",
                                        Toast.LENGTH_LONG).show();
                                isBaseReached = false;
                            }
                        }
                    }


                    break;
            }
            // Every touch event marks its quadrant, measured from the dial's centre with y
            // pointing up.
            int quadrant = getQuadrant(event.getX() - (dialerWidth / 2), dialerHeight - event.getY() - (dialerHeight / 2));
            quadrantTouched[quadrant] = true;
            return true;
        }
    }

    /**
     * Gives the touch angle about the dial's centre, in degrees from 0 to 360, counterclockwise
     * from the right; in a 400 by 400 view, touches at (300,100), (100,100), (100,300) and
     * (300,300) give 45, 135, 225 and 315.
     */
    private double getAngle(double xTouch, double yTouch) {
        double x = xTouch - (dialerWidth / 2d);
        double y = dialerHeight - yTouch - (dialerHeight / 2d);
        switch (getQuadrant(x, y)) {
            case 1:
                return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 2:
            case 3:
                return 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
            case 4:
                return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            default:
                return 0;
        }
    }

    /**
     * Points on an axis go to the quadrant on the non-negative side, so the centre itself is
     * quadrant 1.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    // Func to read Passcode
    private void setPassword(final String numStr) {
        // Fills the first empty of the four slots; the fourth fills the last and schedules the
        // check, and any digit while all four are full is ignored until the check empties them.
        password_title.setText("");
        password_title.setTextColor(Color.parseColor("#ffffff"));
        password_title.setText("Please Enter the Lock Combination");
        if (passcode1.getText().toString().equalsIgnoreCase("")) {
            num1 = numStr;
            passcode1.setText(num1);
            passcode1.setBackgroundResource(R.drawable.effect_password);
        } else if (passcode2.getText().toString().equalsIgnoreCase("")) {
            num2 = numStr;
            passcode2.setText(num2);
            passcode2.setBackgroundResource(R.drawable.effect_password);
        } else if (passcode3.getText().toString().equalsIgnoreCase("")) {
            num3 = numStr;
            passcode3.setText(num3);
            passcode3.setBackgroundResource(R.drawable.effect_password);
        } else if (passcode4.getText().toString().equalsIgnoreCase("")) {
            num4 = numStr;
            passcode4.setText(num4);
            passcode4.setBackgroundResource(R.drawable.effect_password);
            // The 500 ms delay lets the fourth digit show before the result.
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @SuppressLint("SetTextI18n")
                public void run() {
                    if (prefs.getBoolean("isSound", true)) {
                        stopPlaying(mediaPlayer1);
                        mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.doorlock);
                        mediaPlayer1.seekTo(0);
                        mediaPlayer1.start();
                    }
                    // Turns the handle 30 degrees about a pivot on its left edge at 70 percent of
                    // its height, and fill-after keeps it turned; a mismatch turns it back with
                    // r1.
                    RotateAnimation r = new RotateAnimation(0, 30, 0, 0, Animation.RELATIVE_TO_SELF, 0.7f);
                    r.setInterpolator(new LinearInterpolator());
                    r.setDuration(500);
                    r.setFillAfter(true);
                    r.setFillEnabled(true);
                    openscreenLock.startAnimation(r);
                    n1 = num1;
                    n2 = num2;
                    n3 = num3;
                    n4 = num4;
                    // The four digits joined in entry order are compared with the stored
                    // combination as text.
                    userPasscode = n1 + n2 + n3 + n4;
                    if (userPasscode.equals(pass)) {

                        // On a match the slots and held digits are cleared before the slide-up
                        // animation starts.
                        passcode1.setText("");
                        passcode2.setText("");
                        passcode3.setText("");
                        passcode4.setText("");
                        passcode1.setBackgroundResource(R.drawable.circle_textview);
                        passcode2.setBackgroundResource(R.drawable.circle_textview);
                        passcode3.setBackgroundResource(R.drawable.circle_textview);
                        passcode4.setBackgroundResource(R.drawable.circle_textview);
                        num1 = "";
                        num2 = "";
                        num3 = "";
                        num4 = "";
                        Animation animationSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
                        animationSlideUp.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(final Animation animation) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        mAnimation.cancel();
                                        bell.clearAnimation();
                                        bell.setVisibility(View.GONE);
                                    }
                                });
                                if (prefs.getBoolean("isSound", true)) {
                                    stopPlaying(mediaPlayer2);
                                    mediaPlayer2 = MediaPlayer.create(LockScreenActivity.this, R.raw.creakingdoor);
                                    mediaPlayer2.seekTo(0);
                                    mediaPlayer2.start();
                                }
                            }

                            public void onAnimationRepeat(final Animation animation) {
                            }

                            // finish only schedules the close, so the camera or calculator chosen
                            // in the panel is still opened after InitAdmobInterstitial, with the
                            // camera taking precedence.
                            public void onAnimationEnd(final Animation animation) {
                                InitAdmobInterstitial();
                                if (isCameraOpened) {
                                    openCamera();
                                } else {
                                    if (isCalculatorOpened) {
                                        openCalculatorApp();
                                    }
                                }
                            }
                        });
                        layoutr.startAnimation(animationSlideUp);
                        layoutr.setVisibility(View.GONE);
                    } else {
                        // On a mismatch the phone vibrates, the title turns dark red with the
                        // error, and all four slots are emptied so the next entry starts at the
                        // first slot.
                        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (v != null) {
                            v.vibrate(500);
                        }

                        String errorText = "Password not matched";
                        password_title.setTextColor(Color.parseColor("#8B0000"));
                        password_title.setText(errorText);
                        Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();

                        RotateAnimation r1 = new RotateAnimation(30, 0, 0, 0, Animation.RELATIVE_TO_SELF, 0.7f);
                        r1.setInterpolator(new LinearInterpolator());
                        r1.setDuration(500);
                        r1.setFillEnabled(true);
                        r1.setFillAfter(true);
                        openscreenLock.startAnimation(r1);
                        passcode1.setText("");
                        passcode2.setText("");
                        passcode3.setText("");
                        passcode4.setText("");
                        passcode1.setBackgroundResource(R.drawable.circle_textview);
                        passcode2.setBackgroundResource(R.drawable.circle_textview);
                        passcode3.setBackgroundResource(R.drawable.circle_textview);
                        passcode4.setBackgroundResource(R.drawable.circle_textview);
                        num1 = "";
                        num2 = "";
                        num3 = "";
                        num4 = "";
                    }
                }
            }, 500);
        }
    }

    /**
     * Nothing depends on the panel's slide position, only on its state changes.
     */
    @Override
    public void onPanelSlide(final View panel, final float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(final View panel, final PanelState previousState,
                                    final PanelState newState) {
        // Leaving the collapsed state clears mSliderOpened so the bell or top image can open the
        // panel again; dragging by touch is on while the panel is open and off once it is
        // collapsed.
        if (previousState.equals(PanelState.COLLAPSED)
                && newState.equals(PanelState.DRAGGING)) {
            mSliderOpened = false;
            sliding_layout.setTouchEnabled(false);
        } else {
            if (newState.equals(PanelState.EXPANDED)
                    && previousState.equals(PanelState.DRAGGING)) {
                sliding_layout.setTouchEnabled(true);
            }
        }

        if (previousState.equals(PanelState.EXPANDED)
                && newState.equals(PanelState.DRAGGING)) {
            sliding_layout.setTouchEnabled(true);
        } else {
            if (newState.equals(PanelState.COLLAPSED)
                    && previousState.equals(PanelState.DRAGGING)) {
                sliding_layout.setTouchEnabled(false);
            }
        }

        // The anchored state is never kept: reaching it from a drag snaps the panel collapsed, and
        // dragging out of it snaps the panel open.
        if (previousState.equals(PanelState.DRAGGING)
                && newState.equals(PanelState.ANCHORED)) {
            sliding_layout.setTouchEnabled(false);
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        if (previousState.equals(PanelState.ANCHORED)
                && newState.equals(PanelState.DRAGGING)) {
            sliding_layout.setTouchEnabled(true);
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }
}
