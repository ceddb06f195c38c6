/*
 * Shows the Quran's suras and its thirty paras as two switchable lists on one screen, and opens
 * the matching detail screen when a row is tapped. The first onResume finds both lists empty and
 * loads them from DatabaseAccessor on a background AsyncTask. onPostExecute then installs the
 * adapters and restores the scroll positions that onPause saved to preferences. Later resumes
 * rebuild the adapters from the lists already in memory. The inner adapters read the activity's
 * fields directly (suras, chapters, hintsItem, mSections, the typefaces), so any code that
 * replaces those lists must also set a new adapter. Static fields such as suraId, suraNameBng and
 * the reciter settings in Constants are written here for other screens to read.
 */
package com.melvolio.quran;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.db.DatabaseAccessor;
import com.indexable_listview.IndexableListView;
import com.main.R;
import com.melvolio.quran.necessary.BanglaHandler;
import com.melvolio.quran.necessary.Constants;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity owns all the list data, and its three inner adapters are non-static, so each one
 * reads that data through the enclosing instance instead of holding its own copy.
 */
public class HomeSuraListActivity extends AppCompatActivity {
    /**
     * Rows currently shown by the search list; filter() rebuilds it from hintsFilterable, and taps
     * on the search list index into it.
     */
    private List<String> hintsItem = new ArrayList<String>();
    /**
     * Unfiltered source for the search list; filter() only reads it, copying matching entries into
     * hintsItem.
     */
    private List<String> hintsFilterable = new ArrayList<String>();
    /**
     * Static flag shared with other screens; onCreate and every sura-row tap set it back to false.
     */
    public static boolean isfromChapter = false;
    /**
     * True from onResume until onPause, so other code can check whether this screen is in the
     * foreground.
     */
    public static boolean isActivityActive;
    TextView suraButton, paraButton;
    private Bundle bundle;
    private Context context;
    private ListView suraListView;
    private ListView chapterListView;
    private IndexableListView searchListView;
    /**
     * Each row is a String array: column 0 is parsed as the sura id, columns 1 to 3 hold names and
     * meaning, and column 6 is parsed as the sura's start verse.
     */
    private List<String[]> suras;
    /**
     * Only column 0 of each chapter row is read; it is drawn in the Arabic font as the para name.
     */
    private List<String[]> chapters;
    private SuraListAdapter suraAdapter;
    private ChapterListAdapter chapterAdapter;
    private EfficientAdapter searchAdapter;
    private boolean canShareVerse;
    /**
     * Stays -1 until a notification bundle supplies a verse id.
     */
    private int versesNo = -1;
    private int suraNo;
    /**
     * Holds the tapped sura position while the storage-permission dialog is open, so
     * onRequestPermissionsResult can open the same sura afterwards.
     */
    private int current_index;
    private boolean isBangla;
    private Typeface fontMeQuran, fontBN;
    /**
     * Set by showSura from column 2 of the chosen row.
     */
    public static String suraNameBng = "";
    /**
     * Both are set by showSura; suraId is also set when a notification opens a verse.
     */
    public static int sura_start_verses, suraId;
    TextView tvTitle;
    /**
     * Section labels from getSelections; the search adapter parses each label as an integer, so
     * every entry must be numeric text.
     */
    private ArrayList<String> mSections;
    /**
     * One label per para, built in onCreate; ChapterListAdapter indexes it by row position, so it
     * limits the para list to 30 rows.
     */
    private ArrayList<String> parastringvalue;
    private boolean isSearch;
    public List<String> suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = HomeSuraListActivity.this;

