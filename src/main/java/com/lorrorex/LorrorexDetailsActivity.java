/*
 * Shows the items one per page, starting at the tapped index, and gives the last-read item id back
 * to the list screen. The pages come from LorrorexActivity's static list, so that list must be
 * loaded first. Each selected page writes its id to "lorrorex_last_read_id". On back, the stored
 * id is sent as the "last_read" extra with result -1.
 */
package com.lorrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.main.R;
import com.utils.StatusToolNav;
import com.utils.Utils;

public class LorrorexDetailsActivity extends AppCompatActivity {

    private Activity activity;
    TextView toolBarTitleTextView;
    /**
     * Public static, so it stays reachable through the class after this screen is created.
     */
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorrorex_details);

        activity = LorrorexDetailsActivity.this;

        View v = findViewById(R.id.status_bg);
        ViewGroup.LayoutParams param = v.getLayoutParams();
        param.height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        toolBarTitleTextView = findViewById(R.id.toolbarTitle);

        Utils.setMyToolbarBanglaText(activity, toolBarTitleTextView, getString(R.string.lorrorex_mansur2));

        viewPager = findViewById(R.id.viewPager);
        // Pages the static list LorrorexActivity loaded; "pos" indexes into that same list.
        ViewPagerAdapter adapter = new ViewPagerAdapter(LorrorexDetailsActivity.this, LorrorexActivity.lorrorexItems);
        viewPager.setAdapter(adapter);

        Intent intent = getIntent();
        // Falls back to the first page when "pos" is missing.
        int pos = intent.getIntExtra("pos", 0);
        // The page is set before the listener is added, so the opening page fires no
        // onPageSelected and the id stored by the list screen's tap stands.
        viewPager.setCurrentItem(pos);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stores the item id of the page, as the list screen reads the key as an id.
                Utils.putInt(activity, "lorrorex_last_read_id", LorrorexActivity.lorrorexItems.get(i).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();

        Bundle bundle = new Bundle();
        // Returns the id of the item read last: the tapped one, or the last page swiped to.
        bundle.putInt("last_read", Utils.getInt(activity, "lorrorex_last_read_id"));
        returnIntent.putExtras(bundle);
        // -1 is Activity.RESULT_OK, the code LorrorexActivity checks before it reads "last_read".
        setResult(-1, returnIntent);

        // setResult runs before super.onBackPressed finishes the screen, so the result reaches the
        // list screen.
        super.onBackPressed();
    }
}
