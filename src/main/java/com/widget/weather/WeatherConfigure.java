/*
 * Fetches weather data for the saved coordinates from OpenWeatherMap, stores the raw response and
 * closes itself, restarting WidgetService so the widgets redraw. onCreate exits at once if the
 * stored next-update time has not yet passed or there is no network. It sends a request only when
 * the launching intent carries the weather bundle value. The request, a progress dialog and a
 * 15-second handler timeout run together. Whichever comes first of response, error, timeout or
 * dialog cancel calls dismissVolleyProgress, which stops the other two, and then the activity
 * finishes.
 */
package com.widget.weather;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.main.R;
import com.utils.Constants;
import com.utils.Utils;
import com.widget.WidgetService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeatherConfigure extends AppCompatActivity {
    private String LOG_TAG = "DREG";
    private KProgressHUD hud;
    private Handler handler;
    private Runnable runnable;
    private RequestQueue requestQueue;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.transparentStatusAndNavigation(this);
        // This instant is captured once; on success it plus 15 minutes becomes the next allowed
        // update time. The window therefore counts from when the screen opened, not from when the
        // reply arrived.
        calendar = Calendar.getInstance();
        Calendar storedCalendar = Utils.getCalendar(Utils.setCalendar(this, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME));
        // Throttles refreshes against the calendar that the Utils helpers build from the
        // update-time key. For example, a fetch begun at 10:00 stores 10:15:00, so reopening at
        // 10:07 finishes immediately without a request.
        if (calendar.before(storedCalendar)) {
            finishActivity();
        } else {
            if (Utils.isNetworkAvailable(this)) {
                // The queue is created at most once per activity instance and is stopped in
                // onDestroy.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(getApplicationContext());
                }
                Bundle bundle = getIntent().getExtras();
                if (bundle != null && bundle.containsKey(Constants.KEY_WIDGET_BUNDLE)) {
                    String value = bundle.getString(Constants.KEY_WIDGET_BUNDLE);
                    if (value != null && value.equals(Constants.BUNDLE_WEATHER)) {
                        loadWeatherApi();
                    }
                }
            } else {
                if (Constants.localizedString != null) {
                    Utils.showToast(this, Constants.localizedString.getCheckInternet(), Toast.LENGTH_LONG);
                } else {
                    Utils.showToast(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                }
                finishActivity();
            }
        }
    }


    private void loadWeatherApi() {
        float lat = Utils.getFloat(this, "lat");
        float lng = Utils.getFloat(this, "lng");
        Log.d(LOG_TAG, "lat: " + lat + ", lng: " + lng);
        // Constants.WEATHER chooses between the current-weather and forecast endpoints; the
        // coordinates are the floats saved under lat and lng.
        String url = "https://api.openweathermap.org/data/2.5/" +
                (Constants.WEATHER ? "weather" : "forecast") +
                "?lat=" + lat +
                "&lon=" + lng +
                "&mode=json&cnt=365" +
                "&appid=" + "YOUR_OPENWEATHERMAP_APP_ID";
        // Clears any earlier timeout, dialog and tagged request first, so at most one weather
        // request and one dialog are active.
        dismissVolleyProgress();
        showingDialog();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.d(LOG_TAG, "onResponse: " + response);
                    dismissVolleyProgress();
                    // The body is stored unparsed, and the next-update time is written only on
                    // this path, so a failure leaves the throttle untouched and the next launch
                    // tries again.
                    Utils.putString(getApplicationContext(), Constants.KEY_WEATHER_DATA, response);
                    Utils.showToast(WeatherConfigure.this, getResources().getString(R.string.weather_updated_successfully), Toast.LENGTH_LONG);
                    calendar.add(Calendar.MINUTE, 15);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Utils.putString(WeatherConfigure.this, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME, simpleDateFormat.format(calendar.getTime()));
                    finishActivity();
                },
                error -> {
                    dismissVolleyProgress();
                    Log.d(LOG_TAG, "Error: " + error.getMessage());
                    // Auth and parse errors close silently, while server, timeout and network
                    // errors show a toast first; every branch then finishes.
                    if (error instanceof ServerError) {
                        Utils.showToast(this, getResources().getString(R.string.failed_to_connect_with_server), Toast.LENGTH_LONG);
                    } else if (error instanceof AuthFailureError) {
                        // no message for auth failures
                    } else if (error instanceof ParseError) {
                        // no message for parse failures
                    } else if (error instanceof TimeoutError || error instanceof NetworkError) {
                        Utils.showToast(this, getResources().getString(R.string.error_msg_timeout), Toast.LENGTH_LONG);
                    }
                    finishActivity();
                }
        );
        // Volley gets a 0 ms initial timeout, one retry and a backoff multiplier of 1.0; the
        // 15-second handler below bounds the overall wait.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // The tag lets requestQueueCancelAll cancel this request.
        getRequest.setTag("weather_tag");
        requestQueue.add(getRequest);
        timeOutHandler();
    }


    private void timeOutHandler() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // A Handler created without a looper binds to the calling thread, here the main thread, so
        // the runnable may touch the UI.
        handler = new Handler();
        // A timeout closes the dialog, shows a message and finishes the activity.
        runnable = () -> {
            dismissVolleyProgress();
            Utils.showToast(this, getResources().getString(R.string.error_msg_timeout), Toast.LENGTH_LONG);
            finishActivity();
        };
        handler.postDelayed(runnable, 15 * 1000);
    }

    private void dismissVolleyProgress() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        dismissProgress();
        requestQueueCancelAll();
    }

    private void showingDialog() {
        try {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDetailsLabel("Updating Weather…")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
            // Backing out of the dialog cancels the request and the timeout and closes the
            // activity.
            hud.setCancellable(dialog -> {
                dismissVolleyProgress();
                finishActivity();
            });
        } catch (Exception ignored) {
        }
    }

    private void dismissProgress() {
        try {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private void requestQueueCancelAll() {
        if (requestQueue != null) {
            requestQueue.cancelAll("weather_tag");
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    void finishActivity() {
        // Starting the service with no action makes it redraw every widget, also after failures,
        // so the widgets show whatever weather data is stored.
        WidgetService.start(this);
        finishFromBackground();
    }

    private void finishFromBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAndRemoveTask (API 21+) also drops the task from the recent apps list; older
            // releases only finish.
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
