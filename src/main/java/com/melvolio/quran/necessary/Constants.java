/*
 * Holds process-wide settings as static fields: folder names and server addresses for audio and
 * database downloads, string keys, flags, and mutable state that other classes such as Downloader
 * read and write. The storage paths are built during class initialization from getRoot, which
 * picks shared external storage below API 29 and the app's external files directory from 29 on.
 * The first use of the class therefore fixes ROOT and every path derived from it. It also converts
 * ASCII digits in a string to Extended Arabic-Indic digits.
 */
package com.melvolio.quran.necessary;

import android.os.Build;
import android.os.Environment;

import com.IslamiJindegi;
import com.model.prayer_time.AllLocalizedStrings;
import com.model.prayer_time.Language;
import com.model.prayer_time.LocalizedString;

import java.io.File;
import java.util.ArrayList;

/**
 * Every field is static; the non-final ones are process-wide variables with no synchronization, so
 * a value written on one thread is not guaranteed to be seen on another.
 */
public class Constants {
    /**
     * Folder names end in "/" so they join by plain concatenation: APP_FOLDER + JABER_FOLDER gives
     * "Quran_APP/JABER/", and Downloader.getFile appends a sub-path and "/" after such a folder
     * name.
     */
    public static final String APP_FOLDER = "Quran_APP/";
    public static final String JABER_FOLDER = "JABER/";
    public static final String RAHMAN_FOLDER = "RAHMAN/";
    public static final  String JABER_FOLDER_without_translation = "JABER_without_translation/";
    public static final String RAHMAN_FOLDER_without_translation = "RAHMAN_without_translation/";
    public static final String MAHER_FOLDER_without_translation = "MAHER_without_translation/";
    public static final String MISHAR_FOLDER_without_translation = "MISHAR_without_translation/";
    public static final String TRANSLATION_FOLDER = "TRANSLATION/";
    public static final String MISHAR_FOLDER = "MISHAR/";
    public static final String MAHER_FOLDER = "MAHER/";
    /**
     * Non-final, unlike the fixed folder names around it, so any code can reassign it; its initial
     * value also ends in "/".
     */
    public static String RECITER_FOLDER_without_translation = "RECITER_FOLDER_without_translation/";
    /**
     * Has no trailing "/", unlike the other folder names, so joining it to a further path needs an
     * explicit separator.
     */
    public static final String HAFEZI_DIRECTORY = "Hafizi";
    public static final String LANG_CODE_NONE = "none";
    /**
     * Computed once during class initialization by calling getRoot; on API 29 and later that call
     * needs IslamiJindegi.myApplication already set, or initializing Constants fails.
     */
    public static final String ROOT=getRoot()+"/";
    /**
     * Static initializers run in textual order, so ROOT must stay above this line and
     * APP_FOLDER_PATH above DELETE_FILE_DIRECTORY and DB_FOLDER, since moving them below would be
     * an illegal forward reference. A root "R" gives "R/Quran_APP/" here and "R/Quran_APP/db/" for
     * DB_FOLDER.
     */
    public static final String APP_FOLDER_PATH = ROOT + APP_FOLDER;
    public static final String DELETE_FILE_DIRECTORY = APP_FOLDER_PATH+ TRANSLATION_FOLDER;
    /**
     * Distinct values 0, 1 and 2; any comparison against a stored state relies on them staying
     * distinct.
     */
    public static final int STATE_NO = 0;
    public static final int STATE_SURA = 1;
    public static final int STATE_PARA = 2;
    /**
     * Each server address below except DEVELOPER_URL starts with this prefix and ends in "/", so a
     * file name can be appended directly; Downloader fetches whatever full address it receives as
     * baseURL.
     */
    public static final String BASE_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/";
    public static final String HAFIZI_LOW_RES = "http://www.quran-audio.example/wp-content/uploads/quran/audio/quran-hafizi/low/";
    public static final String HAFIZI_HIGH_RES = "http://www.quran-audio.example/wp-content/uploads/quran/audio/quran-hafizi/high/";
    public static final String DEVELOPER_URL = "market://search?q=pub:Sample+Publisher";
    public static final String QURAN_DB = "http://www.quran-audio.example/wp-content/uploads/quran/audio/quran-db/";
    public static final String QURAN_DB_SQL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/quran-db-sql/";
    public static final String DB_FOLDER = APP_FOLDER_PATH + "db/";
    public static final String MAHER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";
    public static final String JABER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/sura/";
    public static final String RAHMAN_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/sura/";
    public static final String MISHAR_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/sura/";
    public static final String MAHER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/sura/";
    public static final String JABER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/ayat/";
    public static final String RAHMAN_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/ayat/";
    public static final String MISHAR_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/ayat/";
    public static String RECITER_URL = "reciterurl";
    public static String RECITER_FOLDER = "RECITER_FOLDER";
    public static String RECITER_URL_without_translation = "reciterurl_without_translation";
    public static String KEY_SEARCH="key_search";
    public static int SELECTED_INDEX=0;
    public static boolean isBanglaFontSupported = false;
    public static boolean isArabicFontSupported = true;
    public static int  currentItem  = 611;
    public static int   suraIndex=0 ;
    public static int   suraendIndex =0;
    public static String menuNameOne = "Play verse by verse";
    public static final float SPACING_FACTOR = 0.5f;
    public static final float ARABIC_SPACING_FACTOR = 0.6f;
    public static String KEY_FONTSIZE_TELWAT = "KEY_FONTSIZE_TELWAT";
    public static String KEY_VERSES_OTHERS_FONT_SIZE="keyothersfontsize";
    public static String KEY_SURA_FONT_SIZE="keysurafontsize";
    public static final String ARABIC = "ar";
    public static final String BANGLA = "bn";
    public static final String TAG = "LogoQuiz";
    public static int showToast=1;
    public static boolean isEnableAllplay=false;


