/*
 * Decides in the background whether to show one random item from the bundled JSON list in a
 * dialog, then shows it on the UI thread. doInBackground waits ten seconds and compares now with
 * the next-show date stored in shared preferences. When it is due, it moves that date forward by
 * the interval and picks the item. onPostExecute builds the dialog only when the background step
 * set showLorrorex. showLorrorex and lorrorexItem carry the decision and the chosen item from the
 * background step to the UI step.
 */
package com.lorrorex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.main.R;
import com.utils.Files;
import com.utils.JsonKeys;
import com.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a random item in a dialog once per UPDATE_INTERVAL_DAY days. The next show date is kept in
 * SHOW_LORROREX_DURATION as yyyy/MM/dd.
 */
public class DailyLorrorexShowTask extends AsyncTask<String, String, String> {
    // 1 day means 24 hours
    private Integer UPDATE_INTERVAL_DAY = 1;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the second after the
     * first finishes, so the UI step sees the decision.
     */
    private boolean showLorrorex = false;
    /**
     * Stays an empty item unless an item is picked, and is read only when showLorrorex is true.
     */
    private LorrorexItem lorrorexItem = new LorrorexItem();
    private Context context;
    /**
     * Null until setLorrorexItems first runs, which creates it and then appends to it.
     */
    ArrayList<LorrorexItem> lorrorexItems;

    public DailyLorrorexShowTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    protected String doInBackground(String... strings) {
        Log.i("DREG", "doInBackground: Routine sleeping");
        try {
            // Waits 10 000 ms before checking the date; an interrupt is only logged and the check
            // goes on.
            Thread.sleep(1000 * 10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        if (Utils.isSharedPreferencesContains(context, "SHOW_LORROREX_DURATION")) {

            String strDate = Utils.getString(context, "SHOW_LORROREX_DURATION");
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            Date prevDate = null;
            try {
                // If parsing fails, calendar still holds the time read into currentDate, so
                // prevDate equals currentDate, isAfter is false and nothing is shown.
                calendar.setTime(formatter.parse(strDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            prevDate = calendar.getTime();
            // The parsed date is midnight of the stored day, so any moment after that midnight
            // counts as due: a stored day of tomorrow becomes due one second into tomorrow.
            boolean isAfter = currentDate.after(prevDate);
            Log.i("DREG", "Date1: " + formatter.format(prevDate) + "\nDate2: " + formatter.format(currentDate));
            Log.i("DREG", "Is After: " + isAfter);
            if (isAfter) {
                showLorrorex = true;
                // The next date counts from now, not from the stored date, so after a week away
                // one show happens and the stored day becomes tomorrow rather than a day already
                // past.
                calendar.setTime(currentDate);
                calendar.add(Calendar.DATE, UPDATE_INTERVAL_DAY);
                Log.i("DREG", "Dialog shown.\nNext Date: " + formatter.format(calendar.getTime()));
                Utils.putString(context, "SHOW_LORROREX_DURATION", formatter.format(calendar.getTime()));
            }

        } else {
            // With no stored date (first run), the item is shown at once and tomorrow's day is
            // stored.
            showLorrorex = true;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, UPDATE_INTERVAL_DAY);
            Log.i("DREG", "Dialog First time shown.\nNext Date: " + formatter.format(Calendar.getInstance().getTime()));
            Utils.putString(context, "SHOW_LORROREX_DURATION", formatter.format(calendar.getTime()));
        }

        // An interval of 0 makes every run show the dialog, whatever the date check decided.
        if (UPDATE_INTERVAL_DAY == 0) {
            showLorrorex = true;
        }

        if (showLorrorex) {
            setLorrorexItems();
            // Shuffling and then taking index 0 gives a random item from the parsed list.
            Collections.shuffle(lorrorexItems);
            lorrorexItem = lorrorexItems.get(0);
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread, where the dialog can be built.
        if (showLorrorex) {
            moreAppsDialog(context);
        } else {
            Log.i("DREG", "Not Showing Item");
        }
        super.onPostExecute(s);
    }

    /**
     * Appends parsed items to lorrorexItems, creating the list on first use; the "items" array
     * holds objects with id, title and detail keys.
     */
    private void setLorrorexItems() {

        if (lorrorexItems == null) {
            lorrorexItems = new ArrayList<>();
        }

        String jsonStr = Utils.getJsonDataUTF8(context, Files.LORROREX_JSON);
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            // A JSONException on any entry ends the loop, and the items parsed before it stay in
            // the list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);

                LorrorexItem newItem = new LorrorexItem();
                newItem.setId(c.getInt(JsonKeys.LORROREX_ID));
                newItem.setTitle(c.getString(JsonKeys.LORROREX_TITLE));
                newItem.setDetail(c.getString(JsonKeys.LORROREX_DETAIL));
                lorrorexItems.add(newItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("DREG", "setLorrorexItems: size: " + lorrorexItems.size());
    }

    /**
     * Builds the dialog from the show_daily_lorrorex layout, filling the subtitle with the item
     * title and the scrollable body with its detail.
     */
    private void moreAppsDialog(Context context) {
        Log.i("DREG", "moreAppsDialog: " + lorrorexItem.getId());

        // One typeface from assets is shared by the title and subtitle views; the title text
        // itself comes from the layout.
        Typeface kalbe_font = Typeface.createFromAsset(context.getAssets(),
                "fonts/bangla/bensen_handwriting.ttf");


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_daily_lorrorex);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it; the dismiss button closes it.
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(kalbe_font);

        TextView subTitleTextView = (TextView) dialog.findViewById(R.id.subTitleTextView);
        subTitleTextView.setTypeface(kalbe_font);
        subTitleTextView.setText(this.lorrorexItem.getTitle());

        final TextView detailsTextView = (TextView) dialog.findViewById(R.id.detailsTextView);
        // presets text from data source
        detailsTextView.setText(this.lorrorexItem.getDetail());
        // make textview scrollable
        detailsTextView.setMovementMethod(new ScrollingMovementMethod());

        Button buttonDismiss = (Button) dialog.findViewById(R.id.buttonDismiss);
        buttonDismiss.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        // The task ends at least ten seconds after it starts, so the screen may be gone by then;
        // the dialog is shown only if Utils.isActivityActive reports the context active and it is
        // not already showing.
        if (Utils.isActivityActive(context) && !dialog.isShowing())
            dialog.show();
    }
}
