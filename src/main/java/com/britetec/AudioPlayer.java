/*
 * Drives one shared MediaPlayer for one audio file at a time, shown in a popup bar inside the
 * current activity. onCreate tears down any earlier player and binds the popup's buttons.
 * initialize then prepares the file from the audio storage directory, shows its total length and
 * wires the seek, completion and step listeners, and the prepared callback starts playback. Two
 * Handler loops, repeating every 100 ms, keep the seek bar, the elapsed label and the startTime
 * and timeElapsed fields current. Most state sits in static fields, and the three host list
 * activities are told about play, pause, stop and completion through their getInstance methods.
 */
package com.britetec;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalravik.AudioActivityForMufty;
import com.dalravik.AudioActivityOffline;
import com.dalravik.AudioActivityOthers;
import com.languagehandlers.BanglaHandler;
import com.main.R;
import com.utils.Constants;
import com.utils.Files;
import com.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {

    /**
     * Singleton slot. getInstance(true) replaces it, and stopPlaying and stopPlayingTryCatch set
     * it to null, so getInstance(false) can return null.
     */
    public static AudioPlayer audioPlayer;
    float leftVolume = 1.0f;
    float rightVolume = 1.0f;
    /**
     * Position in milliseconds kept current by UpdateAudioTime; the backward step reads it and
     * moves it back.
     */
    private double startTime = 0;

    private Handler myHandler = new Handler();

    /**
     * Step sizes in milliseconds for the forward and backward touch controls.
     */
    private int forwardTime = 2000;
    private int backwardTime = 2000;
    /**
     * timeElapsed is the position in ms kept by updateSeekBarTime and used by the forward step.
     * finalTime is the duration in ms and also the seek bar's maximum.
     */
    private double timeElapsed = 0, finalTime = 0;
    /**
     * Static play state that the toggles trust instead of asking the player. initialize and play
     * set it true; pause and the completion listener set it false.
     */
    public static boolean isPlaying = true;
    private Handler durationHandler = new Handler();
    private SeekBar playerSeekBar;
    public static ImageView playImageView;
    private ImageView backward, forward, ivStop, ivPlay;
    public static ImageView ivGoToPos;
    private TextView tvTime, tvDuration;
    /**
     * Lets setMax in play and playFirst run once after each initialize, which resets it to 0.
     */
    private static int oneTimeOnly = 0;
    public static View popUpView;
    /**
     * One player shared by every instance; onCreate replaces it, and stopPlayingTryCatch releases
     * it and sets it to null.
     */
    public static MediaPlayer mediaPlayer;
    private String fileName;
    private TextView tvTitle;
    private Activity activity;
    /**
     * List position of the playing item, used to notify that row in the host activity.
     */
    private int goToPosition;


    public AudioPlayer() {

    }

    public void onCreate(Activity activity_, int position, String audioFileName) {
        // Cancels loops this instance queued for an earlier file before the player they read is
        // released.
        if (myHandler != null && UpdateAudioTime != null)
            myHandler.removeCallbacks(UpdateAudioTime);
        if (durationHandler != null && updateSeekBarTime != null)
            durationHandler.removeCallbacks(updateSeekBarTime);
        // Each teardown call has its own try, so a null player on first use, or one that rejects
        // stop or reset, still reaches release and the replacement.
        try {
            mediaPlayer.stop();
        } catch (Exception c) {
        }
        try {
            mediaPlayer.reset();
        } catch (Exception c) {
        }
        try {
            mediaPlayer.release();
        } catch (Exception c) {
        }
        mediaPlayer = null;
        mediaPlayer = new MediaPlayer();



        activity = activity_;
        goToPosition = position;
        fileName = audioFileName;

        popUpView = activity.findViewById(R.id.player_layout);
        popUpView.setVisibility(View.VISIBLE);
        tvTitle = popUpView.findViewById(R.id.tvTitle);

        // The title comes from the shared Constants.AUDIO_NAME, not from audioFileName.
        Utils.setMyBanglaTextNBM(activity, tvTitle, Constants.AUDIO_NAME, 1);

        // The player created just above is not null, so the else branch runs unless it reports
        // playing. Exceptions from stop are swallowed, and both branches end with a newly
        // constructed player in mediaPlayer.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        } else {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                } catch (Exception c) {
                }
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
        }


        backward = popUpView.findViewById(R.id.backward);
        forward = popUpView.findViewById(R.id.forward);
        ivPlay = popUpView.findViewById(R.id.play);
        ivStop = popUpView.findViewById(R.id.stop);
        ivGoToPos = popUpView.findViewById(R.id.ivGoToPos);

        ivPlay.setOnClickListener((View e) -> {
            playPauseRefresh();
        });

        ivStop.setOnClickListener((View e) -> {
            stopPlaying();
        });

        // Scrolls the host activity's list to the position captured from this call; other activity
        // types do nothing.
        ivGoToPos.setOnClickListener((View e) -> {
            if (activity instanceof AudioActivityForMufty) {
                AudioActivityForMufty.getInstance().scrollToPos(position);
            } else if (activity instanceof AudioActivityOthers) {
                AudioActivityOthers.getInstance().scrollToPos(position);
            } else if (activity instanceof AudioActivityOffline) {
                AudioActivityOffline.getInstance().scrollToPos(position);
            }
        });
        // initialize needs popUpView and the fresh player set above.
        initialize();
        // mediaPlayer is null here only if a failed load ran stopPlayingTryCatch, so the popup it
        // hid stays hidden.
        if (mediaPlayer != null)
            popUpView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates an instance only when isNew is true. Otherwise it returns whatever is stored,
     * including null after a stop.
     */
    public static AudioPlayer getInstance(boolean isNew) {
        if (isNew)
            audioPlayer = new AudioPlayer();
        return audioPlayer;
    }

    /**
     * Resets per-file state before loading. The seek, completion and step listeners are attached
     * only when loading does not throw IOException.
     */
    private void initialize() {
        isPlaying = true;
        startTime = 0.0;
        finalTime = 0.0;
        oneTimeOnly = 0;
        leftVolume = 1.0f;
        rightVolume = 1.0f;

        Constants.isPopupActivityOpen = true;

        playerSeekBar = popUpView.findViewById(R.id.playerSeekBar);
        playImageView = popUpView.findViewById(R.id.play);
        mediaPlayer.setVolume(leftVolume, rightVolume);
        try {
            try {
                Log.i("DREG", "initialize: " + fileName);
                // Prepares synchronously. On an IOException the whole player is torn down and the
                // method returns before any listener below is attached.
                audioPlayer(Files.Dirs.STORAGE_DIRECTORY_AUDIO + fileName);
            } catch (IOException e) {
                e.printStackTrace();
                stopPlayingTryCatch();
                return;
            }

            finalTime = mediaPlayer.getDuration();
            tvTime = popUpView.findViewById(R.id.tv_time);
            tvTime.setTypeface(null);

            // Example: 3,725,000 ms gives 62 whole minutes, split into 1 hour and 2 minutes.
            // Seconds are 3725 − 62 × 60 = 5, so the label reads 1:02:05.
            int diffInMin = (int) TimeUnit.MILLISECONDS.toMinutes ((long) finalTime);
            int diffInHouse = 0;
            if (diffInMin >= 60) {
                diffInHouse = (diffInMin / 60);
                diffInMin = (diffInMin % 60);
            }



            String houseString = String.valueOf(diffInHouse);
            String minString = String.valueOf(diffInMin);
            String secString = String.valueOf(
                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)));


            // Under an hour the hour part is dropped, so 185,000 ms gives 03:05. Here 0 +
            // minString joins the character 0 to pad one-digit values; the hour is never padded.
            // The text passes through Utils.getMyBanglaNumber and BanglaHandler.formatBangla
            // before display.
            if (diffInHouse < 1) {
                tvTime.setText(BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format("%s:%s",
                        minString.length() <= 1 ? 0 + minString : minString,
                        secString.length() <= 1 ? 0 + secString : secString))));
            } else {
                tvTime.setText(BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format("%s:%s:%s",
                        houseString,
                        minString.length() <= 1 ? 0 + minString : minString,
                        secString.length() <= 1 ? 0 + secString : secString))));
            }

            tvDuration = popUpView.findViewById(R.id.tv_time_duration);
            tvDuration.setTypeface(null);
            // The range is the duration in ms, so progress values map straight to seekTo
            // positions.
            playerSeekBar.setMax((int) finalTime);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        }

        playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by the update loops arrives with fromUser
                // false and is ignored, so there is no seek on every tick.
                if (fromUser) {
                    try {
                        mediaPlayer.seekTo(progress);
                    } catch (Exception c) {
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // At the natural end the icon and flag are reset and the player is torn down, ignoring any
        // failure. The popup then hides, the shared playing position becomes -1, and the host
        // updates row goToPosition.
        mediaPlayer.setOnCompletionListener((mp) -> {
            isPlaying = false;
            playImageView.setImageResource(R.mipmap.ic_play);
            try {
                mp.stop();
            } catch (Exception e) {
            }
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
            }
            try {
                mp.release();
            } catch (Exception e) {
            }

            popUpView.setVisibility(View.GONE);
            Constants.PLAYING_AUDIO_FILE_POSITION = -1;
            if (activity instanceof AudioActivityForMufty) {
                AudioActivityForMufty.getInstance().dataNotifyByPosition(goToPosition);
            } else if (activity instanceof AudioActivityOthers) {
                AudioActivityOthers.getInstance().dataNotifyByPosition(goToPosition);
            } else if (activity instanceof AudioActivityOffline) {
                AudioActivityOffline.getInstance().dataNotifyByPosition(goToPosition);
            }

        });

        // The listener runs for every touch event of a gesture, including down, move and up. Only
        // the down event schedules a 2000 ms step after 200 ms, and returning true consumes the events.
        backward.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return true;
            // Reads startTime, which UpdateAudioTime refreshes. It seeks only if the target stays
            // above 0: at 1,500 ms nothing happens, and at 5,000 ms it moves to 3,000. Updating
            // the field at once lets a second press step on from the new value.
            new Handler().postDelayed(() -> {
                if ((int) startTime - backwardTime > 0) {
                    startTime = startTime - backwardTime;
                    mediaPlayer.seekTo((int) startTime);
                }
            }, 200);
            return true;
        });

        forward.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return true;
            new Handler().postDelayed(() -> {
                // Seeks only if the target does not pass finalTime. With a 60,000 ms file, a press
                // at 58,500 ms is ignored, while one at 58,000 ms lands on 60,000.
                if ((double) forwardTime + timeElapsed <= finalTime) {
                    timeElapsed = timeElapsed + (double) forwardTime;
                    mediaPlayer.seekTo((int) timeElapsed);
                }
            }, 200);

            return true;
        });

    }

    /**
     * IllegalArgument and IllegalState failures of setDataSource are only logged. An IOException
     * from setDataSource or prepare() propagates to the caller, which logs it and tears the player
     * down. Nothing here calls start(): playback begins in the prepared callback.
     */
    private void audioPlayer(String path) throws IOException {
        if (mediaPlayer != null) {
            // reset returns the player to its idle state, the only state in which setDataSource is
            // accepted.
            mediaPlayer.reset();
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(path);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.prepare();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null)
            mediaPlayer.setOnPreparedListener((mp) -> {
                // Starts the player, then begins the elapsed loop and syncs the icon and seek bar
                // with the startTime loop. It then publishes goToPosition as the playing item and
                // redraws the host list.
                mp.start();
                beforePlayPause();
                playFirst();
                Constants.PLAYING_AUDIO_FILE_POSITION = goToPosition;
                refresh();

            });
    }

    /**
     * User stop hides the popup and stops the player only if it reports playing. The player object
     * is kept; onCreate releases it before the next file.
     */
    private void stopPlaying() {
        popUpView.setVisibility(View.GONE);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                playImageView.setClickable(true);
            }
        }

        Constants.isPopupActivityOpen = false;
        Constants.PLAYING_AUDIO_FILE_POSITION = -1;
        if (activity instanceof AudioActivityForMufty) {
            AudioActivityForMufty.getInstance().dataNotifyByPosition(goToPosition);
        } else if (activity instanceof AudioActivityOthers) {
            AudioActivityOthers.getInstance().dataNotifyByPosition(goToPosition);
        } else if (activity instanceof AudioActivityOffline) {
            AudioActivityOffline.getInstance().dataNotifyByPosition(goToPosition);
        }
        // After this, getInstance(false) returns null until a new instance is made.
        audioPlayer = null;
    }

    /**
     * Does the same UI sync as play, but skips start and the playpause write because the prepared
     * callback has already started playback.
     */
    private void playFirst() {
        playImageView.setImageResource(R.mipmap.ic_pause);
        isPlaying = true;
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        if (oneTimeOnly == 0) {
            playerSeekBar.setMax((int) finalTime);
            oneTimeOnly = 1;
        }
        playerSeekBar.setProgress((int) startTime);
        myHandler.postDelayed(UpdateAudioTime, 100);
    }

    private void playPauseRefresh() {
        playPause();
        refresh();
    }

    private void playPause() {
        // Syncs timeElapsed and the seek bar first, then chooses by the static flag rather than
        // the player.
        beforePlayPause();

        if (!isPlaying) {
            play();
        } else {
            pause();
        }
    }

    public void playAndRefresh() {
        // Starts only when the flag is not already set, so repeated calls do not restart; the host
        // list is redrawn either way.
        beforePlayPause();

        if (!isPlaying) {
            play();
        }
        refresh();
    }

    public void pauseAndRefresh() {
        // Pauses only when marked playing; the host list is redrawn either way.
        beforePlayPause();

        if (isPlaying) {
            pause();
        }
        refresh();
    }

    private void beforePlayPause() {
        // Copies the position into timeElapsed and queues the elapsed-label loop to run in 100 ms.
        timeElapsed = mediaPlayer.getCurrentPosition();
        playerSeekBar.setProgress((int) timeElapsed);
        durationHandler.postDelayed(updateSeekBarTime, 100);
    }

    private void play() {
        // play stores an empty playpause value through Utils.putString, and pause stores 1.
        Utils.putString(activity, "playpause", "");
        playImageView.setImageResource(R.mipmap.ic_pause);
        isPlaying = true;
        mediaPlayer.start();
        // Duration and position are read again after start; the loop then keeps startTime current.
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        if (oneTimeOnly == 0) {
            playerSeekBar.setMax((int) finalTime);
            oneTimeOnly = 1;
        }
        playerSeekBar.setProgress((int) startTime);
        myHandler.postDelayed(UpdateAudioTime, 100);
    }

    private void pause() {
        isPlaying = false;
        mediaPlayer.pause();
        playImageView.setImageResource(R.mipmap.ic_play);
        Utils.putString(activity, "playpause", "1");
    }

    private void refresh() {
        // Asks whichever host activity type is current to redraw its list; any other activity type
        // gets nothing.
        if (activity instanceof AudioActivityForMufty) {
            AudioActivityForMufty.getInstance().postNotifyDataChanged();
        } else if (activity instanceof AudioActivityOthers) {
            AudioActivityOthers.getInstance().postNotifyDataChanged();
        } else if (activity instanceof AudioActivityOffline) {
            AudioActivityOffline.getInstance().postNotifyDataChanged();
        }
    }

    // set Duration
    private Runnable updateSeekBarTime = new Runnable() {
        // Moves the seek bar and writes the elapsed label using the same h:mm:ss or mm:ss rules as
        // the total. The next run is queued only at the end of the try, so any exception, such as
        // one from a null player, ends the loop.
        public void run() {
            try {
                timeElapsed = mediaPlayer.getCurrentPosition();
                playerSeekBar.setProgress((int) timeElapsed);

                int diffInMin = (int) TimeUnit.MILLISECONDS.toMinutes ((long) timeElapsed);
                int diffInHour = 0;
                if (diffInMin >= 60) {
                    diffInHour = (diffInMin / 60);
                    diffInMin = (diffInMin % 60);
                }

                String houseString = String.valueOf(diffInHour);
                String minString = String.valueOf(diffInMin);
                String secString = String.valueOf(
                        TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed)));

                if (diffInHour < 1) {
                    tvDuration.setText(BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format("%s:%s",
                            minString.length() <= 1 ? 0 + minString : minString,
                            secString.length() <= 1 ? 0 + secString : secString))));
                } else {
                    tvDuration.setText(BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format("%s:%s:%s",
                            houseString,
                            minString.length() <= 1 ? 0 + minString : minString,
                            secString.length() <= 1 ? 0 + secString : secString))));
                }
                durationHandler.postDelayed(this, 100);
            } catch (Exception e) {

            }
        }
    };

    // set AudioTime
    private Runnable UpdateAudioTime = new Runnable() {
        // Keeps startTime and the seek bar in step with the player for the backward control; like
        // the elapsed loop, an exception stops it.
        public void run() {
            try {
                startTime = mediaPlayer.getCurrentPosition();
                playerSeekBar.setProgress((int) startTime);
                myHandler.postDelayed(this, 100);
            } catch (Exception e) {

            }
        }
    };

    /**
     * True only when a player exists and reports playing; any exception counts as not playing.
     */
    private static boolean isIsPlaying() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    return true;
                }
            }
        } catch (Exception c) {
        }
        return false;
    }


    /**
     * Static teardown used after a failed load. With a player present it hides the popup, releases
     * the player and clears shared state, swallowing each step's failure. With no player, only the
     * singleton is cleared.
     */
    public static void stopPlayingTryCatch() {
        try {
            if (mediaPlayer != null) {
                popUpView.setVisibility(View.GONE);
                try {
                    mediaPlayer.stop();
                } catch (Exception c) {
                }
                try {
                    mediaPlayer.reset();
                } catch (Exception c) {
                }
                try {
                    mediaPlayer.release();
                } catch (Exception c) {
                }
                mediaPlayer = null;
                playImageView.setClickable(true);

                Constants.isPopupActivityOpen = false;
                Constants.PLAYING_AUDIO_FILE_POSITION = -1;
                // Goes through the static singleton; if that is null, the outer catch swallows the
                // exception.
                audioPlayer.refresh();
            }
        } catch (Exception c) {
        }
        audioPlayer = null;
    }
}
