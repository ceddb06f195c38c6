/*
 * Shows a full-screen, two-column grid of other apps read from a bundled JSON array in shuffled
 * order, with a logo that opens a web page. addToArrayList parses and shuffles entries into
 * appsAdvertisements before the adapter is attached. The adapter binds each cell's title and asset
 * icon from that list. A tap either launches the app, if the package is installed, or hands the
 * entry to Utils.gotoLink.
 */
package com.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreApplicationActivity extends AppCompatActivity {
    MoreApplicationActivity activity;
    ImageView logo_company;
    private RecyclerView moreAppRecyclerView;
    /**
     * The shuffled order of this list is the grid order, and the adapter indexes it by position.
     */
    public ArrayList<AppsAdvertisement> appsAdvertisements = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The no-title feature is requested before setContentView, as Android requires window
        // features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.more_application);

        View v = findViewById(R.id.status_bg);
        ViewGroup.LayoutParams param = v.getLayoutParams();
        param.height = Utils.getStatusBarHeight(activity);

        logo_company = findViewById(R.id.logo_company);

        // Tapping the logo sends an ACTION_VIEW intent for a fixed web address, which the system
        // hands to an app that can open it.
        logo_company.setOnClickListener(v1 -> {
            Intent sponsersLink = new Intent(Intent.ACTION_VIEW);
            sponsersLink.setData(Uri.parse("http://appmaker.example/"));
            startActivity(sponsersLink);
        });


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.more_app_recyclerview);
        addToArrayList();

        // Two spans put even positions in the left column and odd ones in the right, which the
        // divider logic in onBindViewHolder relies on.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // set up the RecyclerView
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(MoreApplicationActivity.this);

        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);
    }

    private void addToArrayList() {
        // Clears earlier entries so a repeat call does not list apps twice.
        if (appsAdvertisements != null && appsAdvertisements.size() > 0) {
            appsAdvertisements.clear();
        }
        String jsonStr = Utils.getJsonDataUTF8(activity, "json_files/more_apps.json");
        Log.d("DREG", jsonStr);
        JSONArray jsonArray = null;
        try {
            // The file's top level must be an array, and each object needs all five string keys. A
            // missing key throws JSONException, which ends parsing and skips the shuffle, leaving
            // the parsed entries in file order.
            jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                String id = c.getString("id");
                String title = c.getString("title");
                String packageName = c.getString("package");
                String icon = c.getString("icon");
                String descrition = c.getString("descrition");

                AppsAdvertisement item = new AppsAdvertisement(id, title, packageName, icon, descrition);
                appsAdvertisements.add(item);
            }
            // Shuffles on every creation, so the grid order changes each time the screen opens.
            Collections.shuffle(appsAdvertisements);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        private LayoutInflater mInflater;

        MyRecyclerViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.single_apps, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the views in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvMoreAppsTitle.setText(appsAdvertisements.get(position).getTitle());
            String icon = appsAdvertisements.get(position).getIcon();
            Bitmap bitmap = null;

            // The icon field names an asset file: an icon value of "abc" opens
            // images/more_apps/abc.png, and try-with-resources closes the stream.
            try (InputStream ims = getAssets().open("images/more_apps/" + icon + ".png")) {
                bitmap = BitmapFactory.decodeStream(ims);

                holder.ivMoreAppsIcon.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Odd positions are the right column, so their right divider is hidden: position 0
            // keeps it and position 1 loses it.
            if (position % 2 == 1) {
                holder.viewRight.setVisibility(View.GONE);
            } else {
                holder.viewRight.setVisibility(View.VISIBLE);
            }

            // The click listener captures the position of this bind; a recycled holder gets a new
            // listener on its next bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package name from the JSON entry decides whether to launch the installed
                    // app or open its link.
                    String packageName = appsAdvertisements.get(position).getPackageName();
                    boolean isAppInstalled = Utils.isAppInstalled(activity, packageName);
                    if(isAppInstalled) {
                        // launch the app if the package is already installed
                        Utils.openAnotherApp(activity,packageName);
                    }else {
                        // otherwise open the app's link
                        Utils.gotoLink(activity, appsAdvertisements.get(position));
                    }
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return appsAdvertisements.size();
        }

        // stores and recycles views as they are scrolled off screen
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvMoreAppsTitle;
            ImageView ivMoreAppsIcon;
            View viewRight;

            ViewHolder(View itemView) {
                super(itemView);
                tvMoreAppsTitle = (TextView) itemView.findViewById(R.id.tvMoreAppsTitle);
                ivMoreAppsIcon = (ImageView) itemView.findViewById(R.id.ivMoreAppsIcon);
                viewRight = itemView.findViewById(R.id.viewRight);
            }
        }
    }
}