    /**
     * These start empty, false or 0 and change only when other code assigns them, so a reader that
     * runs first sees those initial values, such as a device width and height of zero.
     */
    public static String folderName = "";
    public static String AudiofileName = "";
    public static String fileUrl = "";
    public static String fileName = "";
    public static boolean mediaPlayerstarted = false;
    public static float devicedensity = 0;
    public static boolean isPopupActivityOpen=false;
    public static int deviceWiedth = 0;
    public static int deviceHeight = 0;
    public static String reciterName = "";
    public static String reciterJaber = "Ali Jaber";
    public static String reciterRahman = "Abdur-Rahman as-Sudais";
    public static String reciterMaher = "Maher al-Muaiqly";
    public static String reciterMishar = "Mishary Rashid Alafasy";
    public static String KEY_RECITER = "key_reciter";
    public static boolean isAdloaded = false;
    public static boolean isDownloadadCalled = false;
    public static boolean isSearchadCalled = false;
    public static boolean isFrodDownload = false;
    public static String adLogicKey = "adlogickey";
    public static int adLogicValue = 0;
    public static String TELWAT_MODE_IS_ON = "TELWAT_MODE_IS_ON";
    public static String SEARCH_TABLE_NAME="de_aburida";
    /**
     * Threshold that getRoot compares with Build.VERSION.SDK_INT: below 29 paths go under shared
     * external storage, from 29 on under the app's own external files directory.
     */
    public static final int INTERNAL_STORAGE_DIRECTORY_START_VERSION = 29;
    public static String numberFound="";
    public static String translatorName="";
    public static int FONTSIZE_TELWAT_DEFAULT = 24;
    public static int END_AUDIO = 0;
    public static boolean ADD_SHOW_OR_NOT = true;
    public static final String KEY_SURA_ID = "key_sura_id";
    public static final String KEY_VERSES_ID = "key_verses_id";
    public static final String KEY_SHARE_VERSE = "key_share_verse";
    public static final String KEY_TAB_CLICKED = "key_tab_clicked";
    public static final String KEY_BOOKMARK_CHANGED = "BOOKMARK_CHANGED";
    public static final String KEY_BOOKMARK_CHANGED_CODE = "BOOKMARK_CHANGED_CODE";
    public static final String KEY_STATE = "key_state";
    public static final String KEY_CONTINUOUS_PLAY = "key_continuous_play";
    public static final String KEY_START_INDEX = "key_start_index";
    public static final String KEY_END_INDEX = "key_end_index";
    public static final String KEY_BANGLA_FONT_SIZE = "bangla_font_size";
    public static final String KEY_ARABIC_FONT_SIZE = "arabic_font_size";
    public static final String KEY_BANGLA_FONT_PROGRESS = "bangla_fndoont_progress";
    public static final String KEY_ARABIC_FONT_PROGRESS = "arabic_font_progress";
    public static final String KEY_WILL_SHOW_VERSES = "key_will_show_verses";
    public static final String KEY_SURA_NAMES_ARA = "SURA_NAMES_ARA";
    public static final String KEY_SURA_NAMES_ENG = "SURA_NAMES_ENG";
    public static final String KEY_SURA_MEANING = "SURA_MEANING";
    public static final String INDEX_LABEL_CLICKED="index_label_clicked";


