/*
 * Shows an indexed list of Arabic search words from the database, narrows it by the prefix typed
 * in an autocomplete box, and opens the Arabic search details screen for the tapped word. onCreate
 * wires the views and listeners, and the first onResume prepares the database and starts a
 * background load that fills ArabichintsItem and copies it into ArabichintsFilterable, the
 * unfiltered master list. Each edit calls ArabicAdapter.filter, which refills ArabichintsItem from
 * that master list and installs fresh section labels and a new adapter. A tap stores the word in
 * Constants.KEY_SEARCH and starts the details screen once the storage write permission is held or
 * granted. The language button swaps between the Bengali and Arabic layouts, and BengaliAdapter
 * repeats the Arabic adapter over hintsItem, hintsFilterable and mSections.
 */
package com.zentadex.details;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.db.DatabaseAccessor;
import com.db.DatabaseHelper;
import com.indexable_listview.IndexableListView;
import com.main.R;
import com.zentadex.utils.Constants;
import com.zentadex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends Activity implements View.OnClickListener {

    private BengaliAdapter searchAdapter;
    private RelativeLayout searchRelativelayout;
    /**
     * Section labels for the Bengali list, built from the item count by Utils.getSelections; the
     * adapter's index methods parse each label as an int.
     */
    private ArrayList<String> mSections;

    public List<String> suggest;
    /**
     * Bengali words the Bengali adapter reads on every call; the background load replaces the
     * whole list and BengaliAdapter.filter clears and refills it.
     */
    private List<String> hintsItem;


    /**
     * Source list that BengaliAdapter.filter copies matching words from; the filter never changes
     * it.
     */
    private List<String> hintsFilterable = new ArrayList<>();


    /**
     * Unfiltered copy of the Arabic words, filled after loading; because filter rebuilds
     * ArabichintsItem from it, shortening the typed text widens the list again.
     */
    private List<String> ArabichintsFilterable = new ArrayList<>();

    private String searchKey = "";
    private TextView tvSearch;
    private Context context;
    TextView arabicButton, banglaButton;

    TextView languageTextview, headerdetailsTextview;

    /**
     * True while the Bengali layout is showing; onClick flips it and swaps the visible layout.
     */
    boolean isBanglasearch;

    /**
     * Request code that onRequestPermissionsResult matches to resume the pending tap.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;

    private int isFromArabic;

    /**
     * Static, so it can be read without an instance; true only between onResume and onPause.
     */
    public static boolean isActivityActive = false;


    //Arabic
    private IndexableListView ArabicsearchListView;
    private RelativeLayout ArabicsearchRelativelayout;
    private AutoCompleteTextView ArabicautoCompleteView;
    /**
     * Arabic words now on screen; the adapter, the tap listener and filter all use this field, and
     * filter clears and refills it in place.
     */
    private List<String> ArabichintsItem;
    private ArabicAdapter ArabicsearchAdapter;
    /**
     * Index-bar labels for the Arabic list, regenerated whenever ArabichintsItem changes size.
     */
    private ArrayList<String> ArabicmSections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 21 the window runs full screen.
        if (Build.VERSION.SDK_INT < 21) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.q_search_list_3);
        context = this;
        // the word and verse queries read the table and column names of the language, as in the text Quran
        com.melvolio.quran.necessary.Constants.localizedString = com.utils.Utils.getLocalizedStringValueCountryWise(this, "bn");
        tvSearch = findViewById(R.id.tvSearch);

        ArabicautoCompleteView = findViewById(R.id.ArabicautoCompleteView);
        ArabicsearchListView = findViewById(R.id.searchListViewarabic);
        ArabicsearchRelativelayout = findViewById(R.id.searchLayoutarabic);

        languageTextview = findViewById(R.id.tv_language);

        // Bengali is the starting mode, so the first press of the language button switches to
        // Arabic.
        isBanglasearch = true;
        // These lists start empty, so the first onResume sees a size of 0 and takes the loading
        // branch.
        hintsItem = new ArrayList<>();
        mSections = new ArrayList();

        ArabichintsItem = new ArrayList<>();
        ArabicmSections = new ArrayList();

        // Keeps the keyboard hidden until the user touches the search field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setListenerOnList();

        ArabicautoComplete();


        // Still 0 here, since the words are loaded only from onResume.
        System.out.println("json arabic item size " + ArabichintsItem.size());

    }


    @Override
    public void onResume() {
        super.onResume();
        isActivityActive = true;
        System.out.println("json activity not active start1 ");
        // An empty hintsItem means nothing has been loaded yet (or the Bengali query returned
        // nothing), so the database is prepared and both lists are loaded; otherwise only the
        // Arabic adapter is rebuilt.
        if (hintsItem.size() == 0) {
            System.out.println("json activity active start");
            // A failure in database setup is logged and loading still goes ahead.
            try {
                DatabaseHelper.manageDatabase(this);
                DatabaseAccessor.initDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hintsItem.clear();
            loadSearchList();
        } else {
            try {

                // On a later resume the sections and adapter are rebuilt from the currently shown
                // items.
                ArabicmSections = Utils.getSelections(ArabichintsItem.size());

                // The new adapter reads the same ArabichintsItem, so a filtered list stays
                // filtered after resuming.
                ArabicsearchAdapter = new ArabicAdapter(this.context);
                ArabicsearchListView.setAdapter(ArabicsearchAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityActive = false;
        System.out.println("json activity deactive");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(context, ArabicSearchDetailsActivity.class));
                } else {
                    Toast.makeText(context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Setup onItemCLickListener
     */
    private void setListenerOnList() {


        // position indexes ArabichintsItem, the list the adapter last drew, so the word read is
        // the one on the tapped row.
        ArabicsearchListView.setOnItemClickListener((parent, view, position, id) -> {
            searchKey = ArabichintsItem.get(position);
            // The word travels to the details screen through the static Constants.KEY_SEARCH
            // field; the intent carries no extras.
            Constants.KEY_SEARCH = searchKey;
            SearchListActivity.this.isFromArabic = 1;

            // Without the permission the details screen is started only from
            // onRequestPermissionsResult, after the user grants it.
            if (ContextCompat.checkSelfPermission(SearchListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SearchListActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {

                startActivity(new Intent(context, ArabicSearchDetailsActivity.class));
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_language:
                // First press shows the Arabic layout and keyboard hint; the next press restores
                // the Bengali layout.
                if (isBanglasearch) {
                    languageTextview.setText(getResources().getString(R.string.alphabet_ar));
                    languageTextview.setBackgroundResource(R.drawable.circular_bg_2);
                    languageTextview.setTextColor(Color.parseColor("#3b6002"));
                    isBanglasearch = false;
                    searchRelativelayout.setVisibility(View.INVISIBLE);
                    ArabicsearchRelativelayout.setVisibility(View.VISIBLE);
                    ArabicautoCompleteView.setVisibility(View.VISIBLE);
                    Utils.showToast(context, "You should select arabic keyboard from settings", true);
                } else {
                    languageTextview.setText(getResources().getString(R.string.alphabet));
                    languageTextview.setBackgroundResource(R.drawable.circular_bg);
                    languageTextview.setTextColor(Color.parseColor("#ffffff"));
                    isBanglasearch = true;
                    searchRelativelayout.setVisibility(View.VISIBLE);
                    ArabicsearchRelativelayout.setVisibility(View.INVISIBLE);
                    ArabicautoCompleteView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Load search lists from the database
     */
    private void loadSearchList() {
        try {
            // onPreExecute and onPostExecute run on the UI thread around doInBackground, which
            // only queries the database; all views and adapters are touched on the UI thread.
            new AsyncTask<String, String, String>() {
                private ProgressDialog progress;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Section lists are reset so no old labels stay in use while loading.
                    mSections = new ArrayList();
                    ArabicmSections = new ArrayList();

                    progress = new ProgressDialog(context);
                    progress.setMessage("Loading...");
                    progress.show();
                }

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        // Each field gets a new list object; adapters read the fields on every
                        // call, so the adapter made afterwards sees these lists. If a query
                        // throws, that field keeps its previous list.
                        hintsItem = DatabaseAccessor.getAllSearchWords();
                        ArabichintsItem = DatabaseAccessor.getArabicSearchWords();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String list) {
                    try {

                        System.out.println("json arabic item size2 " + ArabichintsItem.size());

                        // The label list is derived only from the word count, so it is rebuilt
                        // before the new adapter is attached.
                        ArabicmSections = Utils.getSelections(ArabichintsItem.size());

                        ArabicsearchAdapter = new ArabicAdapter(context);
                        ArabicsearchListView.setAdapter(ArabicsearchAdapter);

                        // Cleared first so a repeated load cannot duplicate entries; copied item
                        // by item into a separate list, because filter clears ArabichintsItem and
                        // the master copy must survive that.
                        ArabichintsFilterable.clear();
                        for (int i = 0; i < ArabichintsItem.size(); i++) {
                            ArabichintsFilterable.add(ArabichintsItem.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the dialog closes even if building the list fails.
                    progress.dismiss();
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ArabicautoComplete() {
        // Suggestions are allowed after a single typed character.
        ArabicautoCompleteView.setThreshold(1);
        ArabicautoCompleteView.setHint("Arabic search");


        ArabicautoCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToast(context, "You should select arabic keyboard from settings", true);
            }
        });

        ArabicautoCompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after every edit, deletions included, so an empty field restores the full list.
            // ArabicsearchAdapter stays null until loading finishes or a later resume, so an edit
            // before that throws and is only logged.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    searchKey = s.toString();
                    ArabicsearchAdapter.filter(searchKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of using the default back handling.
        finish();
    }


    // Arabic
    public class ArabicAdapter extends BaseAdapter implements SectionIndexer {
        private LayoutInflater mInflater;
        private Context context;

        public ArabicAdapter(Context mContext) {
            context = mContext;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reads the outer field on each call, so the count follows whichever list ArabichintsItem
         * now refers to.
         */
        public int getCount() {
            return ArabichintsItem.size();
        }

        public Object getItem(int position) {

            // A position at or past the end returns null instead of throwing.
            if ((ArabichintsItem != null) && (ArabichintsItem.size() > position)) {
                return ArabichintsItem.get(position);
            } else {
                return null;
            }
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // Rows are inflated only when there is no view to reuse; a reused row's TextView
                // comes from the ViewHolder in its tag.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.q_search_list_container, null);
                    holder = new ViewHolder();
                    holder.suggestionView = convertView.findViewById(R.id.suggestionView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.suggestionView.setText(ArabichintsItem.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView suggestionView;
        }

        /**
         * Keeps the master words that start with the typed text, case-sensitive; e.g. with master
         * words "abc", "abd" and "b", typing "ab" leaves "abc" and "abd". Sections and a new
         * adapter are then installed so the list and index bar match the new count.
         */
        public void filter(String charText) {

            ArabichintsItem.clear();
            if (charText.length() == 0) {
                ArabichintsItem.addAll(ArabichintsFilterable);
            } else {
                for (int i = 0; i < ArabichintsFilterable.size(); i++) {
                    String invoice = ArabichintsFilterable.get(i);
                    if (invoice.startsWith(charText)) {
                        ArabichintsItem.add(invoice);
                    }
                }
                Log.i("DREG", "AFT: " + ArabichintsItem.size());
            }

            // Labels are regenerated from the filtered count, e.g. two matches give the labels for
            // a size of 2.
            ArabicmSections = Utils.getSelections(ArabichintsItem.size());

            // The list is refreshed by attaching a new adapter rather than notifying the current
            // one.
            ArabicsearchAdapter = new ArabicAdapter(context);
            ArabicsearchListView.setAdapter(ArabicsearchAdapter);
        }

        /**
         * Treats the label at index section as a 1-based position and makes it 0-based; e.g. label
         * "5" gives position 4, and "0" stays 0. Labels must be numeric, or Integer.parseInt
         * throws.
         */
        public int getPositionForSection(int section) {

            int selection = Integer.parseInt(ArabicmSections.get(section));
            if (selection > 0) {
                selection--;
            }

            Log.i("DREG", "Selection Section=" + selection);
            return selection;
        }

        /**
         * position is used directly as an index into the labels, so it must be below their count;
         * the parsed label is returned as the section.
         */
        public int getSectionForPosition(int position) {
            Log.i("DREG", "Selection Position= " + position);
            return Integer.parseInt(ArabicmSections.get(position));
        }

        /**
         * Labels shown on the index bar, in list order.
         */
        public Object[] getSections() {
            return ArabicmSections.toArray(new String[ArabicmSections.size()]);
        }
    }

    public class BengaliAdapter extends BaseAdapter implements SectionIndexer {
        private LayoutInflater mInflater;
        private Context context;

        public BengaliAdapter(Context mContext) {
            context = mContext;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return hintsItem.size();
        }

        public Object getItem(int position) {

            if ((hintsItem != null) && (hintsItem.size() > position)) {
                return hintsItem.get(position);
            } else {
                return null;
            }
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.q_search_list_container, null);
                    holder = new ViewHolder();
                    holder.suggestionView = convertView.findViewById(R.id.suggestionView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.suggestionView.setText(hintsItem.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView suggestionView;
        }

        /**
         * Same prefix rule as the Arabic filter, applied to hintsFilterable and hintsItem; the new
         * adapter is only stored in searchAdapter.
         */
        public void filter(String charText) {

            hintsItem.clear();
            if (charText.length() == 0) {
                hintsItem.addAll(hintsFilterable);
            } else {
                for (int i = 0; i < hintsFilterable.size(); i++) {
                    String invoice = hintsFilterable.get(i);
                    if (invoice.startsWith(charText)) {
                        hintsItem.add(invoice);
                    }
                }
                Log.i("DREG", "AFT: " + hintsItem.size());
            }

            mSections = Utils.getSelections(hintsItem.size());

            searchAdapter = new BengaliAdapter(context);
        }

        /**
         * Same 1-based conversion as the Arabic adapter, over mSections.
         */
        public int getPositionForSection(int section) {

            int selection = Integer.parseInt(mSections.get(section));
            if (selection > 0) {
                selection--;
            }

            Log.i("DREG", "Selection Section=" + selection);
            return selection;
        }

        public int getSectionForPosition(int position) {
            Log.i("DREG", "Selection Position= " + position);
            return Integer.parseInt(mSections.get(position));
        }

        public Object[] getSections() {
            return mSections.toArray(new String[mSections.size()]);
        }
    }
}
