package com.zentadex.details;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

/**
 * The player bar for a whole sura's recitation with translation. Only one of the two sura popups
 * plays at a time: opening this one closes the other.
 */
public class PopupActivityMethod extends SuraAudioPopup {

    /**
     * The bar and the player while open, else null.
     */
    public static View popUpView;
    public static MediaPlayer mediaPlayer;
    private static SuraAudioPopup current;

    public PopupActivityMethod() {
    }

    public void onCreate(Activity activity) {
        stopPlaying();
        PopupActivityMethodWithoutTranslation.stopPlaying();
        if (open(activity)) {
            current = this;
            popUpView = getView();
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
        popUpView = null;
        mediaPlayer = null;
    }
}
