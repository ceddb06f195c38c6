/*
 * Searches the verses for the stored search key and lists every match, with the key highlighted, a
 * title counting the matches, and per-row bookmark, share and recitation controls. onCreate binds
 * the views and reads the key from Constants.KEY_SEARCH. onResume prepares the database and calls
 * loadData while no results are held. loadData queries on a background thread, then builds the
 * section list, the adapter and the HTML title on the UI thread. Playback state is shared: isPause
 * and tempIndex pick each row's icon, mp holds the active player and dp the active download. A
 * play click goes through playingAudio, which either plays a stored file or starts
 * DownloadFileAndPlay.
 */
package com.zentadex.details;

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

public class BanglaSearchDetailsActivity extends Activity {

    private Activity context;
    private IndexableListView listView;

    private TextView titleView;
    private List<String[]> items;
    private MediaPlayer mp;
    private Typeface fontMeQuran;
    private VersesSearchListAdapter adapter;
    /**
     * True while nothing is playing; tempIndex holds the list position of the row that shows the
     * pause icon, or -1 when no row does. getView reads both, and the click and completion
     * handlers flip them.
     */
    private boolean isPause = true;
    private int tempIndex = -1;
    private SharingKit sk;
    private ArrayList<String> mSections;
    private DownloadFileAndPlay dp;
    /**
     * Static, so it can be read without an instance; onResume sets it true and onPause sets it
     * false.
     */
    public static boolean isActivityActive = false;

