package com.languagehandlers;

/**
 * The Bangla text helper of the other screens (formatBangla, formatToDisplay); it is the same
 * helper as the text Quran's, so it takes its members from there.
 */
public class BanglaHandler extends com.melvolio.quran.necessary.BanglaHandler {
}
