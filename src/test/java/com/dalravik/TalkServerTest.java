package com.dalravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AppStart;
import com.TestServer;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.utils.Constants;
import com.utils.Keys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** A speaker's talk list searched by text: the server filters by speaker and text, the screen shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class TalkServerTest {
    private static final String SPEAKER = "আবু বকর সিদ্দিক";

    @Test
    public void speakersTalksSearchedByTextShowOnlyTheirMatchingTalks() throws Exception {
        TestServer.start();
        // as the speaker list opens a speaker's talks
        Constants.WRITER_NAME_FOR_BOIAN_SELECTION = SPEAKER;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioActivityOthers.class)
                .putExtra("online", true).putExtra("writer", SPEAKER).putExtra(Keys.WILL_SHOW_ONLINE_OFFLINE_BUTTON, true);
        AudioActivityOthers talks = (AudioActivityOthers) AppStart.launch(open);
        RecyclerView list = ((PullToRefreshRecyclerView) talks.findViewById(R.id.ptrrv)).getRecyclerView();
        assertTrue(TestServer.await(() -> new TreeSet<>(titles(list)).equals(new TreeSet<>(talksOf(SPEAKER, "")))));

        search(talks, "রোযা");
        assertTrue(TestServer.await(() -> titles(list).size() == talksOf(SPEAKER, "রোযা").size()));
        assertFalse(titles(list).isEmpty());
        assertEquals(new TreeSet<>(talksOf(SPEAKER, "রোযা")), new TreeSet<>(titles(list)));

        // another speaker's topic: nothing of this speaker matches
        assertTrue(!talksOf(null, "যাকাত").isEmpty() && talksOf(SPEAKER, "যাকাত").isEmpty());
        search(talks, "যাকাত");
        assertTrue(TestServer.await(() -> titles(list).isEmpty()));
    }

    private static void search(AudioActivityOthers talks, String text) {
        ((EditText) talks.findViewById(R.id.etSearch)).setText(text);
        talks.findViewById(R.id.btnSearch).performClick();
    }

    /** The titles of the rows, every row laid out. */
    private static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.audioTitleTextView)).getText().toString());
        }
        return out;
    }

    /** The talks in the stub's data by this speaker (any when null) whose title holds the text. */
    private static List<String> talksOf(String speaker, String text) {
        List<String> out = new ArrayList<>();
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("stub.data.dir"), "posts", "audios.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                JSONObject talk = all.getJSONObject(i);
                if ((speaker == null || speaker.equals(talk.getString("author"))) && talk.getString("post_title").contains(text)) {
                    out.add(talk.getString("post_title"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
