package com.melvolio.quran;

import com.melvolio.quran.necessary.Constants;

import java.io.File;

/**
 * The text Quran's player bar for a whole sura without translation: the page Quran's bar (same
 * player, same static fields), playing the file the text Quran saved,
 * <root>/Quran_APP/TRANSLATION/<Constants.folderName>/<Constants.AudiofileName>.
 */
public class PopupActivityMethodWithoutTranslation extends com.zentadex.details.PopupActivityMethodWithoutTranslation {

    @Override
    protected File getAudioFile() {
        return new File(Constants.getRoot(), Constants.APP_FOLDER + Constants.TRANSLATION_FOLDER
                + Constants.folderName + "/" + Constants.AudiofileName);
    }

    @Override
    protected String getAudioTitle() {
        return suraNameOf(Constants.AudiofileName);
    }
}
