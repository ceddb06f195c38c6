/*
 * Shows the verses that match a stored search term as an indexed list, with a bookmark toggle, a
 * share action and audio playback on each row. onCreate loads the fonts and finds the views.
 * onResume opens the database and, while no rows are held, calls loadData, which queries on a
 * background task and then builds the adapter, the section labels and the marked-up title. The
 * rows are string arrays read by index. Playback state (mp, isPause, tempIndex, dp) is shared by
 * the row click handlers, playingAudio, DownloadFileAndPlay and the teardown methods; a tap either
 * plays a local file at once or downloads it first.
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
import com.languagehandlers.ArabicFarsiUrduGlyphUtils;
import com.main.R;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Downloader;
import com.melvolio.quran.necessary.MediaPlayerUtils;
import com.utils.SharingKit;
import com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchDetailsActivity extends AppCompatActivity {
    private IndexableListView listView;
    private VersesSearchListAdapter adapter;
    /**
     * Rows from DatabaseAccessor.getSearchedList, replaced as a whole on the background thread.
     * The adapter reads this list directly, and while it is empty onResume queries again.
     */
    private List<String[]> items;
    /**
     * Taken from Constants.KEY_SEARCH; used for the query, for bolding the title and for
     * highlighting each row's translation.
     */
    private String searchText = "";
    private Typeface fontAR;
    private Activity activity;

    private TextView titleView, translatorTextView;
    /**
     * Section labels for the indexable list, derived only from the result count in onPostExecute.
     */
    private ArrayList<String> mSections;
    private SharingKit sk;

    /**
     * Current player, or null when nothing is loaded; stopPlaying releases it and resets it to
     * null.
     */
    private MediaPlayer mp = null;
    /**
     * isPause is true when no row is playing, and tempIndex is the position of the playing row or
     * -1. Together they pick the one row that shows the pause icon.
     */
    private boolean isPause = true;
    private int tempIndex = -1;
    private Typeface fontMeQuran;
    /**
     * The pending download, cancelled before another starts and on teardown.
     */
    private DownloadFileAndPlay dp;
    /**
     * Kept so onDestroy can dismiss the loading dialog if the activity goes away during a load.
     */
    private ProgressDialog loadingDialog;

    private Activity context;

    private String foundWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_search_details_2);
        // Both fields point to this activity, and the inner classes use them as their Context.
        context = activity = this;

        Utils.setStatusBarColor(activity, findViewById(R.id.statusBarBackground));
        Utils.setNavBarColor(activity, findViewById(R.id.navBarBackground));

        foundWord = Constants.localizedString.getTopicSearchResultTitle();

        titleView = findViewById(R.id.titleView);
        items = new ArrayList<>();
        // Everything from here sits in one try, so an exception from either font load skips all
        // the assignments below it.
        try {
            fontAR = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
            fontMeQuran = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/me_quran.ttf");
            searchText = Constants.KEY_SEARCH;

            // The title stays empty until onPostExecute fills it with the result count.
            StringBuilder text = new StringBuilder();
            text.append("");
            titleView.setText(text.toString());

            Log.i("DREG", "Search KEY = " + searchText);

            sk = new SharingKit(context);

            listView = findViewById(R.id.listView);
            translatorTextView = findViewById(R.id.translator_name);
            translatorTextView.setText(Constants.translatorName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The load runs only when no rows are held, so returning to the screen keeps the current
        // list; a search with zero results queries again on every resume.
        if (items.size() == 0)
        {
            try
            {
                // A failure to open the database is only logged, and loadData still runs.
                DatabaseAccessor.initDB(this);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            loadData();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        System.out.println("json activity deactive");
    }

    @Override
    protected void onDestroy()
    {
        // Audio is released and the download cancelled before super.onDestroy. A cancelled
        // AsyncTask skips onPostExecute, so its dialog is dismissed here by hand.
        stopPlaying();
        if(dp != null)
        {
            dp.cancel(true);
            dp.dismissProgress();
        }
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void loadData() {
        try {
            // The query runs in doInBackground off the main thread; onPreExecute and onPostExecute
            // run on the main thread, so views are touched only there.
            new AsyncTask<String, String, String>() {
                ProgressDialog progress;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mSections = new ArrayList<String>();
                    progress=new ProgressDialog(context);
                    progress.setMessage("Loading...");
                    progress.show();
                    loadingDialog = progress;
                }

                @Override
                protected String doInBackground(String... params) {
                    try {
                        // If the query throws, items keeps the empty list it was given in
                        // onCreate, and the title then reports a count of zero.
                        items = DatabaseAccessor.getSearchedList(searchText,Constants.SEARCH_TABLE_NAME);
                        Log.i("DREG", "Size =" + items.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        // Sections depend on the row count alone, not on row contents.
                        mSections=com.melvolio.quran.necessary.Utils.getSelections(items.size());
                        adapter = new VersesSearchListAdapter(context);
                        listView.setAdapter(adapter);


                        String numberText = com.melvolio.quran.necessary.Utils.getBanglaNumber(items.size());
                        // The placeholders are filled from a fresh copy of the localized template on
                        // every pass, so a repeated load starts from the original text.
                        foundWord = Constants.localizedString.getTopicSearchResultTitle().replace("%result_count%", numberText).replace("%topic_name%",searchText);
                        System.out.println("json search result " + foundWord);

                        // String.replace is literal and replaces every occurrence, so if the term
                        // also appears in the template's own wording, that copy is marked red as
                        // well.
                        foundWord = foundWord.replace(searchText, "<b><big><font color='red'>" + searchText + "</font></big></b>");


                        // Strips every non-digit from the whole title and joins what is left.
                        // \P{Nd} keeps the digits of every script (the Bangla count), as Android's
                        // \D does. So "Found 12 results for x" gives "12", and a title with two
                        // digit runs, such as "3 in 12", gives "312".
                        String banglaNumber = foundWord.replaceAll("\\P{Nd}+","");

                        System.out.println("json number value " + banglaNumber);

                        // The joined digit string is wrapped in yellow bold wherever it occurs.
                        // With "12" the count gets coloured; with "312" from two separate runs the
                        // string is not found, and the title keeps no yellow number.
                        foundWord = foundWord.replace(banglaNumber, "<b><" +
                                "font color='#ffff00'>" + banglaNumber + "</font></b>");

                        // Html.fromHtml turns the font and size tags into spans.
                        titleView.setText(Html.fromHtml(foundWord), TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the dialog closes even when building the list or title
                    // fails.
                    progress.dismiss();
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds rows from the activity's items and mSections and reads the shared playback fields, so
     * its icons follow whatever state the click handlers leave.
     */
    public class VersesSearchListAdapter extends BaseAdapter implements
            SectionIndexer {
        private Context context;
        private LayoutInflater mInflater;

        VersesSearchListAdapter(Context context) {
            this.context = context;
            mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Guards against a position past the end; getCount itself reads items without a null
            // check.
            if (items != null && items.size() > position) return items.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            try {
                final ViewHolder holder;
                // A new row view is inflated only when none is recycled; otherwise the ViewHolder
                // stored in its tag saves the findViewById lookups.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.quran_verses_list_content, null);

                    holder = new ViewHolder();
                    holder.mainContainer = convertView.findViewById(R.id.main_container);
                    holder.versesAra = convertView.findViewById(R.id.view_verses_ara);
                    // Extra line spacing is half the paint's text size at inflation time, with
                    // multiplier 1; 20px text gets 10px added per line.
                    holder.versesAra.setLineSpacing((float) (holder.versesAra.getPaint().getTextSize() * 0.50), (float) 1.0);
                    holder.versesOthers = convertView.findViewById(R.id.view_verses_others);
                    holder.versesOthers.setLineSpacing((float) (holder.versesOthers.getPaint().getTextSize() * 0.50), (float) 1.0);
                    holder.suraView = convertView.findViewById(R.id.suraView);
                    holder.playView = convertView.findViewById(R.id.playView);
                    holder.shareView = convertView.findViewById(R.id.shareView);
                    holder.bookmarkView = convertView.findViewById(R.id.bookmarkView);
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.suraView.setVisibility(View.VISIBLE);

                // The shown number is index 0 minus index 8 plus one: with 10 and 7 the difference
                // is 3 and the label shows 4. The unincremented 3 is what does_ayat_exists
                // receives below.
                int swraID_inner = Integer.parseInt(items.get(position)[8]);
                int versesID_inner = Integer.parseInt(items.get(position)[0]);
                versesID_inner = versesID_inner - swraID_inner;
                // The label reads "(" + index 7 + " - " + number + ")", with the number passed
                // through getBanglaNumber.
                holder.suraView.setText(("" +
                        "" +
                        "" +
                        "("+items.get(position)[7] + " - " +
                        com.melvolio.quran.necessary.Utils.getBanglaNumber(versesID_inner+1) + ")").trim());


                // With the Arabic font flag set, index 1 is shown raw in me_quran; otherwise it is
                // reshaped by formatToDisplay and shown at 22sp in DroidNaskh.
                if (Constants.isArabicFontSupported) {
                    holder.versesAra.setText(items.get(position)[1].trim());
                    holder.versesAra.setTypeface(fontMeQuran);
                } else {
                    holder.versesAra.setTextSize(22);
                    holder.versesAra.setTypeface(fontAR);
                    holder.versesAra.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(items.get(position)[1].trim()).trim());
                }


                // Every case-insensitive match of the term in index 6 is wrapped in markup.
                // Pattern.quote makes regex characters in the term literal, and $1 puts back the
                // matched text with its own case, so searching "mercy" keeps "Mercy" as written.
                String others = items.get(position)[6].trim();
                String highlightedText;

                // API 24 and up also get a yellow background span; older versions get only red
                // bold text.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    highlightedText = others
                            .replaceAll("(?i)(" + Pattern.quote(searchText) + ")", "<span " +
                                    "style=" +
                                    "\"background-color:" +
                                    "" +
                                    "#FCFF48;\"" +
                                    "><b><big><" +
                                    "font " +
                                    "color='#a10901'" +
                                    ">$1</font></big></b></span>");
                }

                else
                {
                    highlightedText = others.replaceAll("(?i)(" + Pattern.quote(searchText) + ")", "<b><big><" +
                            "font " +
                            "color='red'" +
                            ">$1</font></big></b>");
                }

                holder.versesOthers.setText(com.melvolio.quran.necessary.Utils.fromHtml(highlightedText));


                // Index 0 is the key for the bookmark preference, and it is final so the click
                // listener can capture it.
                final String versesID=items.get(position)[0];

                String isBookmark=com.melvolio.quran.necessary.Utils.getString(context,"bookmark"+versesID);

                // The plus icon shows while the stored "bookmark" value is empty; any other value
                // shows the minus icon.
                if(isBookmark.equals(""))
                {
                    holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
                }
                else
                {
                    holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
                }

                // The click reads the preference again rather than the bind-time value. Removing
                // writes an empty string instead of deleting the key.
                holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        String isBookmark=com.melvolio.quran.necessary.Utils.getString(context,"bookmark"+versesID);

                        if(isBookmark.equals(""))
                        {
                            com.melvolio.quran.necessary.Utils.putString(context,"bookmark"+versesID,versesID);
                            holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_minus));
                            Toast.makeText(getApplicationContext(), Constants.localizedString.getAddedToBookmark(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            com.melvolio.quran.necessary.Utils.putString(context,"bookmark"+versesID,"");
                            holder.bookmarkView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.quran_bookmark_plus));
                            Toast.makeText(getApplicationContext(), Constants.localizedString.getRemovedFromBookmark(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Only the row at tempIndex shows pause, and only while playing. Other rows show
                // play when does_ayat_exists finds the audio and download-and-play when it does
                // not.
                if(!isPause && tempIndex == position)
                {
                    holder.playView.setImageResource(R.drawable.ic_quran_pause);
                }
                else {
                    Log.d("DREGDREG", items.get(position)[7] + " " + items.get(position)[10]);
                    boolean exists = com.melvolio.quran.necessary.Utils.does_ayat_exists(versesID_inner, false, Integer.parseInt(items.get(position)[9]));

                    if (exists) {
                        holder.playView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.ic_quran_play));
                    } else {
                        holder.playView.setImageBitmap(com.melvolio.quran.necessary.Utils.getBitmapFromResource(context, R.drawable.ic_quran_download_and_play));
                    }
                }

                // While the "play" preference is 0, the row being bound is forced to the play icon
                // and the preference is set to 1, overriding the icon chosen above.
                if (com.melvolio.quran.necessary.Utils.getInt(context, "play") == 0)
                {
                    holder.playView.setImageResource(R.drawable.ic_quran_play);
                    com.melvolio.quran.necessary.Utils.putInt(context, "play", 1);
                }

                // A tap on a different row, or when nothing plays, starts that row. A tap on the
                // row already playing stops it. notifyDataSetChanged then rebinds every visible
                // row so the icons match.
                holder.playView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if(isPause || tempIndex != position)
                        {
                            // State is set before playingAudio, so the rebind shows pause even
                            // while a download is still running.
                            isPause = false;
                            tempIndex = position;

                            stopPlaying();
                            if (dp != null)
                            {
                                dp.cancel(true);
                                dp = null;
                            }
                            playingAudio(tempIndex, holder.playView);
                        }
                        else
                        {
                            // isPause is false in this branch, so the flip sets it to true.
                            isPause = !isPause;
                            tempIndex = -1;
                            stopPlaying();
                            if (dp != null)
                            {
                                dp.cancel(true);
                                dp = null;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Share format: Arabic text, then "[ sura name - verse number ]", a newline,
                        // and the translation.
                        String shareText = items.get(position)[1] + "[ " +items.get(position)[7]+" - "+items.get(position)[10]+" ]" +"\n"
                                + items.get(position)[6];
                        // Passes the text to SharingKit, which gets this activity for the share.
                        sk.sendViaIntent(SearchDetailsActivity.this, shareText);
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
            TextView versesOthers, suraView;
            ImageView playView, shareView, bookmarkView;
        }


        @Override
        public int getPositionForSection(int sectionIndex) {
            // The label is parsed as a number; a positive n maps to position n - 1 and zero stays
            // 0. Label "5" gives position 4.
            int number = Integer.parseInt(mSections.get(sectionIndex));
            if(number > 0)
            {
                return number - 1;
            }
            return number;
        }
        @Override
        public int getSectionForPosition(int position) {
            Log.i("DREG","Selection = "+position);
            // The position is used as an index into mSections, so this needs at least as many
            // labels as rows.
            return Integer.parseInt(mSections.get(position));
        }

        @Override
        public Object[] getSections() {
            // Builds a new array on each call.
            return mSections.toArray(new String[mSections.size()]);
        }
    }

    private void playingAudio(int position, ImageView playView)
    {
        // The verse number within the sura is index 0 minus the start verse that getSuraStartVerse
        // returns for index 5, plus one. With 15 and 8 it is 8.
        int start_verse_position = DatabaseAccessor.getSuraStartVerse(items.get(position)[5]);
        int verse_number = Integer.parseInt(items.get(position)[0]) - start_verse_position + 1;

        // Both numbers go through getThreeDigits. The URL is RECITER_URL followed by the sura
        // string and then the verse string plus ".mp3".
        String suraID = com.melvolio.quran.necessary.Utils.getThreeDigits(Integer.parseInt(items.get(position)[5]));
        String suraID_verse_id = com.melvolio.quran.necessary.Utils.getThreeDigits(verse_number);
        String fileName = suraID_verse_id + ".mp3";

        String url = Constants.RECITER_URL + suraID + fileName;
        Log.i("DREG", "Sura ID =" + suraID + " File name =" + fileName);
        Log.i("DREG", "Url =" + url);

        // A file already in the reciter folder plays at once; only a missing file starts a
        // download.
        File f = Downloader.getFile(suraID, fileName, false, Constants.RECITER_FOLDER);

        if (f.exists() && f.isFile())
        {
            // On completion the captured row icon goes back to play, isPause flips back to true,
            // tempIndex clears and the player is released.
            mp = MediaPlayerUtils.playFile(context, f, player -> {
                playView.setImageResource(R.drawable.ic_quran_play);
                isPause = !isPause;
                tempIndex = -1;
                stopPlaying();
            });
        }
        else
        {
            // Any earlier download is cancelled first, so at most one DownloadFileAndPlay is held
            // in dp.
            if (dp != null)
            {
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
     * stop() has its own try so that release() still runs when stop() throws. Setting mp to null
     * makes repeated calls do nothing.
     */
    private void stopPlaying()
    {
        try
        {
            if (mp != null)
            {
                try
                {
                    mp.stop();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                mp.release();
                mp = null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one verse file behind a dialog, then plays it on the main thread, using the same
     * completion handling as playingAudio.
     */
    class DownloadFileAndPlay extends AsyncTask<String, String, String>
    {
        String suraID;
        String fileName;
        String url;
        ProgressDialog progress;
        ImageView playView;

        public  DownloadFileAndPlay(String suraID, String fileName, String url, ImageView playView)
        {
            this.suraID = suraID;
            this.fileName = fileName;
            this.url = url;
            this.playView = playView;
        }

        @Override
        protected void onPreExecute() {
            // Stops current audio, and the dialog is rebuilt on every run.
            stopPlaying();
            dismissProgress();
            progress = new ProgressDialog(context);
            progress.setMessage(Constants.localizedString.getDownloading());
            showProgress();
        }

        /**
         * An already showing dialog is dismissed and shown again; exceptions, such as a window
         * that is gone, are swallowed.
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
        protected String doInBackground(String... f_url) {
            // Download errors are only logged; onPostExecute decides the outcome by checking
            // whether the file exists.
            try
            {
                // download and save file
                Downloader.downloadFile(suraID, fileName, url, context, false, Constants.RECITER_FOLDER);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * progress is still null when this runs from onPreExecute, or from onDestroy before
         * onPreExecute; the empty catch swallows the resulting exception.
         */
        void dismissProgress() {
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(String file_url)
        {
            dismissProgress();

            File f = Downloader.getFile(suraID, fileName, false, Constants.RECITER_FOLDER);
            // The file is played when it landed on disk; otherwise playback state is cleared and
            // the list rebound, so the row loses its pause icon.
            if (f.exists() && f.isFile())
            {
                mp = MediaPlayerUtils.playFile(context, f, player -> {
                    playView.setImageResource(R.drawable.ic_quran_play);
                    isPause = !isPause;
                    tempIndex = -1;
                    stopPlaying();
                });
            }
            else
            {
                isPause = true;
                tempIndex = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Stops audio, cancels the download and finishes without calling super. onDestroy later
        // repeats the cleanup, and stopPlaying is then a no-op.
        Log.i("DREG", "Back Pressed");
        stopPlaying();
        if(dp != null)
        {
            dp.cancel(true);
        }

        finish();
    }
}
