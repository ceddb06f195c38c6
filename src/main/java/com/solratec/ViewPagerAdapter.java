/*
 * Builds one page per DetailItem for a ViewPager. Each page shows a title and details text, plus
 * controls for paging, font size and sharing. Font sizes live in the shared Constants fields: the
 * constructor loads them from stored preferences, and the plus and minus buttons write them back
 * whenever they change. The same view fields are reused for every page, so the click handlers find
 * their own page's TextViews again through position-based tags on ViewPagerFragment.viewPager.
 * That static pager must therefore already hold this adapter. Sharing copies the page text with a
 * store link to the clipboard and offers it to other apps.
 */
package com.solratec;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.items.DetailItem;
import com.main.R;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten each time a page is instantiated, so these refer only to the latest page built;
     * the handlers use the tags instead.
     */
    private TextView tvPagerTitle;
    private TextView tvPagerDetails;

    private ArrayList<DetailItem> detailItems;
    private RelativeLayout rlContainer;
    private ImageView imgPlus;
    private ImageView imgMinus;
    private ImageView imgShare;
    private ImageView leftNav;
    private ImageView rightNav;
    /**
     * Loaded only on API 18 and above; on older versions it stays null.
     */
    private Typeface arabicFont;

    ViewPagerAdapter(Context context, ArrayList<DetailItem> detailItems) {
        this.context = context;
        this.detailItems = detailItems;

        // Sizes are read from preferences once per adapter and kept in Constants, so all pages
        // share them.
        Constants.TITLE_FONT_SIZE = Utils.getTitleFontSize(context, "titlefontSize");
        Constants.DETAILS_FONT_SIZE = Utils.getDetailsFontSize(context, "detailsfontSize");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/UthmanTN1 Ver10.otf");
        }
    }

    @Override
    public int getCount() {
        return detailItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        inflater = (LayoutInflater) container.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.kitab_pager_container,
                container, false);

        tvPagerTitle = itemView.findViewById(R.id.tvPagerTitle);
        // The tag embeds the page position, for example "tvPagerTitle3" for page 3, so the
        // handlers below and the fragment can find this exact view later.
        tvPagerTitle.setTag("tvPagerTitle" + position);
        tvPagerDetails = itemView.findViewById(R.id.tvPagerDetails);
        tvPagerDetails.setTag("tvPagerDetails" + position);

        Log.v("DREG", "default text convertSize is being set: " + Constants.DETAILS_FONT_SIZE);

        tvPagerTitle.setTextSize(Constants.TITLE_FONT_SIZE);
        tvPagerDetails.setTextSize(Constants.DETAILS_FONT_SIZE);

        rlContainer = itemView.findViewById(R.id.rlContainer);
        imgPlus = itemView.findViewById(R.id.imgPlus);
        imgMinus = itemView.findViewById(R.id.imgMinus);
        imgShare = itemView.findViewById(R.id.imgShare);

        leftNav = itemView.findViewById(R.id.left_nav);
        rightNav = itemView.findViewById(R.id.right_nav);


        // go to the previous page
        leftNav.setOnClickListener(v -> {

            int currentPosition = ViewPagerFragment.viewPager.getCurrentItem();

            // At page 0 there is no previous page, and the current item is set again unchanged.
            if (currentPosition > 0) {
                currentPosition--;
                ViewPagerFragment.viewPager.setCurrentItem(currentPosition);
            } else if (currentPosition == 0) {
                ViewPagerFragment.viewPager.setCurrentItem(currentPosition);
            }

        });

        // go to the next page
        rightNav.setOnClickListener(v -> {

            int currentPosition = ViewPagerFragment.viewPager.getCurrentItem();
            // There is no upper bound check here; ViewPager clamps setCurrentItem to the last
            // page.
            currentPosition++;
            ViewPagerFragment.viewPager.setCurrentItem(currentPosition);

        });


        imgPlus.setOnClickListener(v -> {


            TextView tvPagerTitle2 = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle" + position);
            TextView tvPagerDetails2 = ViewPagerFragment.viewPager.findViewWithTag("tvPagerDetails" + position);

            // The limit is checked against the stored title size, while the minus button checks
            // the stored details size.
            if (Utils.getTitleFontSize(context, "titlefontSize") < Constants.MAX_FONT_SIZE) {

                // The title grows by its ratio to the details size so both scale together; with
                // title 32 and details 16 the title becomes 34 and details becomes 17.
                Constants.TITLE_FONT_SIZE += Constants.TITLE_FONT_SIZE / Constants.DETAILS_FONT_SIZE;
                Constants.DETAILS_FONT_SIZE += 1;

                // Sizes are applied only to this page's views; other pages pick up the new values
                // when they are selected or rebuilt.
                tvPagerTitle2.setTextSize(Constants.TITLE_FONT_SIZE);
                tvPagerDetails2.setTextSize(Constants.DETAILS_FONT_SIZE);

                // Persisted so the next adapter's constructor restores the same sizes.
                Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);

            } else {
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.maximum_font_size_warning), Toast.LENGTH_SHORT);
                toast.show();
            }


        });

        imgMinus.setOnClickListener(v -> {

            TextView tvPagerTitle2 = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle" + position);
            TextView tvPagerDetails2 = ViewPagerFragment.viewPager.findViewWithTag("tvPagerDetails" + position);

            if (Utils.getDetailsFontSize(context, "detailsfontSize") > Constants.MIN_FONT_SIZE) {

                // Mirror of the plus step: title 34 with details 17 shrinks by 2 to 32, and
                // details drops to 16.
                Constants.TITLE_FONT_SIZE -= Constants.TITLE_FONT_SIZE / Constants.DETAILS_FONT_SIZE;
                Constants.DETAILS_FONT_SIZE -= 1;

                tvPagerTitle2.setTextSize(Constants.TITLE_FONT_SIZE);
                tvPagerDetails2.setTextSize(Constants.DETAILS_FONT_SIZE);

                Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);
                Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);

            } else {
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.minimum_font_size), Toast.LENGTH_SHORT);
                toast.show();
            }


        });


        imgShare.setOnClickListener(v -> {

            // The dialog's OK text view performs the copy and share, and the dialog is dismissed
            // after the chooser is started.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.kitab_dialog_others);
            dialog.setTitle(context.getResources().getString(R.string.copy_option));


            // OK button copies and shares the current page
            TextView text = dialog.findViewById(R.id.txtOK);
            text.setOnClickListener(view -> {

                TextView tvPagerTitle2 = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle" + position);
                String title = tvPagerTitle2.getText().toString();

                TextView tvPagerDetails2 = ViewPagerFragment.viewPager.findViewWithTag("tvPagerDetails" + position);
                String details = tvPagerDetails2.getText().toString();

                // Texts are read back from the views, so the shared title is what setMyBanglaText
                // displayed. It is joined with the details and a store link built from this app's
                // package name.
                String text1 = title + "\n\n" + details + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("article", text1);
                clipboard.setPrimaryClip(clip);

                // shareIt
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text1);
                sendIntent.setType("text/plain");

                // createChooser lets the user pick the receiving app each time.
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
                dialog.dismiss();

            });

            dialog.show();


        });

        // Empty or null titles and details hide their view instead of leaving blank space.
        if (TextUtils.isEmpty(detailItems.get(position).getTitle())) {
            tvPagerTitle.setVisibility(View.GONE);
        } else {
            tvPagerTitle.setVisibility(View.VISIBLE);
            Utils.setMyBanglaText((Activity) context, tvPagerTitle, detailItems.get(position).getTitle().trim());
            tvPagerTitle.setTypeface(arabicFont);
        }


        //checking is available or not
        if (TextUtils.isEmpty(detailItems.get(position).getDetails())) {
            tvPagerDetails.setVisibility(View.GONE);
        } else {
            tvPagerDetails.setVisibility(View.VISIBLE);
            tvPagerDetails.setText(detailItems.get(position).getDetails().trim());
            tvPagerDetails.setTypeface(arabicFont);
        }

        // The page must be added to the container before it is returned; destroyItem removes the
        // same view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged instead of
        // keeping the old views.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved.
        return null;
    }
}
