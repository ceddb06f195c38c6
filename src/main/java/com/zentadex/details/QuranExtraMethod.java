/*
 * Drives Quran audio playback dialogs and verse-by-verse playback. A reciter picker stores the
 * choice and rewrites the shared audio URL and folder settings in Constants. Two range dialogs,
 * one for a single sura and one for a span of listed suras, either open the translation screen,
 * start verse playback, or fetch and play a whole-sura file. Verse playback overlaps downloading
 * and playing: mainMethod seeds the counters, manageFiles downloads one verse at a time and chains
 * to the next, and initialize opens the verse at playCount and advances when it completes. Much of
 * the state is static or lives in Constants, shared with QuranActivity, TranslationActivity and
 * the popup players, so values such as position, foPlay and toPlay must be set before a repeat
 * reads them.
 */
package com.zentadex.details;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.db.DatabaseAccessor;
import com.main.R;
import com.zentadex.utils.Constants;
import com.zentadex.utils.Downloader;
import com.zentadex.utils.DownloaderTask;
import com.zentadex.utils.DownloaderTaskVerse;
import com.zentadex.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuranExtraMethod {
    /**
     * Parallel lists rebuilt on each confirmed range, with one entry per verse: the sura id text
     * and an "NNN.mp3" verse file name. Only index 0 of allSuraName is read afterwards, as the
     * sura id for playback and for the repeat log.
     */
    private static ArrayList<String> allSuraName = new ArrayList<>();
    private static ArrayList<String> allverseName = new ArrayList<>();
    /**
     * Verse totals, kept as strings, of the suras listed in selectSura2, in radio-button order;
     * index 0 belongs to sura_pre_end_id.
     */
    private static ArrayList<String> total_count = new ArrayList<>();
    /**
     * The sura and range currently picked in selectSura2. The radio listener and the defaults
     * write them, and the confirm button reads suraIdText.
     */
    private static String suraIdText;
    private static String fromText;
    private static String toText;
    private static boolean fromBackButton = false;
    /**
     * Number of suras listed by selectSura2. The radio listener compares it with a button's
     * position to tell whether that button is the last sura, whose range ends at verse_end_id
     * instead of the sura's full total.
     */
    private static int limit;
    static String formString ="1";
    static String toString = "1";
    String sura_name;
    QuranActivity quranActivity;
    MediaPlayer mediaPlayer;
    /**
     * Bound to the thread that constructs this object; UpdateSongTime is posted on it.
     */
    private Handler myHandler = new Handler();
    /**
     * Playback position and duration in milliseconds, as reported by MediaPlayer.
     */
    private double startTime = 0;
    private double finalTime = 0;
    private int index = -1;
    private List<String[]> suraDetails;
    private boolean isProgressShowing = true;
    /**
     * Static session flag. mainMethod sets it true and mediaStop sets it false; the download
     * callback and the completion listener do nothing while it is false, so late callbacks from a
     * stopped session are ignored.
     */
    private static boolean VersePlayer_isActive;
    private String from;
    private String to;
    /**
     * Inclusive verse range of the current session, parsed from the dialog text.
     */
    private int fromInt;
    private int toInt;
    /**
     * Next verse number that initialize will open. Callers increment it right after each
     * initialize, so while a verse plays it is one past that verse.
     */
    private int playCount;
    private boolean isPlaying = false;
    private int verseCount = 0;
    /**
     * Verse number whose download is running. It is incremented after each finished download, so
     * every verse below it is already on disk.
     */
    private int downLoadCount;
    private int suraId;
    private String suraName;
    private String reciterName;
    Context context;
    private int suraID;
    /**
     * Shared "Downloading..." dialog, shown while the next verse is not yet on disk and dismissed
     * when playback of a verse starts.
     */
    public static ProgressDialog mProDialog;
    private String BaseUrl;
    private String language;
    /**
     * Becomes true when a range ends without repeat or when mediaStop pauses playback; initialize
     * and mainMethod reset it.
     */
    private boolean circle_finished;
    Activity activity;
    String totalVerse;
    /**
     * The range dialog most recently built by number_dialog or selectSura2; each call replaces it.
     */
    private Dialog dialog;

    /**
     * Shows the reciter picker pre-checked with the saved choice. On OK it saves the checked
     * reciter, rewrites the Constants base URLs and folders for verse audio and for whole-sura
     * audio, closes, and asks the live QuranActivity to refresh its reciter label. It builds a
     * Dialog, so it must run on the UI thread with a context that can show one.
     */
    static void reciterChoiceDialogMenu(final Context con) {
        final Dialog dialog;
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.q_layout_reciter_choice_2);

        Window window = dialog.getWindow();
        // The null check covers only the window fetched here; the animation is set through a
        // second getWindow call on the same dialog.
        if (window != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
        }
        dialog.setCanceledOnTouchOutside(false);
        TextView tvChangeKari = (TextView) dialog.findViewById(R.id.tvChangeKari);
        final CheckBox jaberCheckbox = (CheckBox) dialog.findViewById(R.id.jaberCheckbox);
        final CheckBox rahmanCheckbox = (CheckBox) dialog.findViewById(R.id.rahmanCheckbox);
        final CheckBox maherCheckbox = (CheckBox) dialog.findViewById(R.id.maherCheckbox);
        final CheckBox misharyCheckbox = (CheckBox) dialog.findViewById(R.id.misharyCheckbox);

        Button buttonok = (Button) dialog.findViewById(R.id.buttonok);
        // The saved value is compared case-insensitively against each known reciter, and a missing
        // or unknown value falls back to the first checkbox.
        if (Utils.getReciterValue(con, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterJaber)) {
            jaberCheckbox.setChecked(true);
        } else if (Utils.getReciterValue(con, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterRahman)) {
            rahmanCheckbox.setChecked(true);
        } else if (Utils.getReciterValue(con, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMaher)) {
            maherCheckbox.setChecked(true);
        } else if (Utils.getReciterValue(con, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMishary)) {
            misharyCheckbox.setChecked(true);
        } else {
            jaberCheckbox.setChecked(true);
        }
        // the checkboxes act as a single-choice group
        jaberCheckbox.setOnClickListener(v -> {
            jaberCheckbox.setChecked(true);
            maherCheckbox.setChecked(false);
            rahmanCheckbox.setChecked(false);
            misharyCheckbox.setChecked(false);

        });

        rahmanCheckbox.setOnClickListener(v -> {
            rahmanCheckbox.setChecked(true);
            maherCheckbox.setChecked(false);
            jaberCheckbox.setChecked(false);
            misharyCheckbox.setChecked(false);

        });

        maherCheckbox.setOnClickListener(v -> {
            maherCheckbox.setChecked(true);
            jaberCheckbox.setChecked(false);
            rahmanCheckbox.setChecked(false);
            misharyCheckbox.setChecked(false);

        });

        misharyCheckbox.setOnClickListener(v -> {
            maherCheckbox.setChecked(false);
            jaberCheckbox.setChecked(false);
            rahmanCheckbox.setChecked(false);
            misharyCheckbox.setChecked(true);

        });

        // The branches cannot overlap because the listeners keep one box checked. The per-verse
        // and whole-sura settings are changed together, so both playback paths switch to the new
        // reciter.
        buttonok.setOnClickListener(v -> {
            if (jaberCheckbox.isChecked()) {
                Utils.putReciterValue(con, Constants.KEY_RECITER, Constants.reciterJaber);
                Constants.reciterNameURL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/ayat/";
                Constants.RECITER_FOLDER = "JABER/";
                Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/sura/";
                Constants.RECITER_FOLDER_without_translation = "JABER_without_translation/";
            } else if (rahmanCheckbox.isChecked()) {
                Utils.putReciterValue(con, Constants.KEY_RECITER, Constants.reciterRahman);
                Constants.reciterNameURL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/ayat/";
                Constants.RECITER_FOLDER = "RAHMAN/";
                Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/sura/";
                Constants.RECITER_FOLDER_without_translation = "RAHMAN_without_translation/";

            } else if (maherCheckbox.isChecked()) {
                Utils.putReciterValue(con, Constants.KEY_RECITER, Constants.reciterMaher);
                Constants.reciterNameURL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";
                Constants.RECITER_FOLDER = "MAHER/";
                Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/sura/";
                Constants.RECITER_FOLDER_without_translation = "MAHER_without_translation/";
            } else if (misharyCheckbox.isChecked()) {
                Utils.putReciterValue(con, Constants.KEY_RECITER, Constants.reciterMishary);
                Constants.reciterNameURL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/ayat/";
                Constants.RECITER_FOLDER = "MISHARY/";
                Constants.RECITER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/sura/";
                Constants.RECITER_FOLDER_without_translation = "MISHAR_without_translation/";
            }
            // RECITER_URL mirrors the new per-verse base, so code that reads either field sees the
            // same reciter.
            Constants.RECITER_URL = Constants.reciterNameURL;
            dialog.dismiss();
            // getInstance must return a live QuranActivity at this point, or the label refresh
            // fails.
            QuranActivity.getInstance().setQariText();
        });
        dialog.show();
    }

    /**
     * Shows the verse-range dialog for one sura, prefilled with fo..to. On confirm it checks 1 <=
     * from <= to <= the sura's verse count, then opens the translation screen or starts verse
     * playback, and stores the range in Constants for repeat. When the download box is ticked it
     * plays the whole-sura file instead, after fetching it if it is not on disk.
     */
    void number_dialog(final int fo, final int to, final int sura_id, final Context con) {
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Constants.isTranslation picks the layout; both layouts are expected to contain the view
        // ids looked up below.
        if (Constants.isTranslation) {
            dialog.setContentView(R.layout.q_custom_dialog_translation);
        } else {
            dialog.setContentView(R.layout.q_custom_dialog_1);
        }
        quranActivity = new QuranActivity();

        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        String sura_name = DatabaseAccessor.getSuraName(sura_id);
        dialog.setTitle(sura_name);
        // AudioTitle takes the sura name as soon as the dialog opens, even if the dialog is later
        // left without confirming.
        Constants.AudioTitle = sura_name;

        final TextView sura_heading_dialog_1 = dialog.findViewById(R.id.tvSuraHeading);
        final EditText edittext = dialog.findViewById(R.id.edittext);
        final EditText edittextEnd = dialog.findViewById(R.id.edittext_to);
        final Button button = dialog.findViewById(R.id.button);
        final CheckBox checkBox_repeat = dialog.findViewById(R.id.checkRepeat);
        final CheckBox checkBox_download = dialog.findViewById(R.id.checkRepeatDownload);
        String total_verse = DatabaseAccessor.getTotalVerse(sura_id);
        // parseInt throws NumberFormatException if the stored total is not an integer.
        int totalVerse = Integer.parseInt(total_verse);
        sura_heading_dialog_1.setText(DatabaseAccessor.getSuraName(sura_id));
        edittextEnd.setText(String.valueOf(to));
        edittext.setText(String.valueOf(fo));
        // The listener only ever leaves the box unchecked when it already is, so the box acts as a
        // plain toggle.
        checkBox_repeat.setOnClickListener(v -> {
            if (!checkBox_repeat.isChecked()) {
                checkBox_repeat.setChecked(false);
            }
        });
        // Ticking download forces the full range 1..totalVerse and disables repeat, because the
        // whole-sura file is played instead of single verses. Unticking re-enables repeat but
        // leaves the fields as they are.
        checkBox_download.setOnClickListener(v -> {
            if (!checkBox_download.isChecked()) {
                checkBox_download.setChecked(false);
                checkBox_repeat.setEnabled(true);
            } else {
                checkBox_download.setChecked(true);
                edittext.setText(String.valueOf("1"));
                edittextEnd.setText("" + totalVerse);
                checkBox_repeat.setEnabled(false);
            }
        });

        button.setOnClickListener(v -> {
            // The repeat flag is stored before validation, so it changes even when the input is
            // rejected.
            Constants.CLICK_REPEAT = checkBox_repeat.isChecked();
            // The static lists are cleared on every confirm so they describe only the range being
            // started.
            allSuraName.clear();
            allverseName.clear();
            String foText = edittext.getText().toString();
            String toText = edittextEnd.getText().toString();

            if (!checkBox_download.isChecked()) {


                if (!foText.isEmpty() && !toText.isEmpty()) {

                    // Taken together the conditions require 1 <= from <= to <= totalVerse; the
                    // last term repeats the third. With totalVerse 7, 3..5 passes, while 0..5,
                    // 5..3 and 2..8 give the toast. Text that is not an integer throws
                    // NumberFormatException here.
                    if (Integer.parseInt(foText) > 0 && Integer.parseInt(toText) <= totalVerse && (Integer.parseInt(foText) <= Integer.parseInt(toText)) && Integer.parseInt(toText) >= Integer.parseInt(foText)) {
                        dialog.dismiss();
                        // One entry per verse goes into each list, so a range of 3..5 adds three
                        // sura entries and the names for verses 3, 4 and 5.
                        for (int i = Integer.parseInt(foText); i <= Integer.parseInt(toText); i++) {
                            String threeDigitsSura = Utils.getThreeDigits(sura_id);
                            allSuraName.add(threeDigitsSura);
                            String threeDigitsVerse = Utils.getThreeDigits(i);
                            String verse = threeDigitsVerse + ".mp3";
                            allverseName.add(verse);
                        }

                        if (Constants.isTranslation) {
                            // The value from getVerseStartFrom is the base for both translation
                            // bounds: with a base of 8 and a range of 3..5, strStart = 8 + 3 - 1 =
                            // 10 and strEnd = 8 + 5 - 1 = 12.
                            String from = DatabaseAccessor.getVerseStartFrom(Integer.parseInt(allSuraName.get(0)));
                            int strStart = Integer.parseInt(from) + Integer.parseInt(foText) - 1;
                            int strEnd = Integer.parseInt(from) + Integer.parseInt(toText) - 1;
                            Intent intent = new Intent(con, TranslationActivity.class);
                            Constants.SURA_NAME_TRANSLATION = DatabaseAccessor.getSuraName(Integer.parseInt(allSuraName.get(0)));
                            intent.putExtra("translationStart", "" + strStart);
                            intent.putExtra("translateEnd", "" + strEnd);
                            Constants.SURA_ID = allSuraName.get(0);
                            Constants.position = allSuraName.get(0);
                            con.startActivity(intent);
                            dialog.dismiss();
                            Log.e("VersePlayer", "str to " + strStart + " str End" + strEnd);
                        } else {

                            Constants.position = allSuraName.get(0);
                            Log.e("VersePlayer ------------", allSuraName.get(0) + "    " + Constants.position + " " + foText + " " + toText);
                            // Playback starts here while Constants.foPlay and toPlay are assigned
                            // only after this call; they are not read until a verse completes,
                            // which happens later on the UI thread.
                            mainMethod(con, Integer.parseInt(allSuraName.get(0)), foText, toText);
                            dialog.dismiss();
                        }
                        // Stored after either branch so the completion listener's repeat path can
                        // restart the same sura and range through mainMethod(position, foPlay,
                        // toPlay).
                        Constants.position = allSuraName.get(0);
                        Constants.SURA_ID = allSuraName.get(0);
                        Constants.foPlay = foText;
                        Constants.toPlay = toText;

                    } else {
                        Utils.showToast("Limit exceed", con);
                    }
                } else {
                    Utils.showToast("Fill input", con);

                }
            } else {
                // download without translation
                dialog.dismiss();
                // The whole-sura file is named "<sura>.mp3", fetched from the whole-sura base URL
                // and kept in its own folder. These Constants describe the file for the code that
                // runs afterwards, including the download callback.
                Log.e("VersePlayer", "suraId: " + sura_id);
                String suraID = Utils.getThreeDigits(sura_id);
                String audio_id_name = Utils.getThreeDigits(sura_id) + ".mp3";
                final String urlText = Constants.RECITER_URL_without_translation + audio_id_name;
                Constants.folderName = Constants.RECITER_FOLDER_without_translation;
                Constants.AudiofileName = audio_id_name;
                Constants.fileName = audio_id_name;
                Constants.fileUrl = urlText;
                Log.v("today6", "url: " + urlText);
                final File file = Downloader.getFile_without_translation(suraID, audio_id_name, con,Constants.isTranslation,Constants.RECITER_FOLDER_without_translation);
                // A file already on disk is played at once after stopping any popup playback.
                // Otherwise it is downloaded first when a network is available, and the user gets
                // a toast when no network is available.
                if (file!=null && file.exists() && file.isFile() ) {
                    if (PopupActivityMethod.mediaPlayer != null) {
                        if (PopupActivityMethod.mediaPlayer.isPlaying()) {
                            PopupActivityMethod.mediaPlayer.stop();
                        }
                    }
                    new PopupActivityMethodWithoutTranslation().onCreate((Activity) con);
                } else if (Utils.isNetworkAvailable(con)) {
                    Log.v("today7", "key Reciter: " + Constants.reciterName);
                    // The handler is created on the UI thread, and its handleMessage runs when the
                    // download task posts its result. It repeats the stop-and-open steps from the
                    // branch above, and con must be an Activity because of the cast.
                    DownloaderTask downloaderTask = new DownloaderTask(con, suraID, null, null, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Constants.AudiofileName = audio_id_name;
                            if (PopupActivityMethod.mediaPlayer != null) {
                                if (PopupActivityMethod.mediaPlayer.isPlaying()) {
                                    PopupActivityMethod.mediaPlayer.stop();
                                }
                            }
                            new PopupActivityMethodWithoutTranslation().onCreate((Activity) con);

                            super.handleMessage(msg);
                        }
                    });
                    // The task receives the target file name first and the URL second.
                    downloaderTask.execute(new String[]{audio_id_name, urlText});

                } else {
                    Utils.showToast("No internet", con);
                }

            }

        });
        dialog.show();
    }

    /**
     * Shows a range picker across suras sura_pre_end_id..sura_end_id with one radio button per
     * sura. The first sura's range starts after verse_pre_end_id, the last sura's range ends at
     * verse_end_id, and suras in between use their full count. Confirm then behaves like
     * number_dialog for whichever sura is selected, including the whole-sura download path.
     */
    void selectSura2(final Context con, int sura_pre_end_id, int sura_end_id, final int verse_pre_end_id, final int verse_end_id) {
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Constants.isTranslation) {
            dialog.setContentView(R.layout.q_custom_dialog_2_translation);
        } else {
            dialog.setContentView(R.layout.q_custom_dialog_2);
        }
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // limit and total_count are static, so they are reset before being rebuilt for this call.
        limit = 0;
        total_count.clear();
        RadioGroup rg = dialog.findViewById(R.id.sura_group_button);
        final EditText edittext = dialog.findViewById(R.id.edittext);
        final EditText edittext2 = dialog.findViewById(R.id.edittext_to);
        final CheckBox checkBoxRepeat = dialog.findViewById(R.id.checkRepeat1);
        final CheckBox checkBoxRepeatDownload = dialog.findViewById(R.id.checkRepeatDownload1);
        checkBoxRepeat.setOnClickListener(v -> {
            if (!checkBoxRepeat.isChecked()) {
                checkBoxRepeat.setChecked(false);
            }
        });
        // Ticking download fills in the instance field totalVerse, which follows the selected
        // radio button, so the range becomes the full selected sura.
        checkBoxRepeatDownload.setOnClickListener(v -> {
            if (!checkBoxRepeatDownload.isChecked()) {
                checkBoxRepeatDownload.setChecked(false);
                checkBoxRepeat.setEnabled(true);
            } else {
                checkBoxRepeatDownload.setChecked(true);
                edittext.setText(String.valueOf("1"));
                edittext2.setText("" + totalVerse);
                checkBoxRepeat.setEnabled(false);
            }
        });

        Button button = dialog.findViewById(R.id.button);
        RadioButton sura_id_1 = dialog.findViewById(R.id.sura_id_1);
        RadioButton sura_id_2 = dialog.findViewById(R.id.sura_id_2);
        RadioButton sura_id_3 = dialog.findViewById(R.id.sura_id_3);
        RadioButton sura_id_4 = dialog.findViewById(R.id.sura_id_4);
        final RadioButton[] suraArray = {sura_id_1, sura_id_2, sura_id_3, sura_id_4};


        // For suras 2..4 the loop runs three times: limit becomes 3, total_count holds the three
        // totals, and buttons 1 to 3 become visible, each labelled with its sura name.
        int iCount = 0;
        for (int i = sura_pre_end_id; i <= sura_end_id; i++) {
            total_count.add(DatabaseAccessor.getTotalVerse(i));
            suraArray[iCount].setVisibility(View.VISIBLE);
            suraArray[iCount].setText(DatabaseAccessor.getSuraName(i));
            iCount++;
            limit++;
        }
        // Selecting a sura rewrites the fields and the static selection. Example: suras 2..3 with
        // verse_pre_end_id 4 and verse_end_id 6. Button 1 gives 5..total of sura 2, and button 2
        // gives 1..6 because limit is 2, so it is the last sura.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sura_id_1:
                        // The first sura always resumes after verse_pre_end_id and runs to its
                        // full total, even when it is the only sura listed.
                        edittext.setText("" + (verse_pre_end_id + 1));
                        edittext2.setText(total_count.get(0));

                        fromText = "" + (verse_pre_end_id + 1);
                        toText = "" + total_count.get(0);
                        suraIdText = "" + (sura_pre_end_id);
                        totalVerse = total_count.get(0);
                        break;

                    case R.id.sura_id_2:
                        suraIdText = "" + (sura_pre_end_id + 1);
                        // limit equal to this button's position means it is the last listed sura,
                        // so its range stops at verse_end_id.
                        if (limit == 2) {
                            edittext.setText("1");
                            edittext2.setText("" + verse_end_id);
                            fromText = "1";
                            toText = "" + verse_end_id;
                            totalVerse = total_count.get(1);
                        } else {
                            edittext.setText("1");
                            edittext2.setText(total_count.get(1));

                            fromText = "1";
                            toText = "" + total_count.get(1);
                            totalVerse = total_count.get(1);
                        }

                        break;

                    case R.id.sura_id_3:
                        suraIdText = "" + (sura_pre_end_id + 2);
                        if (limit == 3) {
                            edittext.setText("1");
                            edittext2.setText("" + verse_end_id);
                            fromText = "1";
                            toText = "" + verse_end_id;
                            totalVerse = total_count.get(2);
                        } else {
                            edittext.setText("1");
                            edittext2.setText(total_count.get(2));

                            fromText = "1";
                            toText = total_count.get(2);
                            totalVerse = total_count.get(2);
                        }

                        break;

                    case R.id.sura_id_4:
                        suraIdText = "" + (sura_pre_end_id + 3);
                        if (limit == 4) {
                            edittext.setText("1");
                            edittext2.setText("" + verse_end_id);
                            fromText = "1";
                            toText = "" + verse_end_id;
                            totalVerse = total_count.get(3);
                        } else {
                            edittext.setText("1");
                            edittext2.setText(total_count.get(3));

                            fromText = "1";
                            toText = total_count.get(3);
                            totalVerse = total_count.get(3);
                        }

                        break;

                    default:
                        break;
                }
            }
        });

        // These defaults select the first sura before any radio click, so confirm works even if no
        // button has been checked yet.
        suraIdText = "" + sura_pre_end_id;


        // The list is non-empty only when the loop above ran, that is, when sura_pre_end_id <=
        // sura_end_id.
        if (total_count != null && total_count.size() > 0) {
            edittext2.setText(total_count.get(0));
            edittext.setText("" + (verse_pre_end_id + 1));
            fromText = "" + (verse_pre_end_id + 1);
            toText = "" + total_count.get(0);
            totalVerse = "" + total_count.get(0);
        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.CLICK_REPEAT = checkBoxRepeat.isChecked();

                if (!checkBoxRepeatDownload.isChecked()) {

                    allSuraName.clear();
                    allverseName.clear();
                    String from = edittext.getText().toString();
                    String to = edittext2.getText().toString();

                    // The upper bound is re-read from the database for the selected sura instead
                    // of being taken from the totalVerse field.
                    String totalVerse = DatabaseAccessor.getTotalVerse(Integer.parseInt(suraIdText));

                    if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                        // The same rule as number_dialog: 1 <= from <= to <= the selected sura's
                        // verse count.
                        if (Integer.parseInt(from) > 0 && Integer.parseInt(from) <= Integer.parseInt(to) && Integer.parseInt(to) >= Integer.parseInt(from) && Integer.parseInt(to) <= Integer.parseInt(totalVerse)) {
                            dialog.dismiss();
                            for (int i = Integer.parseInt(from); i <= Integer.parseInt(to); i++) {
                                String threeDigitSura = Utils.getThreeDigits(Integer.parseInt(suraIdText));
                                allSuraName.add(threeDigitSura);
                                String threeDigitsVerse = Utils.getThreeDigits(i);
                                String verse = threeDigitsVerse + ".mp3";
                                allverseName.add(verse);
                            }

                            if (Constants.isTranslation) {
                                String from1 = DatabaseAccessor.getVerseStartFrom(Integer.parseInt(allSuraName.get(0)));
                                String suraName = DatabaseAccessor.getSuraName(Integer.parseInt(allSuraName.get(0)));
                                // With a base of 20 and a range of 1..6, the translation bounds
                                // become 20 and 25.
                                int strStart = Integer.parseInt(from1) + Integer.parseInt(from) - 1;
                                int strEnd = Integer.parseInt(from1) + Integer.parseInt(to) - 1;
                                Intent intent = new Intent(con, TranslationActivity.class);
                                Constants.SURA_NAME_TRANSLATION = suraName;
                                intent.putExtra("translationStart", "" + strStart);
                                intent.putExtra("translateEnd", "" + strEnd);
                                con.startActivity(intent);
                                dialog.dismiss();
                            } else {
                                // Constants.position is set only on this playback branch; the
                                // repeat path restarts from it.
                                Constants.position = allSuraName.get(0);
                                Log.e("VersePlayer ------------", allSuraName.get(0) + "    " + Constants.position + " " + from + " " + to);
                                mainMethod(con, Integer.parseInt(allSuraName.get(0)), from, to);
                                dialog.dismiss();
                            }
                            // SURA_ID and the range are stored after either branch, and the repeat
                            // path reads foPlay and toPlay.
                            Constants.SURA_ID = allSuraName.get(0);
                            Constants.foPlay = from;
                            Constants.toPlay = to;

                        } else {
                            Utils.showToast("Limit exceed", con);
                        }
                    } else {
                        Utils.showToast("Fill input", con);
                    }
                } else {
                    dialog.dismiss();
                    // The whole-sura path uses the selected sura, not the first one listed, and
                    // also sets AudioTitle to that sura's name.
                    String suraID = Utils.getThreeDigits(Integer.parseInt(suraIdText));
                    Log.e("VersePlayer", "suraIdText: " + suraID + "   " + suraIdText);
                    String audio_id_name = Utils.getThreeDigits(Integer.parseInt(suraIdText)) + ".mp3";
                    final String urlText = Constants.RECITER_URL_without_translation + audio_id_name;
                    Constants.folderName = Constants.RECITER_FOLDER_without_translation;
                    Constants.AudiofileName = audio_id_name;
                    Constants.fileName = audio_id_name;
                    Constants.fileUrl = urlText;
                    Log.v("today6", "url: " + urlText);
                    Constants.AudioTitle = DatabaseAccessor.getSuraName(Integer.parseInt(suraIdText));
                    File file = Downloader.getFile_without_translation(suraID, audio_id_name, con,Constants.isTranslation,Constants.RECITER_FOLDER_without_translation);

                if (file.exists() && file.isFile()) {
                        if (PopupActivityMethod.mediaPlayer != null) {
                            if (PopupActivityMethod.mediaPlayer.isPlaying()) {
                                PopupActivityMethod.mediaPlayer.stop();
                            }
                        }
                        new PopupActivityMethodWithoutTranslation().onCreate((Activity) con);
                } else if (Utils.isNetworkAvailable(con)) {
                        Log.v("today7", "key Reciter: " + Constants.reciterName);
                        DownloaderTask downloaderTask = new DownloaderTask(con, suraID, null, null, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Constants.AudiofileName = audio_id_name;
                                if (PopupActivityMethod.mediaPlayer != null) {
                                    if (PopupActivityMethod.mediaPlayer.isPlaying()) {
                                        PopupActivityMethod.mediaPlayer.stop();
                                    }
                                }
                                new PopupActivityMethodWithoutTranslation().onCreate((Activity) con);
                                super.handleMessage(msg);
                            }
                        });
                        // The task receives the target file name and the URL, in that order.
                        downloaderTask.execute(new String[]{audio_id_name, urlText});

                    } else {
                        Utils.showToast("No internet", con);
                    }
                }
            }
        });
