/*
 * Keeps the home screen header refreshed while the service runs. onCreate always listens for
 * screen on and off, and also for minute ticks and clock changes if the device is interactive at
 * that moment. Every broadcast is routed through onStartCommand, which re-registers the receivers
 * to match the screen state and calls HomeFragment's loadHeader. A stop action unregisters the
 * receivers, leaves the foreground and stops the service.
 */
package com.home;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class HomeHeaderService extends Service {
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";

    private String LOG_TAG = "DREG";

    private IntentFilter mScreenOnOffFilter;
    private IntentFilter mTimeChangedFilter;
    private IntentFilter mTimeTickFilter;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reusing onStartCommand sends broadcasts and started intents through one dispatch
            // switch; flags and startId are not read there.
            onStartCommand(intent, 0, 0);
        }
    };

    private void updateHeader() {
        // Any exception from getting the fragment or loading the header is swallowed, so a refresh
        // cannot crash the service.
        try {
            HomeFragment inst = HomeFragment.getInstance();
            inst.loadHeader();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mScreenOnOffFilter = new IntentFilter();
        mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);

        mTimeChangedFilter = new IntentFilter();
        mTimeChangedFilter.addAction(Intent.ACTION_TIME_CHANGED);

        mTimeTickFilter = new IntentFilter();
        mTimeTickFilter.addAction(Intent.ACTION_TIME_TICK);

        PowerManager powerMan = (PowerManager) getSystemService(POWER_SERVICE);
        // isInteractive exists from API 20; older releases fall back to isScreenOn, so ticks are
        // registered only while the screen is on.
        if (powerMan != null &&
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && powerMan.isInteractive()) ||
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && powerMan.isScreenOn()))) {
            registerReceiver(mBroadcastReceiver, mTimeTickFilter);
            registerReceiver(mBroadcastReceiver, mTimeChangedFilter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = (intent == null) ? null : intent.getAction();
        // A null intent or a missing action is treated like a minute tick and only refreshes the
        // header.
        if (action == null)
            action = Intent.ACTION_TIME_TICK;

        switch (action) {
            case ACTION_STOP_FOREGROUND_SERVICE:
                stopForegroundService();
                break;
            case Intent.ACTION_SCREEN_ON:
                // One receiver holds every filter, so unregistering drops all of them; all three
                // filters are then added back before falling through to the refresh.
                unregisterReceiver(mBroadcastReceiver);
                registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
                registerReceiver(mBroadcastReceiver, mTimeTickFilter);
                registerReceiver(mBroadcastReceiver, mTimeChangedFilter);
                // falls through to refresh the header
            case Intent.ACTION_TIME_TICK:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_USER_PRESENT:
            default:
                updateHeader();
                break;
            case Intent.ACTION_SCREEN_OFF:
                // With the screen off only the screen filter is kept, so no ticks arrive until the
                // screen turns on again.
                unregisterReceiver(mBroadcastReceiver);
                registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    /**
     * Stop the foreground notification service
     */
    private void stopForegroundService() {
        Log.d(LOG_TAG, "Stop foreground service.");
        try {
            // Each step has its own guard, so if one throws, such as unregistering a receiver that
            // is not registered, the later steps still run.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception ex) {
        }
        try {
            //noinspection deprecation
            stopForeground(true);
        } catch (Exception ex) {
        }
        try {
            stopSelf();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        // The receiver may already be unregistered by the stop action.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
