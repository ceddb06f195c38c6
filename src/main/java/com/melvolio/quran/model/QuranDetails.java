package com.melvolio.quran.model;

/**
 * One verse row: verses.id (running number over the whole Quran), its sura, its number in the
 * sura, the Arabic text, the translation of the chosen table and the transliteration.
 */
public class QuranDetails {

    private String Id;
    private String Sura_id;
    private String Verse_id;
    private String Arabic_content;
    private String Other_content;
    private String Transliteration;

    public QuranDetails() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSura_id() {
        return Sura_id;
    }

    public void setSura_id(String sura_id) {
        Sura_id = sura_id;
    }

    public String getVerse_id() {
        return Verse_id;
    }

    public void setVerse_id(String verse_id) {
        Verse_id = verse_id;
    }

    public String getArabic_content() {
        return Arabic_content;
    }

    public void setArabic_content(String arabic_content) {
        Arabic_content = arabic_content;
    }

    public String getOther_content() {
        return Other_content;
    }

    public void setOther_content(String other_content) {
        Other_content = other_content;
    }

    public String getTransliteration() {
        return Transliteration;
    }

    public void setTransliteration(String transliteration) {
        Transliteration = transliteration;
    }
}
