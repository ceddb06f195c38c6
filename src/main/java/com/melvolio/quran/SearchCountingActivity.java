/*
 * Shows how many search hits each translation has for the keyword held in Constants.KEY_SEARCH,
 * and opens a details screen for the tapped translation. When the screen resumes with nothing
 * loaded and no load running, it initializes the database and starts a background task. That task
 * reads a count row and the translator list, then keeps a SearchCount entry for each translator
 * whose count is not "0". Back on the UI thread, the task attaches EfficientAdapter over
 * translatorList. Tapping a row writes the choice into static Constants fields before starting
 * SearchDetailsActivity.
 */
package com.melvolio.quran;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.DatabaseAccessor;
import com.main.R;
import com.melvolio.quran.model.QuranTranslator;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.SearchCount;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchCountingActivity extends AppCompatActivity {
	private Context context;
	private Activity activity;
	private ArrayList<SearchCount> translatorList;
	private List<String> hintsFilterable = new ArrayList<String>();
	/**
	 * Set true in onResume and false in onPause; onCreate also resets it to false.
	 */
	public static boolean isActivityActive = false;
	/**
	 * Only the first row is read, and column j+1 holds translator j's count; while empty, onResume
	 * treats the list as not yet loaded.
	 */
	private List<String[]> hintsItem;
	private String searchKey = "";
	private ListView searchListView;
	private TextView headertitleTextview,noItemtitleTextview;
	private EfficientAdapter searchAdapter;
	private boolean isLoading = false;
	/**
	 * Kept so onDestroy can dismiss the dialog if the activity closes while the task is still
	 * running.
	 */
	private ProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quran_search_counting_activity);
		context = this;
		activity = this;
		Utils.setStatusBarColor(activity,findViewById(R.id.statusBarBackground));
		Utils.setNavBarColor(activity,findViewById(R.id.navBarBackground));
		isActivityActive = false;
		translatorList = new ArrayList<SearchCount>();
		hintsItem = new ArrayList<String[]>();
		searchListView = (ListView)findViewById(R.id.searchListView);
		headertitleTextview = (TextView) findViewById(R.id.header_title);
		noItemtitleTextview = (TextView) findViewById(R.id.no_item_found);
		headertitleTextview.setText(Constants.KEY_SEARCH);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setListenerOnList();
	}
	@Override
	public void onResume() {
		super.onResume();
		isActivityActive = true;
		System.out.println("json activity active");
		// Both checks prevent a second background load from starting on later resumes.
		if (hintsItem.size() == 0 && !isLoading){
			try
			{
				// A failure here is only printed; loading still goes ahead.
				DatabaseAccessor.initDB(this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			loadSearchList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isActivityActive = false;
		System.out.println("json activity deactive");
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
	private void setListenerOnList(){
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Static Constants fields are how the selection reaches SearchDetailsActivity.
				// Position indexes translatorList, which matches the adapter's row order.
				Constants.SEARCH_TABLE_NAME=translatorList.get(position).getTableName();
				Constants.numberFound=translatorList.get(position).getFoundcount();
				Constants.translatorName=translatorList.get(position).getDetails();
				navigateAnother();
			}
		});
	}
	private void navigateAnother(){
		startActivity(new Intent(context,SearchDetailsActivity.class));
	}
	// Loads per-translator search hit counts from the database
	private void loadSearchList(){
		try {
			new AsyncTask<String, String, String>() {
				ProgressDialog progress;

				protected void onPreExecute() {
					super.onPreExecute();
					isLoading = true;
					progress = new ProgressDialog(context);
					progress.setMessage("Loading...");
					progress.show();
					loadingDialog = progress;
				};
				protected String doInBackground(String... paramas) {
					try {
						System.out.println("json search keyword " + Constants.KEY_SEARCH);
						// This runs on the background thread; once it returns rows, later onResume
						// calls skip reloading.
						hintsItem = DatabaseAccessor.getSearchCountingList(Constants.KEY_SEARCH);
						ArrayList<QuranTranslator> quranTranslators = DatabaseAccessor.getQuranTranslators(Constants.localizedString.getTableAyatMeaning());
						// Column j+1 of the first row holds the hit count for translator j
						for(int j=0; j<quranTranslators.size(); j++)
						{
							String tname=quranTranslators.get(j).getTranslator();
							SearchCount search = new SearchCount();
							search.setDetails(tname);
							// For example, the translator at j=0 reads column 1, so column 0 of
							// the row is never used here.
							search.setFoundcount(hintsItem.get(0)[j+1]);
							search.setTableName(quranTranslators.get(j).getTableName());
							// Pads single digits, so "7" becomes "07" and "12" stays as is. A
							// non-numeric count throws; the catch below then ends the loop and
							// keeps the entries added so far.
							if (Integer.parseInt(hintsItem.get(0)[j+1])<10){
								search.setNumberCounting("0"+hintsItem.get(0)[j+1]);
							}else {
								search.setNumberCounting(hintsItem.get(0)[j+1]);
							}
							// Translators with zero hits are dropped, so translatorList positions
							// can differ from quranTranslators positions.
							if(!hintsItem.get(0)[j+1].equals("0"))
								translatorList.add(search);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				protected void onPostExecute(String result) {
					try {
						searchAdapter = new EfficientAdapter(context);
						searchListView.setAdapter(searchAdapter);
						// An empty result reveals the no-item label instead of an empty list.
						if (translatorList.size() == 0){
							noItemtitleTextview.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached even if adapter setup threw, so the dialog and isLoading are always
					// cleared.
					progress.dismiss();
					isLoading = false;
				};

			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adapter class to display the search hit count per translator
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		/**
		 * Constructor to the adapter class
		 * @param context
		 */
		EfficientAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Main method which returns each row of list view
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.quran_search_couning_content, null);
					holder = new ViewHolder();
					holder.translatorNameView = (TextView) convertView.findViewById(R.id.translator_name);
					holder.numberCounterTextview = (TextView) convertView.findViewById(R.id.count_number);
					// Taken in pixels from the freshly inflated layout, so a recycled row whose
					// count was shrunk can be restored to its original size.
					holder.defaultTextSize = holder.numberCounterTextview.getTextSize();
					holder.timecounterTextview = (TextView) convertView.findViewById(R.id.times);
					holder.nextpageIndicatorImageView = (ImageView) convertView.findViewById(R.id.details_page_icon);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				String cnt = Constants.localizedString.getTopicSearchPlaceholder();
				holder.translatorNameView.setText(translatorList.get(position).getDetails());
				// The padded string is parsed back to an int, so "07" is passed as 7 to
				// getBanglaNumber.
				holder.numberCounterTextview.setText(com.melvolio.quran.necessary.Utils.getBanglaNumber(Integer.parseInt(translatorList.get(position).getNumberCounting())));
				holder.timecounterTextview.setText(Html.fromHtml(cnt), TextView.BufferType.SPANNABLE);
				// Sizes by the length of the padded string. For example, "1234" gets 30, "123"
				// gets 40, and "07" or "45" keep the default. Because of the padding, every
				// one-digit count has length 2.
				if (translatorList.get(position).getNumberCounting().length()>=4){
					holder.numberCounterTextview.setTextSize(30);
				}else if (translatorList.get(position).getNumberCounting().length() == 3){
					holder.numberCounterTextview.setTextSize(40);
				}else {
					// The size must be reset explicitly, because a recycled convertView may still
					// carry the smaller size from an earlier row.
					holder.numberCounterTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for out-of-range positions instead of throwing.
			return (translatorList != null && translatorList.size() > position)?translatorList.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position only.
			return 0;
		}
		@Override
		public int getCount() {
			return translatorList.size();
		}

		class ViewHolder {
			TextView numberCounterTextview,timecounterTextview,translatorNameView;
			ImageView nextpageIndicatorImageView;
			float defaultTextSize;
		}
	}

}