    ///////////////////////////////////////////////////////////// Language

    public static final int LANGUAGE_REQUEST_CODE = 1;

    public static final int ARABIC_LANG = 1;
    public static final int BANGLA_LANG = 2;
    public static final int ALL_LANG = 3;

    /**
     * Both lists start empty and the single LocalizedString is created at class initialization;
     * Downloader reads localizedString.getPlayVerseByVerse() to restore the play label after a
     * failed download.
     */
    public static ArrayList<Language> languageArrayList = new ArrayList<Language>();
    public static ArrayList<AllLocalizedStrings> allLocalizedStrings = new ArrayList<AllLocalizedStrings>();
    public static LocalizedString localizedString = new LocalizedString();

    public static String PREFS_LANGUAGE_CODE = "prefs_language_code";
    public static String PREFS_TRANSLATION_TABLE = "prefs_translation_table";
    // The app's language, as com.utils.Constants keeps it (from prefs_language_code).
    public static String LANGUAGE_CODE = com.utils.Constants.LANGUAGE_CODE;
    public static String TRANSLATION_TABLE = "";

    ///////////////////////////////////////////////////////////////

    public static String getArabic_Mushaf_QalamMajeed_Number(String english) {
        String toArabic = english.replace('1', '\u06f1').
                replace('2', '\u06f2').
                replace('3', '\u06f3').
                replace('4', '\u06f4').
                replace('5', '\u06f5').
                replace('6', '\u06f6').
                replace('7', '\u06f7').
                replace('8', '\u06f8').
                replace('9', '\u06f9').
                replace('0', '\u06f0');
        return toArabic;
    }

    /**
     * The branch for API 29 and later needs IslamiJindegi.myApplication to be non-null and returns
     * whatever getExternalFilesDir(null) gives, which is null when that storage is unavailable.
     */
    public static File getRoot() {
        if (Build.VERSION.SDK_INT < Constants.INTERNAL_STORAGE_DIRECTORY_START_VERSION) {
            return Environment.getExternalStorageDirectory();
        } else {
            File file=IslamiJindegi.myApplication.getExternalFilesDir(null);
            return file;
        }
    }


