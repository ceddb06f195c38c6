/*
 * Both methods return the content unchanged, so null comes back as null.
 */
package com.melvolio.quran.necessary;

public class BanglaHandler {

    public static String formatToDisplay( String content) {
        String post=null;

            post = content;

        return post;
    }

    public static String formatBangla(String content) {
        return content;
    }
}
