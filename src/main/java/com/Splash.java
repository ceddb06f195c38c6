package com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.home.HomeActivity;

/**
 * The launcher entry. It opens the home screen and hands on every extra it was started with, so
 * the widget's key_widget_bundle/key_open_time and the push-notification payload (url, playstore,
 * screen, google.sent_time) reach HomeActivity, which routes them. Then it finishes.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, HomeActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
