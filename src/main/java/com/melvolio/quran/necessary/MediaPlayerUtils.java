package com.melvolio.quran.necessary;

/**
 * The text Quran screens play their verse files through the same single-player helper as the
 * page reader (playFile, stopPlaying, pause, play, setVolume), so only one recitation sounds at a
 * time across both.
 */
public class MediaPlayerUtils extends com.zentadex.utils.MediaPlayerUtils {
}
