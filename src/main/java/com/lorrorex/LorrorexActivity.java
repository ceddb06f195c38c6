/*
 * Lists items parsed from the bundled JSON, marks the one read last, scrolls to it and opens the
 * details screen for a tapped row. setLorrorexItems fills the static list and finds the row whose
 * id matches the stored last-read id. The adapter binds rows from that list. A tap stores the item
 * id under "lorrorex_last_read_id" and starts the details screen for a result, and the id it
 * returns moves the marker and the scroll position. The static list and that preference key are
 * the state this screen shares with LorrorexDetailsActivity.
 */
package com.lorrorex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.main.R;
import com.utils.AppCompatActivityAnimation;
import com.utils.Files;
import com.utils.JsonKeys;
import com.utils.StatusToolNav;
import com.utils.Utils;
import com.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LorrorexActivity extends AppCompatActivityAnimation {

    /**
     * Self-reference used as the Context by the adapter and view holder.
     */
    private LorrorexActivity activity;
    private TextView mTitle;

    //RecylerView
    private RecyclerView lorrorexRecyclerView;
    private LorrorexRecylerAdapter lorrorexRecylerAdapter;
    /**
     * Static so LorrorexDetailsActivity can page the same list. It must be loaded before that
     * screen opens and is replaced each time this screen is created.
     */
    public static ArrayList<LorrorexItem> lorrorexItems;

    /**
     * lastReadId is compared with each row's item id to show the marker; lastReadPosition is the
     * list index to scroll to and stays 0 when no id matches.
     */
    private int lastReadId = 0;
    private int lastReadPosition = 0;

    /**
     * Request code for the details screen, checked again in onActivityResult.
     */
    private int REQUEST_LORROREX_DETAILS = 21;

    private WrapContentLinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = LorrorexActivity.this;
        setContentView(R.layout.activity_lorrorex);

        View v = findViewById(R.id.status_bg);
        ViewGroup.LayoutParams param = v.getLayoutParams();
        // Sets the status_bg view to the status bar height so content starts below the transparent
        // status bar.
        param.height = Utils.getStatusBarHeight(activity);

        StatusToolNav.transparentStatus(activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);

        }

        mTitle = findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity, mTitle, getString(R.string.lorrorex_mansur2));

        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.result_font));
        // The shared toolbar layout has a refresh button that this screen hides.
        findViewById(R.id.refreshImageButton).setVisibility(View.GONE);

        // Fills the static list and lastReadPosition before the adapter and scrollToPos read them.
        setLorrorexItems();

        lorrorexRecyclerView = findViewById(R.id.recycler_view);
        lorrorexRecylerAdapter = new LorrorexRecylerAdapter();

        layoutManager = new WrapContentLinearLayoutManager(activity);
        lorrorexRecyclerView.setLayoutManager(layoutManager);
        lorrorexRecyclerView.setAdapter(lorrorexRecylerAdapter);

        Log.i("DREG", "onCreate: lastReadPosition: " + lastReadPosition);
        scrollToPos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode == REQUEST_LORROREX_DETAILS) {
            // -1 is Activity.RESULT_OK, the code LorrorexDetailsActivity sets when it goes back.
            if (resultCode == -1) {
                Bundle bundle = returnedIntent.getExtras();
                if (bundle != null) {
                    // getInt gives 0 when "last_read" is absent.
                    lastReadId = bundle.getInt("last_read");
                    // The details screen returns the item id; the row holding it is scrolled to.
                    for (int i = 0; i < lorrorexItems.size(); i++)
                        if (lorrorexItems.get(i).getId() == lastReadId) lastReadPosition = i;
                    scrollToPos();
                }
            }
        }
    }

    /**
     * Posting to the RecyclerView runs the scroll after its pending layout; rebinding then moves
     * the marker to the row matching lastReadId.
     */
    private void scrollToPos() {
        lorrorexRecyclerView.post(() -> {
            // The offset is 10 px from the top of the list, so the row sits slightly below the top
            // edge.
            layoutManager.scrollToPositionWithOffset(lastReadPosition, 10);
            lorrorexRecylerAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Replaces the static list with a fresh parse each call and sets lastReadPosition to the index
     * of the stored id.
     */
    void setLorrorexItems() {

        lastReadId = Utils.getInt(activity, "lorrorex_last_read_id");
        Log.i("DREG", "Last Read: " + lastReadId);
        lorrorexItems = new ArrayList<>();
        String jsonStr = Utils.getJsonDataUTF8(activity, Files.LORROREX_JSON);
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray(JsonKeys.LORROREX_ITEMS);

            // A JSONException on any entry ends the loop, and the items parsed before it stay in
            // the list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);

                LorrorexItem newItem = new LorrorexItem();
                newItem.setId(c.getInt(JsonKeys.LORROREX_ID));
                newItem.setTitle(c.getString(JsonKeys.LORROREX_TITLE));
                newItem.setDetail(c.getString(JsonKeys.LORROREX_DETAIL));

                // For ids 5, 6, 7 in file order and a stored id of 6, lastReadPosition becomes 1;
                // if an id appears twice, the later index wins.
                if (newItem.getId() == lastReadId) {
                    this.lastReadPosition = i;
                }

                Log.e("devlog", "" + c.getInt(JsonKeys.LORROREX_ID));
                lorrorexItems.add(newItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    class LorrorexRecylerAdapter
            extends RecyclerView.Adapter<LorrorexRecylerAdapter.LorrorexViewHolder> {

        @NonNull
        @Override
        public LorrorexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LorrorexViewHolder(LayoutInflater.from(activity).inflate(R.layout.lorrorex_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final LorrorexViewHolder holder, final int position) {

            holder.titleTextView.setText(LorrorexActivity.lorrorexItems.get(position).getTitle());

            // Both branches set the visibility because holders are recycled, and a reused row
            // would otherwise keep an old marker.
            if (LorrorexActivity.lorrorexItems.get(position).getId() == lastReadId) {
                holder.lastReadLinearLayout.setVisibility(View.VISIBLE);

            } else {
                holder.lastReadLinearLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return lorrorexItems.size();
        }

        /**
         * The whole row is clickable; a tap opens that item on the details screen.
         */
        class LorrorexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleTextView;
            LinearLayout lastReadLinearLayout;

            LorrorexViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.titleTextView);
                lastReadLinearLayout = itemView.findViewById(R.id.lastReadLinearLayout);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LorrorexDetailsActivity.class);
                // getAdapterPosition gives the row's current index in the static list, which also
                // becomes the "pos" extra.
                LorrorexItem lorrorexItem = LorrorexActivity.lorrorexItems.get(this.getAdapterPosition());
                intent.putExtra("title", lorrorexItem.getTitle());
                intent.putExtra("details", lorrorexItem.getDetail());
                intent.putExtra("pos", this.getAdapterPosition());
                // Storing the tapped id before starting the details screen means its back handling
                // returns this id even if no page is swiped.
                lastReadId = lorrorexItem.getId();
                Utils.putInt(activity, "lorrorex_last_read_id", lastReadId);
                startActivityForResult(intent, REQUEST_LORROREX_DETAILS);
                // Rebinds at once so the marker moves to the tapped row.
                notifyDataSetChanged();
            }
        }
    }

}
