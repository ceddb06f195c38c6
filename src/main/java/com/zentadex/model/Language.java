/*
 * Holds a set of UI text strings that Gson fills from one JSON object, one String field per JSON
 * key, each read and replaced through a plain getter and setter. The @SerializedName on each field
 * gives the exact JSON key, so the Java name can differ from it. A key missing from the JSON
 * leaves its field null, and its getter then returns null. No field is derived from another, and
 * the class keeps no invariants, so the setters may be called in any order.
 */
package com.zentadex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {

    @SerializedName("quran")
    @Expose
    private String quran;
    /**
     * The page_number value is kept as text and not parsed to a number, so whatever formatting the
     * JSON string has is returned unchanged.
     */
    @SerializedName("page_number")
    @Expose
    private String pageNumber;
    @SerializedName("para_number")
    @Expose
    private String paraNumber;
    @SerializedName("sura_list")
    @Expose
    private String suraList;
    @SerializedName("para_list")
    @Expose
    private String paraList;
    @SerializedName("more_apps_list")
    @Expose
    private String moreAppsList;
    @SerializedName("fab_play_verses")
    @Expose
    private String fabPlayVerses;
    /**
     * Gson matches key names case-sensitively, so mixed-case keys such as fab_Change_Qari must
     * match the JSON spelling exactly; renaming the Java field alone leaves the key as it is.
     */
    @SerializedName("fab_Change_Qari")
    @Expose
    private String fabChangeQari;
    @SerializedName("fab_Reading_Mode")
    @Expose
    private String fabReadingMode;
    @SerializedName("fab_Sura_Para_List")
    @Expose
    private String fabSuraParaList;
    @SerializedName("found_word")
    @Expose
    private String foundWord;
    @SerializedName("arabic_search")
    @Expose
    private String arabicSearch;
    @SerializedName("new_sura")
    @Expose
    private String newSura;
    @SerializedName("new_ayat")
    @Expose
    private String newAyat;
    @SerializedName("bookmark")
    @Expose
    private String bookmark;
    /**
     * The last six fields form title and author pairs for the hafizi, nurani and madani key
     * prefixes; each field is independent, so the JSON may supply a title without its author,
     * which then stays null.
     */
    @SerializedName("quran_hafizi_title")
    @Expose
    private String quranHafiziTitle;
    @SerializedName("quran_hafizi_author")
    @Expose
    private String quranHafiziAuthor;
    @SerializedName("quran_nurani_title")
    @Expose
    private String quranNuraniTitle;
    @SerializedName("quran_nurani_author")
    @Expose
    private String quranNuraniAuthor;
    @SerializedName("quran_madani_title")
    @Expose
    private String quranMadaniTitle;
    @SerializedName("quran_madani_author")
    @Expose
    private String quranMadaniAuthor;

    /**
     * Getters return the stored reference as it is, or null when the field was neither
     * deserialized nor set.
     */
    public String getQuran() {
        return quran;
    }

    /**
     * Setters store null and empty strings unchanged; nothing is validated or trimmed.
     */
    public void setQuran(String quran) {
        this.quran = quran;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getParaNumber() {
        return paraNumber;
    }

    public void setParaNumber(String paraNumber) {
        this.paraNumber = paraNumber;
    }

    public String getSuraList() {
        return suraList;
    }

    public void setSuraList(String suraList) {
        this.suraList = suraList;
    }

    public String getParaList() {
        return paraList;
    }

    public void setParaList(String paraList) {
        this.paraList = paraList;
    }

    public String getMoreAppsList() {
        return moreAppsList;
    }

    public void setMoreAppsList(String moreAppsList) {
        this.moreAppsList = moreAppsList;
    }

    public String getFabPlayVerses() {
        return fabPlayVerses;
    }

    public void setFabPlayVerses(String fabPlayVerses) {
        this.fabPlayVerses = fabPlayVerses;
    }

    public String getFabChangeQari() {
        return fabChangeQari;
    }

    public void setFabChangeQari(String fabChangeQari) {
        this.fabChangeQari = fabChangeQari;
    }

    public String getFabReadingMode() {
        return fabReadingMode;
    }

    public void setFabReadingMode(String fabReadingMode) {
        this.fabReadingMode = fabReadingMode;
    }

    public String getFabSuraParaList() {
        return fabSuraParaList;
    }

    public void setFabSuraParaList(String fabSuraParaList) {
        this.fabSuraParaList = fabSuraParaList;
    }

    public String getFoundWord() {
        return foundWord;
    }

    public void setFoundWord(String foundWord) {
        this.foundWord = foundWord;
    }

    public String getArabicSearch() {
        return arabicSearch;
    }

    public void setArabicSearch(String arabicSearch) {
        this.arabicSearch = arabicSearch;
    }

    public String getNewSura() {
        return newSura;
    }

    public void setNewSura(String newSura) {
        this.newSura = newSura;
    }

    public String getNewAyat() {
        return newAyat;
    }

    public void setNewAyat(String newAyat) {
        this.newAyat = newAyat;
    }

    public String getBookmark() {
        return bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public String getQuranHafiziTitle() {
        return quranHafiziTitle;
    }

    public void setQuranHafiziTitle(String quranHafiziTitle) {
        this.quranHafiziTitle = quranHafiziTitle;
    }

    public String getQuranHafiziAuthor() {
        return quranHafiziAuthor;
    }

    public void setQuranHafiziAuthor(String quranHafiziAuthor) {
        this.quranHafiziAuthor = quranHafiziAuthor;
    }

    public String getQuranNuraniTitle() {
        return quranNuraniTitle;
    }

    public void setQuranNuraniTitle(String quranNuraniTitle) {
        this.quranNuraniTitle = quranNuraniTitle;
    }

    public String getQuranNuraniAuthor() {
        return quranNuraniAuthor;
    }

    public void setQuranNuraniAuthor(String quranNuraniAuthor) {
        this.quranNuraniAuthor = quranNuraniAuthor;
    }

    public String getQuranMadaniTitle() {
        return quranMadaniTitle;
    }

    public void setQuranMadaniTitle(String quranMadaniTitle) {
        this.quranMadaniTitle = quranMadaniTitle;
    }

    public String getQuranMadaniAuthor() {
        return quranMadaniAuthor;
    }

    public void setQuranMadaniAuthor(String quranMadaniAuthor) {
        this.quranMadaniAuthor = quranMadaniAuthor;
    }

}
