/*
 * A plain mutable holder for one translator row, created empty and filled through its setters;
 * nothing is validated, so unset strings stay null and serial stays 0.
 */
package com.melvolio.quran.model;

/**
 * A row of translator_detail: the translation table (also the word-count column of that
 * translation) and who translated it, in which language.
 */
public class QuranTranslator {

    /**
     * Only stored and returned here; nothing in this class keeps it unique or ordered.
     */
    private int serial;
    private String langCode;
    private String tableName;
    private String translator;
    private String language;

    public QuranTranslator() {
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    /**
     * The same value names both the translation table and its word-count column, so one string
     * must match both.
     */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTranslator() {
        return translator;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
