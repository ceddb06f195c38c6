package com.zentadex.details;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

/**
 * The player bar for a whole sura's recitation without translation, opened after the sura file
 * is on the device. Only one of the two sura popups plays at a time: opening this one closes the
 * other.
 */
public class PopupActivityMethodWithoutTranslation extends SuraAudioPopup {

    /**
     * The bar and the player while open, else null.
     */
    public static View popUpViewWithoutTranslation;
    public static MediaPlayer mediaPlayer;
    private static SuraAudioPopup current;

    public PopupActivityMethodWithoutTranslation() {
    }

    public void onCreate(Activity activity) {
        stopPlaying();
        PopupActivityMethod.stopPlaying();
        if (open(activity)) {
            current = this;
            popUpViewWithoutTranslation = getView();
            mediaPlayer = getPlayer();
        }
    }

    @Override
    protected void close() {
        stopPlaying();
    }

    /**
     * Stops and closes the open bar, if any.
     */
    public static void stopPlaying() {
        if (current != null) {
            current.release();
            current = null;
        }
        popUpViewWithoutTranslation = null;
        mediaPlayer = null;
    }
}
