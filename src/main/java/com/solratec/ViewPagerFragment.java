/*
 * Shows a book's detail items as swipeable pages that wrap around at both ends. onCreateView reads
 * the item and category ids from its arguments, loads all detail items, picks the starting page
 * matching the item id, and wires the pager to a ViewPagerAdapter. The pager is kept in a static
 * field that the adapter's handlers also use, so it points at the most recently created view. On
 * each page change the fragment saves the index under the current table name, updates the
 * activity's title from the page's category, and reapplies the shared font sizes.
 */
package com.solratec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.db.DatabaseAccessor;
import com.items.DetailItem;
import com.main.R;
import com.utils.CircularViewPagerHandler;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;

public class ViewPagerFragment extends Fragment {

    /**
     * Static so ViewPagerAdapter can reach it; replaced on each onCreateView.
     */
    public static ViewPager viewPager;
    private ArrayList<DetailItem> detailItems;
    private ViewPagerAdapter viewPagerAdapter;
    private String duaDBID;
    private String catDBID;
    private  int currentPage;

    private int mCurrentPosition;
    private int mScrollState;

    private String text = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            duaDBID = getArguments().getString("duaDBID");
            catDBID = getArguments().getString("catDBID");
        }

        Utils.setMyToolbarBanglaText(getActivity(), BookDetailsActivity.mTitle, DatabaseAccessor.getCategoryItemsByCatId(catDBID).getTitle());

        detailItems = DatabaseAccessor.getItemsDetails();

        // An id of "0" opens the first page. Otherwise the first item with a matching id is
        // chosen, and if none matches, currentPage keeps its previous value, which is 0 on a new
        // fragment.
        if (duaDBID.equals("0"))
            currentPage=0;
        else{
            for(int i=0; i< detailItems.size();i++){
                if(detailItems.get(i).getId().equals(duaDBID)){
                    currentPage=i;
                    break;
                }
            }
        }

        // The page index is stored with the table name as its key, so each book keeps its own
        // position.
        Utils.putInt(getActivity(), Constants.TABLE_NAME, currentPage);

        // Inflate Layout for this fragment
        View root = inflater.inflate(R.layout.book_pager, container, false);

        viewPager = root.findViewById(R.id.pager_layout);

        viewPagerAdapter = new ViewPagerAdapter(getActivity(), detailItems);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new CircularViewPagerHandler(viewPager));
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(currentPage);
        mCurrentPosition = currentPage;

        getCurrentPageText(currentPage);

        // setOnPageChangeListener holds a single listener, so this replaces the
        // CircularViewPagerHandler set above; wrap-around is handled here through
        // handleScrollState.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // handleScrollState runs before mScrollState is updated, so it sees the previous
                // state.
                handleScrollState(state);
                mScrollState = state;

            }

            @Override
            public void onPageSelected(int position) {

                Utils.putInt(getActivity(), Constants.TABLE_NAME, position);
                String title = DatabaseAccessor.getCategoryItemsByCatId(detailItems.get(position).getCatId()).getTitle();
                Utils.setMyToolbarBanglaText(getActivity(), BookDetailsActivity.mTitle, title);

                mCurrentPosition = position;

                getCurrentPageText(position);

                TextView tvPagerTitle3 = viewPager.findViewWithTag("tvPagerTitle" + mCurrentPosition);
                TextView tvPagerDetails3 = viewPager.findViewWithTag("tvPagerDetails" + mCurrentPosition);

                // Sizes may have changed on another page through the plus or minus buttons, so the
                // newly selected page is brought up to date.
                tvPagerTitle3.setTextSize(Constants.TITLE_FONT_SIZE);
                tvPagerDetails3.setTextSize(Constants.DETAILS_FONT_SIZE);
            }
        });

        return root;
    }

    /**
     * Builds text as the title, then the details if present, then the store link, each separated
     * by a blank line.
     */
    private void getCurrentPageText(int position) {
        text = detailItems.get(position).getTitle().trim();
        if (!TextUtils.isEmpty(detailItems.get(position).getDetails())) {
            text += "\n\n" + detailItems.get(position).getDetails().trim();
        }
        text += "\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
    }

    private void handleScrollState(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }
    }

    private void setNextItemIfNeeded() {
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }

    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    /**
     * Fires only when the pager goes idle without settling first, which happens when the user
     * drags at an edge page without moving. With 5 items, dragging past page 0 goes DRAGGING then
     * IDLE, so the pager jumps to page 4. A normal swipe goes DRAGGING, SETTLING, IDLE and is left
     * alone.
     */
    private void handleSetNextItem() {

        final int lastPosition = viewPager.getAdapter().getCount() - 1;

        if (mCurrentPosition == 0) {
            // Passing false skips the scroll animation, so the wrap looks instant.
            viewPager.setCurrentItem(lastPosition, false);
        } else if (mCurrentPosition == lastPosition) {
            viewPager.setCurrentItem(0, false);
        }

    }

}
