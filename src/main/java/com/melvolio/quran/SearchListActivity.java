/*
 * Shows two searchable word lists from the database, one for the localized language (Bengali) and
 * one for Arabic, each in an indexable list under a prefix-filter text box. A background task
 * loads both lists and then builds each list's adapter and its section markers. Each list has two
 * copies: the `hintsItem` lists are what the adapters display, and the `Filterable` lists hold the
 * unfiltered master that filtering copies from. Tapping a word stores it in
 * `Constants.KEY_SEARCH`, asks for storage write permission if it is not yet granted, and opens a
 * details screen. Buttons and header taps switch which panel is visible.
 */
package com.melvolio.quran;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.db.DatabaseAccessor;
import com.indexable_listview.IndexableListView;
import com.main.R;
import com.melvolio.quran.necessary.BanglaHandler;
import com.melvolio.quran.necessary.Constants;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `OnClickListener` itself so that both header text views share one `onClick` that
 * toggles the search language.
 */
public class SearchListActivity extends AppCompatActivity implements OnClickListener {
	private static final String TAG = "SearchListActivity";
	private Context context;
	private BengaliAdapter searchAdapter;

	private boolean isBanglasearch;
	private Typeface fontBN;
	private TextView banglaButton;
	private TextView arabicButton;

	private IndexableListView searchListView;
	private IndexableListView arabicSearchListView;
	/**
	 * Section markers for the Bengali list, produced by `getSelections` for the current list size
	 * and parsed as integers by the adapter's `SectionIndexer` methods; they are rebuilt whenever
	 * the list changes size.
	 */
	private ArrayList<String> mSections;
	private ArrayList<String> ArabicmSections;
	private TextView headertitleTextview;
	private TextView headerdetailsTextview;
	private Activity activity;
	private AutoCompleteTextView autoCompleteView;
	private AutoCompleteTextView arabicAutoCompleteView;

	private String native_language_name;
	private String arabic_language_name;

	/**
	 * The list the Bengali adapter displays. `filter` clears and refills it in place, so a row
	 * position always indexes the currently filtered words.
	 */
	private List<String> hintsItem;
	private List<String> ArabichintsItem;

	/**
	 * Unfiltered master copy that `filter` reads from; it must be filled after loading, or a
	 * filter pass would leave the displayed list empty.
	 */
	private List<String> hintsFilterable=new ArrayList<String>();
	private List<String> ArabichintsFilterable=new ArrayList<String>();

	/**
	 * Static flag, set true in `onResume` and false in `onPause`.
	 */
	public static boolean isActivityActive;
	/**
	 * 0 for the Bengali list and 1 for the Arabic list; it records which list made the last tap,
	 * so the permission callback knows which screen to open.
	 */
	private  int  isFromArabic;
	/**
	 * Holds either the last typed text from either box or the last Arabic word tapped; both paths
	 * write it.
	 */
	private  String  searchKey="";

