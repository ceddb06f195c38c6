/*
 * Keeps at most one MediaPlayer in a static field, so starting a file stops and releases the
 * previous one. Every method is synchronized on the class, so calls from different threads take
 * turns on that shared player. playFile builds, prepares and starts a new player with the volume
 * last given to setVolume. pause, play and stopPlaying act on the current player and do nothing
 * when there is none.
 */
package com.zentadex.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

public class MediaPlayerUtils {
    private static MediaPlayer mediaPlayerRec;

    /**
     * Applied to both channels of each new player; MediaPlayer expects a value from 0.0 to 1.0,
     * and the starting value is 1.
     */
    private static float volume = 1;

    public synchronized static void setVolume(float mVolume) {

        try{
            // Stored even when nothing is playing, so the next playFile picks it up.
            volume = mVolume;

            if (mediaPlayerRec != null) {
                try {
                    mediaPlayerRec.setVolume(volume, volume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public synchronized static void stopPlaying() {
        try {
            if (mediaPlayerRec != null) {
                try {
                    // stop can throw when the player's state does not allow it; catching that here
                    // lets release still run.
                    mediaPlayerRec.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mediaPlayerRec.release();
                // Clearing the field turns later pause, play and setVolume player calls into
                // no-ops until playFile succeeds again.
                mediaPlayerRec = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }


    public synchronized static void pause() {
        try {
            if (mediaPlayerRec != null) {
                mediaPlayerRec.pause();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public synchronized static void play() {
        try {
            if (mediaPlayerRec != null) {
                mediaPlayerRec.start();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    public synchronized static MediaPlayer playFile(Context context, File file, MediaPlayer.OnCompletionListener onCompletionListener){

        try{
            MediaPlayer mediaPlayer = null;

            try {

                // The old player is released before the new one is made, so after a failure below
                // no player is current.
                stopPlaying();

                mediaPlayer = new MediaPlayer();

                if (onCompletionListener != null)
                    mediaPlayer.setOnCompletionListener(onCompletionListener);

                mediaPlayer.setDataSource(file.getAbsolutePath());

                // prepare is synchronous and blocks the calling thread until the file is ready.
                mediaPlayer.prepare();

                mediaPlayer.setVolume(volume, volume);

                mediaPlayer.start();

                // Stored only after start succeeds, so the field never holds a player that failed
                // to start.
                mediaPlayerRec = mediaPlayer;
            } catch (Exception e) {

                // The listener is called with null on failure, so callers waiting for completion
                // carry on as if playback had ended.
                if (onCompletionListener != null)
                    onCompletionListener.onCompletion(null);

                e.printStackTrace();

                if (mediaPlayer != null)
                    mediaPlayer.release();

                return null;
            }


            return mediaPlayer;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }


    /**
     * Same steps as the listener version but without a completion callback; failure returns null.
     */
    public synchronized static MediaPlayer playFile(Context context, File file){

        try{
            MediaPlayer mediaPlayer = null;

            try {

                stopPlaying();

                mediaPlayer = new MediaPlayer();

                mediaPlayer.setDataSource(file.getAbsolutePath());

                mediaPlayer.prepare();

                mediaPlayer.setVolume(volume, volume);

                mediaPlayer.start();

                mediaPlayerRec = mediaPlayer;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }


            return mediaPlayer;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }
}
