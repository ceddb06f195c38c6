/*
 * Carries one language's interface texts and per-language settings as private string fields read
 * through getters. It has no setters and no constructor beyond the implicit one, so values arrive
 * only through reflection such as Gson's. Gson matches each JSON key to the field of the same name
 * because no field carries a SerializedName, so renaming a field stops its key from being read.
 */
package com.model.prayer_time;

/**
 * The interface texts of one language, read by Gson from that language's object in assets
 * json_files/localizedStrings.json (a top-level object keyed by language code). Texts may carry
 * placeholders in single quotes that the screens replace, e.g. '%city_name%'. A few entries are
 * not texts but per-language settings: digits (the ten digits 0-9 of the language), the Quran
 * translation table and surah-name columns, and the translated-audio base URL ("404" when the
 * language has none).
 */
public class LocalizedString {

    /**
     * Field names are the JSON keys, spelled exactly, camel case included: a key languageName
     * fills this field, while language_name would be ignored.
     */
    private String languageName;
    private String localizedQuranSharif;
    /**
     * This is a setting rather than a text: its ten characters are the language's digits 0 to 9 in
     * order, so character n stands for digit n, e.g. charAt(7) is that language's seven.
     */
    private String digits;
    private String ok;
    private String no;
    private String error;
    private String checkInternet;
    private String search;
    private String searchResultNotFound;
    private String shareWith;
    private String copyPasteMessage;
    private String downloading;
    private String duaDurood;
    private String changeCity;
    private String updateHijriDate;
    private String selectCountry;
    private String timeTable;
    private String alarm;
    private String setAlarm;
    private String seeAlarm;
    private String setAlarmMessage;
    private String alarmToastMessage;
    private String qiblaCompass;
    private String noCompassFound;
    private String cityToKaabaDistance;
    private String qiblaDirectionFromNorth;
    private String qiblaNb;
    private String compassInfo;
    private String addedToBookmark;
    private String removedFromBookmark;
    private String savedAyats;
    private String noTranslatorResultFound;
    private String chapter;
    private String from;
    private String to;
    private String pause;
    private String playAudio;
    private String playVerseByVerse;
    private String playWithBismillah;
    private String playWithTranslation;
    private String playWithoutTranslation;
    private String repeatVerses;
    private String tilawatMode;
    private String translationMode;
    private String changeReciter;
    private String changeTranslator;
    private String increaseDecreaseFont;
    private String arabicFont;
    private String nativeFont;
    private String localizedLetter;
    private String localizedKeyboardPrompt;
    private String arabicKeyboardPrompt;
    private String topicSearchPlaceholder;
    private String topicSearchPlaceholderArabic;
    private String topicSearchResultTitle;
    /**
     * This setting is the base for translated recitation downloads; the literal "404" marks a
     * language without any, so it is compared by string equality.
     */
    private String translatedAudioBaseUrl;
    /**
     * This setting names the translation table of this language's Quran text rather than display
     * text, so it must match an existing table name exactly.
     */
    private String tableAyatMeaning;
    /**
     * Another table name, for word suggestions, held to the same exact-match rule.
     */
    private String tableWordSuggestion;
    /**
     * These two settings name the columns holding the surah name and its meaning in this language;
     * like the table names, they must match the schema exactly.
     */
    private String columnSurahName;
    private String columnSurahNameMeaning;

    /**
     * Every getter returns its field unchanged with no fallback: a key missing from that
     * language's object reads as null, so a language with fewer keys than another yields null for
     * the rest, and callers must handle it.
     */
    public String getLanguageName() {
        return languageName;
    }

    public String getLocalizedQuranSharif() {
        return localizedQuranSharif;
    }

    public String getDigits() {
        return digits;
    }

    public String getOk() {
        return ok;
    }

    public String getNo() {
        return no;
    }

    public String getError() {
        return error;
    }

    public String getCheckInternet() {
        return checkInternet;
    }

    public String getSearch() {
        return search;
    }