// The dialog field was assigned at the top of this method, so this shows it.
if (dialog!=null){
    dialog.show();
}else {
    dialog.dismiss();
    dialog.show();
}

    }

    /**
     * Builds a label such as "<name> 3 - 7" from the sura name and the given verse bounds.
     */
    public String suraVerseSingle(int start_verse, int end_verse, int sura_id) {
        String sura_name = DatabaseAccessor.getSuraName(sura_id);
        return sura_name + " " + start_verse + " - " + end_verse;
    }

    /**
     * The start verse is shown plus one and the end verse as given: a start of 4 and an end of 6
     * give "<first> 5 - <last> 6". This matches suraVerseNoMultiple, which also adds one.
     */
    public String suraVerseMultiple(int sura_start, int sura_end, int start_verse, int end_verse) {
        String sura_start_name = DatabaseAccessor.getSuraName(sura_start);
        String sura_end_name = DatabaseAccessor.getSuraName(sura_end);
        return sura_start_name + " " + (start_verse + 1) + " - " + sura_end_name + " " + end_verse;
    }

    /**
     * Starts verse-by-verse playback of from..to in sura_id with the current reciter. It only
     * seeds the counters and starts the first download; playback begins in the manageFiles
     * callback. It must run on a thread with a Looper, since the download handlers and the
     * progress dialog are created from here.
     */
    public void mainMethod(final Context context, int sura_id, final String from, String to) {
        VersePlayer_isActive = true;
        circle_finished = false;
        getIntentExtra(sura_id, from, to);
        // The base URL is copied now, so downloads in this session keep the reciter that was
        // active at start. Constants.folderName is global and is also read by manageFiles and
        // initialize.
        BaseUrl = Constants.reciterNameURL;
        Constants.folderName = reciterName;
        downLoadCount = fromInt;

        prepareVerseDownload(context);
        // The name is built the same way as Constants.fileName in prepareVerseDownload, so the
        // check looks at the same file the download writes.
        String verse_id = "Sura " + suraName + " verse " + downLoadCount;
        File file = DownloaderTaskVerse.getFile(verse_id, context);
        // The progress dialog appears only when the first verse must be fetched; its callback
        // dismisses the dialog once playback starts.
        if (!file.exists()) {
            // first verse is not on the device yet; show progress while it downloads
            mProDialog = ProgressDialog.show(context, "Downloading...", "", true);
            mProDialog.setCanceledOnTouchOutside(false);
            mProDialog.setCancelable(true);
        }


    }

    /**
     * Points the global fileUrl and fileName at verse downLoadCount and starts its download. The
     * URL is base + sura + three-digit verse + ".mp3": with sura text "002" and verse 7 it ends
     * "002007.mp3", and the file name is "Sura 002 verse 7". manageFiles reads both globals right
     * away, before the next verse overwrites them.
     */
    private void prepareVerseDownload(Context context) {
        Log.e("VersePlayer", "pos ->" + Constants.position + " -> " + Constants.SURA_ID);
        Constants.fileUrl = BaseUrl + suraName + String.format("%03d", downLoadCount) + ".mp3";
        Constants.fileName = "Sura " + suraName + " verse " + downLoadCount;
        Log.e("VersePlayer ->", "fileUrl: " + Constants.fileUrl);
        Log.e("VersePlayer ->", "fileName: " + Constants.fileName);

        manageFiles(reciterName, from, context);
    }

    /**
     * Builds a fresh MediaPlayer for verse playCount from the reciter folder and starts it. If the
     * data source or prepare fails, the player is released, mediaPlayer becomes null, isPlaying
     * becomes false, and the method returns. Callers still increment playCount, so that verse is
     * passed over.
     */
    private void initialize(Context context) {
        isPlaying = true;
        startTime = 0;
        finalTime = 0;
        fromBackButton = false;
        circle_finished = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(1.0f, 1.0f);
        // Folder and sura text come from Constants, which the download callback sets before its
        // first call here.
        final String folderName = Constants.folderName;
        final String suraName = Constants.suraName;
        // The file name part must match the name set as Constants.fileName in prepareVerseDownload
        // ("Sura <sura> verse <n>"). Otherwise setDataSource fails, the exception is printed,
        // and this verse is not played.
        String path = Constants.getRoot() + "/Hafizi_Quran//" + folderName + "/" + "Sura " + suraName + " verse " + playCount;
        boolean prepared = false;
        try {
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous, so the duration is known when playFirst runs.
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.setOnPreparedListener(mp -> {
            });
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (!prepared) {
            releaseMediaPlayer(mediaPlayer);
            mediaPlayer = null;
            isPlaying = false;
            return;
        }


        // The toast shows the sura label and playCount, which at this point is the verse just
        // opened.
        showEveryVerseToast((Activity) context);
        playFirst(context);
        // Worked trace for the range 1..3. After verse 1 starts, playCount is 2. When verse 1
        // ends, verse 2 is opened only if downLoadCount is above 2; otherwise the progress dialog
        // waits for the download callback to start it. When verse 2 ends, playCount equals toInt,
        // so the player is released, and verse 3 is then opened here or by the download callback
        // through its !isPlaying branch.
        mediaPlayer.setOnCompletionListener(mPlayer -> {
            Log.d("DRETG", "fromInt: " + fromInt + ", toInt: " + toInt + ", playCount: " + playCount);
            // playCount equal to toInt means the next verse is the last one. Releasing here and
            // clearing isPlaying lets whichever comes first, this listener or the download
            // callback, open that verse.
            if (playCount == toInt) {
                releaseMediaPlayer(mPlayer);
                mediaPlayer = null;
                isPlaying = false;
            }
            if (VersePlayer_isActive) {
                if (mProDialog != null) {
                    if (mProDialog.isShowing()) {
                        mProDialog.dismiss();
                    }
                }
                // playCount at or below toInt means verses remain. playCount below downLoadCount
                // means the next verse's download has finished, because downLoadCount is one past
                // the last finished download.
                if (playCount <= toInt) {
                    // play the next verse if it is already downloaded, otherwise wait for it
                    if (playCount < downLoadCount) {
                        releaseMediaPlayer(mediaPlayer);
                        // initialize is re-entered from inside the listener: the finished player
                        // is released first, and the new player gets its own listener.
                        initialize(context);
                        playCount++;
                        Log.d("DRETG 1", "playCount: " + playCount);
                        verseCount++;
                    } else {
                        mProDialog = ProgressDialog.show(context, "Downloading...", "", true);
                    }
                } else {
                    // Repeat restarts the whole session with the stored position, foPlay and
                    // toPlay, so the dialogs must have set them; the log line also expects
                    // allSuraName to be non-empty.
                    if (Constants.CLICK_REPEAT) {
                        Log.e("Hello", "C " + Constants.position + "  p " + allSuraName.get(0) + " " + Constants.foPlay + " " + Constants.toPlay);
                        mainMethod(context, Integer.parseInt(Constants.position), Constants.foPlay, Constants.toPlay);
                    } else {
                        isPlaying = false;
                        circle_finished = true;
                        // The play icon is restored on the screen that started playback;
                        // TranslationActivity.menu must be set when translation mode is on.
                        if (Constants.isTranslation) {
                            TranslationActivity.menu.getItem(0).setIcon(ContextCompat.getDrawable(context, R.drawable.menu_play));
                        } else {
                            QuranActivity.getInstance().ivPlay.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_play));
                        }

                    }
                }

            }
        });


    }

    /**
     * The sura text is converted to a zero-based index, so "002" becomes 1. QuranActivity's list
     * must have an entry for that sura.
     */
    private void showEveryVerseToast(Activity activity) {
        int suraIndex = (Integer.parseInt(Constants.suraName) - 1);
        Utils.showToast(activity, Utils.getBanglaNumber(QuranActivity.getInstance().alistBanglaString.get(suraIndex) + " " + playCount), 17, 0);
    }

    /**
     * A null player is ignored, and any exception thrown by release is discarded.
     */
    private void releaseMediaPlayer(MediaPlayer mPlayer) {
        Log.d("DRETG", "released");
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Starts the already prepared player, records its duration and start position, switches the
     * icon to pause, and starts the 100 ms position poll.
     */
    private void playFirst(Context context) {
        isPlaying = true;
        mediaPlayer.start();
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        if (Constants.isTranslation) {
            TranslationActivity.menu.getItem(0).setIcon(ContextCompat.getDrawable(context, R.drawable.pause_1));

        } else {
            QuranActivity.getInstance().ivPlay.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_pause));
        }

        myHandler.postDelayed(UpdateSongTime, 100);
    }

    // tracks the current playback position every 100 ms
    private Runnable UpdateSongTime = new Runnable() {
        // The runnable reposts itself every time it runs, and updates startTime only while a
        // player exists.
        public void run() {
            if (mediaPlayer != null) {
                startTime = mediaPlayer.getCurrentPosition();
            }
            myHandler.postDelayed(this, 100);
        }
    };

    // downloads the current verse and, once it is saved, starts playback and queues the next download
    private void manageFiles(String reciterName, String from, Context context) {


        // The handler runs on the thread that creates it. Each finished download updates the
        // shared Constants that initialize reads, may start playback, and then calls
        // prepareVerseDownload for the next verse, which comes back here. Downloads therefore run
        // one at a time, in order, until verse toInt has been fetched.
        DownloaderTaskVerse downloaderTaskVerse = new DownloaderTaskVerse(context, Constants.folderName, from, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (VersePlayer_isActive) {
                    Constants.AudiofileName = Constants.fileName;
                    Constants.suraName = suraName;
                    Constants.ReciterName = reciterName;
                    Constants.suraIndex = suraID;
                    // Here downLoadCount is the verse whose download has just finished.
                    if (downLoadCount <= toInt) {
                        // Nothing is playing, either at the first verse or after the listener
                        // released the player before the last verse, so the verse at playCount is
                        // opened now.
                        if (!isPlaying) {
                            releaseMediaPlayer(mediaPlayer);
                            mediaPlayer = null;
                            initialize(context);
                            playCount++;
                            Log.d("DRETG 2", "playCount: " + playCount);
                            verseCount++;
                            if (mProDialog != null) {
                                if (mProDialog.isShowing()) {
                                    mProDialog.dismiss();
                                }
                            }
                        }
                        // A difference of 0 or 1 means the verse just fetched is the next or the
                        // current one. If the player exists but has stopped, waiting for this
                        // download, the verse is opened now. With a range of 1..3 and verse 2 just
                        // fetched, playCount is 2, so the difference is 0.
                        if ((downLoadCount - playCount == 1) || (downLoadCount - playCount == 0)) {
                            if (mediaPlayer != null) {
                                if (!mediaPlayer.isPlaying()) {
                                    if (mProDialog != null) {
                                        if (mProDialog.isShowing()) {
                                            mProDialog.dismiss();
                                        }
                                    }
                                    releaseMediaPlayer(mediaPlayer);
                                    initialize(context);
                                    playCount++;
                                    Log.d("DRETG 3", "playCount: " + playCount);
                                    verseCount++;
                                }
                            }
                        }
                        // The chain stops once the counter passes toInt, so exactly one download
                        // runs per verse in the range.
                        downLoadCount++;
                        if (downLoadCount <= toInt) {
                            prepareVerseDownload(context);
                        }
                    } else {
                        Log.e("VersePlayer", "Download count exit");
                    }
                    super.handleMessage(msg);
                }
            }
        });
        // Only the first element of each array is used; the task receives the file name and then
        // the URL.
        String[] strArray = new String[1];
        strArray[0] = Constants.fileName;
        String[] urlArray = new String[1];
        urlArray[0] = Constants.fileUrl;
        downloaderTaskVerse.execute(strArray[0], urlArray[0]);
    }


    /**
     * Captures the session: reciter folder, sura text, range and counters. playCount starts at
     * fromInt, and parseInt throws if from or to is not an integer. The language field defaults to
     * "english" only when it is still null.
     */
    private void getIntentExtra(int suraID, String from, String to) {
        reciterName = Constants.RECITER_FOLDER;
        suraName = "" + Utils.getThreeDigits(suraID);
        if (language == null) {
            language = "english";
        }
        this.suraID = suraID;
        this.from = from;
        this.to = to;
        fromInt = Integer.parseInt(from);
        toInt = Integer.parseInt(to);
        playCount = fromInt;

    }

    /**
     * Pauses instead of releasing, and marks the session inactive so pending download and
     * completion callbacks do nothing. It has no effect when no player exists, and the flag stays
     * false until mainMethod runs again.
     */
    void mediaStop() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            circle_finished = true;
            isPlaying = false;
            VersePlayer_isActive = false;
            fromBackButton = true;
        }
    }

    /**
     * Moves to the following verse: (3, 7) gives {3, 8}, matching the plus-one start used by
     * suraVerseMultiple.
     */
    int[] suraVerseNoMultiple(int sura_id, int verse_id) {
        verse_id += 1;
        return new int[]{sura_id, verse_id};
    }

    /**
     * Returns the pair unchanged, with no offset, for the single-sura case.
     */
    int[] suraVerseNoSingle(int sura_id, int verse_id) {
        return new int[]{sura_id, verse_id};
    }

}
