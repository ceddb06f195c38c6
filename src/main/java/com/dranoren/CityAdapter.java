/*
 * Lists city names in a RecyclerView with the search text marked, and turns a tap on a city into
 * stored prayer-time settings. A tap loads the city's PrayerValues from the database and then
 * picks a UTC offset in hours. When online, a web request is used if the stored zone is empty or a
 * DST flag is present. Otherwise the stored zone is used, or a dialog lists the country's zones. A
 * DST flag of "yes" adds a second dialog for an hour offset. Any chosen offset reaches
 * setTimesElement, which writes location, zone, calculation method and per-prayer adjustments to
 * preferences, refreshes PrayerTimesActivity and starts the widget service.
 */
package com.dranoren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.DatabaseAccessor;
import com.main.R;
import com.model.prayer_time.Cities;
import com.model.prayer_time.PrayerValues;
import com.model.prayer_time.TimeZones;
import com.utils.Constants;
import com.utils.Utils;
import com.widget.WidgetService;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> {
    /**
     * Tag for every debug log line written by this adapter.
     */
    private String LOG_TAG = "TREMG";
    /**
     * Created anew for each web request and dismissed in both the success and the error listener.
     */
    private ProgressDialog progressBar;
    private Context context;
    private ArrayList<Cities> cityList;
    /**
     * Its time in milliseconds is sent as the timestamp of the time-zone request.
     */
    private Calendar cal;
    /**
     * Substring marked inside each city name; the three-argument constructor leaves it empty.
     */
    private String searchText;

    CityAdapter(Context context, ArrayList<Cities> cityList, Calendar cal) {
        this.context = context;
        this.cityList = cityList;
        this.cal = cal;
        this.searchText = "";
    }

    CityAdapter(Context context, ArrayList<Cities> cityList, Calendar cal, String searchText) {
        this.context = context;
        this.cityList = cityList;
        this.cal = cal;
        this.searchText = searchText;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String place = cityList.get(position).getPlaceName();
        // Utils.setSearchText shows the place name with searchText marked in it.
        Utils.setSearchText(holder.txtCity, place, searchText);
    }

    /**
     * An empty stored zone sends the user to the country's zone list. Otherwise the string is read
     * as hours, e.g. "5.5" becomes 5.5f. A non-numeric value makes Float.parseFloat throw
     * NumberFormatException.
     */
    private void offlineTimeZone(final PrayerValues prayerValues) {
        String timeZoneValue = prayerValues.getTimeZone();
        if (timeZoneValue.isEmpty()) {
            multipleTimeZones(prayerValues);
        } else {
            timeZone(prayerValues, Float.parseFloat(timeZoneValue));
        }
    }

    /**
     * Only the exact lowercase value "yes" opens the DST dialog; "Yes", "no" or an empty value go
     * straight to saving.
     */
    private void timeZone(final PrayerValues prayerValues, float zone) {
        String dst = prayerValues.getDST();
        if (!TextUtils.isEmpty(dst) && dst.equals("yes")) {
            dstOffset(prayerValues, zone);
        } else {
            setTimesElement(prayerValues, zone);
        }
    }

    /**
     * Cached weather data and its update time are cleared only when the chosen city name differs
     * from the stored "city_name", so a reselected city keeps its weather. Latitude and longitude
     * are narrowed from double to float before storing.
     */
    private void setTimesElement(PrayerValues prayerValues, Float zone) {
        if (!Utils.getString(context, "city_name").equals(prayerValues.getPlaceName())) {
            Utils.putString(context, Constants.KEY_WEATHER_DATA, "");
            Utils.putString(context, Constants.KEY_WEATHER_CALENDAR_UPDATE_TIME, "");
        }
        Utils.putString(context, "city_name", prayerValues.getPlaceName());
        Utils.putString(context, "country_code", prayerValues.getCountryCode());
        Utils.putFloat(context, "lat", (float) prayerValues.getLatitude());
        Utils.putFloat(context, "lng", (float) prayerValues.getLongitude());
        Log.d(LOG_TAG, prayerValues.getPlaceName() + " : " + zone);
        Utils.putFloat(context, "zone", zone);
        Utils.putString(context, "calc_method", prayerValues.getCalculation());
        Utils.putInt(context, "fajr_plus_minus", prayerValues.getFajr());
        Utils.putInt(context, "sunrise_plus_minus", prayerValues.getSunrise());
        Utils.putInt(context, "dhuhr_plus_minus", prayerValues.getDhuhr());
        Utils.putInt(context, "asr_plus_minus", prayerValues.getAsr());
        Utils.putInt(context, "magrib_plus_minus", prayerValues.getMagrib());
        Utils.putInt(context, "isha_plus_minus", prayerValues.getIsha());
        // Exceptions from the activity refresh are printed and swallowed, so the dialog dismissal
        // and widget start below still run.
        try {
            if (context instanceof PrayerTimesActivity) {
                ((PrayerTimesActivity) context).getMyTimeFromDB(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The activity's dialog is dismissed only when the context is a PrayerTimesActivity; any
        // other context skips this step.
        if (context instanceof PrayerTimesActivity) {
            ((PrayerTimesActivity) context).dialog.dismiss();
        }

        // Started after all preferences are written, so the widget reads the new city and zone.
        WidgetService.start(context);
    }

    /**
     * Asks a time-zone web service for the offset at the city's coordinates. Any failure falls
     * back to offlineTimeZone. On Lollipop and later the progress dialog uses the platform
     * Material theme, earlier versions the AppCompat one.
     */
    private void googleTimeZone(final PrayerValues prayerValues) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar = new ProgressDialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            progressBar = new ProgressDialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        }
        progressBar.setMessage("Processing.......");
        progressBar.show();

        // Query is by position: latitude, longitude and the calendar's milliseconds as timestamp.
        String url = "http://api.timezonedb.com/v2/get-time-zone?key=YOUR_TIMEZONEDB_API_KEY&format=json&by=position&" +
                "lat=" + prayerValues.getLatitude() + "&lng=" + prayerValues.getLongitude() + "&timestamp=" + (cal.getTimeInMillis());
        Log.d(LOG_TAG, url);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG_TAG, "Response is: " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // gmtOffset is in seconds and is divided by 3600 to give hours, e.g.
                            // 19800 gives 5.5. This path passes the offset straight to
                            // setTimesElement and never shows the DST dialog.
                            if (obj.getString("status").equalsIgnoreCase("OK")) {
                                int gmtOffset = obj.getInt("gmtOffset");
                                double timeZoneValue = gmtOffset / 3600d;
                                Log.d(LOG_TAG, prayerValues.getLatitude() + " : " + prayerValues.getLongitude() + " :  : " + timeZoneValue);
                                setTimesElement(prayerValues, (float) timeZoneValue);
                            } else {
                                // A non-OK status shows a toast and falls back to the stored or
                                // user-chosen zone.
                                Toast.makeText(context, "An unexpected error occured.", Toast.LENGTH_SHORT).show();
                                offlineTimeZone(prayerValues);
                            }
                            // Dismissed after either branch, since both have finished with the
                            // request.
                            progressBar.dismiss();
                        } catch (JSONException e) {
                            // A malformed or incomplete JSON body is treated like a failed
                            // request.
                            Toast.makeText(context, Constants.localizedString.getError(), Toast.LENGTH_SHORT).show();
                            offlineTimeZone(prayerValues);
                            progressBar.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // handle error response
                        Log.d(LOG_TAG, error.toString());
                        // Network errors and timeouts also fall back to the offline zone path.
                        Toast.makeText(context, "An unexpected error occured.", Toast.LENGTH_SHORT).show();
                        offlineTimeZone(prayerValues);
                        progressBar.dismiss();
                    }
                }
        );

        // Ten-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Utils.getRequestQueue(context).add(stringRequest);
    }

    /**
     * Shows each zone of the country as "name (value)". Picking one parses its value and goes
     * through timeZone, so the DST dialog can follow. An empty list gives a dialog with no
     * choices. checkedItem -1 leaves nothing preselected.
     */
    private void multipleTimeZones(final PrayerValues prayerValues) {
        final ArrayList<TimeZones> timeZones = DatabaseAccessor.getMultipleTimeZones(prayerValues.getCountryCode());
        ArrayList<String> items = new ArrayList<>();
        int checkedItem = -1;
        items.clear();
        for (TimeZones timeZone : timeZones) {
            String name = timeZone.getTimeZoneName();
            String tzValue = timeZone.getTimeZoneValue();
            items.add(name + " (" + tzValue + ")");
        }
        CharSequence[] charSequenceItems = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PauseDialog);
        builder.setTitle("Select TimeZone");
        builder.setSingleChoiceItems(charSequenceItems, checkedItem, (dialog, item) -> {
            float timeZoneValue = Float.parseFloat(timeZones.get(item).getTimeZoneValue());
            timeZone(prayerValues, timeZoneValue);
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lets the user add a DST adjustment to the zone. Indices 0 to 6 map to -2, -1, -0.5, 0, +0.5,
     * +1 and +2 hours. Index 3 ("No Offset") falls to the default of 0. E.g. zone 2.0 with "+1/2
     * Hour" saves 2.5.
     */
    private void dstOffset(final PrayerValues prayerValues, final float zone) {
        CharSequence[] charSequenceItems = {"-2 Hour", "-1 Hour", "-1/2 Hour", "No Offset", "+1/2 Hour", "+1 Hour", "+2 Hour"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PauseDialog);

        // The title reads e.g. "Timezone: 5.5", black up to the first space and red from there,
        // followed by a "DST Offset" line.
        String text = "Timezone: " + zone;
        Spannable spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append(spannable);
        builder1.append("   \n");
        builder1.append("DST Offset");
        builder.setTitle(builder1);
        builder.setSingleChoiceItems(charSequenceItems, -1, (dialog, item) -> {
            float timeZoneValue;
            switch (item) {
                case 0:
                    timeZoneValue = -2;
                    break;
                case 1:
                    timeZoneValue = -1;
                    break;
                case 2:
                    timeZoneValue = -0.5f;
                    break;
                case 4:
                    timeZoneValue = 0.5f;
                    break;
                case 5:
                    timeZoneValue = 1;
                    break;
                case 6:
                    timeZoneValue = 2;
                    break;
                default:
                    timeZoneValue = 0f;
                    break;
            }
            setTimesElement(prayerValues, zone + timeZoneValue);
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public int getItemCount() {
        // One row per entry in cityList, which is read directly and not copied.
        return cityList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; ids are not stable across list changes.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCity;

        MyViewHolder(View view) {
            super(view);
            // Both adapters inflate the same row layout and use the same text view.
            txtCity = (TextView) view.findViewById(R.id.txtCountryCity);
            view.setOnClickListener(v -> {
                // Casts the context to Activity, so this adapter needs an Activity context.
                Utils.hideKeyboard((Activity) context);
                int position = getAdapterPosition();
                // NO_POSITION occurs when the row was removed or a layout is pending; the tap is
                // ignored then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Log.d(LOG_TAG, String.valueOf(cityList.get(position).getId()));
                PrayerValues prayerValues = DatabaseAccessor.getAllPrayerValues(cityList.get(position));
                // When the database has no values for the city, the tap does nothing.
                if (prayerValues != null) {
                    if (Utils.isNetworkAvailable(context)) {
                        // When online, the stored zone is used directly only if it is present and
                        // the DST flag is empty; a blank zone or any DST flag triggers the web
                        // request. Offline, the stored data is always used.
                        if (!prayerValues.getTimeZone().isEmpty() && prayerValues.getDST().isEmpty()) {
                            offlineTimeZone(prayerValues);
                        } else {
                            googleTimeZone(prayerValues);
                        }
                    } else {
                        offlineTimeZone(prayerValues);
                    }
                }
            });
        }
    }
}