	private RelativeLayout searchRelativelayout;
	private RelativeLayout arabicSearchRelativelayout;
	private TextView banglaSearchTextview;
	private TextView arabicSearchTextview;
	private ArabicAdapter arabicSearchAdapter;
	/**
	 * Kept so that a second load can dismiss the earlier dialog and `onDestroy` can close one that
	 * is still showing.
	 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quran_search_list_3);
		context = this;
		activity = this;
		Utils.setStatusBarColor(activity, findViewById(R.id.statusBarBackground));
		Utils.setNavBarColor(activity, findViewById(R.id.navBarBackground));
		native_language_name = getString(R.string.bangla_language);
		arabic_language_name = getString(R.string.arabic_language);
		// The bundled font is loaded only when the language code is "bn"; otherwise `fontBN` stays
		// null and is still passed to `setTypeface` when the Bengali adapter renders without
		// system font support.
		if (Constants.LANGUAGE_CODE.equals("bn")){
			fontBN = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/bensen_handwriting.ttf");
		}else {
			fontBN = null;
		}

		autoCompleteView = (AutoCompleteTextView) findViewById(R.id.autoCompleteView);
		arabicAutoCompleteView = (AutoCompleteTextView) findViewById(R.id.ArabicautoCompleteView);
		searchListView = (IndexableListView) findViewById(R.id.searchListView);
		arabicSearchListView = (IndexableListView) findViewById(R.id.searchListViewarabic);
		headertitleTextview = (TextView) findViewById(R.id.header_title);
		headerdetailsTextview = (TextView) findViewById(R.id.header_details);

		banglaSearchTextview = (TextView) findViewById(R.id.baangla_text);
		arabicSearchTextview = (TextView) findViewById(R.id.arabic_text);

		banglaButton = (TextView) findViewById(R.id.banglaButton);
		arabicButton = (TextView) findViewById(R.id.arabicButton);

		searchRelativelayout=(RelativeLayout) findViewById(R.id.searchLayout);
		arabicSearchRelativelayout=(RelativeLayout) findViewById(R.id.searchLayoutarabic);

		banglaButton.setText(Constants.localizedString.getLocalizedLetter());
		// Starts in Bengali mode, which matches the header markup below that enlarges the native
		// language name.
		isBanglasearch = true;

		hintsItem = new ArrayList<>();
		mSections = new ArrayList<String>();
		ArabichintsItem = new ArrayList<String>();
		ArabicmSections = new ArrayList<String>();

		headertitleTextview.setText(Constants.localizedString.getLocalizedQuranSharif());
		// `<big>` marks the active language; every mode switch rewrites this text to move the
		// emphasis.
		headerdetailsTextview.setText(Html.fromHtml("<big>"+native_language_name+"</big>"+" / "+arabic_language_name), TextView.BufferType.SPANNABLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Listeners and text watchers are attached before any data exists; the adapters they call
		// are created later by the load.
		setListenerOnList();
		autoComplete();
		ArabicautoComplete();
		System.out.println("json arabic item size "+ArabichintsItem.size());
		// Calls the private no-argument overload, which starts the database load. Because the load
		// is asynchronous, `hintsItem` can still be empty when `onResume` runs next, so
		// `onResumeInit` may start a second load.
		onCreate();
	}

	@Override
	public void onResume() {
		super.onResume();
		isActivityActive=true;
		System.out.println("json activity not active start1 ");
		onResumeInit();
	}

	/**
	 * Builds the adapters directly only if words are already present; otherwise `onPostExecute` of
	 * the load builds them.
	 */
	private void onCreate() {
		onResumeInit();
		if(hintsItem!=null && hintsItem.size()!=0)
		{
			try{
				System.out.println("json activity not active start2 ");
				mSections = com.melvolio.quran.necessary.Utils.getSelections(hintsItem.size());
				searchAdapter = new BengaliAdapter(context);
				searchListView.setAdapter(searchAdapter);
				hintsFilterable.addAll(hintsItem);


				ArabicmSections = com.melvolio.quran.necessary.Utils.getSelections(ArabichintsItem.size());
				arabicSearchAdapter = new ArabicAdapter(context);
				arabicSearchListView.setAdapter(arabicSearchAdapter);
				ArabichintsFilterable.addAll(ArabichintsItem);

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void onResumeInit() {
		// Loads only when nothing has been loaded yet. An `initDB` failure is printed and loading
		// still goes ahead.
		if(hintsItem==null || hintsItem.size()==0){
			System.out.println("json activity active start");
			try {
				DatabaseAccessor.initDB(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			hintsItem.clear();
			loadSearchList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isActivityActive=false;
		System.out.println("json activity deactive");
	}

	@Override
	protected void onDestroy() {
		// Dismissed before `super.onDestroy()` so the dialog window does not outlive the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 0 is handled; any other code is ignored.
		switch (requestCode) {
			case 0: {
				   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Request code 0 is shared by both lists, and isFromArabic decides where to
					// go. After a grant, a Bengali word makes the same translator count check
					// as on click.
					if(isFromArabic==0){
						if (DatabaseAccessor.getQuranTranslators(Constants.localizedString.getTableAyatMeaning()).size() == 1) {
							startActivity(new Intent(context, SingleSearchDetailsActivity.class));
						} else {
							startActivity(new Intent(context, SearchCountingActivity.class));
						}
					}else{
						startActivity(new Intent(context, ArabicSearchDetailsActivity.class));
					}
				} else {
					// On denial the chosen word stays in `KEY_SEARCH`, but no screen opens.
					Toast.makeText(context, "Permission Denied", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void setListenerOnList() {
		// `position` indexes the filtered `hintsItem`, so the word taken is the one shown in the
		// tapped row. The word is passed to the next screen through the static
		// `Constants.KEY_SEARCH`, not through the intent.
		searchListView.setOnItemClickListener((arg0, arg1, position, arg3) -> {
			isFromArabic = 0;
			Constants.KEY_SEARCH = hintsItem.get(position);
			if (ContextCompat.checkSelfPermission(SearchListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(SearchListActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
			} else {
				// With exactly one translator table the single-result screen opens; with zero or
				// several, the counting screen opens.
				if (DatabaseAccessor.getQuranTranslators(Constants.localizedString.getTableAyatMeaning()).size() == 1) {
					startActivity(new Intent(context, SingleSearchDetailsActivity.class));
				} else {
					Constants.KEY_SEARCH=hintsItem.get(position);
					Log.e(TAG, "onRequestPermissionsResult: Working this part" );
					startActivity(new Intent(context, SearchCountingActivity.class));
				}
			}
		});




		arabicSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Arabic taps skip the translator count and always open the Arabic details screen
				// once permission is held.
				searchKey=ArabichintsItem.get(position);
				Constants.KEY_SEARCH = searchKey;
				isFromArabic=1;

				if (ContextCompat.checkSelfPermission(SearchListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SearchListActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				} else {
					Intent intent=new Intent(context, ArabicSearchDetailsActivity.class);
					startActivity(intent);
				}
			}
		});

		// These tab labels swap the visible panel and its text box but, unlike the round buttons,
		// leave `isBanglasearch` unchanged. `INVISIBLE` rather than `GONE` keeps both panels laid
		// out in the same place.
		banglaSearchTextview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				banglaSearchTextview.setBackgroundResource(R.drawable.quran_border_left_selected);
				arabicSearchTextview.setBackgroundResource(R.drawable.quran_border_right);

				banglaSearchTextview.setTextColor(Color.parseColor("#ffffff"));
				arabicSearchTextview.setTextColor(Color.parseColor("#000000"));

				searchRelativelayout.setVisibility(View.VISIBLE);
				arabicSearchRelativelayout.setVisibility(View.INVISIBLE);

				autoCompleteView.setVisibility(View.VISIBLE);
				arabicAutoCompleteView.setVisibility(View.INVISIBLE);
			}
		});

		arabicSearchTextview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				banglaSearchTextview.setBackgroundResource(R.drawable.quran_border_left);
				arabicSearchTextview.setBackgroundResource(R.drawable.quran_border_right_selected);

				banglaSearchTextview.setTextColor(Color.parseColor("#000000"));
				arabicSearchTextview.setTextColor(Color.parseColor("#ffffff"));

				searchRelativelayout.setVisibility(View.INVISIBLE);
				arabicSearchRelativelayout.setVisibility(View.VISIBLE);

				autoCompleteView.setVisibility(View.INVISIBLE);
				arabicAutoCompleteView.setVisibility(View.VISIBLE);
			}
		});

		headertitleTextview.setOnClickListener(this);
		headerdetailsTextview.setOnClickListener(this);
		// The localized keyboard prompt is shown once at setup, since the screen opens in Bengali
		// mode.
		com.melvolio.quran.necessary.Utils.showToast(context, Constants.localizedString.getLocalizedKeyboardPrompt(), true);

		// Selects Bengali mode: it restyles both buttons, moves the header emphasis, sets the
		// flag, shows the Bengali panel and repeats the keyboard prompt.
		banglaButton.setOnClickListener(view -> {
			banglaButton.setBackgroundResource(R.drawable.quran_left_round_selected);
			arabicButton.setBackgroundResource(R.drawable.quran_right_round);
			arabicButton.setTextColor(getResources().getColor(R.color.myPrimaryColor));
			banglaButton.setTextColor(getResources().getColor(R.color.toolbar_text_color));
			headerdetailsTextview.setText(Html.fromHtml("<big>" + native_language_name + "</big>" + " / " + arabic_language_name), TextView.BufferType.SPANNABLE);
			isBanglasearch = true;

			searchRelativelayout.setVisibility(View.VISIBLE);
			arabicSearchRelativelayout.setVisibility(View.INVISIBLE);

			autoCompleteView.setVisibility(View.VISIBLE);
			arabicAutoCompleteView.setVisibility(View.INVISIBLE);
			com.melvolio.quran.necessary.Utils.showToast(context, Constants.localizedString.getLocalizedKeyboardPrompt(), true);
		});

		// Mirror of the Bengali button for Arabic, with the Arabic keyboard prompt.
		arabicButton.setOnClickListener(view -> {
			headerdetailsTextview.setText(Html.fromHtml(native_language_name + " / " + "<big>" + arabic_language_name + "</big>"), TextView.BufferType.SPANNABLE);
			banglaButton.setBackgroundResource(R.drawable.quran_left_round);
			arabicButton.setBackgroundResource(R.drawable.quran_right_round_selected);
			banglaButton.setTextColor(getResources().getColor(R.color.myPrimaryColor));
			arabicButton.setTextColor(getResources().getColor(R.color.toolbar_text_color));
			isBanglasearch = false;
			searchRelativelayout.setVisibility(View.INVISIBLE);
			arabicSearchRelativelayout.setVisibility(View.VISIBLE);

			autoCompleteView.setVisibility(View.INVISIBLE);
			arabicAutoCompleteView.setVisibility(View.VISIBLE);
			com.melvolio.quran.necessary.Utils.showToast(context, Constants.localizedString.getArabicKeyboardPrompt(), true);
		});
	}

	@Override
	public void onClick(View v) {
		// Tapping either header view flips the mode, doing the same steps as whichever round
		// button is not currently active.
		switch (v.getId()) {
			case R.id.header_title:
			case R.id.header_details:
				if (isBanglasearch) {
					banglaButton.setBackgroundResource(R.drawable.quran_left_round);
					arabicButton.setBackgroundResource(R.drawable.quran_right_round_selected);
					banglaButton.setTextColor(getResources().getColor(R.color.myPrimaryColor));
					arabicButton.setTextColor(getResources().getColor(R.color.toolbar_text_color));
					headerdetailsTextview.setText(Html.fromHtml(native_language_name + " / " + "<big>" + arabic_language_name + "</big>"), TextView.BufferType.SPANNABLE);
					isBanglasearch = false;
					searchRelativelayout.setVisibility(View.INVISIBLE);
					arabicSearchRelativelayout.setVisibility(View.VISIBLE);

					autoCompleteView.setVisibility(View.INVISIBLE);
					arabicAutoCompleteView.setVisibility(View.VISIBLE);
					com.melvolio.quran.necessary.Utils.showToast(context, Constants.localizedString.getArabicKeyboardPrompt(), true);
				} else {
					banglaButton.setBackgroundResource(R.drawable.quran_left_round_selected);
					arabicButton.setBackgroundResource(R.drawable.quran_right_round);
					arabicButton.setTextColor(getResources().getColor(R.color.myPrimaryColor));
					banglaButton.setTextColor(getResources().getColor(R.color.toolbar_text_color));
					headerdetailsTextview.setText(Html.fromHtml("<big>" + native_language_name + "</big>" + " / " + arabic_language_name), TextView.BufferType.SPANNABLE);
					isBanglasearch = true;

					searchRelativelayout.setVisibility(View.VISIBLE);
					arabicSearchRelativelayout.setVisibility(View.INVISIBLE);

					autoCompleteView.setVisibility(View.VISIBLE);
					arabicAutoCompleteView.setVisibility(View.INVISIBLE);
					com.melvolio.quran.necessary.Utils.showToast(context, Constants.localizedString.getLocalizedKeyboardPrompt(), true);
				}
				break;

		}
	}

	/**
	 * The anonymous task holds a reference to the activity, hence the lint suppression.
	 */
	@SuppressLint("StaticFieldLeak")
	private void loadSearchList() {
		try {
			new AsyncTask<String, String, String>() {
				private ProgressDialog progress;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Section lists are reset before the query, so the index bar has nothing to
					// read while loading.
					mSections = new ArrayList<String>();
					ArabicmSections = new ArrayList<String>();
					progress = new ProgressDialog(context);
					// A load started while another is still showing its dialog closes that dialog
					// first, so only one stays tracked.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					loadingDialog = progress;

					progress.setMessage("Loading...");
					progress.show();
				}

				@Override
				protected String doInBackground(String... param) {
					try {
						// Runs off the UI thread and replaces the list references rather than
						// filling the existing lists; if a query throws, the previous lists are
						// kept.
						hintsItem = DatabaseAccessor.getAllSearchWords();
						ArabichintsItem = DatabaseAccessor.getArabicSearchWords();

					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String data) {
					try {
						System.out.println("json arabic item size2 "+ArabichintsItem.size());
						// Back on the UI thread: the sections, fresh adapters and refilled master
						// copies are all derived from the lists just loaded.
						mSections = com.melvolio.quran.necessary.Utils.getSelections(hintsItem.size());
						ArabicmSections = com.melvolio.quran.necessary.Utils.getSelections(ArabichintsItem.size());

						searchAdapter = new BengaliAdapter(context);
						searchListView.setAdapter(searchAdapter);
						// the list may be loaded more than once, so start the unfiltered copies afresh
						hintsFilterable.clear();
						for(int i=0;i<hintsItem.size();i++){
							hintsFilterable.add(hintsItem.get(i));
						}

						arabicSearchAdapter = new ArabicAdapter(context);
						arabicSearchListView.setAdapter(arabicSearchAdapter);
						ArabichintsFilterable.clear();
						for(int i=0;i<ArabichintsItem.size();i++){
							ArabichintsFilterable.add(ArabichintsItem.get(i));
						}

					}catch (Exception e){
						e.printStackTrace();
					}
					// Placed outside the try, so the dialog closes even if building the adapters
					// fails.
					progress.dismiss();
				}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void autoComplete() {
		// Filtering starts from the first typed character.
		autoCompleteView.setThreshold(1);
		autoCompleteView.setHint(Constants.localizedString.getTopicSearchPlaceholder());
		autoCompleteView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					String text = arg0.toString();
					System.out.println(text);
					searchKey=text;
					// split composite Bengali vowel signs into their two-part forms
					searchKey = searchKey.replace("\u09CB", "\u09C7\u09BE");
					searchKey = searchKey.replace("\u09CC", "\u09C7\u09D7");
					// `searchAdapter` is null until the first load finishes; typing before then
					// throws, and the exception is caught and printed.
					searchAdapter.filter(searchKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
		});
	}

	private void ArabicautoComplete() {
		arabicAutoCompleteView.setThreshold(1);
		arabicAutoCompleteView.setHint(Constants.localizedString.getTopicSearchPlaceholderArabic());
		arabicAutoCompleteView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					// Arabic text is filtered exactly as typed, with no character normalization.
					searchKey=arg0.toString();
					arabicSearchAdapter.filter(searchKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back always closes this screen.
		finish();
	}

	/**
	 * Reads the outer activity's `hintsItem` and `mSections` directly rather than holding its own
	 * data.
	 */
	public class BengaliAdapter extends BaseAdapter implements SectionIndexer {
		private LayoutInflater mInflater;
		private Context context;

		public BengaliAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The count follows `hintsItem`, which shrinks and grows with each filter pass.
			return hintsItem.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns null for an index past the end instead of throwing.
			if (hintsItem != null && hintsItem.size() > i) {
				return hintsItem.get(i);
			} else
				return null;
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; clicks rely on position, not id.
			return 0;
		}

		class ViewHolder {
			TextView suggestionView;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			try {
				ViewHolder holder;
				// A new row view is inflated only when none is recycled; its holder is stored in
				// the tag so later binds skip `findViewById`.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.quran_search_list_container, null);
					holder = new ViewHolder();

					holder.suggestionView = (TextView) convertView
							.findViewById(R.id.suggestionView);

					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// If the device renders Bengali, the word is shown as stored; otherwise it is
				// reshaped by `BanglaHandler.formatToDisplay` and drawn in bold with the bundled
				// font.
				if (Constants.isBanglaFontSupported) {
					holder.suggestionView.setText(hintsItem.get(i));
				} else {
					holder.suggestionView.setText(BanglaHandler
							.formatToDisplay(hintsItem.get(i)));
					holder.suggestionView
							.setTypeface(fontBN, Typeface.BOLD);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Keeps words from the master copy that start with `text`, matched case-sensitively. For
		 * example, a master list of ["ab","ac","b"] with text "a" gives ["ab","ac"], and empty
		 * text restores all three. The sections are then rebuilt, and a new adapter is installed
		 * instead of notifying this one, so the index bar is rebuilt too.
		 */
		public void filter(String text) {
			hintsItem.clear();
			if (text.length() == 0) {
				hintsItem.addAll(hintsFilterable);
			} else {
				for (int i = 0; i < hintsFilterable.size(); i++) {
					String str = hintsFilterable.get(i);
					if (str.startsWith(text)) {
						hintsItem.add(str);
					}
				}
				Log.i("DREG", "AFT: " + hintsItem.size());
			}

			mSections = com.melvolio.quran.necessary.Utils.getSelections(hintsItem.size());
			searchAdapter = new BengaliAdapter(context);
			// This adapter instance is detached once the new one is set; later filtering goes
			// through the field's new instance.
			searchListView.setAdapter(searchAdapter);

		}

		@Override
		public int getPositionForSection(int section) {
			// Section entries are parsed as numbers and moved back by one when positive: "5" gives
			// row 4, while "0" stays 0.
			int selection = Integer.parseInt(mSections.get(section));
			if (selection > 0) {
				selection = selection - 1;
			}
			Log.i("DREG", "Selection Section=" + selection);
			return selection;
		}

		@Override
		public int getSectionForPosition(int position) {
			Log.i("DREG", "Selection Position= " + position);
			// Looks up the section list with the row position as its index.
			return Integer.parseInt(mSections.get(position));
		}

		@Override
		public Object[] getSections() {
			return mSections.toArray(new String[mSections.size()]);
		}
	}

	public class ArabicAdapter extends BaseAdapter implements SectionIndexer {
		private LayoutInflater mInflater;
		private Context context;

		public ArabicAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return ArabichintsItem.size();
		}

		@Override
		public Object getItem(int i) {
			if (ArabichintsItem != null && ArabichintsItem.size() > i) {
				return ArabichintsItem.get(i);
			} else
				return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		class ViewHolder {
			TextView suggestionView;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			try {
				ViewHolder holder;
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.quran_search_list_container_ar, null);
					holder = new ViewHolder();

					holder.suggestionView = (TextView) convertView
							.findViewById(R.id.suggestionView);

					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
					// The Arabic typeface is set on every bind, including for recycled rows.
					holder.suggestionView.setTypeface(com.melvolio.quran.necessary.Utils.getArabicTypeface(SearchListActivity.this));
					holder.suggestionView.setText(ArabichintsItem.get(i));


			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Same prefix filter as the Bengali adapter, applied to the Arabic lists; it rebuilds
		 * `ArabicmSections` and installs a new Arabic adapter.
		 */
		public void filter(String text) {
			ArabichintsItem.clear();
			if (text.length() == 0) {
				ArabichintsItem.addAll(ArabichintsFilterable);
			} else {
				for (int i = 0; i < ArabichintsFilterable.size(); i++) {
					String str = ArabichintsFilterable.get(i);
					if (str.startsWith(text)) {
						ArabichintsItem.add(str);
					}
				}
				Log.i("DREG", "AFT: " + ArabichintsItem.size());
			}

			ArabicmSections = com.melvolio.quran.necessary.Utils.getSelections(ArabichintsItem.size());
			arabicSearchAdapter = new ArabicAdapter(context);
			arabicSearchListView.setAdapter(arabicSearchAdapter);

		}

		@Override
		public int getPositionForSection(int section) {
			// Same conversion as the Bengali adapter: an entry of "5" gives row 4.
			int selection = Integer.parseInt(ArabicmSections.get(section));
			if (selection > 0) {
				selection = selection - 1;
			}
			Log.i("DREG", "Selection Section=" + selection);
			return selection;
		}

		@Override
		public int getSectionForPosition(int position) {
			Log.i("DREG", "Selection Position= " + position);
			return Integer.parseInt(ArabicmSections.get(position));
		}

		@Override
		public Object[] getSections() {
			return ArabicmSections.toArray(new String[ArabicmSections.size()]);
		}
	}
}
