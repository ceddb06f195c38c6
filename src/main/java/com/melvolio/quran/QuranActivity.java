package com.melvolio.quran;

import android.os.Bundle;
import android.widget.TextView;

import com.main.R;

/**
 * The Quran page reader (com.zentadex.details.QuranActivity) seen from the text Quran's database
 * code: after a language pack is imported, the reader's title (appnameTitle, the toolbar title)
 * shows the Quran's name in the new language.
 */
public class QuranActivity extends com.zentadex.details.QuranActivity {

    public TextView appnameTitle;

    /**
     * The page reader created last, when it is this kind; otherwise null.
     */
    public static QuranActivity getInstance() {
        com.zentadex.details.QuranActivity reader = com.zentadex.details.QuranActivity.getInstance();
        return reader instanceof QuranActivity ? (QuranActivity) reader : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appnameTitle = findViewById(R.id.mTitleToolbar);
    }
}