        // Needs only preferences, so it can run before setContentView.
        initReceiter();
        setTranslatorForLanguage();
        try {
            setContentView(R.layout.quran_home_screen);

            Utils.setStatusBarColor(HomeSuraListActivity.this, findViewById(R.id.statusBarBackground));
            Utils.setNavBarColor(HomeSuraListActivity.this, findViewById(R.id.navBarBackground));

            // Stores the localized strings in a static field, where code outside this class can
            // read them.
            Constants.localizedString = Utils.getLocalizedStringValueCountryWise(HomeSuraListActivity.this, "bn");

            Toolbar toolbar = findViewById(R.id.app_bar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
            }

            toolbar.setNavigationOnClickListener(view -> onBackPressed());

            isfromChapter = false;
            tvTitle = findViewById(R.id.tvTitle);
            // isBangla decides both the Bengali typeface and whether getSpannableStringBuilder
            // enlarges text; for other languages fontBN is null, and setTypeface(null) keeps the
            // default font.
            isBangla = Constants.LANGUAGE_CODE.equals("bn");
            if (isBangla) {
                fontBN = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/Bangla.ttf");
            } else {
                fontBN = null;
            }
            fontMeQuran = Typeface.createFromAsset(context.getAssets(), "fonts/arabic/me_quran.ttf");
            suraListView = findViewById(R.id.suraListView);
            chapterListView = findViewById(R.id.paraListView);
            suraButton = findViewById(R.id.sura_button);
            paraButton = findViewById(R.id.para_button);
            // The button labels below are fixed Bengali text, so they are set directly instead of
            // being read from resources.
            suraButton.setTypeface(fontBN);
            paraButton.setTypeface(fontBN);
            suraButton.setText("সূরা তালিকা");
            paraButton.setText("পারা তালিকা");
            searchListView = findViewById(R.id.searchListView);

            parastringvalue = new ArrayList<>();
            parastringvalue.clear();

            // Builds labels for paras 1 to 30, turning each number into Bengali digits with
            // getBanglaNumber before appending it to the fixed prefix.
            for (int i = 1; i <= 30; i++) {
                parastringvalue.add("পারা - " + com.melvolio.quran.necessary.Utils.getBanglaNumber(i));
            }

            // Must run after the views are found, because it attaches listeners to them.
            setListenerOnList();
            tvTitle.setText("কুরআন মাজীদ");

            // The lists start empty so that the first onResume fails its size check and starts
            // loadSuraList.
            suras = new ArrayList<>();
            chapters = new ArrayList<>();
        } catch (Exception e) {
            Log.e("tarikul", "Error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the launch bundle carries key_will_show_verses and a KEY_OPEN_TIME that
     * differs from the static OPEN_TIME. Recording the new time before opening means the same
     * intent delivered again is ignored. Example: OPEN_TIME is 100 and the bundle carries 200, so
     * the verses open and 200 is stored; a repeat delivery of 200 then matches and does nothing.
     */
    private void openVersesFromNotification() {
        bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("key_will_show_verses")) {
            if (bundle.containsKey(com.utils.Constants.KEY_OPEN_TIME)) {
                if (bundle.getLong(com.utils.Constants.KEY_OPEN_TIME) != com.utils.Constants.OPEN_TIME) {

                    com.utils.Constants.OPEN_TIME = bundle.getLong(com.utils.Constants.KEY_OPEN_TIME);

                    // Both ids are required; a bundle with only one of them opens nothing, though
                    // the open time is already recorded.
                    if (bundle.containsKey("key_sura_id") && bundle.containsKey("key_verses_id")) {
                        suraNo = bundle.getInt("key_sura_id");
                        suraId = suraNo;

                        versesNo = bundle.getInt("key_verses_id");
                        Log.d("DREG", "suraNo: " + suraNo + ", versesNo: " + versesNo);

                        if (bundle.containsKey("key_share_verse"))
                            canShareVerse = bundle.getBoolean("key_share_verse");

                        openVersesActivity(true);
                    }
                }
            }
        }
    }

    /**
     * The sura id is sent as a String under key_sura_id. When isNeedVerses is true, the verse id
     * and an optional share flag are added for the verses screen.
     */
    private void openVersesActivity(boolean isNeedVerses) {
        Intent intent = new Intent(context, VersesListActivity2.class);
        Bundle b = new Bundle();
        b.putString("key_sura_id", String.valueOf(suraNo));

        if (isNeedVerses) {
            b.putInt("key_verses_id", versesNo);
            // The share flag is added only when true, so its absence means no sharing.
            if (canShareVerse)
                b.putBoolean("key_share_verse", true);
        }

        intent.putExtras(b);
        this.startActivity(intent);
    }

    /**
     * Reads the saved reciter preference and compares it, ignoring case, against the four known
     * reciter names. The matching branch sets the static download folder and base URL. Any value
     * that matches none of them, including an unset one, falls back to the same folder and URL as
     * the Maher branch.
     */
    private void initReceiter() {
        if (com.melvolio.quran.necessary.Utils.getReciterValue(HomeSuraListActivity.this, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterJaber)) {
            Constants.RECITER_FOLDER = "JABER/";
            Constants.RECITER_URL = "http://quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/ayat/";
        } else if (com.melvolio.quran.necessary.Utils.getReciterValue(HomeSuraListActivity.this, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterRahman)) {
            Constants.RECITER_FOLDER = "RAHMAN/";
            Constants.RECITER_URL = "http://quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/ayat/";
        } else if (com.melvolio.quran.necessary.Utils.getReciterValue(HomeSuraListActivity.this, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMaher)) {
            Constants.RECITER_FOLDER = "MAHER/";
            Constants.RECITER_URL = "http://quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";
        } else if (com.melvolio.quran.necessary.Utils.getReciterValue(HomeSuraListActivity.this, Constants.KEY_RECITER).equalsIgnoreCase(Constants.reciterMishar)) {
            Constants.RECITER_FOLDER = "MISHAR/";
            Constants.RECITER_URL = "http://quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/ayat/";
        } else {
            Constants.RECITER_FOLDER = "MAHER/";
            Constants.RECITER_URL = "http://quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";
        }
    }

    /**
     * Writes the same fixed translation table under two preference keys, whatever the language
     * code.
     */
    private void setTranslatorForLanguage() {
        com.melvolio.quran.necessary.Utils.putString(context, "TRANSLATION_TABLE_NAME", "bnMuhi");
        com.melvolio.quran.necessary.Utils.putString(context, com.zentadex.utils.Constants.TRANSLATOR_TABLE, "bnMuhi");
    }

    /**
     * For Bengali, the whole text gets a 1.29x relative size span, so "abc" becomes one span from
     * 0 to 3; for other languages the text is returned unstyled. An empty string gets a
     * zero-length span.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String textValue) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textValue);

        if (isBangla) {
            int len = textValue.length();
            float proportion = 1.29f;
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);
            spannableStringBuilder.setSpan(relativeSizeSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    @Override
    public void onResume() {
        super.onResume();

        isActivityActive = true;

        // Both lists are non-empty only after an earlier load, so returning to the screen rebuilds
        // the adapters on the main thread without querying again.
        if (suras.size() != 0 && chapters.size() != 0) {
            suraAdapter = new SuraListAdapter(this);
            suraListView.setAdapter(suraAdapter);
            // Last_Index_Sura is a 1-based sura number, so the last-read sura sits at position
            // value-1; selecting value-2 keeps one row above it in view. Example: last read 10
            // puts position 8 at the top and the marked row 9 just below it.
            suraListView.setSelection(com.melvolio.quran.necessary.Utils.getInt(context, "Last_Index_Sura") - 2);

            chapterAdapter = new ChapterListAdapter(this);
            chapterListView.setAdapter(chapterAdapter);
            chapterListView.setSelectionFromTop(com.melvolio.quran.necessary.Utils.getInt(context, "CHAPTERLISTVIEW"),
                    com.melvolio.quran.necessary.Utils.getInt(context, "CHAPTERLISTVIEWTOP"));
        } else {
            try {
                // A failed init is only logged; loadSuraList tries the queries anyway and retries
                // init if they return nothing.
                DatabaseAccessor.initDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            chapters.clear();
            suras.clear();

            loadSuraList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityActive = false;
        System.out.println("json activity deactive");
        // Saves the first visible row and its pixel offset below the list's top padding; an empty
        // list has no child, so the offset is stored as 0.
        int index1 = suraListView.getFirstVisiblePosition();
        View v1 = suraListView.getChildAt(0);
        int top1 = (v1 == null) ? 0 : (v1.getTop() - suraListView.getPaddingTop());
        com.melvolio.quran.necessary.Utils.putInt(context, "SURALISTVIEW", index1);
        com.melvolio.quran.necessary.Utils.putInt(context, "SURALISTVIEWTOP", top1);
        // Puts the list back at the same position at once, so it does not jump while the adapters
        // are rebuilt on resume.
        suraListView.setSelectionFromTop(index1, top1);

        int index2 = chapterListView.getFirstVisiblePosition();
        View v2 = chapterListView.getChildAt(0);
        int top2 = (v2 == null) ? 0 : (v2.getTop() - chapterListView.getPaddingTop());
        com.melvolio.quran.necessary.Utils.putInt(context, "CHAPTERLISTVIEW", index2);
        com.melvolio.quran.necessary.Utils.putInt(context, "CHAPTERLISTVIEWTOP", top2);
        chapterListView.setSelectionFromTop(index2, top2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 is the only one this activity sends, from the sura-row tap; only the
        // first grant result is checked, because a single permission is requested.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSura(current_index);
                } else
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void setListenerOnList() {
        // Search rows are looked up in hintsItem by position, so the list and the adapter must
        // show the same contents.
        searchListView.setOnItemClickListener((parent, view, position, id) -> navigateAnother(hintsItem.get(position)));

        suraListView.setOnItemClickListener((parent, view, position, id) -> {
            isfromChapter = false;
            // Resets the verses screen's static selection so the next sura opens from its first
            // entry.
            VersesListActivity2.indexforselection = 0;
            if (ContextCompat.checkSelfPermission(HomeSuraListActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Without write-storage permission, the tap is deferred: the position is stored
                // and the result callback opens the sura when permission is granted.
                this.current_index = position;
                ActivityCompat.requestPermissions(HomeSuraListActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            } else {
                showSura(position);
            }
        });

        chapterListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(context, ParaDetailsActivity.class);
            // Para ids are 1-based and sent as a String, so row 0 opens para "1".
            intent.putExtra("para_id", "" + (position + 1));
            startActivity(intent);
        });

        // The two buttons act as a toggle: each swaps the selected background and text color onto
        // itself and shows only its own list.
        suraButton.setOnClickListener(v -> {
            suraButton.setBackgroundResource(R.drawable.quran_left_round_selected);
            suraButton.setTextColor(getResources().getColor(R.color.toolbar_text_color));

            paraButton.setBackgroundResource(R.drawable.quran_right_round);
            paraButton.setTextColor(getResources().getColor(R.color.sura_para_selector));

            suraListView.setVisibility(View.VISIBLE);
            chapterListView.setVisibility(View.GONE);
        });


        paraButton.setOnClickListener(v -> {
            suraButton.setBackgroundResource(R.drawable.quran_left_round);
            suraButton.setTextColor(getResources().getColor(R.color.sura_para_selector));

            paraButton.setBackgroundResource(R.drawable.quran_right_round_selected);
            paraButton.setTextColor(getResources().getColor(R.color.toolbar_text_color));

            suraListView.setVisibility(View.GONE);
            chapterListView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Loads both lists off the main thread. onPreExecute swaps in fresh empty lists on the UI
     * thread, doInBackground replaces them with query results, and onPostExecute builds the
     * adapters. If the data is still null at the end, the size call throws inside the try and no
     * adapter is set.
     */
    private void loadSuraList() {
        try {
            new AsyncTask<String, String, String>() {

                private ProgressDialog progress = null;

                @Override
                protected void onPreExecute() {
                    dismissProgress();
                    mSections = new ArrayList<>();
                    suras = new ArrayList<>();
                    chapters = new ArrayList<>();
                    progress = new ProgressDialog(HomeSuraListActivity.this);
                    progress.setMessage("Loading Sura ...");
                    showProgress();
                }

                // If the dialog is already showing, it is dismissed and shown again. Only
                // Exceptions are swallowed here; Errors are rethrown.
                void showProgress() {
                    try {
                        if (progress.isShowing()) {
                            progress.dismiss();
                            progress.show();
                        } else {
                            progress.show();
                        }
                    } catch (Exception throwable) {
                    }
                    catch (Throwable e) {
                        throw e;
                    }
                }

                // Dismisses only a dialog that is showing; Exceptions are swallowed, and Errors
                // are rethrown.
                void dismissProgress() {
                    try {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    } catch (Exception throwable) {

                    }
                    catch (Throwable e) {
                        throw e;
                    }
                }

                @Override
                protected String doInBackground(String... arg0) {
                    try {
                        suras = DatabaseAccessor.getSuras("name_bng", "meaning_bng");
                        chapters = DatabaseAccessor.getChapterList();

                        // A null or empty result from either query sets up the database and
                        // retries both queries once; a second failure leaves whatever the retry
                        // returned.
                        if (suras == null || chapters == null || suras.size() == 0 || chapters.size() == 0) {
                            DatabaseAccessor.initDB(HomeSuraListActivity.this);
                            suras = DatabaseAccessor.getSuras("name_bng", "meaning_bng");
                            chapters = DatabaseAccessor.getChapterList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String all_content) {
                    try {
                        if (progress.isShowing()) progress.dismiss();
                        // Section labels are computed from the sura count, so they follow the list
                        // that was actually loaded.
                        mSections = com.melvolio.quran.necessary.Utils.getSelections(suras.size());
                        suraAdapter = new SuraListAdapter(HomeSuraListActivity.this);
                        suraListView.setAdapter(suraAdapter);
                        // Restores the scroll position saved by onPause; on a first run the stored
                        // values come from getInt's default for a missing key.
                        suraListView.setSelectionFromTop(com.melvolio.quran.necessary.Utils.getInt(context, "SURALISTVIEW"),
                                com.melvolio.quran.necessary.Utils.getInt(context, "SURALISTVIEWTOP"));

                        chapterAdapter = new ChapterListAdapter(HomeSuraListActivity.this);
                        chapterListView.setAdapter(chapterAdapter);
                        chapterListView.setSelectionFromTop(com.melvolio.quran.necessary.Utils.getInt(context, "CHAPTERLISTVIEW"),
                                com.melvolio.quran.necessary.Utils.getInt(context, "CHAPTERLISTVIEWTOP"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads column 0 as the id and column 6 as the start verse from the tapped row and publishes
     * them through static fields before navigating. A non-numeric column or an out-of-range index
     * throws inside the try, is only logged, and nothing opens.
     */
    private void showSura(int index) {
        try {
            String[] suraNames = new String[suras.size()];
            String[] suraNamesEng = new String[suras.size()];
            String[] suraMeaning = new String[suras.size()];

            // Copies columns 1, 2 and 3 of every row into three parallel arrays that share the row
            // order.
            for (int i = 0; i < suras.size(); i++) {
                suraNames[i] = suras.get(i)[1];
                suraNamesEng[i] = suras.get(i)[2];
                suraMeaning[i] = suras.get(i)[3];
            }

            Bundle bundle = new Bundle();
            bundle.putInt("key_sura_id", Integer.parseInt(suras.get(index)[0]));
            bundle.putStringArray("SURA_NAMES_ARA", suraNames);
            bundle.putStringArray("SURA_NAMES_ENG", suraNamesEng);
            bundle.putStringArray("SURA_MEANING", suraMeaning);

            suraNameBng = suras.get(index)[2];
            sura_start_verses = Integer.parseInt(suras.get(index)[6]);
            System.out.println("json sura start verses " + sura_start_verses);
            suraId = Integer.parseInt(suras.get(index)[0]);

            // The telwat-mode preference defaults to true, so an unset value opens
            // SuraDetailsActivity; only an explicit false opens the verses list directly.
            if (!com.melvolio.quran.necessary.Utils.getBoolean(context, Constants.TELWAT_MODE_IS_ON, true)) {
                // Converts the 0-based row to a 1-based sura number, so row 0 opens sura 1; the
                // other branch uses the same conversion.
                suraNo = index + 1;
                openVersesActivity(false);
            } else {
                Intent intent = new Intent(context, SuraDetailsActivity.class);
                intent.putExtra("suraID", index + 1);
                Log.v("myage", "index " + index + "1");
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateAnother(String sura) {
        // The chosen suggestion travels to the verses screen in a static field, not in the intent.
        com.melvolio.quran.necessary.Constants.KEY_SEARCH = sura;
        startActivity(new Intent(context, VersesListActivity2.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    /**
     * Both menu items start their screen and still pass the event to the superclass, so the return
     * value comes from there.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.bookmark) {
            Intent i = new Intent(HomeSuraListActivity.this, BookMarkListActivity.class);
            startActivity(i);
        } else if (id == R.id.search) {
            startActivity(new Intent(HomeSuraListActivity.this, SearchListActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Backs the search list, reading hintsItem for its rows and mSections for the fast-scroll
     * index.
     */
    public class EfficientAdapter extends BaseAdapter implements SectionIndexer {
        private Context context;
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            this.context = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return hintsItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null rather than throwing when the position is past the end of the list.
            return hintsItem != null && hintsItem.size() > position ? hintsItem.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell rows apart.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            try {
                ViewHolder holder;

                // When convertView is not null, we can reuse it directly, there is no need
                // to reinflate it. We only inflate a new View when the convertView supplied
                // by ListView is null.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.quran_search_list_container, null);

                    // Creates a ViewHolder and stores a reference to the child view
                    // we want to bind data to.
                    holder = new ViewHolder();
                    holder.suggestionView = convertView.findViewById(R.id.suggestionView);
                    convertView.setTag(holder);
                } else {
                    // Get the ViewHolder back to get fast access to the TextView.
                    holder = (ViewHolder) convertView.getTag();
                }

                // Style 1 is Typeface.BOLD, applied on top of the Bengali font.
                holder.suggestionView.setTypeface(fontBN, 1);

                SpannableStringBuilder ssb = getSpannableStringBuilder(hintsItem.get(position));

                holder.suggestionView.setText(ssb);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Rebuilds hintsItem from hintsFilterable, keeping entries that start with the typed text;
         * the match is case-sensitive, and empty text keeps every entry. Example: with a source of
         * "ab", "ac" and "b", filtering by "a" leaves "ab" and "ac". It then recomputes the
         * sections and installs a new adapter, which makes the list redraw.
         */
        public void filter(String charText) {
            hintsItem.clear();
            if (charText.length() == 0) {
                hintsItem.addAll(hintsFilterable);
            } else {
                for (int i = 0; i < hintsFilterable.size(); i++) {
                    String suggession = hintsFilterable.get(i);
                    if (suggession.startsWith(charText)) {
                        hintsItem.add(suggession);
                    }
                }
                Log.i("DREG", "AFT: " + hintsItem.size());
            }

            mSections = com.melvolio.quran.necessary.Utils.getSelections(hintsItem.size());
            searchAdapter = new EfficientAdapter(context);
            searchListView.setAdapter(searchAdapter);
        }

        @Override
        public int getPositionForSection(int section) {
            // Section labels are 1-based numbers, and any value above 0 is shifted to a 0-based
            // position. Example: label "5" returns position 4, while "0" stays 0.
            int position = Integer.parseInt(mSections.get(section));

            if (position > 0)
                position = position - 1;

            Log.i("DREG", "Selection Section=" + position);
            return position;
        }

        @Override
        public int getSectionForPosition(int position) {
            Log.i("DREG", "Selection Position= " + position);
            // Uses the row position as an index into mSections, so it expects at least as many
            // section labels as rows.
            return Integer.parseInt(mSections.get(position));
        }

        @Override
        public Object[] getSections() {
            // Hands the labels to the fast scroller as an array of the same size.
            return mSections.toArray(new String[mSections.size()]);
        }

        class ViewHolder {
            TextView suggestionView;
        }
    }

    /**
     * Backs the sura list from the live suras field, so it always reflects whichever list object
     * the activity holds at the time.
     */
    public class SuraListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        Context context;

        public SuraListAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            this.context = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes straight from suras, so suras must not be null while this adapter is
            // attached.
            return suras.size();
        }

        @Override
        public Object getItem(int position) {
            return suras != null && suras.size() > position ? suras.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            try {
                ViewHolder holder;

                if (convertView == null) {
                    // A row is inflated only when the list offers no view to reuse; the holder
                    // keeps its child views so later binds skip the lookups.
                    convertView = mInflater.inflate(R.layout.quran_sura_list_content_home, null);
                    holder = new ViewHolder();
                    holder.mainContainer = convertView.findViewById(R.id.main_container);
                    holder.suraIndex = convertView.findViewById(R.id.view_sura_index);
                    holder.ivLastRead = convertView.findViewById(R.id.ivLastRead);
                    holder.suraNameBng = convertView.findViewById(R.id.view_sura_name_bng);
                    holder.suraNameMeaningBng = convertView.findViewById(R.id.view_meaning);
                    holder.lastSuraIndex = convertView.findViewById(R.id.last_sura_index);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Formats the 1-based position as two digits with a trailing dot, for example row
                // 4 becomes "05.", then converts the digits to Bengali and passes the result
                // through formatToDisplay.
                holder.suraIndex.setText(BanglaHandler.formatToDisplay(com.melvolio.quran.necessary.Utils.getBanglaNumber(String.format("%02d.", (position + 1)).trim())).trim());

                String suraBnName = suras.get(position)[2];
                Log.e("tarikul", suraBnName + " " + suras.size());
                // The meaning is shown inside square brackets; the empty check below reads the raw
                // column, because the bracketed text is never empty.
                String suraEngMeaning = "[" + suras.get(position)[3] + "]";

                String viewFirstText = suraBnName.trim();
                String viewSecondText = suraEngMeaning.trim();

                SpannableStringBuilder ssbFirst = getSpannableStringBuilder(viewFirstText);

                holder.suraNameBng.setText(ssbFirst);

                SpannableStringBuilder ssbSecond = getSpannableStringBuilder(viewSecondText);

                holder.suraNameMeaningBng.setText(ssbSecond);

                holder.suraNameBng.setTypeface(fontBN, 1);
                holder.suraNameMeaningBng.setTypeface(fontBN);

                // Rows are recycled, so every visibility is set explicitly on each bind; the
                // last-read check below decides the icon's final state.
                holder.ivLastRead.setVisibility(View.VISIBLE);

                holder.suraNameBng.setVisibility(View.VISIBLE);
                if (suras.get(position)[3].trim().isEmpty()) {
                    holder.suraNameMeaningBng.setVisibility(View.GONE);
                } else {
                    holder.suraNameMeaningBng.setVisibility(View.VISIBLE);
                }

                //check for last read
                if ((position + 1) == com.melvolio.quran.necessary.Utils.getInt(context, "Last_Index_Sura")) {
                    holder.ivLastRead.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLastRead.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("tarikul", "Ad " + e.getMessage());
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            View mainContainer;
            TextView suraIndex, suraNameBng, suraNameMeaningBng, lastSuraIndex;
            AppCompatImageView ivLastRead;
        }
    }

    /**
     * Backs the para list: column 0 of each chapter row is drawn in the Arabic font, and the label
     * comes from parastringvalue at the same position.
     */
    public class ChapterListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        Context context;

        public ChapterListAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            this.context = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count comes from chapters, but labels exist only for 30 positions; any row
            // beyond that throws inside the try and is returned without new text.
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters != null && chapters.size() > position ? chapters.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            try {
                ViewHolder holder;

                // When convertView is not null, we can reuse it directly, there is no need
                // to reinflate it. We only inflate a new View when the convertView supplied
                // by ListView is null.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.quran_paralist_content_home, null);

                    // Creates a ViewHolder and stores references to the children views
                    // we want to bind data to.
                    holder = new ViewHolder();
                    holder.mainContainer = convertView.findViewById(R.id.main_container);
                    holder.suraIndex = convertView.findViewById(R.id.view_sura_index);
                    holder.suraNameAra = convertView.findViewById(R.id.view_sura_name_ara);
                    holder.suraNameBng = convertView.findViewById(R.id.view_sura_name_bng);
                    holder.suraNameMeaningBng = convertView.findViewById(R.id.view_meaning);

                    convertView.setTag(holder);
                } else {
                    // Get the ViewHolder back to get fast access to the TextViews.
                    holder = (ViewHolder) convertView.getTag();
                }

                // The typeface is set on every bind, not only at inflate time, so reused rows keep
                // the Arabic font.
                holder.suraNameAra.setTypeface(fontMeQuran);
                holder.suraNameAra.setText(chapters.get(position)[0].trim());

                holder.suraIndex.setTypeface(fontBN, 1);
                SpannableStringBuilder ssb = getSpannableStringBuilder(parastringvalue.get(position));
                holder.suraIndex.setText(ssb);
                holder.suraNameAra.setVisibility(View.VISIBLE);
                // The layout shared with the sura rows also has name and meaning views, which this
                // list hides on every bind.
                holder.suraNameBng.setVisibility(View.GONE);
                holder.suraNameMeaningBng.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            View mainContainer;
            TextView suraIndex, suraNameAra, suraNameBng, suraNameMeaningBng;
        }
    }
}
