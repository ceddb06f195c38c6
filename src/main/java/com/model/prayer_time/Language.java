package com.model.prayer_time;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of assets json_files/language_list.json: a language the app ships strings for. The
 * code is the key of that language's object in json_files/localizedStrings.json.
 */
public class Language {

    @SerializedName("lang_code")
    @Expose
    private String langCode;

    public String getLangCode() {
        return langCode;
    }
}
