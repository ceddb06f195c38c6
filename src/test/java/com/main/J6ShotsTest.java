package com.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.AppStart;
import com.StartApp;
import com.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class J6ShotsTest {
    @Test
    public void shots() throws Exception {
        TestServer.start();
        Activity home = AppStart.fromLauncher();
        TestServer.idle(1000);
        shot(home, "j6-home");
        androidx.drawerlayout.widget.DrawerLayout d = home.findViewById(R.id.drawer_layout);
        d.openDrawer(home.findViewById(R.id.rvLeft), false);
        TestServer.idle(500);
        shot(home, "j6-drawer");
        d.closeDrawer(home.findViewById(R.id.rvLeft), false);
        shadowOf(home).clickMenuItem(R.id.action_quatalix);
        shot(AppStart.launch(shadowOf(home).getNextStartedActivity()), "j6-namazinfo");
        Class<?>[] screens = {MainActivity.class, FeedbackActivity.class, MoreApplicationActivity.class, com.solratec.ContributorActivity.class};
        for (Class<?> c : screens) shot(AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), c)), "j6-" + c.getSimpleName());
        Intent push = new Intent(RuntimeEnvironment.getApplication(), com.push.PushNotificationActivity.class).putExtra("key_push_notification", "http://www.news.example/x");
        shot(AppStart.launch(push), "j6-push");
    }

    @Test
    public void offlineWidget() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        org.robolectric.shadows.ShadowAppWidgetManager w = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        View v = w.getViewFor(w.createWidget(com.widget.SalatWidgetProvider.class, R.layout.layout_app_widget));
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        StartApp.save(v, new File("target/screens/j6-widget-offline.png"));
    }

    static void shot(Activity a, String name) throws Exception {
        TestServer.idle(500);
        View root = a.getWindow().getDecorView();
        StartApp.save(root, new File("target/screens/" + name + ".png"));
    }
}
