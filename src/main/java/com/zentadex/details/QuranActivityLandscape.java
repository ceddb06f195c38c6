package com.zentadex.details;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.main.R;
import com.zentadex.list.Keys;
import com.zentadex.photoview.PhotoView;
import com.zentadex.utils.Constants;
import com.zentadex.utils.CustomViewPager;
import com.zentadex.utils.ImageUtils;
import com.zentadex.utils.QuranPageSettings;
import com.zentadex.utils.QuranSettings;
import com.zentadex.utils.SwipeDirection;
import com.zentadex.utils.Theme;
import com.zentadex.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The pages of QuranActivity in landscape: each page fills the screen width and is read by
 * dragging down, and can be zoomed. It opens at QuranActivity's page, keeps QuranActivity's
 * current position up to date while paging, and on the way back tells QuranActivity
 * (Constants.BACK_FROM_LANDSCAPE_MODE) to show that page.
 * Extras: Keys.KEY_FROM_ASSETS, Keys.KEY_QURAN_PAGES_FOLDER_NAME, as for QuranActivity.
 */
public class QuranActivityLandscape extends AppCompatActivity {

    private CustomViewPager viewPager;
    private boolean isFromAsset;
    private String quranPagesFolderName;
    /**
     * Page names without extension, last page first (pager item 0), as in QuranActivity.
     */
    private final ArrayList<String> pageNames = new ArrayList<>();
    private int startedPagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.q_activity_zentadex_landscape);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromAsset = bundle.getBoolean(Keys.KEY_FROM_ASSETS);
            quranPagesFolderName = bundle.getString(Keys.KEY_QURAN_PAGES_FOLDER_NAME);
        }
        for (int page = 1; page <= QuranSettings.getTotalPages(); page++) {
            pageNames.add(0, pageName(page));
        }
        startedPagePosition = QuranSettings.getTotalPagesPos() - (firstAvailablePage() - 1);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new LandscapePagerAdapter());
        int position = Math.max(0, Math.min(QuranActivity.currentposition, pageNames.size() - 1));
        viewPager.setCurrentItem(position, false);
        QuranActivity.currentposition = position;
        limitSwipe(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                QuranActivity.currentposition = position;
                QuranPageSettings.setQuranPage(QuranActivityLandscape.this, position);
                limitSwipe(position);
            }
        });
        Utils.setNavigationBar(this, R.id.pager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // QuranActivity resumes after this, and then redraws its pages at currentposition
        Constants.BACK_FROM_LANDSCAPE_MODE = true;
        QuranPageSettings.setQuranPage(this, QuranActivity.currentposition);
    }

    private String pageName(int page) {
        if (isFromAsset) {
            return "images/quran_pages/" + QuranSettings.getQuranType() + "/qm" + page;
        }
        return quranPagesFolderName + "qm" + page;
    }

    /**
     * The lowest page number whose image is present; one past the last page if none is.
     */
    private int firstAvailablePage() {
        int page;
        for (page = 1; page <= QuranSettings.getTotalPages(); page++) {
            if (isFromAsset) {
                if (com.zentadex.list.Utils.containsAssetsPages(QuranSettings.getQuranType(), page)) {
                    break;
                }
            } else if (new File(pageName(page) + ".jpg").exists() || new File(pageName(page) + ".png").exists()) {
                break;
            }
        }
        return page;
    }

    /**
     * As in QuranActivity: from the first available page on, only paging towards later pages is
     * possible.
     */
    private void limitSwipe(int position) {
        viewPager.setAllowedSwipeDirection(position >= startedPagePosition ? SwipeDirection.left : SwipeDirection.all);
    }

    /**
     * The page image, .jpg first then .png, from assets or storage; null if there is none.
     */
    private Bitmap loadPage(String name) {
        if (isFromAsset) {
            for (String extension : new String[]{".jpg", ".png"}) {
                try (InputStream inputStream = getAssets().open(name + extension)) {
                    return BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    // try the next extension
                }
            }
            return null;
        }
        if (new File(name + ".jpg").exists()) {
            return BitmapFactory.decodeFile(name + ".jpg");
        }
        return BitmapFactory.decodeFile(name + ".png");
    }

    private class LandscapePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageNames.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageLayout = LayoutInflater.from(QuranActivityLandscape.this)
                    .inflate(R.layout.q_item_pager_image, container, false);
            PhotoView imageView = pageLayout.findViewById(R.id.image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setZoomable(true);

            Bitmap bitmap = loadPage(pageNames.get(position));
            // the dark theme shows the page inverted on black, as QuranActivity does
            if (Theme.isLightTheme(QuranActivityLandscape.this)) {
                imageView.setImageBitmap(bitmap);
                imageView.setBackgroundColor(Color.WHITE);
            } else {
                imageView.setImageBitmap(ImageUtils.changeColor(bitmap, ImageUtils.INVERT));
                imageView.setBackgroundColor(Color.BLACK);
            }
            imageView.setZoomTransitionDuration(500);
            imageView.setMinimumScale(1);
            imageView.setMaximumScale(5);
            imageView.setMediumScale(2.5f);

            container.addView(pageLayout, 0);
            return pageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
