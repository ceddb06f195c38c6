/*
 * Holds app-wide settings: the storage root, folder names, download URL prefixes, preference keys,
 * theme names, and mutable static fields that other classes share as global state. ROOT and
 * DELETE_FILE_DIRECTORY are computed once, during class initialisation, through getRoot, so the
 * storage location stays fixed for the life of the process. Folder constants end in a slash so
 * they can be joined directly into paths, as Downloader does with APP_FOLDER plus a reciter
 * folder.
 */
package com.zentadex.utils;

import android.os.Build;
import android.os.Environment;

import com.IslamiJindegi;

import java.io.File;

public class Constants {


    public static final String TAG = "LogoQuiz";
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * This is evaluated during class initialisation, and getRoot dereferences
     * IslamiJindegi.myApplication on API 29 and above. That field must therefore be set before
     * Constants is first initialised, or the class load fails. The trailing slash lets callers
     * append relative paths directly.
     */
    public static final String ROOT = getRoot() + "/";


    /**
     * Below API level 29, this returns the shared external storage directory. From 29 on, it
     * returns the app-specific external files directory, which Android removes when the app is
     * uninstalled.
     */
    public static File getRoot(){
        if (Build.VERSION.SDK_INT < INTERNAL_STORAGE_DIRECTORY_START_VERSION) {
            return Environment.getExternalStorageDirectory();
        } else {
            return IslamiJindegi.myApplication.getExternalFilesDir(null);
        }
    }

    /**
     * Although it is declared after ROOT, this is a compile-time constant, so it is inlined and
     * getRoot sees 29 while ROOT is being initialised. If it were not a constant, it would still
     * read as 0 at that moment, and every device would take the app-specific branch.
     */
    public static final int INTERNAL_STORAGE_DIRECTORY_START_VERSION = 29;

    public static final String BASE_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/";


    public static final String TRANSLATION_FOLDER = "TRANSLATION/";

    public static final String DEFAULT_THEME = "theme_light";

    public static final String APP_FOLDER = "Hafizi_Quran/";
    public static final String MISHARY_FOLDER = "MISHARY/";

    /**
     * This and the other non-final statics below are shared mutable state with no synchronisation,
     * and any class may read or write them; Downloader, for example, clears
     * FROM_VERSES_LIST_ACTIVITY_2 when a download fails.
     */
    public static boolean isPopupActivityOpen = false;

    public static final String TRANSLATION_TABLE_PRE = "TRANSLATION_TABLE_NAME";

    public static final String MISHAR_FOLDER_without_translation = "MISHAR_without_translation/";


    /**
     * This is the same location as ROOT + APP_FOLDER + TRANSLATION_FOLDER; with ROOT at /x/, it is
     * /x/Hafizi_Quran/TRANSLATION/.
     */
    public static final String DELETE_FILE_DIRECTORY = ROOT+"Hafizi_Quran/TRANSLATION/";



    public static boolean CHECK_APPLICATION_IS_LIVE = true;

    public static String RECITER_URL = "reciterurl";
    public static String RECITER_FOLDER = "";
    public static String reciterName = "";
    public static String reciterNameURL = "";


    public static String reciterMishary = "Mishary Rashid Alafasy";
    public static String reciterJaber = "Ali Jaber";
    public static String reciterRahman = "Abdur-Rahman as-Sudais";
    public static String reciterMaher = "Maher al-Muaiqly";

    /* Reciters List without translation*/

    public static String RECITER_URL_without_translation = "reciterurl_without_translation";
    public static String RECITER_FOLDER_without_translation = "RECITER_FOLDER_without_translation/";

    public static String KEY_RECITER = "key_reciter";
    public static final String KEY_THEME = "key_theme";
    public static String RECITER_SELECT_DIALOG = "RECITER_SELECT_DIALOG";


    /**
     * Each reciter has two URL prefixes paired with two folder names: the prefix ending in ayat/
     * goes with the plain folder, and the one ending in sura/ goes with the _without_translation
     * folder. The trailing slashes let a name be appended without adding a separator.
     */
    public static final String MISHARY_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/ayat/";  // Mishary folder URl
    public static final String MISHAR_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/alafasy/sura/";  // Mishary folder URl


    public static boolean DIALOG_SHOW = false;
    public static String WEBURL = "";
    public static String fileUrl = "";
    public static String folderName = "";
    public static String fileName = "";
    public static int SELECTED_INDEX = 0;
    public static String ReciterName = "";
    public static String suraName = "";
    public static String AudiofileName = "";
    public static String position = "";
    public static boolean FROM_VERSES_LIST_ACTIVITY_2 = false;
    public static int SELECTED_PARA_ID = -1;
    public static int SELECTED_PAGE = -1;
    public static int SELECTED_VERSE = 0;
    public static boolean CLICK_REPEAT = true;


    public static int suraIndex = 0;
    public static int suraendIndex = 0;
    public static int SELECTED_SURAH_POS = 0;
    public static int SELECTED_VERSE_POS = 0;


    public static String foPlay = "0";
    public static String toPlay = "0";

    public static final String INDEX_LABEL_CLICKED = "index_label_clicked";

    public static boolean isTranslation = false;
    public static String TRANSLATION_TABLE_QUERY = "";
    public static String SURA_ID = "";

    public static String SURA_NAME_TRANSLATION = "";
    public static String AudioTitle = "";
    public static String KEY_SEARCH = "key_search";



    public static final String LANG_CODE_NONE = "none";
    public static String TRANSLATOR_TABLE = "translatortable";


    //==================== MY INTERTAISTIAL AD =====================


    // Islamic Intertaitial ID
    public static final String MY_INTERSTITIAL_UNIT_ID  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public  static final String BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";



    public static boolean BACK_FROM_LANDSCAPE_MODE = false;


    public static final float SPACING_FACTOR = 0.5f;


    public static final String MAHER_FOLDER = "MAHER/";
    public static final String MAHER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/ayat/";
    public static final String MAHER_FOLDER_without_translation = "MAHER_without_translation/";
    public static final String MAHER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/maher/sura/";

    public static final String RAHMAN_FOLDER = "RAHMAN/";
    public static final String RAHMAN_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/ayat/";
    public static final String RAHMAN_FOLDER_without_translation = "RAHMAN_without_translation/";
    public static final String RAHMAN_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/sudais/sura/";

    public static final String JABER_FOLDER = "JABER/";
    public static final String JABER_URL = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/ayat/";
    public static final String JABER_FOLDER_without_translation = "JABER_without_translation/";
    public static final String JABER_URL_without_translation = "http://www.quran-audio.example/wp-content/uploads/quran/audio/reciters/jaber/sura/";


    public static final String THEME_DARK = "theme_dark";
    public static final String THEME_LIGHT = "theme_light";

    public static final String KEY_BOOKMARK = "KEY_BOOKMARK";

}
