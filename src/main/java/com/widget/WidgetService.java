/*
 * Keeps home-screen widgets refreshed by listening for screen and clock broadcasts while it runs
 * as a started service. Its one receiver forwards each broadcast into onStartCommand, which either
 * rewires the receiver's filters or redraws the widgets through SalatWidgetProvider. While the
 * screen is off, only the screen on/off filter stays registered, so minute ticks stop. Turning the
 * screen on restores the tick and time-changed filters. A start intent with no action is treated
 * as a tick, so any start call forces a redraw.
 */
package com.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

public class WidgetService extends Service {

	private IntentFilter mScreenOnOffFilter;
	private IntentFilter mTimeChangedFilter;
	private IntentFilter mTimeTickFilter;

	/**
	 * Exceptions from startService are printed and swallowed, so callers never fail when the
	 * platform refuses to start the service.
	 */
	public static void start(Context context){
		try {
			Intent intent = new Intent(context, WidgetService.class);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts reuse the service's command path; onStartCommand never reads the zero flags and
	 * start id.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onStartCommand(intent, 0, 0);
		}
	};

	private void updateWidgets(Context context) {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

			// Only SalatWidgetProvider instances are updated; with none placed, the array is empty
			// and the loop does nothing.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SalatWidgetProvider.class));
			for (int appWidgetId : appWidgetIds) {
				SalatWidgetProvider salatWidget = new SalatWidgetProvider();
				salatWidget.updateAppWidget(context, appWidgetManager, appWidgetId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mScreenOnOffFilter = new IntentFilter();
		mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);

		try {
			registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mTimeChangedFilter = new IntentFilter();
		mTimeChangedFilter.addAction(Intent.ACTION_TIME_CHANGED);

		mTimeTickFilter = new IntentFilter();
		mTimeTickFilter.addAction(Intent.ACTION_TIME_TICK);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// isInteractive exists from API 20 (KITKAT_WATCH), and older releases use isScreenOn.
			// The clock filters are registered here only if the screen is on at creation;
			// otherwise they wait for SCREEN_ON.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && pm.isInteractive())
					|| (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && pm.isScreenOn())) {

				try {
					registerReceiver(mBroadcastReceiver, mTimeTickFilter);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					registerReceiver(mBroadcastReceiver, mTimeChangedFilter);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onDestroy() {
		try {
			// All three filters share one receiver, so this single call removes them together.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, as after a START_STICKY restart, or a missing action falls through to the
		// tick branch and redraws the widgets.
		String action = Intent.ACTION_TIME_TICK;
		if (intent != null)
			action = intent.getAction();
		if (action == null)
			action = Intent.ACTION_TIME_TICK;

		switch (action) {
			case Intent.ACTION_SCREEN_OFF:
				try {
					// Dropping every filter and re-adding only screen on/off stops minute ticks
					// while the screen is dark.
					unregisterReceiver(mBroadcastReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Intent.ACTION_SCREEN_ON:

				try {
					// Clearing first keeps each filter registered at most once, even when
					// SCREEN_ON repeats.
					unregisterReceiver(mBroadcastReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					registerReceiver(mBroadcastReceiver, mScreenOnOffFilter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					registerReceiver(mBroadcastReceiver, mTimeTickFilter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					registerReceiver(mBroadcastReceiver, mTimeChangedFilter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Intent.ACTION_DATE_CHANGED:
				// date change alone does not refresh the widgets
				break;
			case Intent.ACTION_TIME_CHANGED:
			case Intent.ACTION_USER_PRESENT:
			case Intent.ACTION_TIME_TICK:
			default:
				updateWidgets(this);
				break;
		}


		return START_STICKY;
	}
}
