package com.melvolio.quran.model;

/**
 * A sura's id with its Arabic name and its name in the app's language.
 */
public class QuranSuras {

    private String Sura_id;
    private String Name_ar;
    private String Name_bn;

    public QuranSuras() {
    }

    public String getSura_id() {
        return Sura_id;
    }

    public void setSura_id(String sura_id) {
        Sura_id = sura_id;
    }

    public String getName_ar() {
        return Name_ar;
    }

    public void setName_ar(String name_ar) {
        Name_ar = name_ar;
    }

    public String getName_bn() {
        return Name_bn;
    }

    public void setName_bn(String name_bn) {
        Name_bn = name_bn;
    }
}