    /**
     * Public and non-final, so any code can replace the array or change its entries for every
     * later reader.
     */
    public static String[] unicode_number = new String[]{
            "\uFC00", "\uFC01", "\uFC02", "\uFC03", "\uFC04", "\uFC05", "\uFC06", "\uFC07", "\uFC08", "\uFC09", "\uFC0A", "\uFC0B", "\uFC0C", "\uFC0D", "\uFC0E", "\uFC0F", "\uFC10", "\uFC11", "\uFC12", "\uFC13", "\uFC14", "\uFC15", "\uFC16", "\uFC17", "\uFC18", "\uFC19", "\uFC1A", "\uFC1B", "\uFC1C", "\uFC1D", "\uFC1E", "\uFC1F", "\uFC20", "\uFC21", "\uFC22", "\uFC23", "\uFC24", "\uFC25", "\uFC26", "\uFC27", "\uFC28", "\uFC29", "\uFC2A", "\uFC2B", "\uFC2C", "\uFC2D", "\uFC2E", "\uFC2F", "\uFC30", "\uFC31", "\uFC32", "\uFC33", "\uFC34", "\uFC35", "\uFC36", "\uFC37", "\uFC38", "\uFC39", "\uFC3A", "\uFC3B", "\uFC3C", "\uFC3D", "\uFC3E", "\uFC3F", "\uFC40", "\uFC41", "\uFC42", "\uFC43", "\uFC44", "\uFC45", "\uFC46", "\uFC47", "\uFC48", "\uFC49", "\uFC4A", "\uFC4B", "\uFC4C", "\uFC4D", "\uFC4E", "\uFC4F", "\uFC50", "\uFC51", "\uFC52", "\uFC53", "\uFC54", "\uFC55", "\uFC56", "\uFC57", "\uFC58", "\uFC59", "\uFC5A", "\uFC5B", "\uFC5C", "\uFC5D", "\uFC5E", "\uFC5F", "\uFC60", "\uFC61", "\uFC62", "\uFC63", "\uFC64", "\uFC65", "\uFC66", "\uFC67", "\uFC68", "\uFC69", "\uFC6A", "\uFC6B", "\uFC6C", "\uFC6D", "\uFC6E", "\uFC6F", "\uFC70", "\uFC71", "\uFC72", "\uFC73", "\uFC74", "\uFC75", "\uFC76", "\uFC77", "\uFC78", "\uFC79", "\uFC7A", "\uFC7B", "\uFC7C", "\uFC7D", "\uFC7E", "\uFC7F", "\uFC80", "\uFC81", "\uFC82", "\uFC83", "\uFC84", "\uFC85", "\uFC86", "\uFC87", "\uFC88", "\uFC89", "\uFC8A", "\uFC8B", "\uFC8C", "\uFC8D", "\uFC8E", "\uFC8F", "\uFC90", "\uFC91", "\uFC92", "\uFC93", "\uFC94", "\uFC95", "\uFC96", "\uFC97", "\uFC98", "\uFC99", "\uFC9A", "\uFC9B", "\uFC9C", "\uFC9D", "\uFC9E", "\uFC9F", "\uFCA0", "\uFCA1", "\uFCA2", "\uFCA3", "\uFCA4", "\uFCA5", "\uFCA6", "\uFCA7", "\uFCA8", "\uFCA9", "\uFCAA", "\uFCAB", "\uFCAC", "\uFCAD", "\uFCAE", "\uFCAF", "\uFCB0", "\uFCB1", "\uFCB2", "\uFCB3", "\uFCB4", "\uFCB5", "\uFCB6", "\uFCB7", "\uFCB8", "\uFCB9", "\uFCBA", "\uFCBB", "\uFCBC", "\uFCBD", "\uFCBE", "\uFCBF", "\uFCC0", "\uFCC1", "\uFCC2", "\uFCC3", "\uFCC4", "\uFCC5", "\uFCC6", "\uFCC7", "\uFCC8", "\uFCC9", "\uFCCA", "\uFCCB", "\uFCCC", "\uFCCD", "\uFCCE", "\uFCCF", "\uFCD0", "\uFCD1", "\uFCD2", "\uFCD3", "\uFCD4", "\uFCD5", "\uFCD6", "\uFCD7", "\uFCD8", "\uFCD9", "\uFCDA", "\uFCDB", "\uFCDC", "\uFCDD", "\uFCDE", "\uFCDF", "\uFCE0", "\uFCE1", "\uFCE2", "\uFCE3", "\uFCE4", "\uFCE5", "\uFCE6", "\uFCE7", "\uFCE8", "\uFCE9", "\uFCEA", "\uFCEB", "\uFCEC", "\uFCED", "\uFCEE", "\uFCEF", "\uFCF0", "\uFCF1", "\uFCF2", "\uFCF3", "\uFCF4", "\uFCF5", "\uFCF6", "\uFCF7", "\uFCF8", "\uFCF9", "\uFCFA", "\uFCFB", "\uFCFC", "\uFCFD", "\uFCFE", "\uFCFF", "\uFD00", "\uFD01", "\uFD02", "\uFD03", "\uFD04", "\uFD05", "\uFD06", "\uFD07", "\uFD08", "\uFD09", "\uFD0A", "\uFD0B", "\uFD0C", "\uFD0D", "\uFD0E", "\uFD0F", "\uFD10", "\uFD11", "\uFD12", "\uFD13", "\uFD14", "\uFD15", "\uFD16", "\uFD17", "\uFD18", "\uFD19", "\uFD1A", "\uFD1B", "\uFD1C", "\uFD1D"
    };
    /**
     * Downloader.downloadFile reads this after a failed transfer, hides the play-verses view when
     * it is true and sets it back to false, so one setting covers only the next failure.
     */
    public static boolean FROM_VERSES_LIST_ACTIVITY_2 = false;
    public static String KEY_HAFIZI_CURRENT_PAGE = "key_hafizi_current_page";

}
