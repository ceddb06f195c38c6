/*
 * Shows each dua of one category as a swipeable page, opening at the requested dua. onCreateView
 * resolves the category, loads its duas from the database, sets the activity title to the category
 * title, then wires the pager, adapter and circle indicator. After that, a page listener restyles
 * each newly selected page's views and chooses its audio icon. The pager and adapter live in
 * public static fields shared by all instances. Pausing stops any playback, and destroying the
 * fragment restores the generic title.
 */
package com.selteria;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.db.DatabaseAccessor;
import com.selteria.items.DuaItem;
import com.main.R;
import com.utils.Constants;
import com.utils.FileUtils;
import com.utils.Utils;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class ViewPagerFragment extends Fragment {

    /**
     * Static, so the anonymous listener and any other code reach whichever pager was created last.
     */
    public static ViewPager viewPager;
    public static ViewPagerAdapter viewPagerAdapter;
    /**
     * Duas of the resolved category; a page position indexes this list directly.
     */
    private ArrayList<DuaItem> items;
    String duaDBID, catDBID;
    /**
     * Stays at its default 0 when duaDBID is found in no item, so the pager then opens on the
     * first page.
     */
    int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        duaDBID = getArguments().getString("duaDBID");
        catDBID = getArguments().getString("catDBID");
        // "-1" means the category is unknown and has to be looked up from the dua
        if(catDBID!=null && catDBID.equals("-1"))
            catDBID = DatabaseAccessor.getCatIdByDuaId(duaDBID);

        Log.d("DREG", "duaDBID: " + duaDBID + ", catDBID: " + catDBID);

        items = DatabaseAccessor.getDuaByCategoryIdAsDua(catDBID);

        // A duaDBID of "0" means no particular dua was requested; any other id selects the page
        // whose item id matches.
        if(!duaDBID.equals("0")) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId().equals(duaDBID)) {
                    System.out.println(items.get(i).getAudio());
                    currentPage = i;
                    break;
                }
            }
        }else currentPage = 0;

        Utils.setMyBanglaText(getActivity(),
            DuaActivity.tvTitle,
            DatabaseAccessor.getCategoryTitleDua(catDBID).getTitle().trim());

        View rootView = inflater.inflate(R.layout.dua_pager_layout, container, false);

        viewPagerAdapter = new ViewPagerAdapter(getActivity(), items);
        viewPager = rootView.findViewById(R.id.pager_layout);
        CircleIndicator indicator = rootView.findViewById(R.id.indicator);
        viewPager.setAdapter(viewPagerAdapter);

        indicator.setViewPager(viewPager);

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The listener is added only after this call, so the opening page never passes through
        // onPageSelected.
        viewPager.setCurrentItem(currentPage);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page views are found by tag, a prefix plus the position; for page 3 the dua text
                // is "tvPagerDua3". This works only for pages the pager has already created.
                TextView tvPagerFojilot = viewPager.findViewWithTag("duaFojilot"+position);
                TextView tvPagerFojilotName = viewPager.findViewWithTag("duaFojilotName"+position);
                TextView tvDuaTitle = viewPager.findViewWithTag("tvPagerTitle"+position);
                TextView tvDua = viewPager.findViewWithTag("tvPagerDua"+position);
                TextView tvTransliteration = viewPager.findViewWithTag("tvPagerTrans"+position);
                TextView tvMeaning = viewPager.findViewWithTag("tvPagerMeaning"+position);
                TextView sourceUsage_ = viewPager.findViewWithTag("tvPagerSource"+position);
                ImageView imgPlay = viewPager.findViewWithTag("imgPlay"+position);

                tvDuaTitle.setTextSize(ViewPagerAdapter.title_text_size);
                // On API 18 and above the dua text is enlarged by half, so a base size of 20
                // becomes 30.
                tvDua.setTextSize(ViewPagerAdapter.dua_text_size
                        *(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2? 1.5f : 1.0f));
                tvTransliteration.setTextSize(ViewPagerAdapter.transliteration_text_size);
                tvMeaning.setTextSize(ViewPagerAdapter.meaning_text_size);
                sourceUsage_.setTextSize(ViewPagerAdapter.source_text_size);
                tvPagerFojilot.setTextSize(ViewPagerAdapter.details_text_size);
                tvPagerFojilotName.setTextSize(ViewPagerAdapter.details_name_text_size);

                // Stops playback through the adapter's shared play icon before the new page's icon
                // is set.
                MyPlayerUtils.stopPlaying(ViewPagerAdapter.imgPlay);

                // The branches below treat 0 as meaning no bundled audio resource exists for this
                // name.
                int audioId = DuaActivity.getInstance().getResourceID(items.get(position).getAudio());

                // no bundled resource: show download unless the file was already fetched
                if(TextUtils.isEmpty(items.get(position).getAudio()))
                    imgPlay.setVisibility(View.GONE);
                else if(audioId==0) {
                    // A fetched file sits at root + "/duatos/" + the trimmed name + ".mp3"; for
                    // the name "abc " that is ".../duatos/abc.mp3".
                    String path = Constants.getRoot() + "/duatos/";
                    String audioUrl = items.get(position).getAudio().trim() + ".mp3";
                    if(!FileUtils.fileExists(path+ audioUrl)) {
                        imgPlay.setImageResource(R.drawable.download);
                    }else
                        imgPlay.setImageResource(R.drawable.play);
                }else{
                    imgPlay.setImageResource(R.drawable.play);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the generic dua title that onCreateView replaced with the category title.
        Utils.setMyBanglaText(getActivity(),
                DuaActivity.tvTitle,
                Constants.localizedString.getDuaDurood());

    }

    @Override
    public void onPause() {
        super.onPause();
        // The stop happens only when something is playing, so pausing an idle page leaves the icon
        // untouched.
        if(PlayerUtils.isPlaying())
            MyPlayerUtils.stopPlaying(ViewPagerAdapter.imgPlay);
    }

    /**
     * Sends the given text as plain text through a chooser, or shows a toast when no app can
     * handle it.
     */
    private void share(Activity context, String sharePath) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, sharePath);
        share.setType("text/plain");
        if(Utils.isIntentAvailable(getActivity(), share))
            context.startActivity(Intent.createChooser(share, Constants.localizedString.getShareWith()));
        else
            Toast.makeText(context, "No action to perform share.", Toast.LENGTH_SHORT).show();
    }
}
