package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does: the manifest's launcher, then each activity and service it starts. */
public final class AppStart {
    private AppStart() {
    }

    /** Launches the launcher activity and follows the activities it starts; returns the last one. */
    public static Activity fromLauncher() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** Follows the app's own activities that this one starts, up to three hops. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        for (int hops = 0; hops < 3; hops++) {
            Intent next = nextOwnActivity(activity);
            if (next == null) break;
            activity = launch(next);
        }
        return activity;
    }

    /** The next started intent of this app's own components (implicit ones, e.g. permission requests, skipped). */
    public static Intent nextOwnActivity(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        leaveEarlierRuns();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        launched.add(activity);
        runStartedServices();
        TestServer.idle(300);
        return activity;
    }

    private static final List<Activity> launched = new ArrayList<>();

    /**
     * The screens an earlier test launched are gone, as when the user left the app: finished, so
     * work they started that ends late (the home's daily popup, 10 s after its start) shows nothing
     * over this test's screens.
     */
    private static void leaveEarlierRuns() {
        if (!launched.isEmpty() && launched.get(0).getApplication() != RuntimeEnvironment.getApplication()) {
            for (Activity activity : launched) activity.finish();
            launched.clear();
        }
    }

    /** Android runs the services the app starts; Robolectric only records them. */
    public static void runStartedServices() throws ClassNotFoundException {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() == null) continue;
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }
}
