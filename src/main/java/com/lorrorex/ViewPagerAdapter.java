/*
 * Feeds a ViewPager with one inflated page per LorrorexItem. Each page shows the item's title and
 * detail text, plus controls to step to a neighbouring page, grow or shrink the text, and copy and
 * share the page. Font sizes live in shared Constants fields. They are loaded from saved
 * preferences when the adapter is built and written back after each change, so every page created
 * afterwards uses the latest sizes. Click handlers reach the pager through
 * LorrorexDetailsActivity.viewPager and find a page's views by per-position tags.
 */
package com.lorrorex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.main.R;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<LorrorexItem> detailItems;
	/**
	 * These view fields are overwritten by each instantiateItem call. Because the pager also
	 * builds neighbouring pages, they end up pointing at the most recently created page, not
	 * necessarily the one on screen, which is why handlers look views up by tag instead.
	 */
	private ImageView leftNav, rightNav, imgPlus, imgMinus,imgShare;
	private TextView tvPagerTitle, tvPagerDetails;



	/**
	 * Both saved font sizes are loaded into Constants before any page is instantiated, because
	 * instantiateItem applies them to every new page.
	 */
	ViewPagerAdapter(Context context, ArrayList<LorrorexItem> detailItems) {
		this.context = context;
		this.detailItems = detailItems;

		Constants.TITLE_FONT_SIZE = Utils.getTitleFontSize(context, "titlefontSize");

		Constants.DETAILS_FONT_SIZE = Utils.getDetailsFontSize(context, "detailsfontSize");
	}

	@Override
	public int getCount() {
		return detailItems.size();
	}


	@Override
	public Object instantiateItem(@NonNull ViewGroup view, final int i) {

		inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View viewLayout = inflater.inflate(R.layout.kitab_pager_container, view, false);

		tvPagerTitle = viewLayout.findViewById(R.id.tvPagerTitle);
		// The tag ends in the page position, for example "tvPagerTitle3" for page 3, so the
		// handlers created for that page can find this exact view under the pager.
		tvPagerTitle.setTag("tvPagerTitle" + i);

		tvPagerDetails = viewLayout.findViewById(R.id.tvPagerDetails);
		tvPagerDetails.setTag("tvPagerDetails" + i);

		Log.v("DREG", "default text convertSize is being set: " + Constants.DETAILS_FONT_SIZE);
		tvPagerTitle.setTextSize(Constants.TITLE_FONT_SIZE);
		tvPagerDetails.setTextSize(Constants.DETAILS_FONT_SIZE);


		imgPlus = viewLayout.findViewById(R.id.imgPlus);
		imgMinus = viewLayout.findViewById(R.id.imgMinus);
		imgShare = viewLayout.findViewById(R.id.imgShare);


		leftNav = (ImageView) viewLayout.findViewById(R.id.left_nav);
		rightNav = (ImageView) viewLayout.findViewById(R.id.right_nav);

		leftNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int getItem = LorrorexDetailsActivity.viewPager.getCurrentItem();

				// At position 0 the pager is set to 0 again, so the press leaves the first page in
				// place and the position never goes negative.
				if (getItem > 0) {
					// move to previous screen
					LorrorexDetailsActivity.viewPager.setCurrentItem(getItem - 1);
				} else if (getItem == 0) {
					LorrorexDetailsActivity.viewPager.setCurrentItem(getItem);
				}
			}
		});

		rightNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int getItem = LorrorexDetailsActivity.viewPager.getCurrentItem();
				LorrorexDetailsActivity.viewPager.setCurrentItem(getItem + 1);
			}
		});


		imgPlus.setOnClickListener(v -> {

			TextView targetTitle = LorrorexDetailsActivity.viewPager.findViewWithTag("tvPagerTitle" + i);

			TextView targetDetails = LorrorexDetailsActivity.viewPager.findViewWithTag("tvPagerDetails" + i);

			// The limit is checked against the saved title size, which the previous click wrote,
			// so it follows the current value.
			if (Utils.getTitleFontSize(context, "titlefontSize") < Constants.MAX_FONT_SIZE) {

				// The title grows by its ratio to the details size while the details grow by 1,
				// keeping the two in proportion: title 24 and details 12 give a step of 2, so 26
				// and 13, and the next step is again 26 / 13 = 2.
				Constants.TITLE_FONT_SIZE += Constants.TITLE_FONT_SIZE / Constants.DETAILS_FONT_SIZE;

				Constants.DETAILS_FONT_SIZE += 1;

				targetTitle.setTextSize(Constants.TITLE_FONT_SIZE);

				targetDetails.setTextSize(Constants.DETAILS_FONT_SIZE);


				//Save Preference

				Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);


				// Both sizes are saved so that the constructor restores them the next time an
				// adapter is built.
				Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.maximum_font_size_warning), Toast.LENGTH_SHORT).show();
			}

		});

		imgMinus.setOnClickListener(v -> {

			TextView targetTitle = LorrorexDetailsActivity.viewPager.findViewWithTag("tvPagerTitle" + i);

			TextView targetDetails = LorrorexDetailsActivity.viewPager.findViewWithTag("tvPagerDetails" + i);


			// Shrinking is bounded by the saved details size. With title 26 and details 13 the
			// step is 2, giving 24 and 12.
			if (Utils.getDetailsFontSize(context, "detailsfontSize") > Constants.MIN_FONT_SIZE) {

				Constants.TITLE_FONT_SIZE -= Constants.TITLE_FONT_SIZE / Constants.DETAILS_FONT_SIZE;

				Constants.DETAILS_FONT_SIZE -= 1;

				targetTitle.setTextSize(Constants.TITLE_FONT_SIZE);

				targetDetails.setTextSize(Constants.DETAILS_FONT_SIZE);


				//Save Preference

				Utils.putFloat(context, "titlefontSize", Constants.TITLE_FONT_SIZE);


				Utils.putFloat(context, "detailsfontSize", Constants.DETAILS_FONT_SIZE);
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.minimum_font_size), Toast.LENGTH_SHORT).show();
			}
		});



		imgShare.setOnClickListener(v -> {

			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.kitab_dialog_others);
			dialog.setTitle(context.getResources().getString(R.string.copy_option));

			TextView txtOK = dialog.findViewById(R.id.txtOK);
			txtOK.setOnClickListener((v2) -> {

				TextView dtitle = LorrorexDetailsActivity.viewPager.findViewWithTag("tvPagerTitle" + i);

				TextView ddetails = LorrorexDetailsActivity.viewPager.findViewWithTag("tvPagerDetails" + i);

				// The shared text is the title, a blank line, the details, a blank line, then two
				// string resources on separate lines.
				String formatedString = dtitle.getText().toString()
						+ "\n\n" + ddetails.getText().toString()
						+ "\n\n" + context.getResources().getString(R.string.mufty_munsurul_haq_db)
						+ "\n" + context.getResources().getString(R.string.madrasa_name);


				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("article", formatedString);
				// Copying is skipped when no clipboard service is returned, but the share chooser
				// still opens.
				if (clipboard != null) {
					clipboard.setPrimaryClip(clip);
				}

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, formatedString);
				context.startActivity(Intent.createChooser(share, "Share using"));
				dialog.dismiss();

			});
			dialog.show();
		});


		if (TextUtils.isEmpty(detailItems.get(i).getTitle())) {
			tvPagerTitle.setVisibility(View.GONE);
		} else {
			tvPagerTitle.setVisibility(View.VISIBLE);
			// context must be an Activity for this cast, otherwise it throws ClassCastException;
			// an empty or null title hides the view instead.
			Utils.setMyBanglaText((Activity) context, tvPagerTitle, detailItems.get(i).getTitle().trim());
		}

		if (TextUtils.isEmpty(detailItems.get(i).getDetail())) {
			tvPagerDetails.setVisibility(View.GONE);
		} else {
			tvPagerDetails.setVisibility(View.VISIBLE);
			Utils.setMyBanglaText((Activity) context, tvPagerDetails, detailItems.get(i).getDetail().trim());
		}

		// The page is added to the container and also returned as the key object, and
		// isViewFromObject relies on both being the same instance.
		view.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

		// object is the View that instantiateItem returned, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {

		return view == o;
	}

	@Nullable
	@Override
	public Parcelable saveState() {

		// No state is saved, so after a restore the pager rebuilds its pages from detailItems.
		return null;
	}

	@Override
	public int getItemPosition(@NonNull Object object) {

		// POSITION_NONE marks every existing page as changed, so notifyDataSetChanged makes the
		// pager destroy and re-create them, which also reapplies the current font sizes.
		return POSITION_NONE;
	}

}
