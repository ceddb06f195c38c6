/*
 * Shows the verses matching an Arabic search key as a list, with the key highlighted in each
 * verse. It also offers per-row bookmarking, sharing and recitation playback. On the first resume
 * with no results, a background task queries the database; onPostExecute then builds the adapter
 * and the highlighted result title. The task writes `items`, and the adapter and audio code read
 * it. `isPause` and `tempIndex` record which row, if any, is playing. `mp` and `dp` hold the
 * current player and download task; stopPlaying and `dp.cancel` run before new audio starts and
 * when the activity leaves.
 */
package com.melvolio.quran;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.DatabaseAccessor;
import com.indexable_listview.IndexableListView;
import com.main.R;
import com.melvolio.quran.necessary.BanglaHandler;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Downloader;
import com.melvolio.quran.necessary.MediaPlayerUtils;
import com.melvolio.quran.necessary.Utils;
import com.utils.SharingKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArabicSearchDetailsActivity extends AppCompatActivity
{
	/**
	 * Public static flag, true between onResume and onPause, so other code can tell whether this
	 * screen is in the foreground.
	 */
	public static boolean isActivityActive = false;
	private String searchKey = "";
	private IndexableListView listView;
	private ArrayList<String> mSections;
	private List<String[]> items;
	private Typeface fontBN, fontMeQuran;
	private Activity context;
	private TextView titleView;
	private VersesSearchListAdapter adapter;
	private SharingKit sk;
	private String foundWord;
	private MediaPlayer mp;
	/**
	 * True when nothing is playing. Together with tempIndex it decides which row draws the pause
	 * icon and what a play click does.
	 */
	private boolean isPause = true;
	/**
	 * The one download task tracked at a time; a new download cancels the previous one before
	 * replacing it.
	 */
	private DownloadFileAndPlay dp;
	/**
	 * Kept so onDestroy can dismiss the loading dialog if the activity is destroyed before the
	 * query finishes.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Position of the row that is playing, or -1 for none.
	 */
	private int tempIndex = -1;
	private static final String TAG = "ArabicSearchDetailsActi";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.quran_layout_search_details);

		com.utils.Utils.setStatusBarColor(this, findViewById(R.id.statusBarBackground));
		com.utils.Utils.setNavBarColor(this, findViewById(R.id.navBarBackground));


		// Only a placeholder; onPostExecute rebuilds the title with the real count and key.
		foundWord = Constants.localizedString.getTopicSearchResultTitle();

		Log.e(TAG, "onCreate: Arabic Search" );

		context = this;
		titleView = (TextView)findViewById(R.id.titleView);
		items = new ArrayList<String[]>();
		try
		{
			// The handwriting font is loaded only for the bn language code; otherwise fontBN stays
			// null and the rows pass that null to setTypeface.
			if(Constants.LANGUAGE_CODE.equals("bn"))
			{
				fontBN = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/bensen_handwriting.ttf");
			}
			else fontBN = null;

			fontMeQuran = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/noorehuda.ttf");

			// Trimmed so stray spaces around the key do not stop the indexOf and replace matching
			// in the title and rows.
			searchKey =  Constants.KEY_SEARCH.trim();
			System.out.println("json search key "+searchKey);
			titleView.setText("");

			Log.i("DREG", "Search KEY = "+searchKey);

			sk = new SharingKit(this);

			listView = (IndexableListView)findViewById(R.id.listView);

		}
		catch(Exception e){e.printStackTrace();}

	}

	public void onResume(){
		super.onResume();
		isActivityActive = true;
		// Queries only while the result list is empty, so returning to the screen keeps the loaded
		// rows, but a search with zero results is queried again on every resume.
		if(items.size() == 0) {
			try {
				// The database must be initialised before loadData runs the search against it.
				DatabaseAccessor.initDB(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadData();
		}
	}

	public void onPause(){
		super.onPause();
		isActivityActive = false;
		System.out.println("json activity deactive");
	}

	private void loadData() {
		try
		{
			new AsyncTask<String, String, String>()
			{
				private ProgressDialog progress;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Emptied before the query; the real section list is built from the result
					// count once the query returns.
					mSections = new ArrayList<String>();

					progress = new ProgressDialog(context);
					progress.setMessage("Loading...");
					progress.show();
					loadingDialog = progress;
				}

				@Override
				protected String doInBackground(String... x) {

					try
					{
						// Replaces the whole list off the main thread, using the translator table
						// name stored in preferences. If the query throws, items keeps its
						// previous contents.
						items = DatabaseAccessor.getArabicSearchedList(searchKey,Utils.getString(getApplicationContext(), com.zentadex.utils.Constants.TRANSLATOR_TABLE));
						Log.i("DREG", "Size ="+items.size());
					}
					catch(Exception e){e.printStackTrace();}
					return null;
				}

				@Override
				protected void onPostExecute(String x)
				{
					try
					{
						// Sections come from the result count only; the SectionIndexer methods
						// below parse each entry back to an integer.
						mSections = Utils.getSelections(items.size());

						adapter = new VersesSearchListAdapter(context);
						listView.setAdapter(adapter);

						// adding count to search activity
						String banglaNumber = Utils.getBanglaNumber(items.size());
						// foundWord is rebuilt from the template title on every load.
						foundWord = Constants.localizedString.getTopicSearchResultTitle().replace("%result_count%",banglaNumber).replace("%topic_name%",searchKey);
						System.out.println("json search result "+foundWord);
						// Every occurrence of the key in the title is wrapped in red bold markup,
						// which Html.fromHtml turns into styling below.
						foundWord = foundWord.replace(searchKey,"<b><big><font color='red'>"+searchKey+"</font></big></b>");
						// Removes every character that is not 0-9 and joins the remaining digits.
						// For a title reading "12 results for X", numberOnly is "12", and every
						// "12" in the title gets the yellow markup. Digits in several places are
						// joined, for example "12" and "3" give "123", which then may not occur in
						// the title at all.
						String numberOnly= foundWord.replaceAll("\\D+","");
						System.out.println("json number value "+numberOnly);
						// String.replace with an empty target would insert the markup between
						// every character, so the count is highlighted only when digits were
						// found.
						if (!numberOnly.isEmpty()) {
							foundWord = foundWord.replace(numberOnly,"<b><big><font color='#ffff00'>"+numberOnly+"</font></big></b>");
						}
						titleView.setText(Html.fromHtml(foundWord), TextView.BufferType.SPANNABLE);
					}
					catch(Exception e){e.printStackTrace();}
					// Outside the try, so the dialog closes even when building the list or title
					// throws.
					progress.dismiss();
				}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the activity's items field directly, so it always reflects the list assigned by the
	 * latest query. As a SectionIndexer it supplies the sections used by IndexableListView.
	 */
	public class VersesSearchListAdapter extends BaseAdapter implements SectionIndexer
	{
		private Activity context;
		private LayoutInflater mInflater;

		public VersesSearchListAdapter(Activity context)
		{
			this.context = context;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			if(items!=null && items.size() > position)
			{
				return items.get(position);
			}
			else return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		/**
		 * Cached through setTag on each inflated row so recycled views skip findViewById.
		 */
		class ViewHolder
		{
			View mainContainer;
			TextView versesAra, versesOthers, suraView;
			ImageView bookmarkView, shareView, playView;
		}

		@Override
		public  View getView(final int position, View view, ViewGroup parent)
		{
			ViewHolder holder;
			try
			{
				if(view==null)
				{
					view = mInflater.inflate(R.layout.quran_verses_list_content, null);

					holder = new ViewHolder();
					holder.mainContainer = view.findViewById(R.id.main_container);

					holder.versesAra = (TextView)view.findViewById(R.id.view_verses_ara);
					// Adds half the text size as extra spacing; for example, 20px text gets 10px
					// between lines.
					holder.versesAra.setLineSpacing(holder.versesAra.getPaint().getTextSize() * 0.5f, 1.0f);
					holder.versesOthers = (TextView)view.findViewById(R.id.view_verses_others);
					holder.versesOthers.setLineSpacing(holder.versesOthers.getPaint().getTextSize() * 0.5f, 1.0f);
					holder.suraView = (TextView)view.findViewById(R.id.suraView);

					holder.playView = (ImageView) view.findViewById(R.id.playView);
					holder.shareView = (ImageView) view.findViewById(R.id.shareView);
					holder.bookmarkView = (ImageView) view.findViewById(R.id.bookmarkView);

					view.setTag(holder);
				}
				else
				{
					holder = (ViewHolder)view.getTag();
				}

				holder.suraView.setVisibility(View.VISIBLE);

				// Field 8 holds the start id and field 0 the verse id. The label shows field 7
				// with end - start + 1; for example, start 8 and end 10 give 3.
				int verses_id_start = Integer.parseInt(items.get(position)[8]);
				int verses_id_end = Integer.parseInt(items.get(position)[0]);

				// When the device renders Bangla, the label is set as is. Otherwise it goes
				// through BanglaHandler.formatToDisplay and uses the bundled font.
				if(Constants.isBanglaFontSupported)
				{
					holder.suraView.setText(("("+items.get(position)[7]+" - "+Utils.getBanglaNumber(verses_id_end - verses_id_start + 1)+")").trim());
				}
				else
				{
					holder.suraView.setTypeface(fontBN);
					holder.suraView.setText(BanglaHandler.formatToDisplay("("+items.get(position)[7]+" - "+Utils.getBanglaNumber(verses_id_end - verses_id_start + 1)+")").trim());
				}

				String strOriginal = items.get(position)[1].trim();
				// foundAt is only logged; the highlighting below does not depend on it.
				int foundAt=strOriginal.indexOf(searchKey);
				if(foundAt==-1)
					System.out.println("json meaning  not found");
				else
					System.out.println("json Found meaning at index "+foundAt);

				// Wraps every occurrence of the key in red markup, which Html.fromHtml then
				// renders as styled text.
				String originalwithSearchkeyHighlighted =strOriginal.replace(searchKey,"<b><big><font color='red'>"+searchKey+"</font></big></b>").trim();
				holder.versesAra.setText(Html.fromHtml(originalwithSearchkeyHighlighted), TextView.BufferType.SPANNABLE);
				holder.versesAra.setTypeface(fontMeQuran);
				// The stored arabic_font_size is scaled by 1.4; for example, 20 becomes 28.
				holder.versesAra.setTextSize((float) (Utils.getMyInt(context, "arabic_font_size") * 1.4));

				if(Constants.isBanglaFontSupported)
				{
					holder.versesOthers.setText(items.get(position)[6]);
				}
				else {
					holder.versesOthers.setText(BanglaHandler.formatToDisplay(items.get(position)[6]));
					holder.versesOthers.setTypeface(fontBN);
				}

				// A bookmark is a preference keyed "bookmark" plus the verse id. An empty value
				// means not bookmarked; a click stores the id or clears it, and swaps the icon to
				// match.
				final String versesID = items.get(position)[0];
				final String keyName = "bookmark"+versesID;

				if(Utils.getString(context,keyName).equals(""))
				{
					holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
				}
				else
				{
					holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
				}

				// Listeners are set again on every bind, so a recycled view always acts on its
				// current position and key.
				holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Utils.getString(context,keyName).equals(""))
						{
							Utils.putString(context,keyName,versesID);
							holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
							Toast.makeText(getApplicationContext(), Constants.localizedString.getAddedToBookmark(), Toast.LENGTH_SHORT).show();
						}
						else
						{
							Utils.putString(context,keyName,"");
							holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
							Toast.makeText(getApplicationContext(), Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
						}
					}
				});

				// Only the row at tempIndex shows pause, and only while playing. Every other row
				// shows plain play when Utils.does_ayat_exists reports local audio, or
				// download-and-play when it does not.
				if (!isPause && tempIndex == position) {
					holder.playView.setImageResource(R.drawable.ic_quran_pause);
				} else {

					Log.d("DREGDREG", items.get(position)[7] + " " + items.get(position)[9]);
					if (Utils.does_ayat_exists(verses_id_end - verses_id_start, false,Integer.parseInt(items.get(position)[9]))) {
						holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.ic_quran_play));
					} else {
						holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.ic_quran_download_and_play));
					}
				}

				// While the quran_play preference is 0, the row being bound is forced to the plain
				// play icon and the preference is set to 1, so this happens once.
				if(Utils.getInt(context,"quran_play") == 0 ){
					holder.playView.setImageResource(R.drawable.ic_quran_play);
					Utils.putInt(context,"quran_play",1);
				}

				holder.playView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// From idle, a click marks this row as playing, stops any player and
						// starts this verse. While anything plays, a click on any row stops
						// playback and cancels the download instead of switching rows. The redraw
						// refreshes every row's icon.
						if (isPause) {
							isPause = !isPause;
							tempIndex = position;
							stopPlaying();

							playingAudio(position, holder.playView);
						} else {
							isPause = !isPause;
							tempIndex = -1;
							stopPlaying();
							if (dp != null) dp.cancel(true);
						}
						adapter.notifyDataSetChanged();
					}
				});

				holder.shareView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The shared text joins the Arabic text, the same citation as the label
						// and the translation, separated by newlines.
						int verses_id_start = Integer.parseInt(items.get(position)[8]);
						int verses_id_end = Integer.parseInt(items.get(position)[0]);

						String citation = "("+items.get(position)[7]+" - "+Utils.getBanglaNumber(verses_id_end - verses_id_start + 1)+")";
						sk.sendViaIntent(context, items.get(position)[1]+"\n"+citation+"\n"+items.get(position)[6]);
					}
				});
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public int getPositionForSection(int section)
		{
			// A positive entry is turned into a zero-based position and 0 stays 0; for example,
			// "5" gives 4.
			final int selection = Integer.parseInt(mSections.get(section));
			if (selection > 0)
				return selection - 1;
			else return selection;
		}

		@Override
		public int getSectionForPosition(int position)
		{
			Log.i("DREG", "Selection = "+position);
			// Looks up mSections by the list position itself, so the position must be below the
			// section count.
			return Integer.parseInt(mSections.get(position));
		}

		@Override
		public Object[] getSections() {
			return mSections.toArray(new String[mSections.size()]);
		}
	}

	private void playingAudio(int position, ImageView playView) {
		// The verse number within the sura is the verse id minus the sura's first id plus one; for
		// example, first id 8 and verse id 10 give verse 3. The sura id from field 5 and this
		// number, both passed through getThreeDigits, form the folder and file name appended to
		// RECITER_URL.
		int verses_id_start = DatabaseAccessor.getSuraStartVerse(items.get(position)[5]);
		int verses_id_end = Integer.parseInt(items.get(position)[0]);

		int non_cumulative_ayat_no = verses_id_end - verses_id_start + 1;

		String sura = Utils.getThreeDigits(Integer.parseInt(items.get(position)[5]));
		String filename = Utils.getThreeDigits((non_cumulative_ayat_no)) + ".mp3";
		String url = Constants.RECITER_URL+sura+filename;
		Log.i("DREG", "Sura ID ="+sura+" File name ="+filename);
		Log.i("DREG", "Url ="+url);

		File file = Downloader.getFile(sura, filename, false, Constants.RECITER_FOLDER);

		// A file already on disk is played at once. Otherwise any running download is cancelled
		// and the player released before a new download starts.
		if(file.exists() && file.isFile()){
			mp = MediaPlayerUtils.playFile(context, file, mediaPlayer -> {
				playView.setImageResource(R.drawable.ic_quran_play);
				// When playback completes, the icon and state return to idle; isPause was false
				// while playing, so toggling sets it back to true.
				isPause = !isPause;
				tempIndex = -1;
				stopPlaying();
			});
		}else{
			if (dp != null) {
				dp.cancel(true);
				dp = null;
				stopPlaying();
			}
			Log.i("DREG", "File Name ="+filename+"Url ="+url);
			dp = new DownloadFileAndPlay(sura, filename, url, playView);
			dp.execute();
		}
	}

	/**
	 * Called to stop playing. Stops and releases the media player, if any.
	 */
	private void stopPlaying() {
		try {
			if (mp != null) {
				try {
					mp.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mp.release();
				mp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the bookmark to the database and, only when adding succeeds, records the change time
	 * under BOOKMARK_CHANGED_CODE. Every other outcome shows the removed toast. The results are
	 * then reloaded.
	 */
	private void addVerseToBookmark(int suraId, int verseId, int bookmarkStatus) {
		if (DatabaseAccessor.addToBookmark(verseId, suraId, bookmarkStatus) && bookmarkStatus == 1) {
			Utils.putLongValue(context, "BOOKMARK_CHANGED_CODE", System.currentTimeMillis());
			Toast.makeText(context, Constants.localizedString.getAddedToBookmark(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
		}
		loadData();
	}

	/**
	 * Downloads one recitation file off the main thread under a progress dialog, then plays it on
	 * the main thread if it arrived.
	 */
	class DownloadFileAndPlay extends AsyncTask<String, String, String> {
		String suraID;
		String fileName;
		String url;
		ProgressDialog progress;
		ImageView playView;

		public DownloadFileAndPlay(String suraID, String fileName, String url, ImageView playView) {
			this.suraID = suraID;
			this.fileName = fileName;
			this.url = url;
			this.playView = playView;
		}

		@Override
		protected void onPreExecute() {
			// Stops current audio first, so nothing plays while the new file downloads.
			stopPlaying();
			dismissProgress();

			progress = new ProgressDialog(context);
			progress.setMessage(Constants.localizedString.getDownloading());
			showProgress();

		}

		void showProgress() {
			try {
				// A dialog that is already showing is dismissed and shown again rather than
				// duplicated.
				if (progress.isShowing()) {
					progress.dismiss();
					progress.show();
				} else {
					progress.show();
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(String... x) {
			try {
				// Errors are only printed; onPostExecute decides success by checking whether the
				// file exists.
				Downloader.downloadFile(suraID, fileName, url, context, false, Constants.RECITER_FOLDER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void dismissProgress() {
			try {
				if (progress.isShowing()) {
					progress.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(String x) {
			dismissProgress();
			File file = Downloader.getFile(suraID, fileName, false, Constants.RECITER_FOLDER);

			// Plays only if the file is now on disk. A failed download leaves nothing playing and
			// resets the row to idle.
			if (file.exists() && file.isFile()) {
				mp = MediaPlayerUtils.playFile(context, file, mediaPlayer -> {
					playView.setImageResource(R.drawable.ic_quran_play);
					isPause = !isPause;
					tempIndex = -1;
					stopPlaying();
				});
			} else {
				// Sets the play state back to idle and redraws the rows so the pause icon
				// disappears.
				isPause = true;
				tempIndex = -1;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Releases the player, cancels the download and closes both dialogs before the activity
		// goes, so no dialog outlives its window.
		stopPlaying();
		if (dp != null) {
			dp.cancel(true);
			dp.dismissProgress();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Clears the ADD_SHOW_OR_NOT flag, then stops audio and cancels the download before
		// finishing.
		if(Constants.ADD_SHOW_OR_NOT) Constants.ADD_SHOW_OR_NOT = false;
		Log.i("DREG", "Back Pressed");
		stopPlaying();
		if (dp != null) dp.cancel(true);
		finish();
	}

}
