package com.rennerex;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.main.R;

/**
 * Namaz information in two tabs: "wakt" (the times) and "fajayel" (their virtues), both read from
 * the namaj_info table by RenneRexFragment. An int extra "scrolls_to" (a namaj_info id, sent by the
 * prayer-time screen) makes each list scroll to that row.
 */
public class RenneRexActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renne_rex);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("নামাজের ওয়াক্ত ও ফাজায়েল");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new RenneRexPagerAdapter(getSupportFragmentManager()));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab waktTab = tabLayout.getTabAt(0);
        if (waktTab != null) waktTab.setText("ওয়াক্ত");
        TabLayout.Tab fajayelTab = tabLayout.getTabAt(1);
        if (fajayelTab != null) fajayelTab.setText("ফাজায়েল");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
