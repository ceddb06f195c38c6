/*
 * Shows a contributor screen with a custom toolbar title and two tappable views: one opens a web
 * page through an ACTION_VIEW intent, and the other opens the phone dialer with a number already
 * filled in.
 */
package com.solratec;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.main.R;
import com.utils.Utils;

public class ContributorActivity extends AppCompatActivity {

    private Toolbar toolbar;
    Context context;
    View visit_website,hazrat_call;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=ContributorActivity.this;
        setContentView(R.layout.haz_contributor_activity_2);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The default title is hidden because the custom toolbarTitle view shows the text; the
        // action bar is non-null here because the toolbar was installed on the line before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(this, mTitle, getResources().getString(R.string.toolbar_title));

        visit_website = (View) findViewById(R.id.visit_website);
        hazrat_call = (View) findViewById(R.id.hazrat_call);

        visit_website.setOnClickListener ((view) -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.contributor.example"));
            startActivity(i);
        });


        hazrat_call.setOnClickListener ((view) -> {
            Uri number = Uri.parse("tel:" + "0123456789");
            // ACTION_DIAL only fills in the dialer; the user still has to place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            context.startActivity(callIntent);
        });



    }

}
