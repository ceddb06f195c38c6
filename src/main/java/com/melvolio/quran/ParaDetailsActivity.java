/*
 * Shows the Arabic text of one juz/para as a single block of text in a TextView. onCreate reads
 * the para number from the intent, getStartEnd turns it into an inclusive sura range, and
 * getDetailsq runs once per sura in order, appending to the shared text field, which is then set
 * on tvReading. The reading size is kept in preferences under "arabic_font_size" and
 * "arabic_font_progress". The font menu item opens a bottom dialog whose seek bar rewrites both
 * values and resizes the text. getStartEnd must run before getDetailsq, because getDetailsq
 * compares each sura against startSura.
 */
package com.melvolio.quran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.db.DatabaseAccessor;
import com.main.R;
import com.melvolio.quran.model.QuranDetails;
import com.melvolio.quran.necessary.Constants;
import com.utils.Utils;

import java.util.ArrayList;

/**
 * Showing ayat by Juz/Para
 */
public
class ParaDetailsActivity extends AppCompatActivity {

    /**
     * Built up by getDetailsq across all suras of the para and shown once at the end of onCreate.
     */
    private String text = "";
    private AppCompatTextView tvReading;
    /**
     * startSura and endSura form an inclusive range that getStartEnd fills; outside para 1 to 30
     * both keep their default 0.
     */
    private int endSura, startSura, fontSizeTelwat;
    private Typeface fontMeQuran;
    private Toolbar toolbar;
    private TextView titleView;
    private Activity activity;
    private Context context;
    private Dialog dialog;
    /**
     * Captured in onCreateOptionsMenu, so it stays null until the menu is first created.
     */
    private Menu menu;

    /**
     * Hides the whole main_menu_group; before the menu exists this returns without doing anything.
     */
    private void showOverflowMenu() {
        if (this.menu == null) {
            return;
        }
        this.menu.setGroupVisible(R.id.main_menu_group, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // The status bar colour can only be set this way on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(
                    getResources().getColor(R.color.primaryColorDark));
        }

        context = this;
        Log.v("today5", "shuru hoise");
        setContentView(R.layout.quran_para_details);
        Utils.setStatusBarColor(activity, findViewById(R.id.statusBarBackground));
        Utils.setNavBarColor(activity, findViewById(R.id.navBarBackground));
        String para_id = this.getIntent().getStringExtra("para_id");
        // Integer.parseInt throws NumberFormatException if the extra is absent or not a whole
        // number.
        int para_id_integer = Integer.parseInt(para_id);
        // This must come before the loop below, which reads startSura and endSura.
        getStartEnd(para_id_integer);
        tvReading = (AppCompatTextView) findViewById(R.id.tvReading);
        fontSizeTelwat = com.melvolio.quran.necessary.Utils.getInt(context, Constants.KEY_FONTSIZE_TELWAT);
        // A stored 0 is treated as unset and replaced with the default.
        fontSizeTelwat = fontSizeTelwat == 0 ? Constants.FONTSIZE_TELWAT_DEFAULT : fontSizeTelwat;

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        com.melvolio.quran.necessary.Utils.setMyBanglaText(this, titleView, Constants.localizedString.getChapter() + " - " + com.melvolio.quran.necessary.Utils.getBanglaNumber(para_id));

        // Both ends are included. For example, para 3 gives suras 2 and 3, each adding only its
        // verses that fall inside para 3.
        for (int i = startSura; i <= endSura; i++) {
            String sura = String.valueOf(i);
            getDetailsq(sura, para_id);
        }

        fontMeQuran = com.melvolio.quran.necessary.Utils.getArabicFont2(activity);
        tvReading.setText(text);
        tvReading.setTypeface(fontMeQuran);

        // A stored -1 means no size has been saved yet, so the first run seeds both keys together.
        if (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_size") == -1) {
            com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_size", 24);
            com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_progress", 15);
        }

        // The shown size is 1.4 times the stored value, so the seeded 24 gives 33.6sp.
        tvReading.setTextSize((float) (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_size") * 1.4));

    }

    public
    void getDetailsq(String sura, String para_id) {
        // A blank-line separator goes only between suras and never before the first one, which is
        // found by comparing against startSura.
        if (!sura.equals(String.valueOf(startSura))) {
            text += "\n\n";
        }
        String sura_name = DatabaseAccessor.getSuraNameBySuraId(sura).getName_ar();
        // Each sura starts with a header line holding its Arabic name from the database.
        text += " سورة " + sura_name;
        // Suras 1 and 9 get no added basmala line; every other sura gets one under its header.
        if (!sura.equals("1") && !sura.equals("9"))
            text += "\n﷽";
        text += "\n";
        // Fetches only this sura's verses that lie inside this para, so a sura split across paras
        // shows just its part.
        ArrayList<QuranDetails> detailsLists = DatabaseAccessor.getAllVersesBySuraIdParaId(sura, para_id);
        int detailsListsSize = detailsLists.size();

        Log.d("DREG", "detailListsSize: " + detailsListsSize + ", sura_id: " + sura + ", para_id: " + para_id);
        // The verses run on as one paragraph. Each one is trimmed, then followed by its number in
        // ornate brackets and a space.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < detailsListsSize; i++) {
            String mQalam = Constants.getArabic_Mushaf_QalamMajeed_Number(detailsLists.get(i).getVerse_id());
            mQalam = String.format("﴿%s﴾ ", mQalam);
            String arabic = detailsLists.get(i).getArabic_content().trim() + mQalam;
            stringBuilder.append(arabic);

        }
        text += stringBuilder;
    }