    public String getSearchResultNotFound() {
        return searchResultNotFound;
    }

    public String getShareWith() {
        return shareWith;
    }

    public String getCopyPasteMessage() {
        return copyPasteMessage;
    }

    public String getDownloading() {
        return downloading;
    }

    public String getDuaDurood() {
        return duaDurood;
    }

    public String getChangeCity() {
        return changeCity;
    }

    public String getUpdateHijriDate() {
        return updateHijriDate;
    }

    public String getSelectCountry() {
        return selectCountry;
    }

    public String getTimeTable() {
        return timeTable;
    }

    public String getAlarm() {
        return alarm;
    }

    public String getSetAlarm() {
        return setAlarm;
    }

    public String getSeeAlarm() {
        return seeAlarm;
    }

    public String getSetAlarmMessage() {
        return setAlarmMessage;
    }

    public String getAlarmToastMessage() {
        return alarmToastMessage;
    }

    public String getQiblaCompass() {
        return qiblaCompass;
    }

    public String getNoCompassFound() {
        return noCompassFound;
    }

    public String getCityToKaabaDistance() {
        return cityToKaabaDistance;
    }

    public String getQiblaDirectionFromNorth() {
        return qiblaDirectionFromNorth;
    }

    public String getQiblaNb() {
        return qiblaNb;
    }

    public String getCompassInfo() {
        return compassInfo;
    }

    public String getAddedToBookmark() {
        return addedToBookmark;
    }

    public String getRemovedFromBookmark() {
        return removedFromBookmark;
    }

    public String getSavedAyats() {
        return savedAyats;
    }

    public String getNoTranslatorResultFound() {
        return noTranslatorResultFound;
    }

    public String getChapter() {
        return chapter;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getPause() {
        return pause;
    }

    public String getPlayAudio() {
        return playAudio;
    }

    public String getPlayVerseByVerse() {
        return playVerseByVerse;
    }

    public String getPlayWithBismillah() {
        return playWithBismillah;
    }

    public String getPlayWithTranslation() {
        return playWithTranslation;
    }

    public String getPlayWithoutTranslation() {
        return playWithoutTranslation;
    }

    public String getRepeatVerses() {
        return repeatVerses;
    }

    public String getTilawatMode() {
        return tilawatMode;
    }

    public String getTranslationMode() {
        return translationMode;
    }

    public String getChangeReciter() {
        return changeReciter;
    }

    public String getChangeTranslator() {
        return changeTranslator;
    }

    public String getIncreaseDecreaseFont() {
        return increaseDecreaseFont;
    }

    public String getArabicFont() {
        return arabicFont;
    }

    public String getNativeFont() {
        return nativeFont;
    }

    public String getLocalizedLetter() {
        return localizedLetter;
    }

    public String getLocalizedKeyboardPrompt() {
        return localizedKeyboardPrompt;
    }

    public String getArabicKeyboardPrompt() {
        return arabicKeyboardPrompt;
    }

    public String getTopicSearchPlaceholder() {
        return topicSearchPlaceholder;
    }

    public String getTopicSearchPlaceholderArabic() {
        return topicSearchPlaceholderArabic;
    }

    public String getTopicSearchResultTitle() {
        return topicSearchResultTitle;
    }

    /**
     * A language object lacking this key gives null, which is neither a base address nor "404", so
     * it is a separate case from "no audio".
     */
    public String getTranslatedAudioBaseUrl() {
        return translatedAudioBaseUrl;
    }

    public String getTableAyatMeaning() {
        return tableAyatMeaning;
    }

    public String getTableWordSuggestion() {
        return tableWordSuggestion;
    }

    public String getColumnSurahName() {
        return columnSurahName;
    }

    /**
     * Adding a key to the JSON needs both a field of the same name and a getter here, since
     * nothing else reads that language's object.
     */
    public String getColumnSurahNameMeaning() {
        return columnSurahNameMeaning;
    }
}
