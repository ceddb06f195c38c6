package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.AppStart;
import com.TestServer;
import com.main.R;
import com.quatalix.QuatalixCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Asking a question: the form is checked before anything is sent, and the server takes a good one. */
@RunWith(RobolectricTestRunner.class)
public class QuestionServerTest {

    @Test
    public void incompleteOrBadEmailIsRefusedBeforeSendingAndAGoodQuestionIsTaken() throws Exception {
        TestServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuatalixCategory.class);
        AppStart.launch(open);
        // the ask button shows once the server has said questions may be asked
        assertTrue(TestServer.await(() -> Constants.IS_ASK_QUESTION_VISIBLE));
        Activity masail = AppStart.launch(open);
        assertTrue(masail.findViewById(R.id.fab).isShown());
        int before = asked().size();

        masail.findViewById(R.id.fab).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, "করিম", "karim@example.com", "", "নামাযের সময় কখন?");
        assertEquals("Please Enter All Information", ShadowToast.getTextOfLatestToast());
        fill(form, "করিম", "karim@example", "নামায", "নামাযের সময় কখন?");
        assertEquals("Insert a valid email address", ShadowToast.getTextOfLatestToast());
        TestServer.idle(300);
        assertTrue(form.isShowing());
        assertEquals(before, asked().size());

        fill(form, "করিম", "karim@example.com", "নামায", "নামাযের সময় কখন?");
        assertFalse(form.isShowing());
        assertTrue(TestServer.await(() -> "আপনার অনুরোধটি সম্পন্ন হয়েছে।".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> got = asked().get(asked().size() - 1);
        assertEquals("karim@example.com", got.get("sender_email"));
        assertEquals("নামায", got.get("subject"));
        assertEquals("নামাযের সময় কখন?", got.get("message"));
    }

    private static void fill(Dialog form, String name, String email, String subject, String question) {
        ((EditText) form.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) form.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) form.findViewById(R.id.subjectEditText)).setText(subject);
        ((EditText) form.findViewById(R.id.questionEditText)).setText(question);
        form.findViewById(R.id.sendButton).performClick();
    }

    /** The questions the stub server has taken (it runs in this JVM, outside the app's class loader). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> asked() throws Exception {
        java.lang.reflect.Field field = ClassLoader.getSystemClassLoader().loadClass("StubServer").getDeclaredField("questionsAsked");
        field.setAccessible(true);
        return (List<Map<String, String>>) field.get(null);
    }
}
