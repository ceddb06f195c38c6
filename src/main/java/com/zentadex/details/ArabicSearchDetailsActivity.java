/*
 * Shows the verses matching a stored Arabic search key in an indexed list, highlighting the key in
 * each verse and in a title that reports the match count, and lets each row be bookmarked, shared
 * or played as audio. onResume prepares the database and, while the item list is empty, calls
 * loadData, whose background query fills items before the adapter is attached. Rows share playback
 * state through mp, dp, isPause and tempIndex: a play click either plays a local verse file or
 * starts DownloadFileAndPlay, which plays the file once it exists. stopPlaying stops, releases and
 * clears mp before new playback, on completion and when the screen is left.
 */
package com.zentadex.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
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

import com.db.DatabaseAccessor;
import com.db.DatabaseHelper;
import com.indexable_listview.IndexableListView;
import com.main.R;
import com.zentadex.utils.Constants;
import com.zentadex.utils.Downloader;
import com.zentadex.utils.MediaPlayerUtils;
import com.zentadex.utils.Utils;
import com.utils.SharingKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArabicSearchDetailsActivity extends Activity {

	private Activity context;
	private IndexableListView listView;
	private VersesSearchListAdapter adapter;
	private TextView titleView;
	/**
	 * Query rows. Columns read here: 0 running verse number, 1 Arabic verse text, 5 sura number, 6
	 * translation text, 7 label shown before the verse number, 8 first verse number of the sura, 9
	 * number passed to the audio-exists check.
	 */
	private List<String[]> items;
	private SharingKit sk;
	private Typeface fontMeQuran;
	private String searchKey = "";
	/**
	 * Format template, replaced in onPostExecute by String.format with the match count and the
	 * search key.
	 */
	private String foundWord = QuranActivity.FOUND_WORD;

	/**
	 * Section labels for the indexed scroller; the adapter's SectionIndexer methods parse each one
	 * as an integer.
	 */
	private ArrayList<String> mSections;

	/**
	 * True when no row counts as playing; together with tempIndex (the playing row, or -1) it
	 * decides which row shows the pause icon.
	 */
	private boolean isPause = true;

	private int tempIndex = -1;
	/**
	 * Set by onPause only when it paused active playback, so onResume restarts that same player
	 * rather than starting one that was stopped.
	 */
	private boolean resumeOnStart = false;
	private MediaPlayer mp;
	private DownloadFileAndPlay dp;
	/**
	 * Static, so it is true from onResume until onPause of the latest instance.
	 */
	public static boolean isActivityActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_layout_search_details);
		context = ArabicSearchDetailsActivity.this;

		titleView = (TextView) findViewById(R.id.titleView);

		items = new ArrayList<String[]>();

		try {

			fontMeQuran = Utils.getArabicFont(context);

			// Trimmed once here because the same key is used for indexOf and replace in every row
			// and in the title.
			searchKey = Constants.KEY_SEARCH.trim();
			System.out.println("json search key " + searchKey);
			titleView.setText("");

			Log.i("DREG", "Search KEY = " + searchKey);

			sk = new SharingKit(ArabicSearchDetailsActivity.this);
			listView = (IndexableListView) findViewById(R.id.listView);

		} catch (Exception e) {
			e.printStackTrace();
		}// try

	}// onCreate

	@Override
	public void onResume() {
		super.onResume();
		isActivityActive = true;
		if (resumeOnStart && mp != null) {
			try {
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		resumeOnStart = false;
		// Loading runs only while items is empty, so coming back to a filled list keeps it without
		// querying again; an empty result is queried again on each resume.
		if (items.size() == 0) {

			try {
				// The database must be ready before loadData's background query reads it; failures
				// are logged and loading still proceeds.
				DatabaseHelper.manageDatabase(context);
				DatabaseAccessor.initDB(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			loadData();
		} // if
	}

	@Override
	public void onPause() {
		super.onPause();
		isActivityActive = false;
		System.out.println("json activity deactive");
		try {
			if (mp != null && mp.isPlaying()) {
				mp.pause();
				resumeOnStart = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		stopPlaying();
		if (dp != null) {
			dp.cancel(true);
		}
		super.onDestroy();
	}

	private void loadData() {

		try {

			new AsyncTask<String, String, String>() {

				ProgressDialog progress;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mSections = new ArrayList<String>();
					progress = new ProgressDialog(context);
					progress.setMessage("Loading...");
					progress.show();
				}

				@Override
				protected String doInBackground(String... params) {
					try {

						// The query runs off the UI thread and replaces items; the adapter that
						// reads items is built only afterwards in onPostExecute.
						items = DatabaseAccessor.getArabicSearchedList(
								searchKey,
								Utils.getString(getApplicationContext(),
										Constants.TRANSLATOR_TABLE));
						Log.i("DREG", "Size =" + items.size());

					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String resp) {

					try {

						// Section labels are derived only from the item count, before the adapter
						// that serves them is attached.
						mSections = Utils.getSelections(items.size());
						adapter = new VersesSearchListAdapter(context);
						listView.setAdapter(adapter);

						int length_items = items.size();
						foundWord = String.format(QuranActivity.FOUND_WORD, length_items,
								searchKey);
						System.out.println("json search result " + foundWord);

						// highlight the search key and the result count in the title
						foundWord = foundWord
								.replace(
										searchKey,
										"<b><big><font color='red'>"
												+ searchKey
												+ "</font></big></b>");

						// Strips every non-digit from the formatted title, leaving its digits
						// joined; for example, a count of 12 gives "12" when the title holds no
						// other digits, and each occurrence of that string is then coloured
						// yellow.
						String s = foundWord.replaceAll("\\D+", "");
						System.out.println("json number value " + s);

						foundWord = foundWord
								.replace(
										s,
										"<b><big><font color='#ffff00'>"
												+ s
												+ "</font></big></b>");

						// Html.fromHtml turns the inserted bold, big and font tags into spans for
						// the title.
						titleView.setText(Html.fromHtml(foundWord),
								TextView.BufferType.SPANNABLE);

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Outside the try so the dialog closes even when building the list or title
					// throws.
					progress.dismiss();

				}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads one verse file on a background thread, then plays it if the file now exists on
	 * disk, otherwise resets the row to the download icon and reports failure. It keeps the row's
	 * play icon so completion or failure can update it directly.
	 */
	class DownloadFileAndPlay extends AsyncTask<String, String, String> {

		ProgressDialog progress;
		String suraID, fileName, url;
		ImageView playView;

		public DownloadFileAndPlay (String suraID, String fileName,
				String url, ImageView playView) {
			this.suraID = suraID;
			this.fileName = fileName;
			this.url = url;
			this.playView = playView;
		}

		@Override
		protected void onPreExecute() {
			// Any current playback is stopped before the download starts, so only the downloaded
			// verse plays afterwards.
			stopPlaying();
			dismissProgress();
			progress = new ProgressDialog(context);
			progress.setMessage("Downloading file");
			showProgress();
		};

		void showProgress() {
			try {
				// An already visible dialog is dismissed and shown again; exceptions are ignored.
				if (progress.isShowing()) {
					progress.dismiss();
					progress.show();
				} else {
					progress.show();
				}
			} catch (Exception e) {

			}
		};

		@Override
		protected String doInBackground(String... params) {
			try {
				// Download errors are only logged; onPostExecute judges success by whether the
				// file exists, not by this result.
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
		};

		@Override
		protected void onPostExecute(String resp) {
			dismissProgress();

			File f = Downloader.getFileSearchTranslate(suraID, fileName, context, false, Constants.RECITER_FOLDER);
			if(f.exists() && f.isFile()){
				mp = MediaPlayerUtils.playFile(context, f, new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							playView.setImageResource(R.drawable.menu_play);
							// During playback isPause is false, so the toggle sets it true; with
							// tempIndex -1 no row keeps the pause icon on the next redraw.
							isPause = !isPause;
							tempIndex = -1;
							stopPlaying();

						}
					});
				} else {
					// Failure puts the shared state back to not playing and redraws so the row
					// shows the download icon again.
					isPause = true;
					tempIndex = -1;
					playView.setImageResource(R.drawable.download_and_play);
					Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}


		}
	}

	/**
	 * Builds the sura folder and verse file names for row i, plays a local copy when present,
	 * otherwise starts a download. Example: column 0 = 10 with a sura start verse of 8 gives
	 * verseNumber 10 - 8 + 1 = 3, so fileName is getThreeDigits(3) + ".mp3" and the URL is
	 * RECITER_URL + suraID + fileName.
	 */
	private void playingAudio(final int i, final ImageView playView) {
		int suraStartVerse = DatabaseAccessor
				.getSuraStartVerse(items.get(i)[5]);

		final int verseNumber = Integer.parseInt(items.get(i)[0])
				- suraStartVerse + 1;

		String suraID = Utils.getThreeDigits(Integer.parseInt(items.get(i)[5]));
		String fileName = Utils.getThreeDigits(verseNumber) + ".mp3";
		String audio_url = Constants.RECITER_URL + suraID + fileName;

		File audioFile = null;

		Log.i("DREG", "Sura ID =" + suraID + " File name =" + fileName);
		Log.i("DREG", "Url =" + audio_url);

		File f = Downloader.getFileSearchTranslate(suraID, fileName, context, false, Constants.RECITER_FOLDER);
		if (f.exists() && f.isFile()) {
			audioFile = f;
		}
		// verse doesn't exist locally, download it first
		if (audioFile == null) {
			// A running download is cancelled first so only the newest request can play when it
			// finishes.
			if (dp != null) {
				dp.cancel(true);
				dp = null;
				stopPlaying();
			}
			Log.i("DREG", "File Name =" + fileName + "Url =" + audio_url);
			dp = new DownloadFileAndPlay(suraID, fileName, audio_url, playView);
			dp.execute();
		} else {

			mp = MediaPlayerUtils.playFile(ArabicSearchDetailsActivity.this, audioFile, new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						playView.setImageResource(R.drawable.menu_play);
						isPause = !isPause;
						tempIndex = -1;
						stopPlaying();

					}
				});

		}

	}

	/**
	 * Stop failures are caught on their own so release still runs; mp is set to null so later
	 * checks see no player.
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
	 * Reads the activity's items, searchKey, isPause and tempIndex directly, so
	 * notifyDataSetChanged after changing them redraws every row's icons.
	 */
	public class VersesSearchListAdapter extends BaseAdapter implements
			SectionIndexer {

		private LayoutInflater mInflater;
		private Activity context;

		public VersesSearchListAdapter (Activity context) {
			this.context = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return (items.size());
		}

		@Override
		public Object getItem(int pos) {
			if (items != null && items.size() > pos) {
				return items.get(pos);
			}
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			try {

				ViewHolder holder;
				// Views and line spacing are set up once per inflated row and reused through the
				// tag on recycled rows.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.q_verses_list_content, null);
					holder = new ViewHolder();
					holder.mainContainer = convertView.findViewById(R.id.main_container);
					holder.versesAra = (TextView) convertView.findViewById(R.id.view_verses_ara);
					// Adds extra spacing of half the text size between lines.
					holder.versesAra.setLineSpacing(
							holder.versesAra.getPaint().getTextSize() * 0.5f, 1);
					holder.versesOthers = (TextView) convertView.findViewById(R.id.view_verses_others);
					holder.versesOthers.setLineSpacing(
							holder.versesOthers.getPaint().getTextSize() * 0.5f,
							1);
					holder.suraView = (TextView) convertView.findViewById(R.id.suraView);
					holder.playView = (ImageView) convertView.findViewById(R.id.playView);
					holder.shareView = (ImageView) convertView.findViewById(R.id.shareView);
					holder.bookmarkView = (ImageView) convertView.findViewById(R.id.bookmarkView);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					}
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final ViewHolder viewHolder = holder;

				// Set data

				holder.suraView.setVisibility(View.VISIBLE);

				int first_verse = Integer.parseInt(items.get(position)[8]);
				int current_verse = Integer.parseInt(items.get(position)[0]);

				// Shows the verse's position within its sura: running number 10 with first verse 8
				// displays "- 3".
				holder.suraView.setText("(" + items.get(position)[7] + " - " + ((current_verse - first_verse + 1)) + ")");

				String ver = items.get(position)[1].trim();
				int k = ver.indexOf(searchKey);

				if (k == -1) {
					System.out.println("json meaning  not found");
				} else {
					System.out.println("json Found meaning at index " + k);
				}

				// Wraps every occurrence of the key in red bold tags; k above is only logged.
				String msg2 = ver.replace(searchKey, "<b><big><font color='red'>"
						+ searchKey + "</font></big></b>").trim();


				holder.versesAra.setText(Html.fromHtml(msg2),
						TextView.BufferType.SPANNABLE);
				// Applies Utils.spannable with 1.8f to the already highlighted text before setting
				// the Quran font.
				holder.versesAra.setText(Utils.spannable(holder.versesAra.getText(), 1.8f));
				holder.versesAra.setTypeface(fontMeQuran);

				holder.versesOthers.setText(items.get(position)[6]);

				final String versesID = items.get(position)[0];
				// A bookmark is a preference keyed "bookmark" + verse id; an empty value means not
				// bookmarked, and the click handler toggles between the id and an empty string.
				if(Utils.getString(context, "bookmark"+ versesID).equals("")){
					holder.bookmarkView.setImageBitmap(Utils
							.getBitmapFromResource(context,
									R.drawable.bookmark_plus));
				}else{
					holder.bookmarkView.setImageBitmap(Utils
							.getBitmapFromResource(context,
									R.drawable.bookmark_minus));
				}
				holder.bookmarkView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(Utils.getString(context, "bookmark" + versesID).equals("")){
							Utils.putString(context, "bookmark"+versesID, versesID);
							viewHolder.bookmarkView.setImageBitmap(Utils
									.getBitmapFromResource(context,
											R.drawable.bookmark_minus));
							Toast.makeText(getApplicationContext(),
									"Bookmarked", Toast.LENGTH_SHORT).show();
						}else{
							Utils.putString(context, "bookmark"+versesID, "");
							viewHolder.bookmarkView.setImageBitmap(Utils
									.getBitmapFromResource(context,
											R.drawable.bookmark_plus));
							Toast.makeText(getApplicationContext(),
									"Bookmark Removed", Toast.LENGTH_SHORT).show();
						}
					}
				});


				// Rows other than the playing one show play if does_ayat_exists reports the file,
				// else download-and-play; the playing row shows pause.
				if (isPause || tempIndex != position) {
					Log.d("DREGDREG", items.get(position)[7] + " " + items.get(position)[9]);
					// Passes current_verse - first_verse, the zero-based position, where the
					// display and file names use the one-based value.
					if (Utils.does_ayat_exists(context, current_verse - first_verse, false, Integer.parseInt(items.get(position)[9]))) {
						holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.menu_play));
					}else{
						holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.download_and_play));
					}
				} else if (!isPause && tempIndex == position) {
					holder.playView.setImageResource(R.drawable.pause);
				}

				// While the "play" preference is 0, this row's icon is forced to play and the
				// preference set to 1, so only the first row drawn after that is affected.
				if (Utils.getInt(context, "play") == 0) {
					holder.playView.setImageResource(R.drawable.menu_play);
					Utils.putInt(context, "play", 1);
				}


				holder.playView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// From idle the click marks this row playing and starts audio; otherwise
						// it stops playback and cancels any download, whichever row was clicked.
						if (isPause) {
							isPause = !isPause;
							tempIndex = position;
							stopPlaying();
							playingAudio(position, viewHolder.playView);
						} else {
							isPause = !isPause;
							tempIndex = -1;
							stopPlaying();
							if (dp != null) {
								dp.cancel(true);
								dp = null;
							}
						}

						// Full redraw so the previously playing row loses its pause icon.
						adapter.notifyDataSetChanged();
					}
				});


				holder.shareView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int first_verse = Integer.parseInt(items.get(position)[8]);
						int current_verse = Integer.parseInt(items.get(position)[0]);
						String reference = "("
								+ items.get(position)[7]
								+ " - "
								+ Utils.getBanglaNumber((current_verse - first_verse + 1))
								+ ")";

						sk.sendViaIntent(context, items.get(position)[1] + "\n" + reference + "\n" + items.get(position)[6]);
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public int getPositionForSection(int selection) {
			// Treats the section label as a one-based position and returns it zero-based, keeping
			// 0 as 0; for example, a label of "15" gives 14.
			int k = Integer.parseInt(mSections.get(selection));
			if (k > 0) {
				k--;
			}
			return k;
		}

		@Override
		public int getSectionForPosition(int selection) {
			Log.i("DREG", "Selection = " + selection);
			// Returns the parsed label stored at the given index.
			return Integer.parseInt(mSections.get(selection));
		}

		@Override
		public Object[] getSections() {
			return mSections.toArray(new String[mSections.size()]);
		}

		class ViewHolder {
			View mainContainer;
			TextView versesAra, versesOthers, suraView;
			ImageView playView, shareView, bookmarkView;
		}

	}

	@Override
	public void onBackPressed() {
		Log.i("DREG", "Back Pressed");
		stopPlaying();
		if (dp != null) {
			dp.cancel(true);
		}
		// Playback and any download are stopped before finishing so no audio outlives the screen.
		finish();
	}

}
