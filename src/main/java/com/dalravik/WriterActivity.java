/*
 * Lists the authors whose audio count is positive, taken from the shared DropDownList data, and
 * opens an audio list for the chosen one. If the shared author list is empty, it asks
 * DropDownList.setDropDownItems to load it and builds the list when writerAPIHandler gets a
 * message; otherwise it builds at once. A row tap, or push extras carrying "screen" and "name",
 * lead to openAudioActivity(String). That method sends one fixed author value to
 * AudioActivityForMufty and every other author to AudioActivityOthers with online flags.
 */
package com.dalravik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dropdown.DropDownAuthorItem;
import com.dropdown.DropDownList;
import com.dropdown.DropdownRecyclerAdapter;
import com.main.R;
import com.push.Firebase;
import com.utils.AppCompatActivityAnimation;
import com.utils.Constants;
import com.utils.Keys;
import com.utils.StatusToolNav;
import com.utils.Utils;
import com.utils.recylerview.ItemClickSupport;

import java.util.ArrayList;

public class WriterActivity extends AppCompatActivityAnimation {

    private WriterActivity activity;
    RecyclerView dropdownRecyclerView;
    private TextView toolBarTitleTextView;
    private DropdownRecyclerAdapter dropdownRecyclerAdapter;
    ArrayList<String> mylist;
    private Bundle bundle;

    /**
     * Filtered authors; their indexes match the rows shown, which the click handler relies on.
     */
    private ArrayList<DropDownAuthorItem> audioDropDownAuthorItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_writer_list_layout);
        activity = this;

        // If the shared list is null, neither branch runs and no list is built here. If it is
        // empty, both shared lists are cleared before reloading, and initView runs when the
        // handler receives its message.
        if (DropDownList.dropDownAuthorItems != null) {
            if (DropDownList.dropDownAuthorItems.size() == 0) {
                Log.e("alex Drop", "0 paiche");
                DropDownList.dropDownAuthorItems.clear();
                DropDownList.dropDownCategoryItems.clear();
                DropDownList.setDropDownItems(activity, writerAPIHandler);
            } else {
                initView();
            }
        }

        // Sizes the status bar spacer to the real status bar height, since the status bar is made
        // transparent.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(WriterActivity.this);
        StatusToolNav.transparentStatus(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.refreshImageButton).setVisibility(View.GONE);
        toolBarTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(this, toolBarTitleTextView, getString(R.string.writer_list));

        // Extras are read after the views are set up; pushNotification acts on them.
        bundle = getIntent().getExtras();
        pushNotification();
    }

    private void pushNotification() {
        if (bundle != null) {
            // A Firebase-delivered bundle is handled only when its sent time differs from the last
            // one acted on, so the same notification does not reopen the list.
            if (bundle.containsKey("google.sent_time")) {
                long sentTime = bundle.getLong("google.sent_time");
                if (sentTime != Firebase.NOTIFICATION_SENT_TIME) {
                    openActivityFromPushNofification(sentTime);
                }
            } else {
                // Extras without a sent time pass -1, so any bundle with "screen" and "name" opens
                // the audio list.
                openActivityFromPushNofification(-1L);
            }
        }
    }

    private void openActivityFromPushNofification(long time) {
        if (bundle.containsKey("screen") && bundle.containsKey("name")) {
            // Storing the time before opening makes a later bundle with the same sent time fail
            // the check in pushNotification.
            Firebase.NOTIFICATION_SENT_TIME = time;
            String name = bundle.getString("name");
            if (name != null) {
                openAudioActivity(name);
            }
        }
    }

    /**
     * Created on the activity's thread, so initView runs on that thread when the loader sends its
     * message.
     */
    private Handler writerAPIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initView();
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Retries the load on return if the shared list is still empty.
        if (DropDownList.dropDownAuthorItems != null && DropDownList.dropDownAuthorItems.size() == 0) {
            DropDownList.setDropDownItems(activity, writerAPIHandler);

        }
    }

    public void initView() {
        mylist = new ArrayList<String>();
        // The filtered list is built once per activity instance; later calls reuse it, while
        // mylist is rebuilt each time.
        if (this.audioDropDownAuthorItems == null) {
            this.audioDropDownAuthorItems = new ArrayList<>();
            if (DropDownList.dropDownAuthorItems != null) {
                for (DropDownAuthorItem dropDownAuthorItem : DropDownList.dropDownAuthorItems) {
                    if (dropDownAuthorItem.getAudioCount() > 0) {
                        this.audioDropDownAuthorItems.add(dropDownAuthorItem);
                    }
                }
            }
        }

        for (int x = 0; x < audioDropDownAuthorItems.size(); x++) {
            mylist.add(audioDropDownAuthorItems.get(x).getAuthor());
            Log.d("DREG", mylist.get(x));
        }

        dropdownRecyclerView = (RecyclerView) findViewById(R.id.ddRecyclerView);

        // The adapter gets display names only; a row's position indexes audioDropDownAuthorItems.
        dropdownRecyclerAdapter = new DropdownRecyclerAdapter(activity, mylist, "author", 1);
        dropdownRecyclerView.setAdapter(dropdownRecyclerAdapter);
        dropdownRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ItemClickSupport.addTo(dropdownRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            Log.d("DREG", audioDropDownAuthorItems.get(position).getAuthor());
            openAudioActivity(position);
        });
    }

    private void openAudioActivity(int position) {
        DropDownAuthorItem item = audioDropDownAuthorItems.get(position);
        // Passes the item's search value, not its display name.
        openAudioActivity(item.getSearchValue());
    }

    private void openAudioActivity(String value) {
        String writer = value;
        // The chosen writer is stored in Constants for the next screen to read.
        Constants.WRITER_NAME_FOR_BOIAN_SELECTION = writer;
        // Exact string match on one author value: that author gets AudioActivityForMufty with
        // DATE_VIEW_SHOW_HIDE set to 1. Every other value gets AudioActivityOthers with 0, online
        // flags and the writer in its extras.
        if (writer.equals("জামাল উদ্দিন")) {
            Constants.DATE_VIEW_SHOW_HIDE = 1;
            startActivity(new Intent(activity, AudioActivityForMufty.class));
        } else {
            Constants.DATE_VIEW_SHOW_HIDE = 0;
            Intent intent = new Intent(activity, AudioActivityOthers.class);
            Bundle dataBudle = new Bundle();
            dataBudle.putBoolean("online", true);
            dataBudle.putString("writer", writer);
            dataBudle.putBoolean(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, true);
            intent.putExtras(dataBudle);
            startActivity(intent);
        }
    }
}
