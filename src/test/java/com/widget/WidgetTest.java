package com.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.StartApp;
import com.TestServer;
import com.main.R;
import com.utils.Constants;
import com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    @Test
    public void experiment() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SalatWidgetProvider.class, R.layout.layout_app_widget);
        assertTrue(TestServer.await(() -> !Utils.getString(app, Constants.KEY_WEATHER_DATA).isEmpty()));
        TestServer.idle(300);
        System.out.println("weather: " + Utils.getString(app, Constants.KEY_WEATHER_DATA));
        View v = widgets.getViewFor(id);
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        StartApp.save(v, new File("target/screens/widget.png"));
        v.findViewById(R.id.ivQuran).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next: " + next + " " + (next == null ? null : next.getExtras()));
    }
}