    /**
     * A fixed table from para number to first and last sura. The ends can be equal, as for paras 2
     * and 5, which stay inside a single sura. Para 30 spans suras 78 to 114.
     */
    private void getStartEnd(int para_id) {
        if (para_id == 1) {
            startSura = 1;
            endSura = 2;
        } else if (para_id == 2) {
            startSura = 2;
            endSura = 2;
        } else if (para_id == 3) {
            startSura = 2;
            endSura = 3;
        } else if (para_id == 4) {
            startSura = 3;
            endSura = 4;
        } else if (para_id == 5) {
            startSura = 4;
            endSura = 4;
        } else if (para_id == 6) {
            startSura = 4;
            endSura = 5;
        } else if (para_id == 7) {
            startSura = 5;
            endSura = 6;
        } else if (para_id == 8) {
            startSura = 6;
            endSura = 7;
        } else if (para_id == 9) {
            startSura = 7;
            endSura = 8;
        } else if (para_id == 10) {
            startSura = 8;
            endSura = 9;
        } else if (para_id == 11) {
            startSura = 9;
            endSura = 11;
        } else if (para_id == 12) {
            startSura = 11;
            endSura = 12;
        } else if (para_id == 13) {
            startSura = 12;
            endSura = 14;
        } else if (para_id == 14) {
            startSura = 15;
            endSura = 16;
        } else if (para_id == 15) {
            startSura = 17;
            endSura = 18;
        } else if (para_id == 16) {
            startSura = 18;
            endSura = 20;
        } else if (para_id == 17) {
            startSura = 21;
            endSura = 22;
        } else if (para_id == 18) {
            startSura = 23;
            endSura = 25;
        } else if (para_id == 19) {
            startSura = 25;
            endSura = 27;
        } else if (para_id == 20) {
            startSura = 27;
            endSura = 29;
        } else if (para_id == 21) {
            startSura = 29;
            endSura = 33;
        } else if (para_id == 22) {
            startSura = 33;
            endSura = 36;
        } else if (para_id == 23) {
            startSura = 36;
            endSura = 39;
        } else if (para_id == 24) {
            startSura = 39;
            endSura = 41;
        } else if (para_id == 25) {
            startSura = 41;
            endSura = 45;
        } else if (para_id == 26) {
            startSura = 46;
            endSura = 51;
        } else if (para_id == 27) {
            startSura = 51;
            endSura = 57;
        } else if (para_id == 28) {
            startSura = 58;
            endSura = 66;
        } else if (para_id == 29) {
            startSura = 67;
            endSura = 77;
        } else if (para_id == 30) {
            startSura = 78;
            endSura = 114;
        }
    }

    /**
     * finish() runs after the default back handling so the activity is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets a localized title and tints the icon on the font item, then keeps the menu for
        // showOverflowMenu.
        getMenuInflater().inflate(R.menu.quran_main_para, menu);
        MenuItem item = menu.findItem(R.id.menu_font);
        item.setTitle(Constants.localizedString.getIncreaseDecreaseFont());
        Utils.menuIconColor(item, getResources().getColor(R.color.toolbar_text_color));

        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs before each time the menu is shown, so the main group is hidden again every
        // time.
        showOverflowMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home returns true straight away. The font item opens the dialog and then falls through
        // to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_font:
                setFontSize();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Builds a new dialog on every tap and keeps it in the dialog field. It is cancelable and has
     * no title.
     */
    private void setFontSize() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quran_dialog_font_size_reading);
        dialog.setCancelable(true);

        TextView tv_arabic_font_size = (TextView) dialog.findViewById(R.id.tv_arabic_font_size);
        tv_arabic_font_size.setText(Constants.localizedString.getArabicFont());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The dialog is placed at the bottom with no vertical offset. The dim flag is set but
        // dimAmount is 0, so nothing behind it is darkened.
        wlp.y = 0;
        wlp.dimAmount = 0.0f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

// Sets the layout parameters
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wlp);

        // The seek bar is set up before show() so it opens at the saved position.
        setTextSize((SeekBar) dialog.findViewById(R.id.seekBar_ar));
        dialog.show();
    }

    private void setTextSize(SeekBar seekBar) {
        // With no saved progress the bar starts at 20; otherwise it restores the stored progress.
        if (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_progress") == -1)
            seekBar.setProgress(20);
        else
            seekBar.setProgress(com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_progress"));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Changes take effect only when the thumb is released, because onProgressChanged
                // is empty. The size is the progress plus 10, so progress 15 stores 25.
                int size = seekBar.getProgress() + 10;
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Both keys are cleared from the default shared preferences, then written again
                // with the new progress and size.
                editor.remove("arabic_font_progress").remove("arabic_font_size");
                editor.apply();
                com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_progress", seekBar.getProgress());
                com.melvolio.quran.necessary.Utils.putInt(activity, "arabic_font_size", size);
                // Here the shown size is the stored size times 1.4, e.g. 25 gives 35sp.
                tvReading.setTextSize((float) (com.melvolio.quran.necessary.Utils.getMyInt(activity, "arabic_font_size") * 1.4));
            }
        });
    }
}
