/*
 * Shows the verses that match a search term in an indexable list, where each row has the Arabic
 * text, a translation with the term highlighted, a bookmark toggle, a share button and audio
 * playback. onResume sets up the database and calls loadData only while the items list is empty.
 * loadData's background task replaces items with the query result, then builds the section labels,
 * attaches a new adapter and writes the result count into the title. isPause and tempIndex are
 * shared with the adapter, which uses them to pick each row's play or pause icon. mp and dp hold
 * the current player and download task, which stopPlaying and cancel release.
 */
package com.melvolio.quran;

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

import androidx.appcompat.app.AppCompatActivity;

import com.db.DatabaseAccessor;
import com.indexable_listview.IndexableListView;
import com.main.R;
import com.melvolio.quran.necessary.BanglaHandler;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Downloader;
import com.melvolio.quran.necessary.MediaPlayerUtils;
import com.utils.SharingKit;
import com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SingleSearchDetailsActivity extends AppCompatActivity {
    private Activity activity;
    private Context context;
    /**
     * Rows from the search query, read by index: [0] verse id, [1] Arabic text, [5] sura value
     * used for the audio path, [6] translation, [7] label shown before the verse number, [8] the
     * sura's first verse id, [9] passed to does_ayat_exists.
     */
    private List<String[]> items;
    private Typeface fontMeQuran, fontBN;
    private IndexableListView listView;
    private VersesSearchListAdapter adapter;
    private TextView titleView;
    /**
     * Current download-then-play task, or null; it is cancelled before a new one starts, on back
     * press and on destroy.
     */
    private DownloadFileAndPlay dp;
    private ProgressDialog loadingDialog;
    private String searchText = "", foundWord;
    /**
     * True means no row is marked as playing; together with tempIndex (the playing row's position,
     * -1 for none) it decides which row shows the pause icon.
     */
    private boolean isPause = true;
    private int tempIndex =-1;
    private MediaPlayer mp;
    private SharingKit sk;
    /**
     * Fast-scroll section labels, rebuilt from the item count on each load; the indexer methods
     * parse them as integers.
     */
    private ArrayList<String> mSections;
    /**
     * Public static so other classes can read it; it is true between onResume and onPause.
     */
    public static boolean isActivityActive;

    /**
     * Sets up fonts, the search text, the sharing helper and the list view, while data loading
     * waits for onResume. An exception here is only printed, so any field assigned after the
     * failing step, such as listView, stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_layout_search_details);
        context = this;
        activity = this;


        Utils.setStatusBarColor(activity, findViewById(R.id.statusBarBackground));
        Utils.setNavBarColor(activity, findViewById(R.id.navBarBackground));

        foundWord = Constants.localizedString.getTopicSearchResultTitle();
        titleView = findViewById(R.id.titleView);
        items = new ArrayList<>();
        try {
            // The handwriting font is loaded only when the language code is "bn"; otherwise fontBN
            // stays null and getView passes that null to setTypeface.
            if (Constants.LANGUAGE_CODE.equals("bn"))
                fontBN = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/bensen_handwriting.ttf");
            else fontBN = null;
            fontMeQuran = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/me_quran.ttf");

            searchText = Constants.KEY_SEARCH.trim();
            System.out.println("json search key " + searchText);
            // The title stays empty until onPostExecute fills in the count.
            titleView.setText("");

            Log.i("DREG", "Search KEY = " + searchText);
            sk = new SharingKit(this);
            listView = (IndexableListView) findViewById(R.id.listView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        super.onResume();
        isActivityActive=true;
        // Loading runs only while items is empty, so returning from another screen keeps the list;
        // a search with no rows repeats the query on every resume.
        if (items.size() == 0) {
            try {
                // A database init failure is only printed, and loading goes ahead anyway.
                DatabaseAccessor.initDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadData();
        }
    }

    public void onPause() {
        super.onPause();
        isActivityActive=false;
        System.out.println("json activity deactive");
    }

    @Override
    protected void onDestroy() {
        // Stops the player, cancels any download and closes its dialog, then closes the loading
        // dialog, so no dialog is left open after the window goes.
        stopPlaying();
        if (dp != null) {
            dp.cancel(true);
            dp.dismissProgress();
            dp = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs the search query off the main thread, then rebuilds the list and title on the main
     * thread; addVerseToBookmark also calls it to reload after a change.
     */
    private void loadData() {
        try {
            new AsyncTask<String, String, String>() {
                private ProgressDialog progress;

                protected void onPreExecute() {
                    super.onPreExecute();
                    mSections = new ArrayList<>();
                    progress = new ProgressDialog(context);
                    progress.setMessage("Loading...");
                    progress.show();
                    // Kept in a field so that onDestroy can dismiss it if the activity ends during
                    // a load.
                    loadingDialog = progress;
                }

                protected String doInBackground(String... params) {
                    try {
                        // items is reassigned on the background thread; the translator table name
                        // is read from stored settings under the TRANSLATOR_TABLE key. If the
                        // query throws, items keeps its previous value.
                        items = DatabaseAccessor.getSearchedList(searchText, com.melvolio.quran.necessary.Utils.getString(getApplicationContext(), com.zentadex.utils.Constants.TRANSLATOR_TABLE));
                        Log.i("DREG", "Size =" + items.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onPostExecute(String doneString) {
                    try {
                        mSections = com.melvolio.quran.necessary.Utils.getSelections(items.size());
                        // A new adapter is made for each load; it reads items and the other outer
                        // fields directly.
                        adapter = new VersesSearchListAdapter(context);
                        listView.setAdapter(adapter);


                        String banglaNumber = com.melvolio.quran.necessary.Utils.getBanglaNumber(items.size());
                        // The %result_count% placeholder gets getBanglaNumber of the size and
                        // %topic_name% gets the search text; for 12 results the count slot holds
                        // getBanglaNumber(12).
                        foundWord = Constants.localizedString.getTopicSearchResultTitle().replace("%result_count%", banglaNumber).replace("%topic_name%", searchText);
                        System.out.println("json search result " + foundWord);

                        // Every occurrence of the search text in the title is wrapped in red,
                        // bold, large markup; String.replace matches literally and is
                        // case-sensitive.
                        foundWord = foundWord.replace(searchText, "<b><big><font color='red'>" + searchText + "</font></big></b>");
                        // \P{Nd} matches anything but a digit of any script, as Android's \D does,
                        // so this joins every digit in the title (the Bangla count) into one
                        // string. For example, "Found 12 verses" gives "12".
                        String stringNumberData = foundWord.replaceAll("\\P{Nd}+", "");
                        System.out.println("json number value " + stringNumberData);
                        // The joined digits are wrapped in yellow markup, and String.replace
                        // changes every occurrence of that exact run.
                        foundWord = foundWord.replace(stringNumberData, "<b><big><font color='#ffff00'>" + stringNumberData + "</font></big></b>");

                        titleView.setText(Html.fromHtml(foundWord), TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog is dismissed outside the try, so it closes even when building the
                    // list fails.
                    progress.dismiss();
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the audio file name from the sura and verse numbers, plays a local copy if one
     * exists, and otherwise starts a download that plays the file when it finishes.
     */
    private void playingAudio(int id, ImageView v) {
        int suraStartVerse = DatabaseAccessor.getSuraStartVerse(items.get(id)[5]);
        // Gives the verse number within the sura: the global id minus the sura's first id plus
        // one, so id 15 in a sura starting at 8 gives 8.
        int verseNo = Integer.parseInt(items.get(id)[0]) - suraStartVerse + 1;
        String riciterId = com.melvolio.quran.necessary.Utils.getThreeDigits(Integer.parseInt(items.get(id)[5]));
        String fileName = com.melvolio.quran.necessary.Utils.getThreeDigits(verseNo) + ".mp3";
        // The URL is the reciter base plus the three-digit sura value plus the three-digit verse
        // file name, i.e. getThreeDigits(sura) followed by getThreeDigits(verse) and ".mp3".
        String url = Constants.RECITER_URL + riciterId + fileName;
        Log.i("DREG", "Sura ID =" + riciterId + " File name =" + fileName);
        Log.i("DREG", "Url =" + url);

        File file = Downloader.getFile(riciterId, fileName, false, Constants.RECITER_FOLDER);
        if (file.exists() && file.isFile()) {
            // On completion this resets the icon, flips isPause back, clears tempIndex and
            // releases the player; the lambda parameter hides the field, so stopPlaying still acts
            // on the field mp.
            mp = MediaPlayerUtils.playFile(context, file, mp -> {
                v.setImageResource(R.drawable.ic_quran_play);
                isPause = !isPause;
                tempIndex = -1;
                stopPlaying();
            });
        } else {
            // An earlier download is cancelled and any player released before a new download
            // starts.
            if (dp != null) {
                dp.cancel(true);
                dp = null;
                stopPlaying();
            }

            Log.i("DREG", "File Name =" + fileName + "Url =" + url);
            dp = new DownloadFileAndPlay(riciterId, fileName, url, v);
            dp.execute();
        }

    }

    /**
     * stop() has its own catch so that release still runs and mp is cleared; when mp is null it
     * does nothing.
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
     * An add_remove of 1 adds the bookmark; a successful add records the current time under
     * BOOKMARK_CHANGED_CODE. Afterwards the whole search is reloaded.
     */
    private void addVerseToBookmark(int verseNo, int suraNo, int add_remove) {
        boolean success = DatabaseAccessor.addToBookmark(suraNo, verseNo, add_remove);
        if(success && add_remove == 1){
            com.melvolio.quran.necessary.Utils.putLongValue(context, "BOOKMARK_CHANGED_CODE", System.currentTimeMillis());
            Toast.makeText(context, Constants.localizedString.getAddedToBookmark(), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context, Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
        }
        loadData();

    }

    /**
     * Clears the ADD_SHOW_OR_NOT flag, stops audio and cancels any download before finishing.
     */
    public void onBackPressed() {
        if (Constants.ADD_SHOW_OR_NOT) {
            Constants.ADD_SHOW_OR_NOT = false;
        }
        Log.i("DREG", "Back Pressed");
        stopPlaying();
        if (dp != null) {
            dp.cancel(true);
        }
        finish();
    }

    /**
     * Downloads one reciter file in the background under a progress dialog, then plays it if the
     * file now exists. If it does not, it resets the playing state and refreshes the list so the
     * row goes back to its idle icon.
     */
    class DownloadFileAndPlay extends AsyncTask<String, String, String> {
        String url, suraID, fileName;
        ProgressDialog progress;
        ImageView playView;

        public DownloadFileAndPlay(String suraID, String fileName, String url, ImageView playView) {
            this.suraID = suraID;
            this.fileName = fileName;
            this.url = url;
            this.playView = playView;
        }

        protected void onPreExecute() {
            // Stops any playing audio and closes this task's earlier dialog before showing a new
            // one; on the first call progress is still null, and the exception this raises is
            // caught inside dismissProgress.
            stopPlaying();
            dismissProgress();
            progress = new ProgressDialog(context);
            progress.setMessage(Constants.localizedString.getDownloading());
            showProgress();
        }


        void showProgress() {
            try {
                // Every exception is swallowed, so if the dialog fails to show, the download still
                // runs without it.
                if (progress.isShowing()) {
                    progress.dismiss();
                    progress.show();
                } else {
                    progress.show();
                }
            } catch (Exception e) {

            }
        }

        protected String doInBackground(String... params) {
            try {
                // A download failure is only printed; onPostExecute then finds no file and takes
                // the reset branch.
                Downloader.downloadFile(suraID, fileName, url, context, false, Constants.RECITER_FOLDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Also called from onDestroy; any exception, including progress still being null, is
         * swallowed.
         */
        void dismissProgress() {
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {

            }
        }

        /**
         * Under the AsyncTask contract this does not run after cancel(true), so a cancelled
         * download never starts playback.
         */
        protected void onPostExecute(String result) {
            dismissProgress();
            File file = Downloader.getFile(suraID, fileName, false, Constants.RECITER_FOLDER);
            if (file.exists() && file.isFile()) {
                mp = MediaPlayerUtils.playFile(context, file, mp -> {
                    playView.setImageResource(R.drawable.ic_quran_play);
                    isPause = !isPause;
                    tempIndex = -1;
                    stopPlaying();
                });
            } else {
                isPause = true;
                tempIndex = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Binds each search row from the outer items, fonts, searchText, isPause and tempIndex, so
     * calling notifyDataSetChanged after changing those fields redraws the icons.
     */
    public class VersesSearchListAdapter extends BaseAdapter implements SectionIndexer {
        private LayoutInflater mInflater;
        private Context context;

        class ViewHolder {
            View mainContainer;
            TextView suraView;
            TextView versesAra;
            TextView versesOthers;
            ImageView playView;
            ImageView shareView;
            ImageView bookmarkView;
        }

        public VersesSearchListAdapter(Context context) {
            this.context = context;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return items != null && items.size() > position ? items.get(position) : null;
        }

        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                final ViewHolder holder;
                if (convertView == null) {
                    // Each row's views are looked up once when it is inflated and cached in its
                    // tag, and recycled rows reuse them.
                    convertView = mInflater.inflate(R.layout.quran_verses_list_content, null);
                    holder = new ViewHolder();
                    holder.mainContainer = convertView.findViewById(R.id.main_container);

                    holder.versesAra = (TextView) convertView.findViewById(R.id.view_verses_ara);
                    // Adds extra line spacing equal to half the current text size; a 40 px text
                    // size gives 20 px extra.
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
                // Verse-in-sura number is [0] minus [8] plus 1, the same formula playingAudio
                // uses.
                final int startVerseNo = Integer.parseInt(items.get(position)[8]);
                final int verseNo = Integer.parseInt(items.get(position)[0]);
                // When isBanglaFontSupported is set, the label is set directly; otherwise it goes
                // through BanglaHandler.formatToDisplay and is drawn with fontBN.
                if (Constants.isBanglaFontSupported) {
                    holder.suraView.setText("(" + items.get(position)[7] + " - " + com.melvolio.quran.necessary.Utils.getBanglaNumber((verseNo - startVerseNo + 1)) + ")".trim());
                } else {
                    holder.suraView.setTypeface(fontBN);
                    holder.suraView.setText(
                            BanglaHandler.formatToDisplay("(" + items.get(position)[7] + " - " + com.melvolio.quran.necessary.Utils.getBanglaNumber((verseNo - startVerseNo + 1)) + ")").trim());
                }

                holder.versesAra.setText(items.get(position)[1].trim());
                holder.versesAra.setTypeface(fontMeQuran);

                // The search text is matched literally, case-insensitive
                String highlighted;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // $1 puts back each match in its original case; API 24 and later also add a
                    // yellow background span, while older versions get only red, bold, large text.
                    // Searching "light" in "Light upon light" wraps both words.
                    highlighted = items.get(position)[6].trim().replaceAll("(?i)(" + Pattern.quote(searchText) + ")", "<span style=\"background-color:#FCFF48;\"><b><big><font color='#a10901'>$1</font></big></b></span>");
                }else {
                    highlighted = items.get(position)[6].trim().replaceAll("(?i)(" + Pattern.quote(searchText) + ")", "<b><big><font color='red'>$1</font></big></b>");
                }
                holder.versesOthers.setText(com.melvolio.quran.necessary.Utils.fromHtml(highlighted));


                final String versesID = items.get(position)[0];
                // Bookmark state is kept in stored settings under "bookmark" plus the verse id,
                // with an empty value meaning not bookmarked. The click handler toggles it and
                // swaps the icon directly, without a list refresh.
                if (com.melvolio.quran.necessary.Utils.getString(context, "bookmark" + versesID).equals("")) {
                    holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
                } else {
                    holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
                }


                holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (com.melvolio.quran.necessary.Utils.getString(context, "bookmark" + versesID).equals("")) {
                            com.melvolio.quran.necessary.Utils.putString(context, "bookmark" + versesID, versesID);
                            holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
                            Toast.makeText(getApplicationContext(), Constants.localizedString.getAddedToBookmark(), Toast.LENGTH_SHORT).show();
                        } else {
                            com.melvolio.quran.necessary.Utils.putString(context, "bookmark" + versesID, "");
                            holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
                            Toast.makeText(getApplicationContext(), Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                // Only the playing row shows pause. Other rows show play when does_ayat_exists
                // reports the file for the zero-based verse offset and [9], and show
                // download-and-play otherwise.
                if (isPause == false && tempIndex == position) {
                    holder.playView.setImageResource(R.drawable.ic_quran_pause);
                } else {
                    Log.d("DREGDREG", items.get(position)[7]+" "+ items.get(position)[9]);

                    if (com.melvolio.quran.necessary.Utils.does_ayat_exists(verseNo - startVerseNo, false, Integer.parseInt(items.get(position)[9]))) {
                        holder.playView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.ic_quran_play));
                    } else {
                        holder.playView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.ic_quran_download_and_play));
                    }

                }

                // On the first bind ever, when the stored quran_play value is 0, the icon is
                // forced to play and the value is set to 1, so this runs once until the stored
                // values are cleared.
                if (com.melvolio.quran.necessary.Utils.getInt(context, "quran_play") == 0) {
                    holder.playView.setImageResource(R.drawable.ic_quran_play);
                    com.melvolio.quran.necessary.Utils.putInt(context, "quran_play", 1);
                }

                holder.playView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // When nothing is playing, a tap marks this row, stops old audio and
                        // starts playback. Because isPause is shared by all rows, a tap on any row
                        // while audio plays stops playback instead of switching.
                        if (isPause) {
                            isPause = !isPause;
                            tempIndex = position;
                            stopPlaying();
                            playingAudio(position, holder.playView);
                        } else {
                            isPause = !isPause;
                            tempIndex = -1;
                            if (dp != null) {
                                dp.cancel(true);
                                dp = null;
                            }
                            stopPlaying();
                        }

                        adapter.notifyDataSetChanged();
                    }
                });


                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The shared text is the Arabic, then the sura label with the verse
                        // number, then the translation, each on its own line.
                        int startVerseNo = Integer.parseInt(items.get(position)[8]);
                        int verseNo = Integer.parseInt(items.get(position)[0]);

                        String addOn = "(" + items.get(position)[7] + " - " + com.melvolio.quran.necessary.Utils.getBanglaNumber((verseNo - startVerseNo + 1)) + ")";
                        sk.sendViaIntent((Activity) context, items.get(position)[1] + "\n" + addOn + "\n" + items.get(position)[6]);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * The section label is parsed as a number and positive values are moved down by one to a
         * zero-based position; label "10" gives 9, and 0 stays 0.
         */
        public int getPositionForSection(int section) {
            int selectedPosition = Integer.parseInt(mSections.get(section));
            return selectedPosition > 0 ? (selectedPosition - 1) : selectedPosition;
        }

        public int getSectionForPosition(int position) {
            Log.i("DREG", "Selection = " + position);
            // Uses the position as an index into mSections and returns that label's value.
            return Integer.parseInt(mSections.get(position));
        }

        public Object[] getSections() {
            // The labels as an array for the fast-scroll overlay.
            return mSections.toArray(new String[mSections.size()]);
        }

    }


}
