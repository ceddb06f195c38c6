/*
 * Shows the details of one ayat. The sura id, Arabic text, meaning and ayat number come from the
 * launching Intent, and onCreate uses them to build the toolbar title and the main views. It then
 * asks DatabaseAccessor whether each optional section exists for that ayat; sections that exist
 * are shown and sections that don't are hidden. While it fills the views, onCreate also builds a
 * plain-text copy of the same content in the text field, which the floating button later shares.
 * Every branch depends on Constants.isBanglaFontSupported, which decides where
 * BanglaHandler.formatToDisplay is applied.
 */
package com.melvolio.quran;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.main.R;
import com.melvolio.quran.db.DatabaseAccessor;
import com.melvolio.quran.model.MainQuran;
import com.melvolio.quran.necessary.BanglaHandler;
import com.melvolio.quran.necessary.Constants;
import com.melvolio.quran.necessary.Utils;
import com.utils.SharingKit;
import com.utils.StatusToolNav;

import java.util.List;

public class DetailsActivity extends AppCompatActivity {

    /**
     * One TextView per section. The six section views below tvSura and tvAyatName each follow the
     * same show-or-hide pattern in onCreate.
     */
    TextView tvJogoshutro, tvMulniti, tvSura, tvMeaning, tvShaneNujul, tvBykkha, tvTika, tvAyatName;
    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Stays null after onCreate sets it, so every setTypeface(fontBN) call passes null, which
     * TextView treats as the default typeface.
     */
    private Typeface fontBN;
    private Typeface fontMeQuran;
    /**
     * Holds the share text. Each section's plain text is appended here as it is rendered, and the
     * fab lambda reads the finished value when tapped.
     */
    private String text = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21. The window also needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        }

        Log.e("jdoe", "Detail Activity");
        // All extras are read as Strings. sura_id is later passed to Integer.parseInt several
        // times, so a missing or non-numeric id throws NumberFormatException. ayat_number goes to
        // the database queries unparsed.
        String sura_id = getIntent().getStringExtra("suraId");
        String sura = getIntent().getStringExtra("sura");
        String sura_meaning = getIntent().getStringExtra("suraMeaning");
        String ayat_number = getIntent().getStringExtra("ayat");

        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.quran_details_activity);

        StatusToolNav.setStatusBarColor(this, findViewById(R.id.statusBarBackground));

        Log.v("today5", "shuru hoise");

        toolbar = findViewById(R.id.app_bar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return
        // null here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        fontBN = null;


        fontMeQuran = Typeface.createFromAsset(DetailsActivity.this.getAssets(), "fonts/arabic/me_quran.ttf");
        // Both branches build "<sura name>, আয়াতঃ <number in Bangla digits>". The name comes from
        // column 2 of the first row returned by getSura. They differ only in scope: when the font
        // is supported, formatToDisplay is applied to the number alone; otherwise it is applied to
        // the whole string.
        if (Constants.isBanglaFontSupported) {
            titleView.setTypeface(fontBN);
            titleView.setText(DatabaseAccessor.getSura(Integer.parseInt(sura_id)).get(0)[2].trim() + comma_ayah() + BanglaHandler.formatToDisplay(Utils.getBanglaNumber(ayat_number)));
        } else {

            titleView.setTypeface(fontBN);
            titleView.setText(BanglaHandler.formatToDisplay(DatabaseAccessor.getSura(Integer.parseInt(sura_id)).get(0)[2].trim() + comma_ayah() + Utils.getBanglaNumber(ayat_number)));
        }


        // The share text always takes the supported-font form of the title, whichever branch ran
        // above, and opens with this title line.
        text = DatabaseAccessor.getSura(Integer.parseInt(sura_id)).get(0)[2].trim() + comma_ayah() + BanglaHandler.formatToDisplay(Utils.getBanglaNumber(ayat_number));

        tvSura = findViewById(R.id.tvSura);
        tvAyatName = findViewById(R.id.tvAyatName);
        tvMeaning = findViewById(R.id.tvMeaning);
        tvShaneNujul = findViewById(R.id.tvShaneNujul);
        tvBykkha = findViewById(R.id.tvBykhkha);
        tvTika = findViewById(R.id.tvTika);
        tvJogoshutro = findViewById(R.id.tvJogoshutro);
        tvMulniti = findViewById(R.id.tvMulniti);

        if (!Constants.isBanglaFontSupported) {

            // The extra spacing is half of tvMeaning's text size, and all six views use
            // tvMeaning's size. For example, text 32px high gets 16px of extra space between
            // lines.
            tvMeaning.setLineSpacing(tvMeaning.getPaint().getTextSize() * 0.5f, 1f);
            tvShaneNujul.setLineSpacing(tvMeaning.getPaint().getTextSize() * 0.5f, 1f);
            tvBykkha.setLineSpacing(tvMeaning.getPaint().getTextSize() * 0.5f, 1f);
            tvTika.setLineSpacing(tvMeaning.getPaint().getTextSize() * 0.5f, 1f);
            tvJogoshutro.setLineSpacing(tvMeaning.getPaint().getTextSize() * 0.5f, 1f);
            tvMulniti.setLineSpacing(tvMeaning.getPaint().getTextSize() * 0.5f, 1f);
        }
        // getSura is called statically, but the exists and get queries below need this instance.
        DatabaseAccessor databaseAccessor = new DatabaseAccessor();
        // strip parenthesised parts from the sura text
        sura = sura.replaceAll("\\(.*?\\) ?", "");

        tvSura.setText(sura.trim());
        tvSura.setTypeface(fontMeQuran);

        text = text + "\n\n" + sura.trim().trim();

        // Displays "(<sura name> - <ayat number>)". The name is passed through formatToDisplay
        // only in the unsupported-font branch.
        if (Constants.isBanglaFontSupported) {
            tvAyatName.setTypeface(fontBN, Typeface.BOLD);
            tvAyatName.setText("(" + DatabaseAccessor.getSura(Integer.parseInt(sura_id)).get(0)[2].trim() + " - " + BanglaHandler.formatToDisplay(Utils.getBanglaNumber(ayat_number)) + ")");
        } else {
            tvAyatName.setTypeface(fontBN);
            tvAyatName.setText("(" + BanglaHandler.formatToDisplay(DatabaseAccessor.getSura(Integer.parseInt(sura_id)).get(0)[2].trim()).trim() + " - " + BanglaHandler.formatToDisplay(Utils.getBanglaNumber(ayat_number)) + ")");
        }

        if (Constants.isBanglaFontSupported) {
            // Html.fromHtml renders the bold heading, and it also treats any tags in sura_meaning
            // as HTML. The share text below keeps sura_meaning unchanged.
            tvMeaning.setText(Html.fromHtml(bold_meaning() + sura_meaning), TextView.BufferType.SPANNABLE);
        } else {

            tvMeaning.setTypeface(fontBN);
            tvMeaning.setText(Html.fromHtml(BanglaHandler.formatToDisplay(bold_meaning() + sura_meaning).trim()), TextView.BufferType.SPANNABLE);
        }

        text = text + "\n\nঅর্থঃ" + "\n" + sura_meaning;

        // Every optional section follows this pattern: check that it exists, make the view
        // visible, render a bold heading plus content, and append a plain heading plus content to
        // text. If it doesn't exist, the view is set to GONE so it takes no space. The getter runs
        // once for display and once for the share text.
        if (databaseAccessor.isAyatShaneNujulExists(sura_id, ayat_number)) {
            tvShaneNujul.setVisibility(View.VISIBLE);
            if (Constants.isBanglaFontSupported) {
                tvShaneNujul.setText(Html.fromHtml(bold_shane_nujul() + databaseAccessor.getAyatShaneNujul(sura_id, ayat_number).getAnything()), TextView.BufferType.SPANNABLE);
            } else {
                tvShaneNujul.setTypeface(fontBN);
                tvShaneNujul.setText(Html.fromHtml(BanglaHandler.formatToDisplay(bold_shane_nujul() + databaseAccessor.getAyatShaneNujul(sura_id, ayat_number).getAnything())), TextView.BufferType.SPANNABLE);
            }
            text = text + "\n\nশানে নুজুলঃ " + "\n" + databaseAccessor.getAyatShaneNujul(sura_id, ayat_number).getAnything();
        } else {
            tvShaneNujul.setVisibility(View.GONE);
            Log.d("DDDDDDDDDDDShneNjl", "false");
        }

        if (databaseAccessor.isAyatBaykkhaExists(sura_id, ayat_number)) {
            tvBykkha.setVisibility(View.VISIBLE);
            if (Constants.isBanglaFontSupported) {
                tvBykkha.setText(Html.fromHtml("<b>" + "ব্যাখ্যাঃ " + "</b>" + databaseAccessor.getAyatBaykkha(sura_id, ayat_number).getAnything()), TextView.BufferType.SPANNABLE);
            } else {

                tvBykkha.setTypeface(fontBN);
                tvBykkha.setText(Html.fromHtml(BanglaHandler.formatToDisplay("<b>" + "ব্যাখ্যাঃ " + "</b>" + databaseAccessor.getAyatBaykkha(sura_id, ayat_number).getAnything())), TextView.BufferType.SPANNABLE);
            }
            text = text + "\n\nব্যাখ্যাঃ" + "\n" + databaseAccessor.getAyatBaykkha(sura_id, ayat_number).getAnything();
        } else {
            tvBykkha.setVisibility(View.GONE);
            Log.d("DDDDDDDDDBkka", "false");
        }

        // getAyatMultiTika returns one MainQuran row per note. A non-empty getTika is shown as a
        // bracketed marker before the note. An empty one labels the note as applying to the whole
        // ayat.
        if (databaseAccessor.isTikaExists(sura_id, ayat_number)) {
            List<MainQuran> listAyaTika = databaseAccessor.getAyatMultiTika(sura_id, ayat_number);
            Log.d("OWAO: ", listAyaTika.size() + "");
            // tikaText is for sharing, tika is for display
            StringBuilder tikaText = new StringBuilder();
            // In the display string each note starts on a new line. In the share string the notes
            // are joined with no separators.
            StringBuilder tika = new StringBuilder();
            tvTika.setVisibility(View.VISIBLE);
            for (int i = 0; i < listAyaTika.size(); i++) {
                if (!TextUtils.isEmpty(listAyaTika.get(i).getTika())) {
                    tika.append("\n[");
                    tika.append(listAyaTika.get(i).getTika());
                    tika.append("] টীকাঃ ");
                    tikaText.append("[");
                    tikaText.append(listAyaTika.get(i).getTika());
                    tikaText.append("] টীকাঃ ");
                } else {
                    tika.append("\nসম্পূর্ন আয়াতের টীকাঃ- ");
                    tikaText.append("[সম্পূর্ন আয়াতের টীকা ]:- ");
                }
                Log.d("MIAW TIKA ", listAyaTika.get(i).getTika());
                Log.d("MIAW TIKA ", listAyaTika.get(i).getAnything());
                tika.append(listAyaTika.get(i).getAnything());
                tika.append("\n");
                tikaText.append(listAyaTika.get(i).getAnything());

            }
            if (Constants.isBanglaFontSupported) {
                tvTika.append("\n");
                // setText replaces the text written by the previous append, leaving only the bold
                // heading. The notes are then appended as plain text, so their newlines are kept
                // and they are not parsed as HTML.
                tvTika.setText(Html.fromHtml("<b>" + "টীকাঃ " + "</b>"), TextView.BufferType.SPANNABLE);
                tvTika.append(tika.toString());
            } else {

                tvTika.setTypeface(fontBN);
                // Here the notes are passed through Html.fromHtml together with the heading, so
                // HTML whitespace rules collapse their newlines into spaces.
                tvTika.setText(Html.fromHtml("\n" + BanglaHandler.formatToDisplay("<b>" + "টীকাঃ " + "</b>" + tika)), TextView.BufferType.SPANNABLE);
            }
            // Shares the tikaText variant, not the display string.
            text = text + "\n\nটীকাঃ " + "\n" + tikaText;

        } else {
            tvTika.setVisibility(View.GONE);
        }


        if (databaseAccessor.isAyatJogoshutroExists(sura_id, ayat_number)) {
            tvJogoshutro.setVisibility(View.VISIBLE);
            if (Constants.isBanglaFontSupported) {
                tvJogoshutro.setText(Html.fromHtml("<b>" + "যোগসূত্রঃ " + "</b>" + databaseAccessor.getAyatJogoshutro(sura_id, ayat_number).getAnything()), TextView.BufferType.SPANNABLE);
            } else {
                tvJogoshutro.setTypeface(fontBN);
                tvJogoshutro.setText(Html.fromHtml(BanglaHandler.formatToDisplay("<b>" + "যোগসূত্রঃ " + "</b>" + databaseAccessor.getAyatJogoshutro(sura_id, ayat_number).getAnything())), TextView.BufferType.SPANNABLE);
            }

            text = text + "\n\nযোগসূত্রঃ " + "\n" + databaseAccessor.getAyatJogoshutro(sura_id, ayat_number).getAnything();
        } else {
            tvJogoshutro.setVisibility(View.GONE);
            Log.d("DDDDDDDDDDDJogoshutro", "false");
        }

        // Last optional section. After it, text holds everything the fab will share.
        if (databaseAccessor.isAyatMulnitiExists(sura_id, ayat_number)) {
            tvMulniti.setVisibility(View.VISIBLE);
            if (Constants.isBanglaFontSupported) {
                tvMulniti.setText(Html.fromHtml("<b>" + "মূলনীতিঃ " + "</b>" + databaseAccessor.getAyatMulniti(sura_id, ayat_number).getAnything()), TextView.BufferType.SPANNABLE);
            } else {
                tvMulniti.setTypeface(fontBN);
                tvMulniti.setText(Html.fromHtml(BanglaHandler.formatToDisplay("<b>" + "মূলনীতিঃ " + "</b>" + databaseAccessor.getAyatMulniti(sura_id, ayat_number).getAnything())), TextView.BufferType.SPANNABLE);
            }
            text = text + "\n\nমূলনীতিঃ " + "\n" + databaseAccessor.getAyatMulniti(sura_id, ayat_number).getAnything();
        } else {
            tvMulniti.setVisibility(View.GONE);
            Log.d("DDDDDDDDDDDMulniti", "false");
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        // The lambda reads the field when the button is tapped, not when the listener is set, so
        // it always gets the fully built text.
        fab.setOnClickListener(view -> {
            share(DetailsActivity.this, text);
        });

    }


    /**
     * Builds a SharingKit bound to this activity and asks it to send contents through an Intent.
     */
    private void share(Activity activity, String contents) {
        SharingKit kit = new SharingKit(this);
        kit.sendViaIntent(activity, contents);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in onCreate. It is routed through
        // onBackPressed so that the up arrow and the back key behave the same.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }


    /**
     * Returns an HTML bold heading that only renders as bold when passed through Html.fromHtml.
     * The shane nujul helper below works the same way.
     */
    private String bold_meaning() {
        return "<b>" + "অর্থঃ " + "</b>";
    }

    private String bold_shane_nujul() {
        return "<b>" + "শানে নুজুলঃ " + "</b>";
    }

    /**
     * Plain separator placed between the sura name and the ayat number in the title and the share
     * text.
     */
    private String comma_ayah() {
        return ", আয়াতঃ ";
    }


}
