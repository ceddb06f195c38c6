package com.languagehandlers;

import java.util.HashMap;
import java.util.Map;

/**
 * Arabic, Farsi and Urdu text for fonts or renderers that do not join letters themselves: every
 * letter is replaced by its presentation form (isolated, final, initial or medial) according to
 * the letters it joins with, and lam followed by an alef becomes the lam-alef ligature. The text
 * stays in logical order; vowel marks stay in place and do not break a joining.
 */
public class ArabicFarsiUrduGlyphUtils {

    private static final char TATWEEL = '\u0640';
    private static final char LAM = '\u0644';

    /**
     * Letter, then its forms in Unicode order: isolated, final, initial, medial. Letters that
     * join only the letter before them have two forms, hamza has one.
     */
    private static final char[][] FORMS = {
            {'\u0621', '\uFE80'},
            {'\u0622', '\uFE81', '\uFE82'},
            {'\u0623', '\uFE83', '\uFE84'},
            {'\u0624', '\uFE85', '\uFE86'},
            {'\u0625', '\uFE87', '\uFE88'},
            {'\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'},
            {'\u0627', '\uFE8D', '\uFE8E'},
            {'\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92'},
            {'\u0629', '\uFE93', '\uFE94'},
            {'\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98'},
            {'\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C'},
            {'\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'},
            {'\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'},
            {'\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'},
            {'\u062F', '\uFEA9', '\uFEAA'},
            {'\u0630', '\uFEAB', '\uFEAC'},
            {'\u0631', '\uFEAD', '\uFEAE'},
            {'\u0632', '\uFEAF', '\uFEB0'},
            {'\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'},
            {'\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'},
            {'\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'},
            {'\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0'},
            {'\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'},
            {'\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'},
            {'\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'},
            {'\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0'},
            {'\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4'},
            {'\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8'},
            {'\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'},
            {'\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'},
            {'\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'},
            {'\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8'},
            {'\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'},
            {'\u0648', '\uFEED', '\uFEEE'},
            {'\u0649', '\uFEEF', '\uFEF0'},
            {'\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4'},
            // alef wasla (Quran text)
            {'\u0671', '\uFB50', '\uFB51'},
            // Urdu: tteh, ddal, rreh, noon ghunna, heh goal, heh doachashmee, yeh barree
            {'\u0679', '\uFB66', '\uFB67', '\uFB68', '\uFB69'},
            {'\u0688', '\uFB88', '\uFB89'},
            {'\u0691', '\uFB8C', '\uFB8D'},
            {'\u06BA', '\uFB9E', '\uFB9F'},
            {'\u06C1', '\uFBA6', '\uFBA7', '\uFBA8', '\uFBA9'},
            {'\u06BE', '\uFBAA', '\uFBAB', '\uFBAC', '\uFBAD'},
            {'\u06D2', '\uFBAE', '\uFBAF'},
            // Farsi: peh, tcheh, jeh, keheh, gaf, farsi yeh
            {'\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59'},
            {'\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D'},
            {'\u0698', '\uFB8A', '\uFB8B'},
            {'\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91'},
            {'\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95'},
            {'\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF'},
    };

    /**
     * Lam-alef ligatures by the alef: isolated form, final form.
     */
    private static final char[][] LAM_ALEF = {
            {'\u0622', '\uFEF5', '\uFEF6'},
            {'\u0623', '\uFEF7', '\uFEF8'},
            {'\u0625', '\uFEF9', '\uFEFA'},
            {'\u0627', '\uFEFB', '\uFEFC'},
    };

    private static final Map<Character, char[]> formsByLetter = new HashMap<>();
    private static final Map<Character, char[]> lamAlefByAlef = new HashMap<>();

    static {
        for (char[] row : FORMS) {
            char[] forms = new char[row.length - 1];
            System.arraycopy(row, 1, forms, 0, forms.length);
            formsByLetter.put(row[0], forms);
        }
        for (char[] row : LAM_ALEF) {
            lamAlefByAlef.put(row[0], new char[]{row[1], row[2]});
        }
    }

    public static String formatToDisplay(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder shaped = new StringBuilder(text.length());
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            char[] forms = formsByLetter.get(c);
            if (forms == null) {
                shaped.append(c);
                continue;
            }
            int prev = neighbour(text, i, -1);
            int next = neighbour(text, i, 1);
            boolean joinsPrevious = prev >= 0 && joinsToNext(text.charAt(prev)) && forms.length >= 2;

            if (c == LAM && next >= 0 && lamAlefByAlef.containsKey(text.charAt(next))) {
                char[] ligature = lamAlefByAlef.get(text.charAt(next));
                shaped.append(joinsPrevious ? ligature[1] : ligature[0]);
                // marks written between the lam and the alef stay after the ligature
                shaped.append(text, i + 1, next);
                i = next;
                continue;
            }

            boolean joinsNext = next >= 0 && joinsToPrevious(text.charAt(next)) && forms.length == 4;
            if (joinsPrevious && joinsNext) {
                shaped.append(forms[3]);
            } else if (joinsNext) {
                shaped.append(forms[2]);
            } else if (joinsPrevious) {
                shaped.append(forms[1]);
            } else {
                shaped.append(forms[0]);
            }
        }
        return shaped.toString();
    }

    /**
     * Index of the nearest character before (step -1) or after (step 1) position that is not a
     * vowel or Quranic mark, or -1.
     */
    private static int neighbour(String text, int position, int step) {
        int i = position + step;
        while (i >= 0 && i < text.length()) {
            if (!isMark(text.charAt(i))) {
                return i;
            }
            i += step;
        }
        return -1;
    }

    private static boolean isMark(char c) {
        return (c >= '\u064B' && c <= '\u065F') || c == '\u0670' || (c >= '\u06D6' && c <= '\u06ED');
    }

    /**
     * A letter with initial and medial forms (or tatweel) joins the letter after it.
     */
    private static boolean joinsToNext(char c) {
        if (c == TATWEEL) {
            return true;
        }
        char[] forms = formsByLetter.get(c);
        return forms != null && forms.length == 4;
    }

    /**
     * Every letter with a final form (or tatweel) joins the letter before it.
     */
    private static boolean joinsToPrevious(char c) {
        if (c == TATWEEL) {
            return true;
        }
        char[] forms = formsByLetter.get(c);
        return forms != null && forms.length >= 2;
    }
}
