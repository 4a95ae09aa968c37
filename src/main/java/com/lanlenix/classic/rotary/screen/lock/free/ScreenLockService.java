/*
 * Long-running service behind the lock screen. onCreate turns off the system keyguard, registers a
 * ScreenStateReceiver for screen on and off, sets a repeating alarm that restarts the service, and
 * starts listening to call state. During a ringing or active call the screen receiver is dropped
 * so the lock screen does not open over the call. When the phone goes idle the receiver is
 * registered again and the lock screen opened. onDestroy undoes these steps.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

@SuppressWarnings("deprecation")
public class ScreenLockService extends Service {

    private IntentFilter filter;
    private BroadcastReceiver screenStateReceiver;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private boolean isReceiverRegistered;
    private KeyguardManager.KeyguardLock keyguardLock;
    private StateListener phoneStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("IN");
        // Lifts the system keyguard so only the app's own lock screen shows while the service
        // lives.
        keyguardLock.disableKeyguard();
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts reach only receivers registered at run time, which is why
        // the receiver is attached here and not in a manifest.
        filter.setPriority(990);

        screenStateReceiver = new ScreenStateReceiver();

        registerReceiver(screenStateReceiver, filter);
        isReceiverRegistered = true;
        try {
            Intent alarmIntent = new Intent(getApplicationContext(), ScreenLockService.class);

            // Restart this service periodically
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            pendingIntent = PendingIntent.getService(this, 0, alarmIntent, 0);

            // Fires at once and then every 45000 ms, i.e. 45 seconds, resending the start intent;
            // each firing recreates the service if it was stopped, else only reaches
            // onStartCommand.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 45000, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneStateListener = new StateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The system keyguard comes back and the call listener stops once the lock service ends.
        keyguardLock.reenableKeyguard();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try {
            if (isReceiverRegistered) {
                unregisterReceiver(screenStateReceiver);
            }
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // Announces that a call started through the "com.lock.call" action, for any
                    // receiver in the app listening for it.
                    sendBroadcast(new Intent("com.lock.call"));
                    unregisterReceiver(screenStateReceiver);
                    isReceiverRegistered = false;
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    sendBroadcast(new Intent("com.lock.call"));
                    unregisterReceiver(screenStateReceiver);
                    isReceiverRegistered = false;
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // Re-registers and relaunches the lock screen once per call. The idle state
                    // reported as soon as listening starts finds the receiver already registered
                    // and is ignored.
                    if (!isReceiverRegistered) {
                        registerReceiver(screenStateReceiver, filter);
                        isReceiverRegistered = true;
                        Intent newIntent = new Intent(ScreenLockService.this, LockScreenActivity.class);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(newIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
