/*
 * Shows a feedback screen with three tappable cards: one hands off to Utils.goForEmail, the other
 * two each store a contact number and place a direct phone call. Dialing needs the CALL_PHONE
 * runtime permission, so call() either starts the call or asks for it, and
 * onRequestPermissionsResult re-enters call() once it is granted, using the number kept in
 * contactNumber.
 */
package com.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.utils.Utils;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Number last chosen in onClick; it lives in a field because call() may run later from
     * onRequestPermissionsResult, after the click handler has returned, and must still dial the
     * same number.
     */
    String contactNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);

        View status_bg = findViewById(R.id.status_bg);
        status_bg.getLayoutParams().height = Utils.getStatusBarHeight(this);
        // appbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        String title = getString(R.string.feedback_text);

        Utils.setMyToolbarBanglaText(this, toolbarTitle, title);

        CardView emailCardView = (CardView) findViewById(R.id.emailCardView);
        CardView contactOneCardView = (CardView) findViewById(R.id.contactOneCardView);
        CardView contactTwoCardView = (CardView) findViewById(R.id.contactTwoCardView);


        emailCardView.setOnClickListener(this);
        contactOneCardView.setOnClickListener(this);
        contactTwoCardView.setOnClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, which is CALL_PHONE because call() asks for that
        // permission alone; a denial or an empty result from a dismissed dialog leaves the screen
        // without dialing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emailCardView:
                Utils.goForEmail(this);
                break;
            case R.id.contactOneCardView:
                contactNumber = "01700000001";
                call();
                break;
            case R.id.contactTwoCardView:
                contactNumber = "01600000002";
                call();
                break;
        }
    }

    public void call() {
        //some time this call() will be called from permission grandted part.. so checking permission again
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Asks for the permission and stops here; the call is placed later only if
            // onRequestPermissionsResult reports a grant.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 10);
            return;
        }
        // The country prefix is put in front of the stored number, so tapping the first contact
        // card dials "tel:+8801700000001".
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+88" + contactNumber)));
    }


}
