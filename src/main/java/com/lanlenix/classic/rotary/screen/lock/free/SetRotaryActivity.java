/*
 * A four-digit passcode screen that either sets a new lock combination or checks the stored one
 * before turning the lock off, depending on the "which" intent extra ("1st" or "disable"). Digits
 * come from a ten-button keypad or from a draggable rotary dial image. Both inputs funnel into
 * setPassword, which fills four slots and then, after a short delay, compares or stores the code
 * in the "lock_prefs" preferences. The dial's touch listener turns the image with a shared static
 * Matrix, records each step, and replays the steps in reverse to spring the dial back after
 * release. During the return, dialing is blocked through allowDial and allowDialHanged.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SetRotaryActivity extends Activity {
    private RelativeLayout	dialerLayout;
    private LinearLayout	padLayout;
    private ImageView		lock;
    private ImageView dialer;
    private int dialerHeight, dialerWidth;
    private ImageView		keypadToggle;
    /**
     * Holds the mode the next dialerShowHide call switches to: true means the dial is showing and
     * the next toggle shows the keypad.
     */
    private boolean isKeyPad = false;
    private	Button			passcode1, passcode2, passcode3, passcode4;
    private	TextView		password_error, password_title;
    private Bitmap			imglock;
    private MediaPlayer		mp;
    /**
     * num1 to num4 hold the digits in the four slots; password holds the first entry when setting,
     * or the attempt when disabling; which is the mode from the intent.
     */
    private String			num1 = "", num2 = "", n1, n2, n3, n4, num3 = "", num4 = "", password, which;
    private static Activity							act;
    private SharedPreferences sharedPreferences, prefs;
    /**
     * pass is the stored passcode, read once in onCreate; confirmPasscode is the second entry
     * during setting.
     */
    private String pass, confirmPasscode;
    private Vibrator                                vibrat;
    /**
     * True while a finger is on the dial; the return animation checks it to decide whether it can
     * re-enable dialing itself.
     */
    private boolean touchState = false;
    /**
     * Set when the return animation ends while the finger is still down, so the next ACTION_UP
     * finishes the cleanup.
     */
    private boolean allowDialHanged = false;
    /**
     * False during the first entry of a new code, true while the same code is being re-entered to
     * confirm it.
     */
    private boolean				confirmStage;
    private static AdView		adView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);
        confirmStage=false;
        final Typeface typekeypad=Typeface.createFromAsset(getAssets(),"DS-DIGIB.TTF");

        passcode1 = findViewById(R.id.password01);
        passcode2 = findViewById(R.id.password02);
        passcode3 = findViewById(R.id.password03);
        passcode4 = findViewById(R.id.password04);


        final TextView btn1=findViewById(R.id.btn1);
        final TextView btn2=findViewById(R.id.btn2);
        final TextView btn3=findViewById(R.id.btn3);
        final TextView btn4=findViewById(R.id.btn4);
        final TextView btn5=findViewById(R.id.btn5);
        final TextView btn6=findViewById(R.id.btn6);
        final TextView btn7=findViewById(R.id.btn7);
        final TextView btn8=findViewById(R.id.btn8);
        final TextView btn9=findViewById(R.id.btn9);
        final TextView btn0=findViewById(R.id.btn0);


        btn0.setTypeface(typekeypad);
        btn1.setTypeface(typekeypad);
        btn2.setTypeface(typekeypad);
        btn3.setTypeface(typekeypad);
        btn4.setTypeface(typekeypad);
        btn5.setTypeface(typekeypad);
        btn6.setTypeface(typekeypad);
        btn7.setTypeface(typekeypad);
        btn8.setTypeface(typekeypad);
        btn9.setTypeface(typekeypad);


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




        dialerLayout=findViewById(R.id.center);
        padLayout=findViewById(R.id.center_pad);
        keypadToggle=findViewById(R.id.img_keypadToggle);
        // The banner is shown only when Constant.isNetworkAvailable returns true; any exception
        // while setting it up is printed and the screen carries on without it.
        try {
            adView = findViewById(R.id.adView);
            if (Constant.isNetworkAvailable(SetRotaryActivity.this)) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The listener hides the banner if loading fails and shows it again once an ad
                // arrives.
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
            } else {
                adView.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // isKeyPad starts false, so this first call shows the dial and leaves the keypad hidden.
        dialerShowHide();

        keypadToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialerShowHide();
            }
        });



        // Both fields open the same "lock_prefs" file, so writes through either one land in the
        // same store.
        prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("lock_prefs", MODE_PRIVATE);
        pass = prefs.getString("confirmpassword", "");
        which = getIntent().getStringExtra("which");
        password_error = findViewById(R.id.password_error_message);
        password_title = findViewById(R.id.password_title);

        password_error.setTypeface(typekeypad);
        password_title.setTypeface(typekeypad);

        // Any other value of which leaves the title as set in the layout.
        if(which.equals("1st")){
            password_title.setText(getString(R.string.new_lock_combo));
        }else if(which.equals("disable")){
            password_title.setText(getString(R.string.lock_for_disable));
        }
        password_error.setTextColor(Color.parseColor("#8B0000"));
        password_error.setText("");


        // A single player is reused for every keypad click.
        MediaPlayer tonePlayer= MediaPlayer.create(getBaseContext(), R.raw.dailpad_tone4);

        final ImageView back = findViewById(R.id.imgBase);
        lock = findViewById(R.id.lock);

        // A sample size of 1 decodes the images at full resolution.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        final			Bitmap i = BitmapFactory.decodeResource( getResources(), R.drawable.base_wood, options);
        imglock =		BitmapFactory.decodeResource( getResources(), R.drawable.lock_wood, options);
        imageOriginal =	BitmapFactory.decodeResource( getResources(), R.drawable.diallers_wood);

        lock.setImageBitmap(imglock);
        back.setImageBitmap(i);

        // create a matrix for the manipulation
        if(matrix == null) {
            matrix = new Matrix();
        }
        else {
            // matrix is static and outlives earlier instances of this screen, so it is cleared
            // here to drop rotation and translation left from before.
            matrix.reset();
        }



        // Each button plays the tone and passes its digit to setPassword, the same path the dial
        // uses.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("1");
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("2");
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("3");
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("4");
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("5");
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("6");
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("7");
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("8");
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("9");
            }
        });
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tonePlayer.start();
                setPassword("0");
            }
        });

        // Five entries, so the quadrant numbers 1 to 4 from getQuadrant can be used as indexes
        // directly; index 0 is never set.
        quadrantTouched = new boolean[] { false, false, false, false, false };

        dialer =  findViewById(R.id.imgdialler);
        dialer.setOnTouchListener(new MyOnTouchListener());
        ViewTreeObserver vto = dialer.getViewTreeObserver();
        // The view has no size until layout, so the scaled dial image and its centering are
        // computed here.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only the first time real sizes arrive; later layout passes keep the
                // existing matrix and any rotation in it.
                if (dialerHeight == 0 || dialerWidth == 0) {
                    dialerHeight = dialer.getHeight();
                    dialerWidth = dialer.getWidth();

                    // resize
                    Matrix resize = new Matrix();
                    // Scales the image to a square that fits the smaller side, e.g. a 600x800 view
                    // and a 300x300 image give a scale of 2 and a 600x600 bitmap.
                    resize.postScale((float) Math.min(dialerWidth, dialerHeight) / imageOriginal.getWidth(), (float) Math.min(dialerWidth, dialerHeight) / imageOriginal.getHeight());
                    imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0, imageOriginal.getWidth(), imageOriginal.getHeight(), resize, false);

                    // translate to the image view's center
                    float translateX = dialerWidth / 2 - imageScaled.getWidth() / 2;
                    float translateY = dialerHeight / 2 - imageScaled.getHeight() / 2;
                    // For that example the shift is 0 horizontally and 800/2 - 600/2 = 100
                    // vertically, which centers the image; rotations are later pivoted on the same
                    // center.
                    matrix.postTranslate(translateX, translateY);

                    dialer.setImageBitmap(imageScaled);
                    dialer.setImageMatrix(matrix);
                    lock.setImageBitmap(imglock);
                }
            }
        });
        // Used by the return animation for the short ticks as the dial spins back.
        vibrat = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Switches between dial and keypad, bringing the visible one to the front and changing the
     * toggle's icon to match.
     */
    private void dialerShowHide(){
        if(isKeyPad) {

            dialerLayout.setVisibility(View.INVISIBLE);
            padLayout.setVisibility(View.VISIBLE);
            padLayout.bringToFront();
            keypadToggle.setBackgroundResource(R.drawable.dial_style_2);
            isKeyPad=false;

        }else{
            dialerLayout.setVisibility(View.VISIBLE);
            dialerLayout.bringToFront();
            padLayout.setVisibility(View.INVISIBLE);
            keypadToggle.setBackgroundResource(R.drawable.dial_style_1);
            isKeyPad=true;
        }
    }

    /**
     * Puts one digit in the first empty slot; the fourth digit triggers evaluation 500 ms later.
     * Until the slots are cleared, further digits find no empty slot and only clear the error
     * text.
     */
    private void setPassword(String numStr){
        password_error.setText("");

        // Slots are found by their shown text, so a slot counts as free only once its text has
        // been set back to "".
        if(passcode1.getText().toString().equalsIgnoreCase("")) {
            num1 = numStr;
            passcode1.setText(num1);
            passcode1.setBackgroundResource(R.drawable.effect_password);
        }else if(passcode2.getText().toString().equalsIgnoreCase("")){
            num2 = numStr;
            passcode2.setText(num2);
            passcode2.setBackgroundResource(R.drawable.effect_password);
        }else if(passcode3.getText().toString().equalsIgnoreCase("")){
            num3 = numStr;
            passcode3.setText(num3);
            passcode3.setBackgroundResource(R.drawable.effect_password);
        }else if(passcode4.getText().toString().equalsIgnoreCase("")){
            num4 = numStr;
            passcode4.setText(num4);
            passcode4.setBackgroundResource(R.drawable.effect_password);

            // The delay lets the fourth digit show before the slots are cleared or the screen
            // closes.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(which.equals("1st")){
                        // First round of setting: e.g. digits 1,2,3,4 are kept as password "1234",
                        // the slots are cleared and the title asks for confirmation.
                        if (!confirmStage){
                            n1=num1;
                            n2=num2;
                            n3=num3;
                            n4=num4;

                            password = n1+n2+n3+n4;

                            passcode1.setBackgroundResource(R.drawable.circle_textview);
                            passcode2.setBackgroundResource(R.drawable.circle_textview);
                            passcode3.setBackgroundResource(R.drawable.circle_textview);
                            passcode4.setBackgroundResource(R.drawable.circle_textview);
                            passcode1.setText("");
                            passcode2.setText("");
                            passcode3.setText("");
                            passcode4.setText("");

                            num1="";
                            num2="";
                            num3="";
                            num4="";
                            confirmStage =true;
                            password_title.setText(getString(R.string.lock_confirm));

                        }
                        else {


                            n1 = num1;
                            n2 = num2;
                            n3 = num3;
                            n4 = num4;

                            confirmPasscode = n1 + n2 + n3 + n4;

                            // Only an exact match of both entries is saved; e.g. "1234" then
                            // "1243" goes to the mismatch branch.
                            if (confirmPasscode.equals(password)) {
                                // Stores the code and marks the lock as having a passcode; apply
                                // writes asynchronously, so finish does not wait on disk.
                                sharedPreferences.edit().putString("confirmpassword", confirmPasscode).apply();
                                prefs.edit().putBoolean("isPassword", true).apply();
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

                                finish();
                            } else {

                                // On a mismatch the phone vibrates, both entries are thrown away,
                                // and the flow restarts from the first entry.
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                // Vibrate for 300 milliseconds
                                if (vibrator != null) {
                                    vibrator.vibrate(300);
                                }
                                password_title.setText(getString(R.string.new_lock_combo));
                                password_error.setText(getString(R.string.pass_error));
                                Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();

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

                                which = "1st";
                                confirmStage =false;
                            }
                        }


                    }else if(which.equals("disable")){
                        // Disable mode: the four digits are compared with the passcode read when
                        // the screen opened.
                        n1=num1;
                        n2=num2;
                        n3=num3;
                        n4=num4;

                        password = n1+n2+n3+n4;

                        // Case is ignored, which has no effect on digit strings; on a match the
                        // passcode flag is set false and the screen closes.
                        if(pass.equalsIgnoreCase(password)){
                            passcode1.setText("");
                            passcode2.setText("");
                            passcode3.setText("");
                            passcode4.setText("");
                            passcode1.setBackgroundResource(R.drawable.circle_textview);
                            passcode2.setBackgroundResource(R.drawable.circle_textview);
                            passcode3.setBackgroundResource(R.drawable.circle_textview);
                            passcode4.setBackgroundResource(R.drawable.circle_textview);
                            num1="";
                            num2="";
                            num3="";
                            num4="";

                            prefs.edit().putBoolean("isPassword", false).apply();

                            finish();
                        }else{
                            // A wrong code vibrates, shows the error and clears the slots so the
                            // user can try again; the stored code is unchanged.
                            Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrate for 300 milliseconds
                            if (vibrator != null) {
                                vibrator.vibrate(300);
                            }
                            password_title.setText(getString(R.string.lock_for_disable));
                            password_error.setText(getString(R.string.pass_error));
                            passcode1.setText("");
                            passcode2.setText("");
                            passcode3.setText("");
                            passcode4.setText("");
                            passcode1.setBackgroundResource(R.drawable.circle_textview);
                            passcode2.setBackgroundResource(R.drawable.circle_textview);
                            passcode3.setBackgroundResource(R.drawable.circle_textview);
                            passcode4.setBackgroundResource(R.drawable.circle_textview);
                            num1="";
                            num2="";
                            num3="";
                            num4="";

                        }
                    }
                }
            }, 500);


        }
    }

    // --------------rotaion---------------

    private static Bitmap imageOriginal, imageScaled;
    /**
     * Shared by the dial and rotateDialer; every rotation is appended to it, so its state is the
     * dial's current position.
     */
    private static Matrix matrix;

    /**
     * Records which quadrants the finger has been in since the last ACTION_DOWN.
     */
    private boolean			quadrantTouched[];

    /**
     * The last rotation step applied; a move whose truncated step equals it is skipped.
     */
    private int prevDegree = -1;
    /**
     * Counts return steps between vibration ticks; it is a field of the activity, so the count
     * carries over between turns.
     */
    private int angleCountBack=0;



    /**
     * Turns the dial while a finger drags it clockwise, detects the finger stop, and on release
     * picks the digit from where the touch began. Every step is stored in array so delayThread can
     * undo them one by one.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        private double			startAngle, DownAngle;
        private int				ind;
        /**
         * Above this angle any direction of motion is accepted; below it only clockwise motion is.
         */
        private final double	lockAngle = 319;
        /**
         * isBaseReached marks that the finger reached the stop; allowMove stops rotation after
         * that; allowDial is false while the dial returns.
         */
        private boolean			isBaseReached = false, allowMove = true, rightDirection = true, allowDial = true;

        /**
         * Rotation steps of the current turn in order; their sum is the dial's total rotation from
         * rest.
         */
        private final ArrayList<Float> array = new ArrayList<>();
        private final Handler handler = new Handler();



        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // After any action, the code below the switch marks the touched quadrant and the event
            // is always consumed.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN
                        :
                    touchState = true;

                    // Touches that land while the dial is still returning are ignored here, apart
                    // from setting touchState.
                    if(allowDial ==true) {
                        float x = event.getX();
                        float y = event.getY();
                        for (int i = 0; i < quadrantTouched.length; i++) {
                            quadrantTouched[i] = false;
                        }

                        // DownAngle keeps the angle where the finger first landed, which later
                        // selects the digit; startAngle moves with each applied step.
                        startAngle = getAngle(x, y);
                        DownAngle = getAngle(x, y);
                        // A stop reached by an earlier touch counts for no later turn.
                        isBaseReached = false;
                        array.clear();
                        // Clears the previous turn's steps and any pending return run, so a new
                        // turn starts from an empty record.
                        handler.removeCallbacks(delayThread);
                    }
                    break;
                case MotionEvent.ACTION_MOVE
                        :
                    touchState = true;
                    if (allowDial ==true) {

                        float x = event.getX();
                        float y = event.getY();

                        double currentAngle = getAngle(x, y);

                        // Angles between 309 and 334 are the finger stop; reaching it ends
                        // rotation for this touch, and the break leaves the switch, not just the
                        // if.
                        if (currentAngle > 309 && currentAngle < 334) {
                            isBaseReached = true;
                            allowMove = false;
                            break;
                        }
                        // Angles fall as the finger moves clockwise. Above the lock angle the
                        // check is skipped, so crossing 0 from e.g. 2 to 358 is still accepted.
                        if (currentAngle < lockAngle) {
                            rightDirection = currentAngle < startAngle;
                        } else
                            rightDirection = true;


                        if (allowMove && rightDirection) {
                            // The step is start minus current, truncated toward zero, e.g. 47.8 -
                            // 44.1 gives 3. For the crossing above, 2 - 358 gives -356, which as a
                            // rotation equals 4 degrees clockwise.
                            int angle = (int) (float) (startAngle - currentAngle);
                            // When the step is skipped, startAngle stays put, so the next move
                            // measures from the same start.
                            if (angle != prevDegree) {
                                array.add((float) angle);
                                rotateDialer((float) angle);
                                startAngle = currentAngle;
                            }

                        }
                    }
                    break;

                // If the return animation ended while the finger was still down, this release only
                // stops the turn's sound, re-enables dialing and registers no digit.
                case MotionEvent.ACTION_UP
                        :
                    // Any lift ends the touch, also a tap while the dial is still returning.
                    touchState = false;
                    if(allowDialHanged ==true){
                        if(mp!=null) {
                            mp.stop();
                            mp.release();
                        }
                        allowDial = true;
                        allowDialHanged = false;
                        break;
                    }

                    if (allowDial ==true) {

                        touchState = false;

                        allowMove = true;
                        // ind points at the last recorded step; -1 means the dial never turned and
                        // nothing needs to spin back.
                        ind = array.size() - 1;
                        if (ind > -1) {
                            // Dialing is blocked until the return ends, and the return starts 60
                            // ms after release with the dial sound playing.
                            allowDial = false;
                            mp=MediaPlayer.create(getBaseContext(), R.raw.rotaryphone4);
                            mp.start();
                            handler.postDelayed(delayThread, 60);
                        }
                        // A digit counts only if the finger reached the stop and the dial actually
                        // turned, so a tap or an unturned drag produces none.
                        if (isBaseReached && !allowDial) {
                            // Digit holes are about 20 degrees wide, with gaps between them: e.g.
                            // a touch that began at 40 degrees gives "2", one at 20 degrees falls
                            // between holes and shows the toast.
                            if ((DownAngle > 356 || DownAngle < 17)) {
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
                                Toast.makeText(SetRotaryActivity.this, "Please Touch on correct number", Toast.LENGTH_LONG).show();
                                isBaseReached = false;
                            }
                        }
                    }
                    break;

            }

            // Uses the same centered, y-up coordinates as getAngle.
            int quadrantNum = getQuadrant(event.getX() - dialerWidth / 2, dialerHeight - event.getY() - dialerHeight / 2);
            quadrantTouched[quadrantNum] = true;
            return true;
        }

        // rotates the dialer back step by step after release
        private Runnable	delayThread	= new Runnable() {
            // Each run undoes one recorded step, from the last to the first, 20 ms apart; e.g.
            // steps 5, 3, 4 are undone as -4, -3, -5, which brings the dial back to rest.
            public void run() {
                rotateDialer(-array.get(ind));
                ind--;
                // The counter runs 0 to 4, so there is a 40 ms tick on every fifth step.
                if (angleCountBack >= 4) {
                    vibrat.vibrate(40);
                    angleCountBack = 0;
                } else {
                    angleCountBack++;
                }

                if (ind > -1) {
                    handler.postDelayed(delayThread, 20);


                }
                else if(!touchState) {

                    if(mp!=null) {
                        mp.stop();
                        mp.reset();
                        mp.release();
                    }

                    // With the finger already lifted, the sound is stopped and released and
                    // dialing is allowed again right away.
                    allowDial =true;
                }
                else {

                    // With the finger still down, cleanup waits for the next ACTION_UP, which
                    // stops the sound and re-enables dialing without reading a digit.
                    allowDialHanged =true;
                }



            }
        };

    }

    /**
     * Rotates about the view's center. The image was centered there on first layout, so it spins
     * in place. prevDegree records this step, including the negative steps of the return.
     */
    private void rotateDialer(float degrees) {
        prevDegree = (int) degrees;
        matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
        dialer.setImageMatrix(matrix);
    }

    /**
     * Returns the touch angle in degrees, measured counterclockwise from the right-hand side of
     * the view's center. For example, right of center gives 0, straight above gives 90, left gives
     * 180, and straight below gives 270.
     */
    private double getAngle(double xTouch, double yTouch) {
        double x = xTouch - (dialerWidth / 2d);
        // Screen y grows downward, so it is flipped to make up positive before the angle is taken.
        double y = dialerHeight - yTouch - (dialerHeight / 2d);

        // asin gives -90 to 90; each quadrant maps that onto its own part of 0 to 360. For
        // example, a left-and-below point with asin -30 gives 180 + 30 = 210.
        switch (getQuadrant(x, y)) {
            case 1:
                return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 2:
                return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 3:
                return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 4:
                // Below the right half asin is negative, so 360 plus it falls between 270 and 360.
                return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            default:
                return 0;
        }
    }

    /**
     * Points on an axis go to the quadrant on the positive side: x = 0 counts as right, and y = 0
     * counts as up.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

}
