package com.melvolio.quran;

import com.melvolio.quran.necessary.Constants;

import java.io.File;

/**
 * The text Quran's player bar for a sura's recitation with translation: the page Quran's bar
 * (same player, same static fields), playing the file the text Quran saved,
 * <root>/Quran_APP/TRANSLATION/<Constants.folderName>/<Constants.AudiofileName>.
 */
public class PopupActivityMethod extends com.zentadex.details.PopupActivityMethod {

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
