/*
 * Holds one translation entry made of an id, the Arabic text and the native-language text, with a
 * getter and setter for each.
 */
package com.zentadex.utils;

public class TranslationItem {

    private String nativeTranslation;
    private String arabicTranslation;
    private String id;

    public TranslationItem(String id, String arabicTranslation, String nativeTranslation) {
        this.id = id;
        this.arabicTranslation = arabicTranslation;
        this.nativeTranslation = nativeTranslation;
    }

    /**
     * Leaves id null; setId can fill it later.
     */
    public TranslationItem(String arabicTranslation, String nativeTranslation) {
        this.arabicTranslation = arabicTranslation;
        this.nativeTranslation = nativeTranslation;
    }

    /**
     * Leaves every field null, for code that fills the item through the setters.
     */
    public TranslationItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArabicTranslation() {
        return arabicTranslation;
    }

    public void setArabicTranslation(String arabicTranslation) {
        this.arabicTranslation = arabicTranslation;
    }

    public String getNativeTranslation() {
        return nativeTranslation;
    }

    public void setNativeTranslation(String nativeTranslation) {
        this.nativeTranslation = nativeTranslation;
    }
}
