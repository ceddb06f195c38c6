/*
 * Shows the items loaded by QuatalixListActivity as swipeable pages and opens on the index passed
 * in the "pos" extra. onCreate sets up the status bar spacer and the toolbar, then hands the
 * shared static list to ViewPagerAdapter2, which inflates one page per item. Each page has
 * previous and next arrows, plus and minus buttons that change the shared font sizes in Constants
 * and save them, and a share button that copies and sends the title and answer text. Page click
 * handlers find their own text views through tags that carry the page position, because the
 * adapter's view fields are overwritten by each newly inflated page.
 */
package com.quatalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.main.R;
import com.utils.Constants;
import com.utils.StatusToolNav;
import com.utils.Utils;

import java.util.ArrayList;

/**
 * Pages through the items held in QuatalixListActivity.quatalixItems, one page per item, and opens
 * on the item that was tapped.
 */
public class QuatalixDetailsActivity extends AppCompatActivity {

    private Activity activity;
    private TextView toolBarTitleTextView;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_details);
        activity = QuatalixDetailsActivity.this;

        ((View) findViewById(R.id.status_bg)).getLayoutParams().height =
                Utils.getStatusBarHeight(activity);
        // The spacer above was sized to the status bar height, so the toolbar sits below the
        // status bar once the status bar is made transparent.
        StatusToolNav.transparentStatus(activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden because the title text goes into the custom
            // toolbarTitle view set just below.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolBarTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity,toolBarTitleTextView,
                getString(R.string.question_title_2));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter holds the same list object that QuatalixListActivity filled, so the row
        // index sent as "pos" maps directly to a page index here.
        ViewPagerAdapter2 adapter = new ViewPagerAdapter2(this, QuatalixListActivity.quatalixItems);

        viewPager.setAdapter(adapter);

        // Defaults to the first page when the extra is missing; setCurrentItem has to follow
        // setAdapter, because the pager has no pages before that.
        int currentPos =  getIntent().getIntExtra("pos", 0);
        viewPager.setCurrentItem(currentPos);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Builds one page view per item; ViewPager keeps only the current page and its neighbours
     * alive and calls instantiateItem and destroyItem as the user swipes.
     */
    public class ViewPagerAdapter2 extends PagerAdapter {
        // Declare Variables
        Context context;
        ArrayList<QuatalixItem> quatalixItems;
        private LayoutInflater inflater;
        /**
         * These fields point at the most recently inflated page, which may not be the page on
         * screen, so the click handlers look views up by tag instead.
         */
        AppCompatTextView tvTitle, tvDetails;
        private ScrollView scrollView;
        public ImageView leftNav, rightNav;
        private ImageView imgPlus, imgMinus, imgShare;

        ViewPagerAdapter2(Context context, ArrayList<QuatalixItem> quatalixItems) {
            this.context = context;
            this.quatalixItems = quatalixItems;

            // Loads the saved sizes into the static Constants fields when the adapter is built, so
            // every page starts at the same size.
            Constants.TITLE_FONT_SIZE = Utils.getTitleFontSize(context, "titlefontSize");
            Constants.DETAILS_FONT_SIZE = Utils.getDetailsFontSize(context, "detailsfontSize");
        }

        @Override
        public int getCount() {
            return quatalixItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View vkitabitemView = inflater.inflate(R.layout.item_question_details, container, false);

            tvTitle = (AppCompatTextView) vkitabitemView.findViewById(R.id.tvTitle);
            // The tag carries the position, for example "tvPagerTitle3" for page 3, so the
            // handlers on that page can find its text views later.
            tvTitle.setTag("tvPagerTitle" + position);

            tvDetails = (AppCompatTextView) vkitabitemView.findViewById(R.id.tvDetails);
            tvDetails.setTag("tvPagerDetails" + position);

            // The title view shows the post content and the details view shows the answer.
            Utils.setMyBanglaTextPAGER(tvTitle, quatalixItems.get(position).getPostContent());
            Utils.setMyBanglaTextPAGER(tvDetails, quatalixItems.get(position).getPostAnswer());

            tvTitle.setTypeface(Utils.getDetailsTypeface(context));
            tvDetails.setTypeface(Utils.getDetailsTypeface(context));

            // The title is sized at 1.15 times the details size, so a details size of 16 gives
            // 18.4; TITLE_FONT_SIZE itself is not used for display here.
            tvTitle.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.15));
            tvDetails.setTextSize(Constants.DETAILS_FONT_SIZE);


            imgPlus = (ImageView) vkitabitemView.findViewById(R.id.imgPlus);
            imgMinus = (ImageView) vkitabitemView.findViewById(R.id.imgMinus);
            imgShare = (ImageView) vkitabitemView.findViewById(R.id.imgShare);

            leftNav = (ImageView) vkitabitemView.findViewById(R.id.left_nav);
            rightNav = (ImageView) vkitabitemView.findViewById(R.id.right_nav);

            scrollView = (ScrollView) vkitabitemView.findViewById(R.id.scrollView);

            scrollView.setFocusableInTouchMode(true);
            // Lets the ScrollView take focus ahead of its children.
            scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);


            // Previous / next page buttons
            leftNav.setOnClickListener(arg0 -> {
                int current = viewPager.getCurrentItem();
                // On the first page the else branch keeps the pager on page 0.
                if (current > 0) {
                    viewPager.setCurrentItem(current - 1);
                } else if (current == 0) {
                    viewPager.setCurrentItem(current);
                }
            });
            rightNav.setOnClickListener(arg0 -> {
                int current = viewPager.getCurrentItem();
                // ViewPager clamps an index past the last page to the last page, so on the last
                // item the pager stays where it is.
                viewPager.setCurrentItem(current + 1);
            });

            imgPlus.setOnClickListener(v -> {
                TextView tvPagerTitle = (TextView) viewPager.findViewWithTag(
                        "tvPagerTitle" + position);
                TextView tvPagerDetails = (TextView) viewPager.findViewWithTag(
                        "tvPagerDetails" + position);
                // The limit check reads the saved title size, which was written at the end of the
                // previous press. Each press adds title/details to the title size and 1 to the
                // details size, so title 18 and details 16 become 19.125 and 17, and the shown
                // title becomes 17 × 1.15 = 19.55.
                if (Utils.getTitleFontSize(context, "titlefontSize") < Constants.MAX_FONT_SIZE) {
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE +
                            (Constants.TITLE_FONT_SIZE /
                            Constants.DETAILS_FONT_SIZE) ;
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE + (float) 1;
                    tvPagerTitle.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.15));
                    tvPagerDetails.setTextSize(Constants.DETAILS_FONT_SIZE);
                    // Saving both sizes makes pages inflated later, and the next adapter, start at
                    // the new size; neighbour pages that are already inflated keep the old size
                    // until they are rebuilt.
                    Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.maximum_font_size_warning), Toast.LENGTH_SHORT).show();
                }
            });
            imgMinus.setOnClickListener(v -> {
                TextView tvPagerTitle = (TextView) viewPager.findViewWithTag(
                        "tvPagerTitle" + position);
                TextView tvPagerDetails = (TextView) viewPager.findViewWithTag(
                        "tvPagerDetails" + position);
                // The lower limit is checked against the saved details size. A press subtracts
                // title/details from the title size and 1 from the details size, so 19.125 and 17
                // become 18 and 16.
                if (Utils.getDetailsFontSize(context, "detailsfontSize") > Constants.MIN_FONT_SIZE) {
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE -
                            (Constants.TITLE_FONT_SIZE /
                                    Constants.DETAILS_FONT_SIZE) ;
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE -
                            (float) 1;
                    tvPagerTitle.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.15));
                    tvPagerDetails.setTextSize(Constants.DETAILS_FONT_SIZE);
                    Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.minimum_font_size), Toast.LENGTH_SHORT).show();
                }
            });

            imgShare.setOnClickListener(v -> {
                // The dialog's OK button does the copying and sharing, and it dismisses the dialog
                // once the chooser has been launched.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.kitab_dialog_others);
                dialog.setTitle(context.getResources().getString(R.string.copy_option));

                TextView close = (TextView) dialog.findViewById(R.id.txtOK);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String htmlContent = quatalixItems.get(position).getPostAnswer();
                        // Html.fromHtml drops the markup, so the shared answer is plain text.
                        Spanned convertedStyledText = Html.fromHtml(htmlContent);
                        String articleText = String.valueOf(convertedStyledText);

                        // The title comes from this page's tagged view, so it is the post content
                        // as displayed.
                        TextView tvPagerTitle = (TextView) viewPager.findViewWithTag(
                                "tvPagerTitle" + position);
                        String Sharing_message = tvPagerTitle.getText().toString() + "\n\n" + articleText +
                                "\n\n" +"https://play.google.com/store/apps/details?id="
                                + context.getPackageName();
                        // Below API 11 only the older android.text.ClipboardManager exists, so
                        // that branch sets plain text directly.
                        if (android.os.Build.VERSION.SDK_INT < 11) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(Sharing_message);
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData
                                    .newPlainText("article", Sharing_message);
                            clipboard.setPrimaryClip(clip);
                        }
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "মাসাইল");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, Sharing_message);
                        // The same message goes both to the clipboard and to the share chooser.
                        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            });

            container.addView(vkitabitemView);
            return vkitabitemView;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
