/*
 * Shows a whole sura's Arabic text as one continuous block in a single TextView, built from its
 * database verses, each followed by a verse-number marker. The sura id comes from the launching
 * intent (default 1) and is saved as the last opened sura. The previous and next arrows start a
 * new instance for the adjacent sura and finish this one. Touching the text reveals the arrows,
 * and a Timer hides them again. A floating menu either switches to VersesListActivity2 or opens a
 * bottom dialog whose seek bar sets the stored Arabic font size, which is applied at 1.4 times its
 * value.
 */
package com.melvolio.quran;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.db.DatabaseAccessor;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.main.R;
import com.melvolio.quran.model.QuranDetails;
import com.melvolio.quran.necessary.Constants;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SuraDetailsActivity extends AppCompatActivity {
    /**
     * Starts empty; getDetailsq adds the optional U+FDFD header line and the verse text, and
     * onCreate puts the result in tvReading.
     */
    private String text = "";
    private Typeface fontMeQuran;
    private LinearLayout listLayout;
    private Toolbar toolbar;
    private TextView titleView;
    private int suraID;
    private MenuItem readingMode;
    private int fontSizeTelwat;

    ImageView imgNext, imgPrev;
    private Activity activity;
    private Context context;
    private Dialog dialog;
    private FloatingActionMenu fabMenu;
    private AppCompatTextView tvReading;
    /**
     * Holds the single pending hide task; each touch cancels it and replaces it, and onDestroy
     * cancels it.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity = this;
        context = this;
        setContentView(R.layout.quran_para_details);
        Utils.setStatusBarColor(activity, findViewById(R.id.statusBarBackground));
        Utils.setNavBarColor(activity, findViewById(R.id.navBarBackground));

        suraID = getIntent().getIntExtra("suraID", 1);
        // Records the opened sura on every launch, including launches from the arrow buttons.
        com.melvolio.quran.necessary.Utils.putInt(context, "Last_Index_Sura", suraID);
        imgPrev = findViewById(R.id.imgPrev);
        imgNext = findViewById(R.id.imgNext);
        // Each arrow press adjusts suraID, copies it to the static HomeSuraListActivity.suraId,
        // starts a fresh instance and finishes this one, so the activity stack does not grow with
        // each step.
        imgPrev.setOnClickListener(v -> {
            Intent i = new Intent(SuraDetailsActivity.this, SuraDetailsActivity.class);
            suraID--;
            HomeSuraListActivity.suraId = suraID;
            i.putExtra("suraID", HomeSuraListActivity.suraId);
            startActivity(i);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            finish();
        });

        imgNext.setOnClickListener(v -> {
            Intent i = new Intent(SuraDetailsActivity.this, SuraDetailsActivity.class);
            suraID++;
            HomeSuraListActivity.suraId = suraID;
            i.putExtra("suraID", HomeSuraListActivity.suraId);
            startActivity(i);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();

        });
        tvReading = findViewById(R.id.tvReading);
        // Every touch replaces the pending hide timer. Returning false leaves the touch
        // unconsumed, so scrolling still works.
        tvReading.setOnTouchListener((v, event) -> {
            // Sura 1 shows only the next arrow and sura 114 only the previous one; every other
            // sura shows both.
            if(suraID == 1){
                imgNext.setVisibility(View.VISIBLE);
            }else if(suraID == 114){
                imgPrev.setVisibility(View.VISIBLE);
            }else {
                imgNext.setVisibility(View.VISIBLE);
                imgPrev.setVisibility(View.VISIBLE);
            }
            // The Handler is created on the UI thread here, so the Timer thread's task posts the
            // hide back to the UI thread.
            final Handler handler = new Handler();
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                        imgNext.setVisibility(View.GONE);
                        imgPrev.setVisibility(View.GONE);
                    });
                }
            };
            // hide the navigation arrows again after 20 seconds
            timer.schedule(doAsynchronousTask, 20000);
            return false;
        });
        tvReading = findViewById(R.id.tvReading);
        fontSizeTelwat = com.melvolio.quran.necessary.Utils.getInt(context, Constants.KEY_FONTSIZE_TELWAT);
        // A stored value of 0 is taken as unset and replaced by the default.
        if (fontSizeTelwat == 0) {
            fontSizeTelwat = Constants.FONTSIZE_TELWAT_DEFAULT;
        }
        toolbar = findViewById(R.id.app_bar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setTextSize(30);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The sura id is turned into a String for the lookup, and the Arabic name follows the
        // prefix with no space.
        com.melvolio.quran.necessary.Utils.setMyBanglaText(this, titleView, "سورة" + DatabaseAccessor.getSuraNameBySuraId(suraID + "").getName_ar());
        getDetailsq(String.valueOf(suraID));
        fontMeQuran = com.melvolio.quran.necessary.Utils.getArabicFont2(activity);


        tvReading.setText(text);
        tvReading.setTypeface(fontMeQuran);
        // A stored value of -1 means no size has been saved yet, so size 24 and seek progress 15
        // are stored as the starting pair.
        if (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_size") == -1) {
            com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_size", 24);
            com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_progress", 15);
        }
        fabAction();
        // The text size is applied only after fabAction has run, using the stored value, so a
        // saved size overrides the default; for example 30 gives 42 sp.
        tvReading.setTextSize((float) (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_size") * 1.4));



    }

    private void fabAction() {
        fabMenu = findViewById(R.id.fabMenu);
        fabMenu.setVisibility(View.VISIBLE);
        FloatingActionButton fabReadingMode = findViewById(R.id.fabReadingMode);
        fabReadingMode.setLabelText(Constants.localizedString.getTranslationMode());
        fabReadingMode.setOnClickListener(v -> {
            fabMenu.close(true);
            // Turns the recitation mode flag off before opening the verse list, and the sura id is
            // passed as a String under a different key from the one this activity reads.
            com.melvolio.quran.necessary.Utils.putBoolean(context, Constants.TELWAT_MODE_IS_ON, false);
            Intent intent = new Intent(this, VersesListActivity2.class);
            intent.putExtra("key_sura_id", String.valueOf(suraID));
            startActivity(intent);
            finish();
        });
        FloatingActionButton fabFontSize = findViewById(R.id.fabFontSize);
        fabFontSize.setLabelText(Constants.localizedString.getIncreaseDecreaseFont());
        fabFontSize.setOnClickListener(v -> {
            fabMenu.close(true);
            setFontSize();
        });
    }

    /**
     * Builds a new dialog on each call and keeps only the latest in the dialog field.
     */
    private void setFontSize() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quran_dialog_font_size_reading);
        dialog.setCancelable(true);
        TextView tvArFontSize = dialog.findViewById(R.id.tv_arabic_font_size);
        tvArFontSize.setText("আরবী ফন্ট");

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.y = 0;
        // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the screen behind the bottom-anchored
        // dialog undimmed.
        wlp.dimAmount = 0f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wlp);

        SeekBar seekBarAr = dialog.findViewById(R.id.seekBar_ar);

        setTextSize(seekBarAr);
        dialog.show();

    }

    @SuppressLint("CommitPrefEdits")
    private void setTextSize(SeekBar seekBar) {
        // Starts the seek bar at progress 20 when no progress is stored; otherwise it restores the
        // saved position.
        if (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_progress") == -1) {
            seekBar.setProgress(20);
        } else {
            seekBar.setProgress(com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_progress"));
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // font size is the seek bar progress offset by 10
                int currentProgress = seekBar.getProgress() + 10;

                // Removes both keys from the default SharedPreferences before the new pair is
                // written.
                SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                preferences.remove("arabic_font_progress").remove("arabic_font_size");
                preferences.apply();

                // Raw progress and the derived size are stored together, so reopening the dialog
                // restores the bar position; for example progress 20 is stored with size 30.
                com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_progress", seekBar.getProgress());
                com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_size", currentProgress);
                // The text resizes only when the drag ends, not while dragging. For example, 24 ×
                // 1.4 = 33.6 sp.
                tvReading.setTextSize((float) (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_size") * 1.4));
            }


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }


    /**
     * Verses come from DatabaseAccessor for the parsed id and the "bnMuhi" source. Each verse's
     * trimmed Arabic text is followed by its number, wrapped between U+FD3F and U+FD3E with a
     * trailing space, all on one line. A non-numeric id makes parseInt throw.
     */
    public void getDetailsq(String id) {

        // Suras 1 and 9 get no U+FDFD header; every other id starts with that character and a
        // newline.
        if (!id.equals("1") && !id.equals("9")) {
            text = "\uFDFD";
            text = text + "\n";
        }
        ArrayList<QuranDetails> data = DatabaseAccessor.getAllVersesBySuraId(Integer.parseInt(id), "bnMuhi");
        StringBuilder sb = new StringBuilder();
        // A null or empty result leaves only the header, if any, in text.
        if (data != null && data.size() > 0) {
            for (int z = 0; z < data.size(); z++) {
                String txt = String.format("\uFD3F%s\uFD3E ", Constants.getArabic_Mushaf_QalamMajeed_Number(data.get(z).getVerse_id()));
                sb.append((data.get(z).getArabic_content()).trim() + txt);
            }
        }
        text = text + sb;
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops a pending hide task from posting to views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the floating menu is open, back only closes it and the screen stays.
        if (fabMenu != null && fabMenu.isOpened()) {
            fabMenu.close(true);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it also closes an open
            // floating menu first.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
