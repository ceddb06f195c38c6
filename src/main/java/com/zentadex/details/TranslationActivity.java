/*
 * Shows the Arabic text and native translation for a range of verses in a single-column list, with
 * a toolbar button that starts or stops recitation and a per-row button that copies and shares a
 * verse. The range comes from the "translationStart" and "translateEnd" intent extras and is
 * passed to DatabaseAccessor.getSuraTranslation, whose items feed TranslationRecyclerAdapter.
 * Playback is handled by one QuranExtraMethod instance using the sura id and range in static
 * Constants fields. The options menu is kept in a static field so the play icon can be reset.
 */
package com.zentadex.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.DatabaseAccessor;
import com.main.R;
import com.zentadex.utils.Constants;
import com.zentadex.utils.TranslationItem;
import com.zentadex.utils.Utils;

import java.util.ArrayList;

public class TranslationActivity extends AppCompatActivity {

    Toolbar toolbar;


    RecyclerView recyclerView;
    private Typeface fontMeQuran;

    ArrayList<TranslationItem> translationItems;

    TranslationRecyclerAdapter recyclerAdapter;

    /**
     * Set in onCreateOptionsMenu; item 0 is the entry whose icon is reset to play when playback
     * stops.
     */
    public static Menu menu;

    /**
     * One helper per activity; a non-null mediaPlayer that is playing means the next press stops
     * instead of starting.
     */
    QuranExtraMethod quranExtraMethod = new QuranExtraMethod();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 21 the title is removed and the window runs full screen; requestWindowFeature
        // must precede setContentView.
        if (Build.VERSION.SDK_INT < 21) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.q_activity_translation);

        setToolbar();
        recyclerView = findViewById(R.id.recyclerView);

        Intent intent = getIntent();

        // The two keys are spelled differently, so callers must use these exact strings; a missing
        // extra reaches the query as null.
        String start = intent.getStringExtra("translationStart");
        String end = intent.getStringExtra("translateEnd");

        translationItems = DatabaseAccessor.getSuraTranslation(start, end);

        Log.e("qdebug", "Size "+translationItems.size());

        recyclerAdapter = new TranslationRecyclerAdapter(TranslationActivity.this, translationItems);

        // A span count of 1 makes the grid a plain one-column vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(TranslationActivity.this, 1));
        recyclerView.setAdapter(recyclerAdapter);


    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.setting_menu_translation, menu);
        TranslationActivity.menu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.soundPlay:

                // Reads the static menu set in onCreateOptionsMenu. Playing: stop and restore the
                // play icon. Otherwise start the sura in Constants.SURA_ID over the
                // Constants.foPlay to Constants.toPlay range; a non-numeric SURA_ID makes
                // Integer.parseInt throw.
                if (quranExtraMethod.mediaPlayer != null && quranExtraMethod.mediaPlayer.isPlaying()) {
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.menu_play));
                    quranExtraMethod.mediaStop();
                } else {
                    Log.e("qdebug", "Sura-> "+Integer.parseInt(Constants.SURA_ID)+" -> "+Constants.foPlay+" -> "+ Constants.toPlay);

                    quranExtraMethod.mainMethod(this, Integer.parseInt(Constants.SURA_ID), Constants.foPlay, Constants.toPlay);
                }
                break;

        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called on each back press, including the toolbar home button, which routes here through
        // onBackPressed.
        quranExtraMethod.mediaStop();
    }

    public class TranslationRecyclerAdapter extends RecyclerView.Adapter<TranslationRecyclerAdapter.ViewHolder> {


        private ArrayList<TranslationItem> items;
        public Context context;

        TranslationRecyclerAdapter(Context context, ArrayList<TranslationItem> items) {
            this.items = items;
            this.context = context;

            // Loads the Arabic font into the activity's field; the context is cast to Activity, so
            // the adapter must be built with one.
            fontMeQuran = Utils.getArabicFont((Activity) context);

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.q_translation_item, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            TranslationItem item = items.get(position);
            // The trimmed text is set first, then read back and replaced by Utils.spannable with a
            // factor of 1.8f.
            holder.arabicTextView.setText(item.getArabicTranslation().trim());
            holder.arabicTextView.setTypeface(fontMeQuran);
            holder.arabicTextView.setText(Utils.spannable(holder.arabicTextView.getText().toString(), 1.8f));

            // The empty-string prefix turns the id into text; setText with a bare int would look
            // it up as a resource id.
            holder.ayatCounterTextView.setText("" + item.getId());
            holder.nativeTextView.setText("" + item.getNativeTranslation());


            holder.itemView.setTag(item);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {


            TextView arabicTextView;
            TextView nativeTextView;
            TextView urduTextView;
            TextView ayatCounterTextView;
            ImageView shareImageView;


            ViewHolder(View itemView) {
                super(itemView);
                arabicTextView = itemView.findViewById(R.id.arabic_text);
                nativeTextView = itemView.findViewById(R.id.translationWord);
                urduTextView = itemView.findViewById(R.id.translationWordUr);
                ayatCounterTextView = itemView.findViewById(R.id.ayatCounter);
                shareImageView = itemView.findViewById(R.id.shareImageView);

                shareImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String view_text;

                        // Shared text is the Arabic verse, its number and its translation, one per
                        // line, taken from the row as displayed.
                        view_text = arabicTextView.getText().toString() + "\n" +
                                ayatCounterTextView.getText().toString() + "\n" +
                                nativeTextView.getText().toString();

                        // Below API 11 the older android.text.ClipboardManager is used; later
                        // versions set a ClipData. Either way the text is copied before the share
                        // chooser opens.
                        if (Build.VERSION.SDK_INT < 11) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(view_text);

                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("article", view_text);
                            clipboard.setPrimaryClip(clip);
                        }

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, view_text);
                        sendIntent.setType("text/plain");
                        // A chooser is shown on every share instead of a default app being used.
                        context.startActivity(Intent.createChooser(sendIntent, "Share using"));
                    }
                });


            }
        }
    }
}
