/*
 * Shows a swipeable full-text pager over the madrasa items handed over by the list screen, opening
 * on the tapped item. onCreate reads the intent extras first, then sets up the toolbar and gives
 * the list to the inner pager adapter. The adapter builds one page per item with the title, the
 * HTML body, font-size buttons, arrow navigation and a copy-and-share dialog. Font sizes live in
 * static fields of Constants. They are read through Utils when the adapter is built and written
 * back under the same keys on every accepted plus or minus tap, so a change carries over to other
 * pages and to later launches.
 */
package com.priratra;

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
import com.model.madrasa_tottho.MadrasaItem;
import com.utils.Constants;
import com.utils.StatusToolNav;
import com.utils.Utils;
import com.utils.html_image_utils.ImageUtils;

import java.util.ArrayList;

public class MadrasaDetailsActivity extends AppCompatActivity {

    private Activity activity;
    private ViewPager viewPager;
    /**
     * Starting with an empty list keeps getCount at zero when the intent carries no
     * "madrasa_items" extra.
     */
    private ArrayList<MadrasaItem> madrasaItems = new ArrayList<>();
    /**
     * Index of the page shown first; stays 0 when the extras have no "position".
     */
    private int position;
    private TextView toolBarTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);

        activity = this;
        // Must run before the adapter is created below, because the adapter keeps the list
        // reference that this call assigns.
        getBundle();
        (findViewById(R.id.status_bg)).getLayoutParams().height = Utils.getStatusBarHeight(activity);
        StatusToolNav.transparentStatus(activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
        // The toolbar's up arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        toolBarTitleTextView = findViewById(R.id.toolbarTitle);
        Utils.setMyToolbarBanglaText(activity, toolBarTitleTextView, getString(R.string.madrasa_info));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewPagerAdapter2 viewPagerAdapter2 = new ViewPagerAdapter2(this, madrasaItems);
        viewPager.setAdapter(viewPagerAdapter2);
        // Called after setAdapter, because before that the pager has no pages to jump to.
        viewPager.setCurrentItem(position);
        // All three callbacks are empty, so page changes trigger no extra work here.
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
     * The keys match the ones MadrasaRVAdapter puts in the bundle when a list row is tapped.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("madrasa_items")) {
                madrasaItems = bundle.getParcelableArrayList("madrasa_items");
            }
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
        }
    }

    public class ViewPagerAdapter2 extends PagerAdapter {

        /**
         * These view fields are overwritten by each instantiateItem call, so after paging they
         * point at the most recently built page. The click handlers below look up their views by
         * tag instead.
         */
        private AppCompatTextView tvTitle;
        private AppCompatTextView tvDetails;
        private View viewSeparator;
        private LayoutInflater inflater;
        ArrayList<MadrasaItem> madrasaItems;
        Context context;
        private ImageView imgShare;
        private ImageView leftNav, rightNav;
        private ImageView imgPlus, imgMinus;
        private ScrollView scrollView;

        ViewPagerAdapter2(Context context, ArrayList<MadrasaItem> madrasaItems) {
            this.context = context;
            this.madrasaItems = madrasaItems;
            // Loads the shared font sizes once, when the adapter is constructed, before any page
            // is built.
            Constants.TITLE_FONT_SIZE = Utils.getTitleFontSize(context, "titlefontSize");
            Constants.DETAILS_FONT_SIZE = Utils.getDetailsFontSize(context, "detailsfontSize");
        }

        /**
         * ImageUtils turns the HTML into spanned text with inline images. LinkMovementMethod makes
         * the links in it respond to taps.
         */
        private void setDetailsText(TextView tvDetails, String details) {
            tvDetails.setText(ImageUtils.getSpannableHtmlWithImageGetter(tvDetails, details));
            tvDetails.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_question_details, container, false);

            tvTitle = (AppCompatTextView) view.findViewById(R.id.tvTitle);
            // The position suffix makes each tag unique, so the handlers find this page's views
            // even while the pager keeps neighbouring pages alive.
            tvTitle.setTag("tvPagerTitle" + position);
            tvDetails = (AppCompatTextView) view.findViewById(R.id.tvDetails);
            tvDetails.setTag("tvPagerDetails" + position);
            viewSeparator = view.findViewById(R.id.viewSeparator);
            viewSeparator.setVisibility(View.VISIBLE);

            tvTitle.setText(madrasaItems.get(position).getPostTitle());
            setDetailsText(tvDetails, madrasaItems.get(position).getPostContent());
            // The title size is derived from the details size times 1.4, not from TITLE_FONT_SIZE;
            // for example, details at 16 gives a title at 22.4.
            tvTitle.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.4));
            tvDetails.setTextSize(Constants.DETAILS_FONT_SIZE);

            imgPlus = (ImageView) view.findViewById(R.id.imgPlus);
            imgMinus = (ImageView) view.findViewById(R.id.imgMinus);
            imgShare = (ImageView) view.findViewById(R.id.imgShare);
            leftNav = (ImageView) view.findViewById(R.id.left_nav);
            rightNav = (ImageView) view.findViewById(R.id.right_nav);

            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            scrollView.setFocusableInTouchMode(true);
            // Lets the ScrollView take focus ahead of the text views inside it.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

            // On the first page the current item is re-selected, so the pager stays on page 0.
            leftNav.setOnClickListener(view12 -> {
                int current_pos = viewPager.getCurrentItem();
                if (current_pos > 0) {
                    viewPager.setCurrentItem(current_pos - 1);
                } else if (current_pos == 0) {
                    viewPager.setCurrentItem(current_pos);
                }
            });

            // Moves one page forward; ViewPager clamps a target past the last item to the last
            // page.
            rightNav.setOnClickListener(view1 -> {
                int current_pos = viewPager.getCurrentItem();
                viewPager.setCurrentItem(current_pos + 1);
            });

            imgPlus.setOnClickListener(v -> {
                TextView tvTitle = viewPager.findViewWithTag("tvPagerTitle" + position);
                TextView tvDetails = viewPager.findViewWithTag("tvPagerDetails" + position);
                // The limit check here reads the stored title size, while the minus button checks
                // the stored details size.
                if (Utils.getTitleFontSize(context, "titlefontSize") < Constants.MAX_FONT_SIZE) {
                    // TITLE_FONT_SIZE grows by its ratio to the details size. For example, title
                    // 20 with details 16 becomes 20 + 20/16 = 21.25, details becomes 17, and the
                    // shown title becomes 17 × 1.4 = 23.8.
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE + ((Constants.TITLE_FONT_SIZE) / (Constants.DETAILS_FONT_SIZE));
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE + 1.0f;

                    tvTitle.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.4));
                    tvDetails.setTextSize(Constants.DETAILS_FONT_SIZE);

                    // Saving both values keeps the stored sizes in step with Constants, so the
                    // next tap's limit check sees the new size.
                    Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.maximum_font_size_warning), Toast.LENGTH_SHORT).show();
                }

            });

            imgMinus.setOnClickListener(v -> {
                TextView tvTitle = viewPager.findViewWithTag("tvPagerTitle" + position);
                TextView tvDetails = viewPager.findViewWithTag("tvPagerDetails" + position);
                if (Utils.getDetailsFontSize(context, "detailsfontSize") > Constants.MIN_FONT_SIZE) {
                    // This is the inverse of the plus step: title 21.25 with details 17 becomes
                    // 21.25 - 21.25/17 = 20, and details becomes 16.
                    Constants.TITLE_FONT_SIZE = Constants.TITLE_FONT_SIZE - ((Constants.TITLE_FONT_SIZE) / (Constants.DETAILS_FONT_SIZE));
                    Constants.DETAILS_FONT_SIZE = Constants.DETAILS_FONT_SIZE - 1.0f;

                    tvTitle.setTextSize((float) (Constants.DETAILS_FONT_SIZE * 1.4));
                    tvDetails.setTextSize(Constants.DETAILS_FONT_SIZE);

                    Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                    Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.minimum_font_size), Toast.LENGTH_SHORT).show();
                }
            });

            // A new dialog is built on each tap; its only wired action copies and shares the
            // article on this page.
            imgShare.setOnClickListener(v -> {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.kitab_dialog_others);
                dialog.setTitle(context.getResources().getString(R.string.copy_option));

                TextView txtCopyToClipboard = (TextView) dialog.findViewById(R.id.txtOK);
                txtCopyToClipboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Html.fromHtml strips the markup, and string concatenation turns the
                        // Spanned result into plain text.
                        String myText = Html.fromHtml(madrasaItems.get(position).getPostTitle()) + "\n\n";
                        myText += Html.fromHtml(madrasaItems.get(position).getPostContent());
                        myText += "\n\n";
                        // Appends a store link built from this app's package name.
                        myText += "https://play.google.com/store/apps/details?id=" + context.getPackageName();

                        // The same text first goes to the clipboard and then to a share chooser,
                        // after which the dialog is dismissed.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("article", myText);
                        clipboard.setPrimaryClip(clip);

                        //share intent
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, myText);
                        context.startActivity(Intent.createChooser(share, "Share using"));
                        dialog.dismiss();
                    }
                });

                dialog.show();

            });

            // The pager needs the page added to the container; the view itself is returned as the
            // page key.
            container.addView(view);
            return view;
        }


        @Override
        public int getCount() {
            return madrasaItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity comparison works because instantiateItem returns the view itself as its
            // key.
            return (view == object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own for the pager to restore.
            return null;
        }
    }
}