    private String searchKey = "";
    /**
     * The first %s takes the match count in Bangla digits and the second takes the search key.
     */
    private static final String FOUND_WORD = "কুরআনের %s জায়গায় %s শব্দটি পাওয়া গেছে";
    private String foundWord = FOUND_WORD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.q_layout_search_details);
        context = this;

        titleView = (TextView) findViewById(R.id.titleView);
        items = new ArrayList<String[]>();

        try {
            fontMeQuran = Utils.getArabicFont(this);
            searchKey = Constants.KEY_SEARCH.trim();
            System.out.println("json search key " + searchKey);
            titleView.setText("");
            Log.i("DREG", "Search KEY = " + searchKey);
            sk = new SharingKit(this);
            listView = (IndexableListView) findViewById(R.id.listView);
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityActive = true;
        // The query runs only while items is empty, so coming back to this screen does not query
        // again; a search that found nothing queries again on each resume.
        if (items.size() == 0) {
            try {
                // The database is prepared before loadData because the background query goes
                // through DatabaseAccessor.
                DatabaseHelper.manageDatabase(this);
                DatabaseAccessor.initDB(this);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            loadData();
        }
    }

    public void onPause() {
        super.onPause();
        isActivityActive = false;
        System.out.println("json activity deactive");
    }

    @Override
    protected void onDestroy() {
        // Releases the player and cancels any pending download before the activity is torn down,
        // so neither keeps running after this screen closes.
        stopPlaying();
        if (null != dp) {
            dp.cancel(true);
            dp = null;
        }
        super.onDestroy();
    }

    private void loadData() {
        try {
            // onPreExecute and onPostExecute run on the UI thread and doInBackground off it, so
            // the query does not block the screen while the dialog shows.
            new AsyncTask<String, String, String>() {
                private ProgressDialog progress;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mSections = new ArrayList<String>();
                    progress = new ProgressDialog(context);
                    progress.setMessage("Loading...");
                    progress.show();
                }

                @Override
                protected String doInBackground(String... arg0) {

                    try {

                        // Replaces items wholesale; if the query throws, items keeps its earlier
                        // list and onPostExecute still runs with that count.
                        items = DatabaseAccessor.getBanglaSearchedList(searchKey, Utils.getString(getApplicationContext(), Constants.TRANSLATOR_TABLE));

                        Log.i("DREG", "Size =" + items.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {

                        // Section strings are derived from the result count; the adapter's
                        // SectionIndexer methods parse them back as integers.
                        mSections = Utils.getSelections(items.size());
                        adapter = new VersesSearchListAdapter(context);
                        listView.setAdapter(adapter);

                        String searchedNumberBangla = Utils.getBanglaNumber(items.size());
                        // The title is built from the template on every load.
                        foundWord = String.format(FOUND_WORD, searchedNumberBangla, searchKey);

                        System.out.println("json search result " + foundWord);

                        // Every occurrence of the key in the title is wrapped in bold, enlarged,
                        // red HTML.
                        foundWord = foundWord.replace(searchKey, "<b><big><font color='red'>" + searchKey + "</font></big></b>");


                        String s = foundWord;
                        // Java's \D matches anything but the ASCII digits 0-9, so this keeps just
                        // those digits, joined; ASCII 1 and 2 in separate places give "12". If any
                        // are left, that run is wrapped in yellow.
                        String numberValue = s.replaceAll("\\D+", "");

                        System.out.println("json number value " + numberValue);
                        if (numberValue.length() > 0) {
                            foundWord = foundWord.replace(numberValue, "<b><big><font color='#ffff00'>" + numberValue + "</font></big></b>");
                        }


                        // Html.fromHtml turns the font, big and b tags into styled spans.
                        titleView.setText(Html.fromHtml(foundWord), TextView.BufferType.SPANNABLE);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept outside the try so the dialog closes even when building the list or
                    // title throws.
                    progress.dismiss();
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playingAudio(final int index, final ImageView playView) {

        // The sura's first verse comes from the database. The verse number inside the sura is the
        // row's global verse id minus that start plus one: start 8 and id 10 give verse 3.
        int suraStartVerse = DatabaseAccessor.getSuraStartVerse(items.get(index)[5]);

        int verseIndex = Integer.parseInt(items.get(index)[0]) - suraStartVerse + 1;
        String suraID = Utils.getThreeDigits(Integer.parseInt(items.get(index)[5]));
        String fileName = Utils.getThreeDigits(verseIndex) + ".mp3";
        // The download URL is the reciter base, then the sura id, then the verse file name, both
        // formatted by Utils.getThreeDigits.
        String url = Constants.RECITER_URL + suraID + fileName;
        Log.i("DREG", "Sura ID =" + suraID + " File name =" + fileName);
        Log.i("DREG", "Url =" + url);

        // Looks up the same sura and file name that DownloadFileAndPlay writes to, so a recitation
        // downloaded earlier plays without the network.
        File file = Downloader.getFileSearchTranslate(suraID, fileName, context, false, Constants.RECITER_FOLDER);

        if (file.exists() && file.isFile()) {
            // On completion the icon returns to play and isPause is flipped back to true, since
            // the click set it false. tempIndex is cleared and the player released.
            mp = MediaPlayerUtils.playFile(context, file, new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    playView.setImageResource(R.drawable.menu_play);
                    isPause = !isPause;
                    tempIndex = -1;
                    stopPlaying();

                }
            });
        } else {

            // Only one download runs at a time: a pending one is cancelled and any audio stopped
            // before the new one starts.
            if (null != dp) {
                dp.cancel(true);
                dp = null;
                stopPlaying();
            }
            Log.i("DREG", "File Name =" + fileName + "Url =" + url);
            dp = new DownloadFileAndPlay(suraID, fileName, url, playView);
            dp.execute();
        }
    }

    /**
     * stop() can throw in some player states; the inner catch lets release() still run. Nulling mp
     * makes later calls skip this block.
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
     * Stops audio and cancels any download before finishing; onDestroy repeats both steps.
     */
    public void onBackPressed() {

        Log.i("DREG", "Back Pressed");

        stopPlaying();

        if (null != dp) {
            dp.cancel(true);
        }
        finish();
    }

    /**
     * Reads the activity's items and mSections directly, so counts and rows follow whatever
     * loadData last stored.
     */
    public class VersesSearchListAdapter extends BaseAdapter implements SectionIndexer {

        private LayoutInflater mInflater;
        private Activity context;

        public VersesSearchListAdapter(Activity context) {
            this.context = context;

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for a position past the end instead of throwing.
         */
        public Object getItem(int position) {
            Object obj = null;
            if (items != null && items.size() > position) {
                obj = items.get(position);
            }
            return obj;

        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            try {
                if (convertView == null) {
                    // The ViewHolder stored in the row's tag caches its child views, so a recycled
                    // row skips the findViewById calls.
                    convertView = mInflater.inflate(R.layout.q_verses_list_content, null);
                    holder = new ViewHolder();
                    holder.mainContainer = convertView.findViewById(R.id.main_container);
                    holder.versesAra = (TextView) convertView.findViewById(R.id.view_verses_ara);
                    // Adds extra spacing of half the text size between lines.
                    holder.versesAra.setLineSpacing(holder.versesAra.getPaint().getTextSize() * 0.5f, 1f);
                    holder.versesOthers = (TextView) convertView.findViewById(R.id.view_verses_others);
                    holder.versesOthers.setLineSpacing(holder.versesOthers.getPaint().getTextSize() * 0.5f, 1f);
                    holder.suraView = (TextView) convertView.findViewById(R.id.suraView);
                    holder.playView = (ImageView) convertView.findViewById(R.id.playView);
                    holder.shareView = (ImageView) convertView.findViewById(R.id.shareView);
                    holder.bookmarkView = (ImageView) convertView.findViewById(R.id.bookmarkView);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.suraView.setVisibility(View.VISIBLE);

//                Getting Sura Beginning Position
                int suraBeginPosition = Integer.parseInt(items.get(position)[8]);
                // Column 8 holds the sura's first global verse and column 0 the row's global
                // verse.
                int finalPosition = Integer.parseInt(items.get(position)[0]);
                // Zero-based verse number within the sura
                int verseOffset = finalPosition - suraBeginPosition;

                // The label is the sura name from column 7 and the one-based verse number; offset
                // 2 is shown as verse 3 through Utils.getBanglaNumber.
                holder.suraView.setText("(" + items.get(position)[7] + " - " + Utils.getBanglaNumber(verseOffset + 1) + ")".trim());

                //highlighting bold
                String versesAra = items.get(position)[1].trim();

                // The index is only logged; highlighting happens below whether or not the key was
                // found.
                int s = versesAra.indexOf(searchKey);

                if (s == -1) {
                    System.out.println("json meaning  not found");
                } else System.out.println("json Found meaning at index " + s);

                versesAra = versesAra.replace(searchKey, "<b><big><font color='red'>" + searchKey + "</font></big></b>");
                versesAra = versesAra.trim();


                holder.versesAra.setText(Html.fromHtml(versesAra), TextView.BufferType.SPANNABLE);

                holder.versesAra.setTypeface(fontMeQuran);

                // Renders the verse text again through Utils.spannable with factor 1.8, after the
                // Arabic font is applied.
                holder.versesAra.setText(Utils.spannable(holder.versesAra.getText().toString(), (float) 1.8));

                // Column 6 holds the text shown under the verse, which sharing also uses.
                holder.versesOthers.setText(items.get(position)[6]);

                final String versesID = items.get(position)[0];
                final ViewHolder holder2 = holder;
                //////// bookmark
                if (Utils.getString(context, "bookmark" + versesID).equals("")) {
                    holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.bookmark_plus));
                } else {
                    holder.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.bookmark_minus));
                }

                holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (Utils.getString(context, "bookmark" + versesID).equals("")) {
                            Utils.putString(context, "bookmark" + versesID, versesID);
                            holder2.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.bookmark_minus));
                            Toast.makeText(getApplicationContext(), "Bookmarked", Toast.LENGTH_SHORT).show();
                        } else {
                            Utils.putString(context, "bookmark" + versesID, "");
                            holder2.bookmarkView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.bookmark_plus));
                            Toast.makeText(getApplicationContext(), "Bookmark Removed", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                /************* for playview ***************/
                if (isPause == true || tempIndex != position) {
                    Log.d("DREGDREG", items.get(position)[7] + " " + items.get(position)[9]);
                    // A row that is not the playing one shows play when Utils.does_ayat_exists
                    // reports the audio is present, otherwise download-and-play. The playing row
                    // shows pause.
                    if (Utils.does_ayat_exists(context, verseOffset, false, Integer.parseInt(items.get(position)[9]))) {
                        holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.menu_play));
                    } else {
                        holder.playView.setImageBitmap(Utils.getBitmapFromResource(context, R.drawable.download_and_play));
                    }
                } else {
                    holder.playView.setImageResource(R.drawable.pause);
                }

                // While the stored "play" value is 0 the icon is forced to play, and the value is
                // set to 1. So this overrides just the first row bound after that.
                if (Utils.getInt(context, "play") == 0) {
                    holder.playView.setImageResource(R.drawable.menu_play);
                    Utils.putInt(context, "play", 1);
                }

                final ViewHolder holder3 = holder;
                holder.playView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The toggle is shared by all rows: when nothing plays, a click starts
                        // this row. While anything plays, a click on any row stops playback and
                        // cancels the download without starting new audio.
                        if (isPause) {
                            isPause = !isPause;
                            tempIndex = position;
                            stopPlaying();
                            playingAudio(position, holder3.playView);
                        } else {
                            isPause = !isPause;
                            tempIndex = -1;
                            if (null != dp) {
                                dp.cancel(true);
                                dp = null;
                            }
                            stopPlaying();
                        }
                        // Rebinding every visible row makes each one pick up the changed isPause
                        // and tempIndex for its icon.
                        adapter.notifyDataSetChanged();
                    }
                });
                /************* for playview ***************/
                /************* for share view ***************/
                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The label is recomputed the same way as in the sura view; the shared
                        // text is the verse, the label and column 6, each on its own line.
                        int suraBeginPosition = Integer.parseInt(items.get(position)[8]);
                        int finalPosition = Integer.parseInt(items.get(position)[0]);

                        String suraName = "(" + items.get(position)[7] + " - " + Utils.getBanglaNumber(finalPosition - suraBeginPosition + 1) + ")";

                        sk.sendViaIntent(context, items.get(position)[1] + "\n" + suraName + "\n" + items.get(position)[6]);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            View mainContainer;
            TextView versesAra;
            TextView versesOthers;
            TextView suraView;
            ImageView playView;
            ImageView shareView;
            ImageView bookmarkView;
        }

        @Override
        public int getPositionForSection(int section) {

            // A positive section value is turned into a position one lower, so "5" gives 4 and "0"
            // stays 0.
            int pos = Integer.parseInt(mSections.get(section));
            if (pos > 0) {
                pos = pos - 1;
            }
            return pos;
        }

        @Override
        public int getSectionForPosition(int position) {
            Log.i("DREG", "Selection = " + position);
            // Indexes mSections by list position, so position must be less than mSections.size().
            return Integer.parseInt(mSections.get(position));
        }

        @Override
        public Object[] getSections() {
            // The section labels shown by the index bar are the strings in mSections.
            return mSections.toArray(new String[mSections.size()]);
        }
    }

    /**
     * Runs one download per play click for a file that is not stored yet, then plays it. Its
     * fields are fixed in the constructor and read across the three callbacks.
     */
    class DownloadFileAndPlay extends AsyncTask<String, String, String> {
        public DownloadFileAndPlay(String suraID, String fileName, String url, ImageView playView) {
            this.suraID = suraID;
            this.fileName = fileName;
            this.url = url;
            this.playView = playView;
        }

        String url, suraID, fileName;
        ProgressDialog progress;
        ImageView playView;

        @Override
        protected void onPreExecute() {
            // Stops any current audio before the download dialog appears.
            stopPlaying();
            dismissProgress();
            progress = new ProgressDialog(context);
            progress.setMessage("Downloading file");
            showProgress();
        }

        /**
         * A dialog already showing is dismissed and shown again; exceptions, such as those from a
         * closed window, are ignored.
         */
        void showProgress() {
            try {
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
        protected String doInBackground(String... params) {
            try {
                // Download errors are only printed; onPostExecute decides success by checking for
                // the file.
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
        protected void onPostExecute(String result) {
            dismissProgress();

            // Uses the same file lookup as playingAudio, so a successful download is found here.
            File file = Downloader.getFileSearchTranslate(suraID, fileName, context, false, Constants.RECITER_FOLDER);

            // Audio plays only if the download left a file on disk. Otherwise the row is reset to
            // idle and a message is shown.
            if (file.exists() && file.isFile()) {
                mp = MediaPlayerUtils.playFile(context, file, new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        playView.setImageResource(R.drawable.menu_play);
                        // Flips isPause back to true, as the click that started the download set
                        // it false.
                        isPause = !isPause;
                        tempIndex = -1;
                        stopPlaying();

                    }
                });
            } else {
                // On failure the shared state goes back to idle, the row shows the download icon
                // and all rows are rebound.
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
}
