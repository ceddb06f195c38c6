/*
 * Drives the question-and-answer section under Robolectric. A test goes from the home tile into
 * the grouped category list, then into a category's paged question list, then into a question's
 * detail pager, and also through the ask dialog that posts to the stub server. The Tiles, AppStart
 * and TestServer helpers open screens and poll until network-fed adapters fill. openChild expands
 * a group and clicks one of its children the way a tap does. asked reads the list of questions the
 * stub server has recorded. The grouping test swaps the static DropDownList.dropDownCategoryItems
 * and restores it in finally, so later tests see the original categories.
 */
package com.quatalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.AppStart;
import com.TestServer;
import com.dropdown.DropDownCategoryItem;
import com.dropdown.DropDownList;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.main.R;
import com.zallavel.Tiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MasailTest {

    @Test
    public void homeTileGroupsTheCategoriesAndAChildListsItsQuestionsPageByPage() throws Exception {
        Activity categories = Tiles.fromHome(R.string.h_quatalix);
        ExpandableListView groups = categories.findViewById(R.id.expandableListView);
        assertEquals("ইবাদত\nআকীদা\nমুআশারা\n", Tiles.texts(groups));
        // Group 0 is the first of the three groups listed above.
        openChild(groups, 0, "নামায");

        Activity list = AppStart.launch(AppStart.nextOwnActivity(categories));
        // The extra keeps the category's indent as leading spaces. Six spaces here match the
        // six-space child level that the grouping test also produces.
        assertEquals("      নামায", list.getIntent().getStringExtra("categoryName"));
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.questionRecyclerView)).getRecyclerView();
        // TestServer.await polls the condition and returns false if it never holds. The first page
        // fills the adapter with 10 rows.
        assertTrue(TestServer.await(() -> rows.getAdapter().getItemCount() == 10));
        // Scrolling far past the end asks for the next page. The count of 11 shows that the second
        // page added one row.
        rows.scrollBy(0, 100_000);
        assertTrue("page 2", TestServer.await(() -> rows.getAdapter().getItemCount() == 11));
        // The list is newest first: question 21 sits above question 20. The idle lets the top rows
        // bind again before their text is read.
        rows.scrollToPosition(0);
        TestServer.idle(100);
        assertTrue(Tiles.texts(rows).startsWith("নামাযের মাসআলা — প্রশ্ন 21\nনামাযের মাসআলা — প্রশ্ন 20\n"));

        // The first visible row, question 21, opens the detail screen.
        rows.getChildAt(0).performClick();
        Activity details = AppStart.launch(AppStart.nextOwnActivity(list));
        // Tiles.row picks the pager page whose text contains this title, so the page shown is the
        // one for the tapped row.
        View page = Tiles.row(details.findViewById(R.id.viewPager), "নামাযের মাসআলা 21");
        // On screen the question and the answer are two consecutive lines.
        assertEquals("নামাযের মাসআলা 21: সফরে কসর নামায কখন পড়তে হয়?\nউত্তর: নামাযের মাসআলা 21 বিষয়ে শরীয়তের বিধান হলো ... (নমুনা উত্তর 21)।\n",
                Tiles.texts(page.findViewById(R.id.scrollView)));
        Tiles.plusGrows(page.findViewById(R.id.imgPlus), page.findViewById(R.id.tvDetails));
        // The shared text puts a blank line between question and answer, unlike the on-screen
        // layout.
        assertTrue(Tiles.shared(page.findViewById(R.id.imgShare)).startsWith("নামাযের মাসআলা 21: সফরে কসর নামায কখন পড়তে হয়?\n\nউত্তর: নামাযের মাসআলা 21"));
    }

    /**
     * On this tall screen the first 10 rows can fit without any scrolling. The next page must
     * still load with no scroll at all.
     */
    @Test
    @Config(qualifiers = "w400dp-h780dp")
    public void aFirstPageThatFitsATallScreenStillBringsTheNextPage() throws Exception {
        Activity categories = Tiles.fromHome(R.string.h_quatalix);
        openChild(categories.findViewById(R.id.expandableListView), 0, "নামায");
        Activity list = AppStart.launch(AppStart.nextOwnActivity(categories));
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.questionRecyclerView)).getRecyclerView();
        // Each poll advances the main looper by 20 ms, so layout passes run between checks.
        assertTrue(TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the screen's frames go on
            return rows.getAdapter().getItemCount() == 11;
        }));
    }

    /** Expands the group and clicks its child with that text, as a tap does. */
    private static void openChild(ExpandableListView groups, int group, String text) {
        // Clicking the group's own layout expands it. Its children only exist as views after the
        // idle that follows.
        groups.getChildAt(group).findViewById(R.id.layoutGroup).performClick();
        TestServer.idle(100);
        View child = Tiles.row(groups, text);
        // performItemClick needs the flat position across groups and children, plus the row id, as
        // a real tap delivers them, so that the list's child-click handling runs.
        int flat = groups.getPositionForView(child);
        groups.performItemClick(child, flat, groups.getItemIdAtPosition(flat));
    }

    @Test
    public void theFabAsksAQuestionThatTheServerReceivesAndAnswers() throws Exception {
        Activity categories = Tiles.fromHome(R.string.h_quatalix);
        View fab = categories.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // The fab click just showed the ask dialog, so it is the latest dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        fill(ask, "করিম", "karim@mail.example", "সফরের নামায", "সফরে কয় রাকাত পড়ব?");
        // The form goes over https: plain http is cut off while it is sent.
        String httpPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            ask.findViewById(R.id.sendButton).performClick();
            // Success is detected only through the toast text that the app shows after the server
            // replies.
            assertTrue(TestServer.await(() -> "আপনার অনুরোধটি সম্পন্ন হয়েছে।".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("http.proxyPort", httpPort);
        }
        // The stub appends each accepted question, so this test's question is the last entry.
        Map<String, String> received = asked().get(asked().size() - 1);
        assertEquals("সফরের নামায", received.get("subject"));
        assertEquals("karim@mail.example", received.get("sender_email"));
    }

    @Test
    public void theAskDialogRefusesAnEmptyFieldAndABadEmailBeforeSending() throws Exception {
        Activity categories = Tiles.fromHome(R.string.h_quatalix);
        // The count taken here is what the final assert compares against, to prove nothing reached
        // the server.
        int before = asked().size();
        categories.findViewById(R.id.fab).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Only the subject is empty.
        fill(ask, "করিম", "karim@mail.example", "", "সফরে কয় রাকাত পড়ব?");
        ask.findViewById(R.id.sendButton).performClick();
        TestServer.idle(500);
        // The empty-field toast appears and nothing is sent.
        assertEquals("Please Enter All Information", ShadowToast.getTextOfLatestToast());
        // All fields are filled now, but the email is malformed, so the email check is what
        // refuses it.
        fill(ask, "করিম", "karim-at-mail", "সফরের নামায", "সফরে কয় রাকাত পড়ব?");
        ask.findViewById(R.id.sendButton).performClick();
        TestServer.idle(500);
        assertEquals("Insert a valid email address", ShadowToast.getTextOfLatestToast());
        // A refused form leaves the dialog open for correction.
        assertTrue(ask.isShowing());
        assertEquals(before, asked().size());
    }

    @Test
    public void categoriesGroupByIndentAfterTheFirstTwoAndChildlessHeadersAreLeftOut() throws Exception {
        ArrayList<DropDownCategoryItem> saved = DropDownList.dropDownCategoryItems;
        ArrayList<DropDownCategoryItem> items = new ArrayList<>();
        // The first two entries sit before the grouping. Three &nbsp; mark a group, while six or
        // four mark a child. Only "book only" is built with false as the last argument.
        for (String text : new String[]{"সকল বিষয়", "মাসাইল", "&nbsp;&nbsp;&nbsp;A", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;a1",
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;a2", "&nbsp;&nbsp;&nbsp;B", "book only", "&nbsp;&nbsp;&nbsp;C", "&nbsp;&nbsp;&nbsp;&nbsp;c1"}) {
            items.add(new DropDownCategoryItem(text, text, true, true, true, !text.equals("book only")));
        }
        DropDownList.dropDownCategoryItems = items;
        try {
            // The screen is built directly, so it reads the swapped list.
            Activity screen = Robolectric.buildActivity(QuatalixCategory.class).setup().get();
            ExpandableListView groups = screen.findViewById(R.id.expandableListView);
            TestServer.idle(100);
            // B is followed only by the entry built with false, and it is not shown. A and C are.
            assertEquals("A\nC\n", Tiles.texts(groups));
            // With B left out, C is group 1.
            openChild(groups, 1, "c1");
            // Four &nbsp; become four leading spaces in the extra.
            assertEquals("    c1", AppStart.nextOwnActivity(screen).getStringExtra("categoryName"));
            // Collapsing C leaves only A's children expanded when openChild looks a row up by its
            // text.
            groups.collapseGroup(1);
            openChild(groups, 0, "a2");
            assertEquals("      a2", AppStart.nextOwnActivity(screen).getStringExtra("categoryName"));
        } finally {
            // The shared static list is restored whatever the assertions did.
            DropDownList.dropDownCategoryItems = saved;
        }
    }

    /**
     * Sets all four fields at once, so the same dialog can be refilled between sends.
     */
    private static void fill(Dialog ask, String name, String email, String subject, String question) {
        ((TextView) ask.findViewById(R.id.nameEditText)).setText(name);
        ((TextView) ask.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) ask.findViewById(R.id.subjectEditText)).setText(subject);
        ((TextView) ask.findViewById(R.id.questionEditText)).setText(question);
    }

    /** The questions the stub server accepted. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> asked() throws Exception {
        // The class is loaded through the system class loader, and the static field is read with a
        // null receiver after setAccessible.
        java.lang.reflect.Field asked = ClassLoader.getSystemClassLoader().loadClass("StubServer").getDeclaredField("questionsAsked");
        asked.setAccessible(true);
        return (List<Map<String, String>>) asked.get(null);
    }
}
