/*
 * Lists country names in a RecyclerView with the search text marked, reusing the city row layout.
 * A tap hides the keyboard, shows the activity's progress bar and hands the country code to
 * PrayerTimesActivity.selectCountryCity.
 */
package com.dranoren;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.R;
import com.model.prayer_time.Countries;
import com.utils.Utils;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {

    /**
     * Must be a PrayerTimesActivity, because the click handler casts it to that type.
     */
    private Activity activity;
    private ArrayList<Countries> countryList;
    /**
     * Substring marked in each country name; empty when the two-argument constructor is used.
     */
    private String searchText;

    CountryAdapter(Activity activity, ArrayList<Countries> countryList) {
        this.activity = activity;
        this.countryList = countryList;
        this.searchText = "";
    }

    CountryAdapter(Activity activity, ArrayList<Countries> countryList, String searchText) {
        this.activity = activity;
        this.countryList = countryList;
        this.searchText = searchText;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String country = countryList.get(position).getCountryName();
        // Utils.setSearchText shows the country name with searchText marked in it.
        Utils.setSearchText(holder.txtCountry, country, searchText);
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; ids are not stable across list changes.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCountry;

        MyViewHolder(View view) {
            super(view);
            txtCountry = (TextView) view.findViewById(R.id.txtCountryCity);
            view.setOnClickListener(v -> {
                Utils.hideKeyboard(activity);
                // Throws ClassCastException when the adapter was built with any other Activity.
                PrayerTimesActivity prayerTimesActivity = (PrayerTimesActivity) activity;
                int position = getAdapterPosition();
                // A tap on a row that is being removed or rebound is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The progress bar is made visible before the selection call starts.
                prayerTimesActivity.progressBarForDialog.setVisibility(View.VISIBLE);
                prayerTimesActivity.selectCountryCity(activity, countryList.get(position).getCountryCode(), false, false);
            });
        }
    }
}
