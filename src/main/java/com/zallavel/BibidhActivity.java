/*
 * Shows a three-entry menu whose taps open the qibla compass, latest news or madrasa info screen,
 * and can forward straight to LatestNewsActivity when started by a push notification. onCreate
 * builds the toolbar and list, then saves the intent extras in bundle, which pushNotification and
 * openActivityFromPushNofification read. The static Firebase.NOTIFICATION_SENT_TIME keeps the sent
 * time of the last notification acted on, so extras carrying that same time do not open the news
 * screen again.
 */
package com.zallavel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnozo.LatestNewsActivity;
import com.priratra.MadrasaTotthoActivity;
import com.main.R;
import com.model.others.OthersItem;
import com.push.Firebase;
import com.melrozo.QiblaCompassActivity;
import com.utils.AppCompatActivityAnimation;
import com.utils.recylerview.ItemClickSupport;

import java.util.ArrayList;

public class BibidhActivity extends AppCompatActivityAnimation{

    private Activity activity;

    private RecyclerView recyclerView;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_others);
        activity = this;
        initToolbar();
        setUpRecyclerView();

        // Must be assigned before pushNotification, which reads bundle.
        bundle = getIntent().getExtras();
        pushNotification();
    }

    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.h_others);

        // The up arrow behaves exactly like the back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setUpRecyclerView()
    {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<OthersItem> itemArrayList = new ArrayList<>();
        // The order here must match the position checks in the click listener; reordering the
        // items needs the same change there.
        itemArrayList.add(new OthersItem(getString(R.string.h_qibla_compass)));
        itemArrayList.add(new OthersItem(getString(R.string.h_latest_news)));
        itemArrayList.add(new OthersItem(getString(R.string.madrasa_info)));
        OthersRVAdapter adapter = new OthersRVAdapter(itemArrayList);
        recyclerView.setAdapter(adapter);

        // Nesting scroll off lets an enclosing scroll container handle scrolling; setHasFixedSize
        // tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            if(position == 0){
                Intent intent = new Intent(BibidhActivity.this,QiblaCompassActivity.class);
                startActivity(intent);
            }else if(position == 1)
            {
                Intent intent = new Intent(BibidhActivity.this,LatestNewsActivity.class);
                startActivity(intent);
            }else if(position == 2)
            {
                Intent intent = new Intent(BibidhActivity.this,MadrasaTotthoActivity.class);
                startActivity(intent);
            }
        });
    }

    private void pushNotification()
    {
        if(bundle!= null) {
            // Example: a notification with sent time 1000 is handled once and 1000 is stored;
            // later extras carrying 1000 again are skipped.
            if(bundle.containsKey("google.sent_time"))
            {
                long sent_time = bundle.getLong("google.sent_time");
                if(sent_time != Firebase.NOTIFICATION_SENT_TIME)
                {
                    openActivityFromPushNofification(sent_time);
                }
            }else
            {
                // Extras without "google.sent_time" are still checked for "screen", passing -1 as
                // the time to store.
                openActivityFromPushNofification(-1L);
            }
        }
    }

    private void openActivityFromPushNofification(long sent_time)
    {
        // Only the presence of "screen" is checked; its value is not read, and the target is
        // always LatestNewsActivity.
        if(bundle.containsKey("screen"))
        {
            // The time is recorded before the news screen starts, so the comparison in
            // pushNotification sees it on any later pass.
            Firebase.NOTIFICATION_SENT_TIME = sent_time;
            startLatestNewsActivity();
        }
    }

    private void startLatestNewsActivity()
    {
        Intent intent = new Intent(BibidhActivity.this,LatestNewsActivity.class);
        startActivity(intent);
    }
}
