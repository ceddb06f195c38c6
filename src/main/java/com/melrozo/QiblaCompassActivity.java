/*
 * Shows a Qibla compass screen. It labels the saved city and country with the distance to the
 * Kaaba and sets a fixed needle to the Qibla bearing computed from the stored latitude and
 * longitude. It then fuses accelerometer and magnetometer readings to turn the compass dial and to
 * move a spirit-level bubble. Sensors are registered in onResume and unregistered in onPause. Each
 * event updates the last reading, and once both sensors have reported, every event rebuilds the
 * rotation matrix, smooths the azimuth, pitch and roll, and animates the views.
 */
package com.melrozo;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.db.DatabaseAccessor;
import com.main.R;
import com.model.prayer_time.Countries;
import com.model.prayer_time.LocalizedString;
import com.utils.Constants;
import com.utils.Utils;

public class QiblaCompassActivity extends AppCompatActivity implements SensorEventListener {

    private ActionBar actionBar;
    /**
     * currentDegree stays 0, so the Qibla needle always animates from north to its bearing; newX
     * and newY hold the last bubble position.
     */
    private float currentDegree = 0f, newX, newY;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;
    /**
     * Latest raw readings from each sensor, combined into the rotation matrix mR and the
     * azimuth/pitch/roll array mOrientation.
     */
    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    private float[] mR = new float[9];
    private float[] mOrientation = new float[3];
    private LocalizedString localizedString;
    private boolean mLastAccelerometerSet = false;
    private AppCompatTextView tvCountryNameDistance, tvQuiblaDegree, tvNote;
    private AppCompatImageView ivIndicator, ivCompassLevel, ivErrorImage, ivSmallCircleLevel;
    private RelativeLayout rlCompass, rlCompassMain;
    private float smallCircleRadius;
    private double lastTime;
    private double lastRoll;
    private double lastPitch;
    /**
     * Flips to true on the first successful orientation so the pointer filter can seed lastTime,
     * lastRoll and lastPitch with real values.
     */
    private boolean start = false;
    /**
     * True until the bubble's starting coordinates are captured, which happens exactly once.
     */
    private boolean pointerPosition = true;

    private float pointerFirstPositionX;
    private float pointerFirstPositionY;

    private boolean mLastMagnetometerSet = false;
    /**
     * Millisecond timestamp of the previous lowPass call; starting at 0 makes the first time span
     * huge.
     */
    private long sensorSendTime;

