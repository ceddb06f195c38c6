package com.selteria;

/**
 * State of the dua player. The player itself is the one MyPlayerUtils holds, so both names
 * answer for the same clip.
 */
public class PlayerUtils extends MyPlayerUtils {

    /**
     * True while a dua clip is sounding; false before the first clip, when paused and after stop.
     */
    public static boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }
}
