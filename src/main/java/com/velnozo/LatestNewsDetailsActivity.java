/*
 * Shows one news post per page in a swipeable ViewPager, starting at the post the caller chose.
 * getBundle reads the list and the start index from the launching Intent before the adapter is
 * built, so the pager opens on that page. Each page shows the title and HTML body and offers
 * previous/next arrows, font size buttons and a share action. Font sizes live in shared Constants
 * fields, which are loaded from stored preferences when the adapter is created and written back on
 * every change. A size chosen on one page therefore carries over to pages built later and to later
 * visits.
 */
package com.velnozo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.main.R;
import com.model.latest_news.LatestNewsItem;
import com.utils.Constants;
import com.utils.StatusToolNav;
import com.utils.Utils;
import com.utils.html_image_utils.ImageUtils;

import java.util.ArrayList;

public class LatestNewsDetailsActivity extends AppCompatActivity {

    private Activity activity;
    private TextView toolBarTitleTextView;

    private ViewPager viewPager;
    private ArrayList<LatestNewsItem> latestNewsItems=new ArrayList<>();
    /**
     * Stays 0 when the Intent carries no position, so the pager opens on the first post.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);

        activity=this;
        // Must run before the adapter is created below, or the pager would be built over the empty
        // default list.
        getBundle();
        // Sizes the status_bg view to the status bar height, filling the space the transparent
        // status bar leaves above the toolbar.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
        toolbar.setNavigationOnClickListener(view -> {
           onBackPressed();
        });

        toolBarTitleTextView = findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity, toolBarTitleTextView, getString(R.string.h_latest_news));

        viewPager = findViewById(R.id.viewPager);

        ViewPagerAdapter2 viewPagerAdapter = new ViewPagerAdapter2(this, latestNewsItems);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Both keys are optional: missing extras leave the empty list and index 0 in place.
     */
    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("latest_news_items")) {
                latestNewsItems = extras.getParcelableArrayList("latest_news_items");
            }
            if (extras.containsKey("position")) {
                position = extras.getInt("position");
            }
        }
    }

    /**
     * Builds each page view on demand. The widget fields are overwritten every time a neighbouring
     * page is built, so the click handlers look views up by tag instead of using these fields.
     */
    public class ViewPagerAdapter2 extends PagerAdapter {
        Context context;
        ArrayList<LatestNewsItem> latestNewsItems;
        private LayoutInflater inflater;

        private View viewSeparator;
        private AppCompatTextView tvTitle;
        private AppCompatTextView tvDetails;

        private ImageView imgPlus;
        private ImageView imgMinus;
        private ImageView imgShare;

        private ImageView leftNav;
        private ImageView rightNav;

        private ScrollView scrollView;

        ViewPagerAdapter2(Context context, ArrayList<LatestNewsItem> latestNewsItems) {
            this.context = context;
            this.latestNewsItems = latestNewsItems;
            // Reads the stored sizes once per adapter, overwriting whatever the shared Constants
            // held.
            Constants.TITLE_FONT_SIZE = Utils.getTitleFontSize(context, "titlefontSize");
            Constants.DETAILS_FONT_SIZE = Utils.getDetailsFontSize(context, "detailsfontSize");
        }


        // details text html support
        private void setDetailsText(TextView tv, String body) {
            tv.setText(ImageUtils.getSpannableHtmlWithImageGetter(tv, body));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(R.layout.item_question_details, container, false);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            // The position-specific tags let the plus and minus handlers find this page's views
            // through findViewWithTag, even after the fields point at another page.
            tvTitle.setTag("tvPagerTitle" + position);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            tvDetails.setTag("tvPagerDetails" + position);

            viewSeparator = itemView.findViewById(R.id.viewSeparator);
            viewSeparator.setVisibility(View.VISIBLE);

            tvTitle.setText(latestNewsItems.get(position).getPostTitle());
            setDetailsText(tvDetails, latestNewsItems.get(position).getPostContent());
            // The title size comes from the details size, not from TITLE_FONT_SIZE. With details
            // at 16, the title shows at 22.4.
            tvTitle.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.4));
            tvDetails.setTextSize(Constants.DETAILS_FONT_SIZE);

            imgPlus = itemView.findViewById(R.id.imgPlus);
            imgMinus = itemView.findViewById(R.id.imgMinus);
            imgShare = itemView.findViewById(R.id.imgShare);

            leftNav = itemView.findViewById(R.id.left_nav);
            rightNav = itemView.findViewById(R.id.right_nav);

            scrollView = itemView.findViewById(R.id.scrollView);
            scrollView.setFocusableInTouchMode(true);
            // Lets the ScrollView take focus before any of its children are offered it.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

            leftNav.setOnClickListener(view -> {
                // Both arrows read the pager's current item at click time, not this page's
                // position, because neighbouring pages are built before they are shown.
                int i = viewPager.getCurrentItem();
                // At the first page the click leaves the pager where it is.
                if (i > 0) {
                    viewPager.setCurrentItem(i - 1);
                } else if (i == 0) {
                    viewPager.setCurrentItem(i);
                }
            });

            rightNav.setOnClickListener(view -> {
                int i = viewPager.getCurrentItem();
                viewPager.setCurrentItem(i + 1);
            });

            imgPlus.setOnClickListener(view -> {
                TextView currentTitleTV = viewPager.findViewWithTag("tvPagerTitle" + position);
                TextView currentDetailsTV = viewPager.findViewWithTag("tvPagerDetails" + position);

                // Growth is gated on the stored title size against MAX_FONT_SIZE. Each step adds 1
                // to the details size and adds the title/details ratio to the title value before
                // both are saved.
                if (Utils.getTitleFontSize(context, "titlefontSize") < Constants.MAX_FONT_SIZE) {
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE + (Constants.TITLE_FONT_SIZE / Constants.DETAILS_FONT_SIZE);
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE + 1;

                    // Only this page's views are resized here. Other pages that are already built
                    // keep their size until they are rebuilt.
                    currentTitleTV.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.4));
                    currentDetailsTV.setTextSize(Constants.DETAILS_FONT_SIZE);

                    Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.maximum_font_size_warning), Toast.LENGTH_SHORT).show();
                }


            });

            imgMinus.setOnClickListener(view -> {
                TextView currentTitleTV = viewPager.findViewWithTag("tvPagerTitle" + position);
                TextView currentDetailsTV = viewPager.findViewWithTag("tvPagerDetails" + position);

                // Mirrors the plus button: it is gated on the stored details size against
                // MIN_FONT_SIZE, and each step takes 1 off the details size.
                if (Utils.getDetailsFontSize(context, "detailsfontSize") > Constants.MIN_FONT_SIZE) {
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE - (Constants.TITLE_FONT_SIZE / Constants.DETAILS_FONT_SIZE);
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE - 1;

                    currentTitleTV.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.4));
                    currentDetailsTV.setTextSize(Constants.DETAILS_FONT_SIZE);

                    Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.minimum_font_size), Toast.LENGTH_SHORT).show();
                }

            });

            // share
            imgShare.setOnClickListener(v -> {
                // A dialog asks first, and only its OK button performs the share.
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.kitab_dialog_others);
                dialog.setTitle(context.getResources().getString(R.string.copy_option));

                ((TextView)dialog.findViewById(R.id.txtOK)).setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        // Html.fromHtml turns the markup into plain text. The title, the body and
                        // the store link are joined by blank lines.
                        String message = Html.fromHtml(latestNewsItems.get(position).getPostTitle()) + "\n\n";
                        message = message + Html.fromHtml(latestNewsItems.get(position).getPostContent()) + "\n\n";
                        message = message + "https://play.google.com/store/apps/details?id=" + context.getPackageName();

                        ClipboardManager clipboard =
                                (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("article", message);

                        // The text is both placed on the clipboard and sent through the system
                        // share chooser.
                        clipboard.setPrimaryClip(clip);

                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, message);
                        context.startActivity(Intent.createChooser(i, "Share using"));
                        dialog.dismiss();
                    }
                });
                dialog.show();

            });

            (container).addView(itemView);
            return itemView;
        }

        @Override
        public int getCount() {
            return latestNewsItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells the pager that no page keeps its place, so a notifyDataSetChanged would
            // destroy and rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            (container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved with the pager's own state.
            return null;
        }
    }

}