    /**
     * Dial angle after the last animation, used as both the start angle and the filter's previous
     * value.
     */
    private double previousAzimuthInDegrees = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla_compass);
        localizedString = Constants.localizedString;
        // configure toolbar
        actionBar();


        // The warning dialog does not stop setup; init still runs so the rest of the screen is
        // filled in.
        if (!Utils.isSensorAvailable(QiblaCompassActivity.this) || !Utils.isAccelerometerAvailable(QiblaCompassActivity.this)) {
            setNoQiblaAlertDialog();
        }

        init();
    }

    private void actionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {

            String title = localizedString.getQiblaCompass();
            SpannableString spannableString = new SpannableString(title);
            // Colours the whole title from index 0 to its length.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text_color)), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            actionBar.setTitle(spannableString);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
    }

    private void setNoQiblaAlertDialog() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(QiblaCompassActivity.this, R.style.MyAlertDialogStyle);
        alertbox.setTitle(localizedString.getQiblaCompass())
                .setMessage(localizedString.getNoCompassFound())
                .setPositiveButton(Html.fromHtml("<big>" + localizedString.getOk() + "</big>"), (arg0, arg1) -> {
                    arg0.dismiss();
                })
                .setIcon(R.drawable.ic_quibla_logo);
        AlertDialog alertDialog = alertbox.create();
        alertDialog.show();
        final Button positiveButton, negativeButton, neutralButton;


        // Each button's all-caps styling is turned off so the localized label keeps its case.
        negativeButton = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setAllCaps(false);
        positiveButton = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setAllCaps(false);
        neutralButton = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEUTRAL);
        neutralButton.setAllCaps(false);
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners use the game delay; mSensorManager and the two sensors are set by init,
        // which onCreate runs before onResume.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops sensor callbacks while the screen is not in the foreground.
        mSensorManager.unregisterListener(this, mAccelerometer);
        mSensorManager.unregisterListener(this, mMagnetometer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_view:
                alertInfo();
                break;
        }

        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_compass, menu);

        Utils.menuIconColor(menu.findItem(R.id.action_view),
                getResources().getColor(R.color.toolbar_text_color));
        return true;
    }

    private void init() {
        tvCountryNameDistance = findViewById(R.id.tvCountryName);
        String city_name = Utils.getString(this, "city_name");

        String country_code = Utils.getString(this, "country_code");
        String country_name = "";

        // For Bangla with country code BD a fixed localized country name is used; every other case
        // looks the code up in the database and leaves the name empty if none is found.
        if(Constants.LANGUAGE_CODE.equals("bn")){
            if(Utils.getString(this,"country_code").equals("BD")){
                country_name = "বাংলাদেশ";
            }
            else {
                Countries countries = DatabaseAccessor.getCountry(country_code);
                if(countries != null){
                    country_name = countries.getCountryName();
                }
            }
        } else {
            Countries countries = DatabaseAccessor.getCountry(country_code);
            if(countries != null){
                country_name = countries.getCountryName();
            }
        }

        // Text starts as "city,  country" on one line, followed by the localized distance template
        // on the next.
        String str_cityname_coutry = city_name;


        if (!TextUtils.isEmpty(country_name)) {
            str_cityname_coutry +=  ",  " + country_name;
        }

        // Only the part before the first comma is kept, e.g. "Dhaka, Bangladesh" becomes "Dhaka",
        // for the placeholder and the enlarged span.
        if (city_name.contains(",")) {
            String[] temp = city_name.split(",");
            city_name = temp[0];
        }

        str_cityname_coutry += getResources().getString(R.string.new_line) + localizedString.getCityToKaabaDistance();

        // Placeholders include their single quotes, so only '%city_name%' and '%kilometer%' with
        // quotes are replaced.
        str_cityname_coutry =str_cityname_coutry.replace("'%city_name%'",city_name);
        str_cityname_coutry =str_cityname_coutry.replace("'%kilometer%'", Utils.getLocalizedNumber(String.valueOf(QuiblaCalculator.distanceFromQuibla(this))));

        SpannableString spannableString = new SpannableString(str_cityname_coutry);
        // The label begins with the full stored city name, so enlarging the first
        // city_name.length() characters by 1.3x covers the trimmed city prefix, e.g. the 5
        // characters of "Dhaka".
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 0, city_name.length(),
                0);
        tvCountryNameDistance.setText(spannableString);
        tvQuiblaDegree = findViewById(R.id.tvQuiblaDegree);
        ivIndicator = findViewById(R.id.ivIndicator);
        rlCompass = findViewById(R.id.rlCompassContainer);
        rlCompassMain = findViewById(R.id.rlCompassMain);
        ivSmallCircleLevel = findViewById(R.id.ivSmallCircle);
        ivErrorImage = findViewById(R.id.ivErrorImage);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        ivCompassLevel = findViewById(R.id.compassLevel);

        float lat = Utils.getFloat(this, "lat");
        float lng = Utils.getFloat(this, "lng");

        // The bearing is truncated to whole degrees before display and rotation.
        int getDegree_quibla = (int) QuiblaCalculator.doCalculate(lat, lng);
        Log.d("DREG",lat+" "+lng+" "+getDegree_quibla);
        tvQuiblaDegree.setText(localizedString.getQiblaDirectionFromNorth() + Utils.getLocalizedNumber(String.valueOf(getDegree_quibla)) + "\u00b0");
        // Rotates about the view's centre; fill-after keeps the needle at the bearing once the 400
        // ms animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(currentDegree, getDegree_quibla, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400L);
        rotateAnimation.setFillAfter(true);
        ivIndicator.startAnimation(rotateAnimation);

        tvNote = findViewById(R.id.tvNote);
        tvNote.setText(localizedString.getQiblaNb());

    }

    // Low pass filter
    public double lowPass(double x, double y, double z) {
        // z is the current time in ms. On the first call sensorSendTime is 0, so timeSpan is huge
        // and alpha is near 1, letting the new value through almost unchanged.
        double timeSpan = z - sensorSendTime;
        Log.d("TIMESEND", timeSpan + "");
        sensorSendTime = (long) z;
        // Weight of the new sample grows with the gap between calls: a 20 ms gap gives 0.02/1.02 ≈
        // 0.0196, so the result stays about 98% on the previous value y.
        double alpha = (timeSpan / 1000) / ((timeSpan / 1000) + 1d);
        x = alpha * x + (1 - alpha) * y;
        return x;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        double z = System.currentTimeMillis();

        if (event.sensor == mAccelerometer) {
            // Each sensor only updates its own slot; the fused math waits until both flags are
            // set.
            mLastAccelerometer = event.values;
            mLastAccelerometerSet = true;
        } else if (event.sensor == mMagnetometer) {
            mLastMagnetometer = event.values;
            mLastMagnetometerSet = true;
        }
        if (mLastAccelerometerSet && mLastMagnetometerSet) {
            boolean success = SensorManager.getRotationMatrix(mR, null, mLastAccelerometer, mLastMagnetometer);
            SensorManager.getOrientation(mR, mOrientation);

            double azimuthInDegrees;
            // Negated azimuth so the compass dial turns against the device rotation
            azimuthInDegrees = -(float) (Math.toDegrees(mOrientation[0]) + 360) % 360;

            // A jump larger than 300° means the angle wrapped past north, e.g. -355 to -5;
            // resetting the previous value keeps the dial from spinning the long way round.
            if (Math.abs(azimuthInDegrees - previousAzimuthInDegrees) > 300) {
                previousAzimuthInDegrees = azimuthInDegrees;
            }

            azimuthInDegrees = lowPass(azimuthInDegrees, previousAzimuthInDegrees, z);

            // Animates from the previous angle to the smoothed one over 500 ms, again about the
            // view's centre.
            RotateAnimation rotateAnimation = new RotateAnimation((float) previousAzimuthInDegrees, (float) azimuthInDegrees
                    , RotateAnimation.RELATIVE_TO_SELF, 0.5f
                    , RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            rotateAnimation.setDuration(500L);
            rotateAnimation.setFillAfter(true);
            rlCompass.startAnimation(rotateAnimation);

            previousAzimuthInDegrees = azimuthInDegrees;


            // Starting coordinates of the bubble and the small circle's x are read once, and all
            // later bubble moves are scaled from them.
            if (pointerPosition) {
                pointerFirstPositionX = ivCompassLevel.getX();
                pointerFirstPositionY = ivCompassLevel.getY();
                smallCircleRadius = ivSmallCircleLevel.getX();
                pointerPosition = false;
            }
            if (success) {

                float[] orientation = new float[3];
                SensorManager.getOrientation(mR, orientation);

                float azimuth = orientation[0]; // orientation contains: azimuth, pitch and roll
                // 57.29578 is degrees per radian, so pitch and roll are converted from radians to
                // degrees.
                double pitch = orientation[1] * 57.29578F;
                double roll = orientation[2] * 57.29578F;
                if (pitch > 90) {
                    pitch -= 180;
                }
                if (pitch < -90) {
                    pitch += 180;
                }

                // Values beyond ±90 are folded by 180°, e.g. a roll of 150 becomes -30, so the
                // bubble offset stays within one quarter turn.
                if (roll > 90) {
                    roll -= 180;
                }
                if (roll < -90) {
                    roll += 180;
                }


                double time = System.currentTimeMillis();

                // get the time and datas when it starts
                if (!start) {
                    lastTime = time;
                    lastRoll = roll;
                    lastPitch = pitch;
                }
                start = true;

                //calculate time (in seconds) between two samples
                double dt = (time - lastTime) / 1000.0;

                // do the low pass filter
                roll = lowPassPointerLevel(roll, lastRoll, dt);
                pitch = lowPassPointerLevel(pitch, lastPitch, dt);

                lastTime = time;
                lastRoll = roll;
                lastPitch = pitch;

                // The offset is proportional to the starting coordinate: a roll of 45 moves x to
                // 1.5 times its start, and -90 moves it to 0.
                newX = (float) (pointerFirstPositionX + pointerFirstPositionX * roll / 90);
                newY = (float) (pointerFirstPositionY + pointerFirstPositionY * pitch / 90);

                // we set the pointer position
                ivCompassLevel.setX(newX);
                ivCompassLevel.setY(newY);

                // Total tilt in degrees is compared to a third of the small circle's x: with x =
                // 90 the limit is 30, and roll 20 with pitch 25 gives about 32, so the pointer
                // turns red.
                if (smallCircleRadius / 3 < Math.sqrt(roll * roll + pitch * pitch)) {
                    Utils.setImageTint(ivCompassLevel, R.drawable.ic_error_pointer, Color.RED);
                } else {
                    Utils.setImageTint(ivCompassLevel, R.drawable.ic_level_pointer, ContextCompat.getColor(this, R.color.toolbar_text_color));
                }
            }
        }
    }

    private void alertInfo() {

        // Simple dismissible info dialog with the localized compass help text.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(localizedString.getCompassInfo());
        builder.setPositiveButton(localizedString.getOk(), (dialog, which) -> dialog.dismiss());
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Low pass filter
    public double lowPassPointerLevel(double data, double current, double dT) {
        double timeConstant = 0.25;
        // With time constant 0.25 s and a 20 ms sample gap, alpha is 0.02/0.27 ≈ 0.074, so each
        // reading moves the bubble about 7% toward the new tilt; dT of 0 returns the previous
        // value unchanged.
        double alpha = dT / (timeConstant + dT);
        return (alpha * data) + (1.0 - alpha) * current;
    }
}
