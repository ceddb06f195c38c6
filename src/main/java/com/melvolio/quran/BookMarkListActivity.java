/*
 * Shows the user's bookmarked verses in an indexable list, where each row can play the recitation,
 * share the text or remove the bookmark. Bookmarks are per-verse preference strings. A background
 * task turns them into a where-clause fragment for DatabaseAccessor.getBookmark, and its result
 * replaces items on the UI thread behind a new VersesListAdapter. Playback state is shared through
 * mp, dp, isPause and tempIndex. A row either plays a cached file through MediaPlayerUtils or
 * starts a DownloadFileAndPlay task that plays once the download ends. A default-preferences
 * listener reloads the list or stops audio when certain keys change, and the lifecycle methods
 * stop audio and cancel downloads.
 */
package com.melvolio.quran;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class BookMarkListActivity extends AppCompatActivity {
    /**
     * Static flag set true in onResume and false in onPause, so other classes can check whether
     * this screen is in the foreground.
     */
    public static boolean isActivityActive;
    private IndexableListView listView;
    TextView noItemTextView;
    TextView titleTextView;
    private Typeface fontBN;
    private Typeface fontMeQuran;
    private boolean isNoTranslateSelected;

    private SharedPreferences sp;
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly; an
     * anonymous listener with no other reference could be garbage collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener ospcl;


    private VersesListAdapter adapter;

    private Activity activity;
    private Activity context;

    /**
     * One String array per bookmarked verse as returned by DatabaseAccessor.getBookmark. Index 0
     * is parsed as the verse id, 1 is the verse text, 3 the translation, 5 the sura number, 6 the
     * sura label, 7 the sura start verse id, 8 the shared verse number and 9 an integer passed to
     * does_ayat_exists.
     */
    private List<String[]> items;

    /**
     * mp is the player currently playing, if any, and dp is the latest download task; stopPlaying
     * and the cancel calls below are the only places that clear them.
     */
    private MediaPlayer mp;
    private DownloadFileAndPlay dp;

    /**
     * isPause true means no row is playing; when false, tempIndex holds the adapter position whose
     * button shows the pause icon, and -1 means none.
     */
    private boolean isPause = true;
    private int tempIndex = -1;

    /**
     * Section labels for the fast-scroll index, rebuilt from the item count after every load.
     */
    private ArrayList<String> mSections;

    private SharingKit sk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_layout_bookmark);
        context = this;
        activity = this;
        Utils.setStatusBarColor(activity,findViewById(R.id.statusBarBackground));
        Utils.setNavBarColor(activity,findViewById(R.id.navBarBackground));

        mSections = new ArrayList<>();
        items = new ArrayList<>();

        sk = new SharingKit(this);


        noItemTextView = (TextView) findViewById(R.id.no_item_view);
        titleTextView = (TextView) findViewById(R.id.titleView);

        noItemTextView.setText(Constants.localizedString.getNoTranslatorResultFound());

        // Only Bengali gets the handwriting font; elsewhere fontBN stays null, and
        // setTypeface(null) in getView falls back to the default typeface.
        if (Constants.LANGUAGE_CODE.equals("bn")) {
            fontBN = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/bensen_handwriting.ttf");
        } else {
            fontBN = null;
        }

        fontMeQuran = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/me_quran.ttf");

        items = new ArrayList<>();

        sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Other screens signal through preference writes: a write to the bookmark-changed key
        // reloads the list without a dialog, and a tab click stops any audio.
        ospcl = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                if ("BOOKMARK_CHANGED_CODE".equals(key)) {
                    loadData(false);

                } else if ("key_tab_clicked".equals(key)) {
                    stopPlaying();
                }
            }
        };

        sp.registerOnSharedPreferenceChangeListener(ospcl);

        titleTextView.setText(Constants.localizedString.getSavedAyats());
    }


    @Override
    public void onResume() {
        super.onResume();
        isActivityActive = true;
        // The list loads here only while it is still empty; later changes arrive through the
        // preference listener or the bookmark button, so returning to the screen does not query
        // again.
        if (items.size() == 0) {
            try {
                // A failed database init is only logged, and loading still goes ahead.
                DatabaseAccessor.initDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }


            loadData(true);
        }
    }


    /**
     * Runs the bookmark query on an AsyncTask. isProgressShowing decides whether a blocking
     * "Loading" dialog is shown, so a silent refresh can run while the user keeps interacting.
     */
    private void loadData(final boolean isProgressShowing) {
        try {
            new AsyncTask<String, String, String>() {
                private ProgressDialog progressDialog;
                private List<String[]> loaded;

                @Override
                protected void onPreExecute() {
                    // Cleared before the query so the index reflects the new result rather than
                    // the previous list.
                    mSections = new ArrayList<>();

                    if(isProgressShowing) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Loading ...");
                        progressDialog.show();
                    }
                }

                @Override
                protected String doInBackground(String... params) {

                    String selectQuery = "";

                    try {
                        // Collect every bookmarked verse id into a where-clause fragment
                        for (int i = 1; i <= 6236; i++) {
                            // A verse counts as bookmarked only when its stored value equals its
                            // own number as text, so a removed bookmark, stored as an empty
                            // string, no longer matches.
                            if (com.melvolio.quran.necessary.Utils.getString(context, "bookmark" + i).equals(i + "")) {
                                if (selectQuery.equals("")) {
                                    selectQuery = " verses.id = '" + (i) + "' ";
                                }

                                selectQuery += " or verses.id ='" + (i) + "'";
                            }

                        }

                        // Wraps the or-chain in parentheses and appends "and", so getBookmark can
                        // add its own condition after it; with no matches the fragment stays
                        // empty.
                        if (!selectQuery.equals("")) {
                            selectQuery = "(" + selectQuery + ") and ";
                        }

                        // The new list is loaded on the background thread. items and the adapter
                        // are only replaced in onPostExecute, on the UI thread.
                        loaded = DatabaseAccessor.getBookmark(selectQuery);
                        Log.i("DREG", "versesInfos SIZE=" + loaded.size());


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The fragment itself is returned so onPostExecute can tell whether any
                    // bookmark was found.
                    return selectQuery;
                }

                @Override
                protected void onPostExecute(final String selectQuery) {

                    try {
                        listView = (IndexableListView) findViewById(R.id.list_view);



                        // If the query threw, loaded stays null and the previous items are kept
                        // instead of clearing the list.
                        if (loaded != null) items = loaded;
                        mSections = com.melvolio.quran.necessary.Utils.getSelections(items.size());
                        adapter = new VersesListAdapter();
                        listView.setAdapter(adapter);

                        // An empty fragment means no bookmarks, so the list is hidden and the
                        // localized "no result" text is shown in its place.
                        if (selectQuery.equals("")) {
                            listView.setVisibility(View.GONE);
                            noItemTextView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            noItemTextView.setVisibility(View.GONE);
                        }

                        // The dialog exists only when it was created in onPreExecute, so dismiss
                        // is guarded by the same flag.
                        if(isProgressShowing)
                        progressDialog.dismiss();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }.execute();
        } catch (Exception er) {
            er.printStackTrace();
        }
    }


    /**
     * Writes the change timestamp and shows the toast only when addToBookmark reports success; the
     * list is reloaded silently either way.
     */
    private void addVerseToBookmark(int suraID, int verseID) {
        if (DatabaseAccessor.addToBookmark(verseID, suraID, 0)) {
            com.melvolio.quran.necessary.Utils.putLongValue(context, "BOOKMARK_CHANGED", System.currentTimeMillis());
            Toast.makeText(context, Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
        }

        loadData(false);
    }


    /**
     * Works out the audio file for row i, then plays it from disk or downloads it first. The
     * boolean is passed to the download task as its progress-dialog flag, and the image view gets
     * its icon reset when playback ends.
     */
    private void playingAudio(int i, boolean b, ImageView imageView) {
        int ayatId;
        String suraID = com.melvolio.quran.necessary.Utils.getThreeDigits(Integer.parseInt(items.get(i)[5]));

        int baseNumberId = DatabaseAccessor.getSuraStartVerse(suraID);
        // The file number is the verse id plus one minus the sura's start id; for example, id 10
        // with a start id of 8 gives 3, and that number is formatted by getThreeDigits and
        // followed by ".mp3".
        ayatId = Integer.parseInt((items.get(i)[0])) + 1;

        Log.i("DREG", "Sura ID=" + suraID + " Verse ID =" + ayatId);

        String fileName = com.melvolio.quran.necessary.Utils.getThreeDigits(ayatId - baseNumberId) + ".mp3";
        String url = Constants.RECITER_URL + "" + suraID + "" + fileName;

        File file = Downloader.getFile(suraID, fileName, false, Constants.RECITER_FOLDER);

        // On completion the listener restores the play icon, flips isPause back to true, clears
        // tempIndex and releases the player.
        if (file.exists() && file.isFile()) {
            mp = MediaPlayerUtils.playFile(context, file, player -> {
                imageView.setImageResource(R.drawable.ic_quran_play);
                isPause = !isPause;
                tempIndex = -1;
                stopPlaying();
            });
        } else {

            // Only one download runs at a time: an earlier task is cancelled and any audio is
            // stopped before the new one starts.
            if (dp != null) {
                dp.cancel(true);
                dp = null;
                stopPlaying();
            }

            dp = new DownloadFileAndPlay(suraID, fileName, url, b, false, imageView);
            dp.execute();

        }
    }


    /**
     * Stops and releases the current player, then nulls mp so later calls do nothing. A failed
     * stop is logged but release still runs, so the player is not left holding resources.
     */
    private void stopPlaying() {
        try {
            if (mp != null) {
                try {
                    mp.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                mp.release();
                mp = null;

            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        Log.i("DREG", "Back Pressed");
        stopPlaying();

        // The download is cancelled as well; otherwise its onPostExecute could start playback
        // after the screen has closed.
        if (dp != null) {
            dp.cancel(true);
        }

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityActive = false;

        System.out.println("home quran_pause abstractact called");
        // With continuous play enabled, audio keeps running while the screen is paused; otherwise
        // it stops here.
        if (!com.melvolio.quran.necessary.Utils.getBoolValue(context, "key_continuous_play")) {
            stopPlaying();
            // A download still running starts playback later; its completion resets the state.
            if (dp == null || dp.getStatus() == AsyncTask.Status.FINISHED) {
                isPause = true;
                tempIndex = -1;
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so a preference write cannot trigger loadData on a
        // destroyed activity.
        sp.unregisterOnSharedPreferenceChangeListener(ospcl);
        stopPlaying();
        if (dp != null) {
            dp.cancel(true);
        }
        super.onDestroy();
    }


    /**
     * Binds items to rows and supplies the fast-scroll sections. Its click handlers change the
     * outer playback state and call notifyDataSetChanged so every visible row redraws its icon.
     */
    public class VersesListAdapter extends BaseAdapter implements SectionIndexer {

        private LayoutInflater mInflater;

        public VersesListAdapter() {

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (items == null || items.size() <= position) {
                return null;
            } else {
                return items.get(position);
            }
        }

        /**
         * Every row reports id 0; nothing here relies on stable ids.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int i, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            try {
                // Recycled views reuse their ViewHolder, so the inflate-time setup, such as line
                // spacing and translation visibility, runs only when a new row is created.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.quran_verses_list_content_bookmark, null);

                    holder = new ViewHolder();

                    holder.mainContainer = convertView.findViewById(R.id.main_container);

                    //ar
                    holder.versesAra = (TextView) (convertView.findViewById(R.id.view_verses_ara));
                    // Adds 60 percent of the Arabic text size as extra line spacing; the
                    // translation below uses 50 percent of the same Arabic size, not its own.
                    holder.versesAra.setLineSpacing(holder.versesAra.getPaint().getTextSize() * 0.6f, 1.0f);

                    //others
                    holder.versesOthers = (TextView) (convertView.findViewById(R.id.view_verses_others));
                    holder.versesOthers.setLineSpacing(holder.versesAra.getPaint().getTextSize() * 0.5f, 1.0f);

                    holder.playView = (ImageView) convertView.findViewById(R.id.playView);
                    holder.shareView = (ImageView) convertView.findViewById(R.id.shareView);
                    holder.bookmarkView = (ImageView) convertView.findViewById(R.id.bookmarkView);
                    holder.suraView = (TextView) convertView.findViewById(R.id.suraView);

                    if (isNoTranslateSelected) {
                        holder.versesOthers.setVisibility(View.GONE);
                    } else {
                        holder.versesOthers.setVisibility(View.VISIBLE);
                    }

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                String verse = items.get(i)[1];
                // Removes each parenthesized segment and the single space after it, so "abc (1)
                // def" becomes "abc def".
                verse = verse.replaceAll("\\(.*?\\) ?", "");
                holder.versesAra.setText(verse.trim());
                holder.versesAra.setTypeface(fontMeQuran);
                holder.suraView.setVisibility(View.VISIBLE);


                int suraStartVerse = Integer.parseInt(items.get(i)[7]);
                int currentId = Integer.parseInt(items.get(i)[0]);
                String suraBn = items.get(i)[6];
                // The in-sura number is the verse id minus the start id plus one; id 10 with start
                // 8 shows "(label-3)", with the digits passed through getBanglaNumber.
                String verseNo = "(" + suraBn + "-" + com.melvolio.quran.necessary.Utils.getBanglaNumber(Integer.toString((currentId - suraStartVerse) + 1)) + ")";
                String others = items.get(i)[3];
                // When the device cannot render Bengali, the text goes through
                // BanglaHandler.formatToDisplay and the bundled font is applied instead.
                if (Constants.isBanglaFontSupported) {
                    holder.versesOthers.setText(others.trim());
                    holder.suraView.setText(verseNo.trim());
                } else {
                    holder.versesOthers.setTypeface(fontBN);
                    holder.versesOthers.setText(BanglaHandler.formatToDisplay(others.trim()).trim());
                    holder.suraView.setTypeface(fontBN);
                    holder.suraView.setText(BanglaHandler.formatToDisplay(verseNo.trim()).trim());

                }

                //playing status check
                if (!isPause && tempIndex == i) {
                    holder.playView.setImageResource(R.drawable.ic_quran_pause);
                } else {
                    Log.d("DREGDREG", items.get(i)[7] + " " + items.get(i)[9]);
                    Log.d("DREGDREG", com.melvolio.quran.necessary.Utils.does_ayat_exists((currentId - suraStartVerse), false,
                            Integer.parseInt(items.get(i)[9])) + "");
                    if (com.melvolio.quran.necessary.Utils.does_ayat_exists((currentId - suraStartVerse), false,
                            Integer.parseInt(items.get(i)[9]))) {
                        holder.playView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.ic_quran_play));
                    } else {
                        holder.playView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.ic_quran_download_and_play));
                    }
                }

                // A stored value of 0 forces the play icon on this row once, then writes 1 so
                // later rows skip this step.
                if (com.melvolio.quran.necessary.Utils.getInt(context, "quran_play") == 0) {
                    holder.playView.setImageResource(R.drawable.ic_quran_play);
                    com.melvolio.quran.necessary.Utils.putInt(context, "quran_play", 1);
                }

                holder.playView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Starting playback records this row and stops any earlier player first.
                        // Stopping also cancels a pending download so it cannot start audio later.
                        if (isPause) {
                            isPause = !isPause;
                            tempIndex = i;

                            stopPlaying();
                            playingAudio(i, true, holder.playView);

                        } else {
                            isPause = !isPause;
                            tempIndex = -1;
                            stopPlaying();
                            if (dp != null) {
                                dp.cancel(true);
                                dp = null;
                            }
                        }

                        // Redraws all rows so the previously active row loses its pause icon.
                        adapter.notifyDataSetChanged();
                    }
                });

                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String verse = items.get(i)[1];
                        String translator = items.get(i)[3];


                        // Shares the verse text, a bracketed sura label and verse number, and the
                        // translation, joined by line breaks.
                        String content = verse + "\n [ " + items.get(i)[6] + " - " + com.melvolio.quran.necessary.Utils.getBanglaNumber(items.get(i)[8]) + " ]" + "\n\n" + translator;
                        sk.sendViaIntent(context, content);
                    }
                });

                holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
                final String verseId = items.get(i)[0];
                // Removing a bookmark first stops audio and resets the playback state, because the
                // reload shifts row positions and tempIndex would point at another verse. Clearing
                // the preference stops the loadData loop from matching this verse.
                holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        stopPlaying();
                        if (dp != null) {
                            dp.cancel(true);
                            dp = null;
                        }
                        isPause = true;
                        tempIndex = -1;
                        com.melvolio.quran.necessary.Utils.putString(context, "bookmark" + verseId, "");
                        Toast.makeText(getApplicationContext(), Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
                        loadData(true);
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();

            }

            return convertView;
        }

        /**
         * Section labels are parsed as numbers and moved back one, so "5" gives position 4 while
         * "0" stays 0.
         */
        public int getPositionForSection(int section) {
            int i = Integer.parseInt(mSections.get(section));

            if (i > 0) i -= 1;

            return i;
        }

        public int getSectionForPosition(int position) {
            Log.i("DREG", "Selection = " + position);
            return Integer.parseInt(mSections.get(position));
        }

        public Object[] getSections() {
            return mSections.toArray(new String[mSections.size()]);
        }

        class ViewHolder {

            View mainContainer;


            TextView versesAra;
            TextView versesOthers;
            ImageView shareView;
            ImageView bookmarkView;
            ImageView playView;
            TextView suraView;
        }
    }

    /**
     * Downloads one audio file off the UI thread and plays it when done, using the same completion
     * handling as a cached file.
     */
    class DownloadFileAndPlay extends AsyncTask<String, String, String> {
        String suraID, fileName, url;
        boolean isProgressShowing, isAll;
        ImageView playView;
        ProgressDialog pd;


        public DownloadFileAndPlay(String suraID, String fileName, String url, boolean isProgressShowing, boolean isAll, ImageView playView) {
            this.suraID = suraID;
            this.fileName = fileName;
            this.url = url;
            this.isProgressShowing = isProgressShowing;
            this.isAll = isAll;
            this.playView = playView;
        }


        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            // Stops current audio before the download, so only the new file plays at the end.
            stopPlaying();

            pd = new ProgressDialog(context);
            pd.setMessage(Constants.localizedString.getDownloading());
            // The dialog is always created but shown only when requested, and onPostExecute
            // dismisses it under the same condition.
            if (isProgressShowing)
                pd.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {

                // Download errors are only logged; onPostExecute then checks whether the file
                // actually exists.
                Downloader.downloadFile(suraID, fileName, url, context, false, Constants.RECITER_FOLDER);
            } catch (Exception ex) {
                ex.printStackTrace();

            }

            return null;
        }

        /**
         * After completing background task
         */
        @Override
        protected void onPostExecute(String result) {
            if (isProgressShowing)
                pd.dismiss();
            File file = Downloader.getFile(suraID, fileName, false, Constants.RECITER_FOLDER);


            // Plays only if the file is now on disk, with the same completion reset as a local
            // play. A failed download resets the row to idle.
            if (file.exists() && file.isFile()) {
                mp = MediaPlayerUtils.playFile(context, file, player -> {
                    playView.setImageResource(R.drawable.ic_quran_play);
                    isPause = !isPause;
                    tempIndex = -1;
                    stopPlaying();
                });
            } else {
                // Resetting isPause and tempIndex, then notifying the adapter, returns the row's
                // icon from pause to its idle state.
                isPause = true;
                tempIndex = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
