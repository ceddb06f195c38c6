/*
 * Tests the Qibla compass. It reaches the compass from the home screen through the "others" menu
 * with fake sensors in place, and checks the shown place, distance and bearing text. It then feeds
 * accelerometer and magnetic readings and checks how far the dial's rotation animation turns.
 * Without sensors, the screen must show a no-compass dialog. The last test checks
 * QuiblaCalculator's bearing and distance directly against known values.
 */
package com.melrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class QiblaCompassActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's sensor manager. Sensors registered through its shadow are the ones the compass
     * gets.
     */
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    /**
     * Builds an event for the default sensor of the given type and delivers it to every registered
     * listener.
     */
    private void send(int type, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values).build());
    }

    @Test
    public void fromOthersShowsPlaceDistanceBearingAndTheDialFollowsTheSensors() throws Exception {
        // Both sensors must be present, and the accelerometer feature declared, for the compass to
        // run instead of showing its warning dialog.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        tiles.findViewHolderForAdapterPosition(8).itemView.performClick();  // "others", the last tile
        Activity others = AppStart.launch(AppStart.nextOwnActivity(home));
        RecyclerView menu = others.findViewById(R.id.recyclerView);
        // The compass is the first entry in the "others" menu.
        assertEquals(others.getString(R.string.h_qibla_compass), ((TextView) menu.getChildAt(0).findViewById(R.id.tvTitle)).getText());
        menu.getChildAt(0).performClick();
        Activity compass = AppStart.launch(AppStart.nextOwnActivity(others));

        // No AlertDialog may appear, so the no-compass warning was not shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof AlertDialog);
        assertEquals("ঢাকা,  বাংলাদেশ\nঢাকা থেকে কাবা শরীফের দূরত্ব ৫১৭২ কিলোমিটার",
                ((TextView) compass.findViewById(R.id.tvCountryName)).getText().toString());
        assertEquals("উত্তর দিক থেকে কিবলার দিক: ২৭৭°", ((TextView) compass.findViewById(R.id.tvQuiblaDegree)).getText().toString());

        // lying flat, facing west: north is to the right, so the dial turns a quarter clockwise
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        send(Sensor.TYPE_MAGNETIC_FIELD, 20, 0, -40);
        // The dial turns through an Animation, so its end state is read from the animation rather
        // than from the view.
        Animation turn = compass.findViewById(R.id.rlCompassContainer).getAnimation();
        turn.initialize(100, 100, 100, 100);
        Transformation end = new Transformation();
        // Sampling once at time 0 and then at 60 s starts the animation and drives it past its
        // end, whatever its duration.
        turn.getTransformation(0, end);
        turn.getTransformation(60_000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // For a rotation matrix, atan2(sin, cos) recovers the angle. A quarter turn gives scaleX 0
        // and skewY 1, so 90°, with a tolerance of 1°.
        assertEquals(90, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 1);
    }

    @Test
    public void withoutACompassSensorItSaysSo() {
        // No sensors are added in this test, so the screen has no compass to use.
        Robolectric.buildActivity(QiblaCompassActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(com.utils.Constants.localizedString.getNoCompassFound(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void bearingAndDistanceToTheKaaba() {
        // published qibla bearings: London 118.99°, New York 58.48°, Dhaka 277.6°
        assertEquals(118.99, QuiblaCalculator.doCalculate(51.5074f, -0.1278f), 0.1);
        assertEquals(58.48, QuiblaCalculator.doCalculate(40.7128f, -74.0060f), 0.1);
        assertEquals(277.6, QuiblaCalculator.doCalculate(23.8103f, 90.4125f), 0.1);
        // Distance is read from "lat" and "lng" in the default shared preferences, so London's
        // coordinates are stored there first. The expected result is about 4794 km, within 15 km.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("lat", 51.5074f).putFloat("lng", -0.1278f).commit();
        assertEquals(4794, QuiblaCalculator.distanceFromQuibla(app), 15);
    }
}
