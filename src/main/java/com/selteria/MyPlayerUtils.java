/*
 * Plays one sound at a time through a single static MediaPlayer shared by all callers, from either
 * a raw resource or a path or URL string. Each play call toggles: if audio is playing it pauses
 * and shows the play icon; otherwise it releases the old player and starts a new one from the
 * start, showing the pause icon until playback completes. stopPlaying tears the shared player down
 * and resets the icon.
 */
package com.selteria;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.main.R;

public class MyPlayerUtils {

    public static MediaPlayer mPlayer;

    public static void play(Context context, int rid, ImageView imageView) {
        try {
            // A paused player is not playing, so a second tap goes to the else branch and restarts
            // from zero. Play, pause, then play again begins the sound anew.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                imageView.setImageResource(R.drawable.play);
            } else {
                if (mPlayer != null) {
                    // Releasing first frees the previous player's native resources before the
                    // field is overwritten.
                    mPlayer.release();
                }
                mPlayer = MediaPlayer.create(context, rid);
                mPlayer.start();
                imageView.setImageResource(R.drawable.pause);
                mPlayer.setOnCompletionListener(v -> imageView.setImageResource(R.drawable.play));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void play(String str, ImageView imageView) {
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                imageView.setImageResource(R.drawable.play);
            } else {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(str);
                // prepare blocks the calling thread until the source is ready, which for a remote
                // URL can take noticeably long.
                mPlayer.prepare();
                mPlayer.start();
                imageView.setImageResource(R.drawable.pause);
                mPlayer.setOnCompletionListener(mp -> imageView.setImageResource(R.drawable.play));
            }
        } catch (Exception e) {
            // Clearing the field after a failed setup keeps the next call from touching a
            // half-built player.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            e.printStackTrace();
        }
    }

    static void stopPlaying(ImageView imageView) {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                // Nulling the field makes the next play call build a fresh player.
                mPlayer = null;
                imageView.setImageResource(R.drawable.play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
