/*
 * Opens the others tile from home and checks its title and its three rows in order. Each row, when
 * clicked, starts the activity at the same index in the opens array.
 */
package com.zallavel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {

    @Test
    public void homeTileRowsOpenQiblaLatestNewsAndMadrasaInformation() throws Exception {
        Activity others = Tiles.fromHome(R.string.h_others);
        assertEquals("বিবিধ", ((TextView) others.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView rows = others.findViewById(R.id.recyclerView);
        // texts joins every visible, trimmed text under the list, each followed by a newline.
        assertEquals("কিবলা কম্পাস\nসাম্প্রতিক সংবাদ\nমাদরাসা পরিচিতি\n", Tiles.texts(rows));
        String[] opens = {"com.melrozo.QiblaCompassActivity", "com.velnozo.LatestNewsActivity", "com.priratra.MadrasaTotthoActivity"};
        // Row i must start opens[i]. nextOwnActivity reads the intent each click started.
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(opens[i], AppStart.nextOwnActivity(others).getComponent().getClassName());
        }
    }
}
