package com.zentadex.details;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.db.DatabaseAccessor;
import com.main.R;
import com.zentadex.utils.Constants;
import com.zentadex.utils.Utils;

import java.io.File;
import java.util.Locale;

/**
 * A player bar laid over the bottom of an activity that plays one downloaded whole-sura audio
 * file: its title, play/pause, a seek bar with the time, and a close button. The two popups
 * (PopupActivityMethod, PopupActivityMethodWithoutTranslation) keep the open one in their static
 * fields.
 */
public abstract class SuraAudioPopup {

    private static final int PROGRESS_INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private MediaPlayer player;
    private SeekBar seekBar;
    private TextView tvTime;
    private ImageView ivPlay;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // stops once the bar is closed or hidden by the screen
            if (player == null || view == null || view.getVisibility() != View.VISIBLE) {
                return;
            }
            try {
                seekBar.setProgress(player.getCurrentPosition());
                showTime(player.getCurrentPosition(), player.getDuration());
            } catch (IllegalStateException e) {
                return;
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * The file to play: where the page Quran's downloader saves a whole sura,
     * <root>/Hafizi_Quran/TRANSLATION/<Constants.folderName>/<Constants.AudiofileName>.
     */
    protected File getAudioFile() {
        return new File(Constants.getRoot(), Constants.APP_FOLDER + Constants.TRANSLATION_FOLDER
                + Constants.folderName + "/" + Constants.AudiofileName);
    }

    /**
     * Constants.AudioTitle, or the name of the sura the file is named after.
     */
    protected String getAudioTitle() {
        if (Constants.AudioTitle != null && !Constants.AudioTitle.isEmpty()) {
            return Constants.AudioTitle;
        }
        return suraNameOf(Constants.AudiofileName);
    }

    /**
     * Closes this popup for good (the subclass also clears its static fields).
     */
    protected abstract void close();

    /**
     * The sura name for a file named by its three-digit number, e.g. "002.mp3"; "" if the name
     * does not start with a number.
     */
    protected static String suraNameOf(String audioFileName) {
        String digits = audioFileName == null ? "" : audioFileName.replaceFirst("^(\\d*).*$", "$1");
        if (digits.isEmpty()) {
            return "";
        }
        try {
            return DatabaseAccessor.getSuraName(Integer.parseInt(digits));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    View getView() {
        return view;
    }

    MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Lays the bar over the activity and starts playing. Returns false, with a toast, when the
     * file cannot be played; nothing is left on the screen then.
     */
    boolean open(Activity activity) {
        File file = getAudioFile();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            Utils.showToast(activity, "Audio file could not be played");
            return false;
        }
        player = mediaPlayer;

        view = LayoutInflater.from(activity).inflate(R.layout.q_popup_player, null);
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        TextView tvTitle = view.findViewById(R.id.popupTitle);
        tvTitle.setText(getAudioTitle());
        tvTime = view.findViewById(R.id.popupTime);
        ivPlay = view.findViewById(R.id.popupPlay);
        ImageView ivClose = view.findViewById(R.id.popupClose);
        seekBar = view.findViewById(R.id.popupSeekBar);
        seekBar.setMax(player.getDuration());
        showTime(0, player.getDuration());

        ivPlay.setOnClickListener(v -> playPause());
        ivClose.setOnClickListener(v -> close());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    showTime(progress, player.getDuration());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // at the end the bar stays, ready to play the sura again from the start
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressUpdater);
            ivPlay.setImageResource(R.drawable.menu_play);
            seekBar.setProgress(0);
            showTime(0, mp.getDuration());
        });

        player.start();
        ivPlay.setImageResource(R.drawable.pause);
        handler.postDelayed(progressUpdater, PROGRESS_INTERVAL);
        return true;
    }

    private void playPause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressUpdater);
            ivPlay.setImageResource(R.drawable.menu_play);
        } else {
            player.start();
            ivPlay.setImageResource(R.drawable.pause);
            handler.postDelayed(progressUpdater, PROGRESS_INTERVAL);
        }
    }

    /**
     * Stops and frees the player and takes the bar off the screen.
     */
    void release() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // never started or already stopped
            }
            player.release();
            player = null;
        }
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            view = null;
        }
    }

    /**
     * "m:ss / m:ss" in Bengali digits.
     */
    private void showTime(int positionMs, int durationMs) {
        tvTime.setText(Utils.getBanglaNumber(formatTime(positionMs) + " / " + formatTime(durationMs)));
    }

    private static String formatTime(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
