/*
 * Shows an audio player in a dialog that streams items from a list by URL with MediaPlayer, and
 * downloads the current item to local storage. playerDialog builds the views and hands off to
 * playerAndPlayMechanism, which fills in the item's details, wires the buttons and starts the
 * playMethod task. That task swaps in a fresh MediaPlayer, prepares it asynchronously and starts
 * playback once it is prepared. Two Handler loops then refresh the seek bar and the elapsed time
 * every 100 ms until a call throws or their callbacks are removed. Repeat and continuous play are
 * static flags in Constants that the completion listener reads, and fileDownloadAndCheck records a
 * finished download and asks the hosting activity to refresh.
 */
package com.dalravik;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.languagehandlers.BanglaHandler;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.main.R;
import com.utils.Constants;
import com.utils.Files;
import com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Holds one dialog, one current MediaPlayer and one position into audioItems at a time;
 * getInstance keeps the last instance created in a static field.
 */
public class Player {

    private Context context;
    /**
     * Index into audioItems of the item on screen; forward, backward and continuous play move it,
     * and a download captures it when it starts.
     */
    private int audioPosition;
    private static Player player;
    private Dialog playerDialog;
    private ProgressBar bufferProgress;
    private ImageView btnRepeat, btnContinuousPlay, btnForward, btnBackward, btnPlay, closeImageView;
    private TextView tvAudioTitle, tv_time, tv_time_duration, tvAudioPlace, tvAudioDate, tvAudioSize, tvShare, tvDownload;
    private SeekBar playerSeekBar;
    private MediaPlayer mediaPlayer;
    private ProgressDialog progressDialog;
    /**
     * True while playback is meant to be running; the play button pauses when it is true and plays
     * when it is false. It starts true, and initialize sets it true again when a prepared player
     * starts.
     */
    private boolean isPlaying;
    /**
     * onCreate and init append to this list; completion handling reads this copy, not the list
     * passed in.
     */
    private ArrayList<AudioItem> audioItems = new ArrayList<>();

    /**
     * With isCreate true, a new Player replaces the stored one; with false, the stored one is
     * returned as is, which is null until one has been created.
     */
    public static Player getInstance(boolean isCreate) {
        if (isCreate) player = new Player();
        return player;
    }

    /**
     * Elapsed and total playback positions in milliseconds, as read from MediaPlayer.
     */
    double timeElapsed = 0, finalTime = 0;
    /**
     * Drives updateSeekBarTime, while myHandler drives UpdateAudioTime; both are bound to the
     * looper of the thread that constructs the Player.
     */
    private Handler durationHandler = new Handler();
    private Handler myHandler = new Handler();
    /**
     * Static, so shared by all instances: at 0 it lets playAudio set the seek bar maximum, after
     * which it is 1 until initialize resets it for the next prepared track.
     */
    private static int oneTimeOnly = 0;
    private double startTime = 0;

    /**
     * Starts in the playing state, before any media is prepared.
     */
    public Player() {
        this.isPlaying = true;
    }

    /**
     * Full entry point: stores the context and items, then builds and shows the dialog, which
     * begins loading the item at audioPosition.
     */
    public void onCreate(final Context context, final ArrayList<AudioItem> audioItems, final int audioPosition) {
        this.context = context;
        this.audioPosition = audioPosition;
        this.audioItems.addAll(audioItems);
        playerDialog(context, audioItems, audioPosition);
    }


    /**
     * Leaves every view unset; fileDownloadAndCheck needs only the context, items and position
     * stored here, while the playback methods need the views that playerDialog looks up.
     */
    public void init(final Context context, final ArrayList<AudioItem> audioItems, int audioPosition) {
        this.context = context;
        this.audioPosition = audioPosition;
        this.audioItems.addAll(audioItems);
    }

    /**
     * Registers the end-of-track listener on the current mediaPlayer; playMethod calls this each
     * time it swaps in a new player, because a listener belongs to one MediaPlayer instance.
     */
    private void onCompletion() {
        mediaPlayer.setOnCompletionListener(mp -> {
            // The player is stopped and reset only before a replay, so the finished instance does
            // not keep its old source. Otherwise it stays completed, and play starts it again.
            isPlaying = false;
            // Example: with continuous play on, 5 items and audioPosition 4, 4 + 1 < 5 is false,
            // so the last item is neither stopped nor reset, and nothing follows it.
            boolean replays = Constants.REPEAT_BUTTON_CLICK || Constants.CONTINUE_PLAY_BUTTON_CLICK && this.audioPosition + 1 < this.audioItems.size();
            try {
                if (replays) mp.stop();
                btnPlay.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            } catch (Exception exception) {

            }

            try {
                if (replays) mp.reset();
            } catch (Exception exception) {

            }

            // Repeat releases the finished player and reloads the same position through
            // playerAndPlayMechanism. The toggles clear each other's flag, so normally only one of
            // these two branches runs.
            if (Constants.REPEAT_BUTTON_CLICK) {
                mp.release();
                playerAndPlayMechanism(this.context, this.audioItems, this.audioPosition);
            }
            // Continuous play advances the shared position first, then loads that item, which
            // rewires forward and backward around the new position.
            if (Constants.CONTINUE_PLAY_BUTTON_CLICK && this.audioPosition + 1 < this.audioItems.size()) {
                this.audioPosition += 1;
                mp.release();
                playerAndPlayMechanism(this.context, this.audioItems, this.audioPosition);
            }
        });
    }

    /**
     * Builds a new dialog on each call and looks up every view that later methods write to; these
     * lookups must finish before playerAndPlayMechanism runs. The seek bar stays hidden and the
     * buffer spinner visible until the prepared listener swaps them.
     */
    public void playerDialog(Context context, final ArrayList<AudioItem> audioItems, int position) {
        playerDialog = new Dialog(context);
        playerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playerDialog.setContentView(R.layout.dialog_online_player);
        playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playerDialog.setCanceledOnTouchOutside(false);
        tvAudioTitle = (TextView) playerDialog.findViewById(R.id.audioTitle);
        tv_time_duration = (TextView) playerDialog.findViewById(R.id.tv_time_duration);
        bufferProgress = (ProgressBar) playerDialog.findViewById(R.id.bufferProgress);
        bufferProgress.setVisibility(View.VISIBLE);
        tv_time = (TextView) playerDialog.findViewById(R.id.tv_time);
        btnRepeat = (ImageView) playerDialog.findViewById(R.id.repeat);
        btnContinuousPlay = (ImageView) playerDialog.findViewById(R.id.continuousPlay);
        btnForward = (ImageView) playerDialog.findViewById(R.id.forward);
        btnBackward = (ImageView) playerDialog.findViewById(R.id.backward);
        btnPlay = (ImageView) playerDialog.findViewById(R.id.play);
        tvShare = (TextView) playerDialog.findViewById(R.id.tvShare);
        tvDownload = (TextView) playerDialog.findViewById(R.id.tvDownload);
        tvAudioSize = (TextView) playerDialog.findViewById(R.id.audioSize);
        closeImageView = (ImageView) playerDialog.findViewById(R.id.ivClose);

        btnPlay.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

        // Elapsed and total times are shown in Bangla digits, so both time views use a Bangla font
        // loaded from the app assets.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/SutonnyMJ.ttf");
        tv_time.setTypeface(typeface);
        tv_time_duration.setTypeface(typeface);

        playerSeekBar = (SeekBar) playerDialog.findViewById(R.id.playerSeekBar);
        playerSeekBar.setVisibility(View.GONE);
        tvAudioPlace = (TextView) playerDialog.findViewById(R.id.audioPlace);
        tvAudioDate = (TextView) playerDialog.findViewById(R.id.audioDate);


        this.audioPosition = position;

        playerAndPlayMechanism(context, audioItems, position);

        // The window is sized after setContentView: full width, height taken from the content, and
        // centered.
        WindowManager.LayoutParams params = playerDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        playerDialog.getWindow().setAttributes(params);
        playerDialog.getWindow().setGravity(Gravity.CENTER);

        // Close dismisses the dialog, then stops and releases the current player; a cancel goes
        // through the cancel listener set in playerAndPlayMechanism instead.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerDialog.isShowing()) {
                    playerDialog.dismiss();
                    mediaPlayerStop(mediaPlayer);
                }
            }
        });

        playerDialog.show();
    }

    /**
     * Loads the item at position into the already built dialog and starts it streaming. It runs
     * again for every track change, and each call re-registers every button listener, replacing
     * the previous ones, so forward and backward count from the position of the latest call.
     */
    private void playerAndPlayMechanism(Context context, final ArrayList<AudioItem> audioItems, int position) {
        AudioItem audioItem = audioItems.get(position);
        tvAudioTitle.setText(audioItem.getTitle());
        tvAudioPlace.setText(audioItem.getAuthor());
        tvAudioDate.setText("" + audioItem.getDate());
        tvAudioSize.setText("" + audioItem.getFile_size());

        // This instance exists only until playMethod's doInBackground releases it and creates the
        // one that is actually prepared.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A new buffering dialog for each load; onPreExecute shows it and onPostExecute cancels
        // it.
        progressDialog = new ProgressDialog(context);
        new playMethod().execute(audioItem.getDownloadUrl());

        playerDialog.setCanceledOnTouchOutside(false);
        playerDialog.setCancelable(true);
        playerDialog.setOnCancelListener(dialogInterface -> {
            // The player is stopped if it is playing, and released in every case on cancel.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        });

        btnForward.setOnClickListener(view -> {
            // Example: at position 2 of 3 items, 3 >= 3, so only a toast is shown; at position 1
            // it loads position 2.
            int nextAudioPosition = position + 1;
            if (nextAudioPosition >= audioItems.size()) {
                Toast.makeText(context, "Next Boyan not available", Toast.LENGTH_SHORT).show();
            } else {
                // The current player is stopped and released before the next load creates a new
                // one.
                mediaPlayerStop(mediaPlayer);
                playerAndPlayMechanism(context, audioItems, nextAudioPosition);
                this.audioPosition = nextAudioPosition;
            }
        });

        btnBackward.setOnClickListener(view -> {
            // At position 0 the previous index is -1, the only value rejected here.
            int previousAudioPosition = position - 1;
            if (previousAudioPosition == -1) {
                Toast.makeText(context, "Previous Boyan Not Available", Toast.LENGTH_SHORT).show();
            } else {
                mediaPlayerStop(mediaPlayer);
                playerAndPlayMechanism(context, audioItems, previousAudioPosition);
                this.audioPosition = previousAudioPosition;
            }
        });


        // Repeat and continuous play are mutually exclusive: turning one on turns the other off
        // and clears its tint. The flags are static in Constants, so every Player shares their
        // state.
        btnRepeat.setOnClickListener(view -> {
            if (Constants.REPEAT_BUTTON_CLICK) {
                btnRepeat.setColorFilter(null);
                Constants.REPEAT_BUTTON_CLICK = false;
                Toast.makeText(context, "Audio Repeat Disable", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Audio Repeat Enable", Toast.LENGTH_SHORT).show();
                btnRepeat.setColorFilter(Color.parseColor("#029A3C"));
                Constants.REPEAT_BUTTON_CLICK = true;

                if (Constants.CONTINUE_PLAY_BUTTON_CLICK) {
                    Constants.CONTINUE_PLAY_BUTTON_CLICK = false;
                    btnContinuousPlay.setColorFilter(null);
                }
            }
        });

        btnContinuousPlay.setOnClickListener(view -> {
            if (Constants.CONTINUE_PLAY_BUTTON_CLICK) {
                btnContinuousPlay.setColorFilter(null);
                Constants.CONTINUE_PLAY_BUTTON_CLICK = false;
                Toast.makeText(context, "Continues Play Disable", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Continues Play Enable", Toast.LENGTH_SHORT).show();
                btnContinuousPlay.setColorFilter(Color.parseColor("#029A3C"));
                Constants.CONTINUE_PLAY_BUTTON_CLICK = true;
                if (Constants.REPEAT_BUTTON_CLICK) {
                    Constants.REPEAT_BUTTON_CLICK = false;
                    btnRepeat.setColorFilter(null);
                }
            }
        });

        btnPlay.setOnClickListener(view -> playButtonClicked());

        // Starts a download unless FileDownloader reports a pending or running task for this
        // item's id and target path. When its service is not connected, the status is not checked
        // and the download starts.
        tvDownload.setOnClickListener(view -> {
            if (FileDownloader.getImpl().isServiceConnected()) {
                final String path = Utils.createFilePath(audioItem.getDownloadUrl());
                final byte status = FileDownloader.getImpl().getStatus(audioItem.getId(), path);

                if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                        || status == FileDownloadStatus.connected || status == FileDownloadStatus.progress) {
                    // task already running in background
                    Utils.showToast(context, context.getResources().getString(R.string.downloading_in_background), true);
                } else {
                    // start task
                    fileDownloadAndCheck(audioItems.get(position).getDownloadUrl());
                }
            } else {
                fileDownloadAndCheck(audioItems.get(position).getDownloadUrl());
            }
        });

        tvShare.setOnClickListener(view -> Utils.linkShare(context, audioItem.getDownloadUrl()));
    }

    /**
     * Runs every 100 ms while posted: it moves the seek bar and writes the elapsed time to
     * tv_time_duration as mm:ss, or as h:mm:ss from one hour up. Example: 3,725,000 ms gives 62
     * minutes, which splits into 1 hour and 2 minutes, and 3,725 - 3,720 = 5 seconds, shown as
     * 1:02:05. 125,000 ms shows 02:05.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            try {
                timeElapsed = mediaPlayer.getCurrentPosition();
                playerSeekBar.setProgress((int) timeElapsed);
                int hours;
                int minutes;
                minutes = (int) TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed);
                if (minutes >= 60) {
                    hours = minutes / 60;
                    minutes %= 60;
                } else {
                    hours = 0;
                }
                String mHours = String.valueOf(hours);
                String mMinutes = String.valueOf(minutes);

                // Seconds left after whole minutes are removed; the minutes here come straight
                // from the elapsed time, before the hour split.
                String seconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed)));
                if (hours < 1) {
                    tv_time_duration.setText(
                            BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format(
                                    "%s:%s",
                                    (mMinutes.length() > 1 ? mMinutes : "0" + mMinutes),
                                    (seconds.length() > 1 ? seconds : "0" + seconds)
                            )))
                    );
                } else {
                    tv_time_duration.setText(
                            BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format(
                                    "%s:%s:%s",
                                    mHours,
                                    (mMinutes.length() > 1 ? mMinutes : "0" + mMinutes),
                                    (seconds.length() > 1 ? seconds : "0" + seconds)
                            )))
                    );
                }

                // The repost sits inside the try, so any exception, such as one from a released
                // player, ends this loop until playInit posts it again.
                durationHandler.postDelayed(this, 100);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Loads a URL into a fresh MediaPlayer. onPreExecute blocks the play button and shows
     * buffering, doInBackground swaps and prepares the player, and onPostExecute either reports
     * failure or arms the prepared listener that starts playback.
     */
    public class playMethod extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... args) {
            Boolean prepared = false;

            try {
                // Both refresh loops are stopped first, so no pending run touches the player that
                // is about to be released.
                if (myHandler != null && UpdateAudioTime != null)
                    myHandler.removeCallbacks(UpdateAudioTime);
                if (durationHandler != null && updateSeekBarTime != null)
                    durationHandler.removeCallbacks(updateSeekBarTime);

                // Releases the player made in playerAndPlayMechanism and replaces it. prepareAsync
                // returns at once, so true here means only that the source was accepted, not that
                // preparation has finished.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(args[0]);
                mediaPlayer.prepareAsync();

                prepared = true;
                // The completion listener has to go on the new instance, so it is registered after
                // that instance is created.
                onCompletion();
            } catch (Exception e) {
                prepared = false;
            }

            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so dialogs and views can be changed here.
            if (progressDialog.isShowing())
                progressDialog.cancel();

            // A failed setDataSource or prepareAsync lands here: the spinner hides and the play
            // button stays disabled.
            if (!result) {
                bufferProgress.setVisibility(View.GONE);
                Toast.makeText(context, "Audio could not be loaded", Toast.LENGTH_SHORT).show();
                return;
            }

            // When the player is prepared, the button is re-enabled, initialize sets the total
            // time and the seek listener, playInit starts the refresh loop, and playback begins.
            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                btnPlay.setEnabled(true);
                btnPlay.setClickable(true);
                mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                });
                // A player that is already playing when prepared is paused instead of started.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                else {
                    bufferProgress.setVisibility(View.GONE);
                    playerSeekBar.setVisibility(View.VISIBLE);
                    btnPlay.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
                    initialize();
                    playInit();
                    mediaPlayer.start();
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Play stays disabled from now until the player is prepared, so it cannot be toggled
            // before playback can start.
            btnPlay.setEnabled(false);
            btnPlay.setClickable(false);
            progressDialog.setMessage("Buffering...");
            progressDialog.show();
        }
    }


    /**
     * Syncs the seek bar and starts its loop, then toggles on isPlaying: true pauses, false plays.
     */
    private void playButtonClicked() {
        playInit();

        if (isPlaying) {
            pauseAudio();
        } else {
            playAudio();
        }
    }

    /**
     * Public ways to force play or pause with the same seek bar refresh that a button press does.
     */
    public void playAndRefresh() {
        playInit();
        playAudio();
    }

    public void pauseAndRefresh() {
        playInit();
        pauseAudio();
    }

    /**
     * Syncs the seek bar to the current position and schedules updateSeekBarTime; the play button,
     * the prepared listener and both refresh methods call it.
     */
    private void playInit() {
        timeElapsed = mediaPlayer.getCurrentPosition();
        playerSeekBar.setProgress((int) timeElapsed);
        durationHandler.postDelayed(updateSeekBarTime, 100);
    }

    /**
     * Sets isPlaying before starting, so the next press pauses. The seek bar maximum is written
     * only while oneTimeOnly is 0, and UpdateAudioTime is scheduled on every call.
     */
    private void playAudio() {
        btnPlay.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
        isPlaying = true;
        mediaPlayer.start();

        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        if (oneTimeOnly == 0) {
            playerSeekBar.setMax((int) finalTime);
            oneTimeOnly = 1;
        }
        playerSeekBar.setProgress((int) startTime);
        myHandler.postDelayed(UpdateAudioTime, 100);
    }

    /**
     * Only the player pauses; the refresh loops keep posting and show the paused position.
     */
    private void pauseAudio() {
        isPlaying = false;
        mediaPlayer.pause();
        btnPlay.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
    }

    /**
     * Stops the player if it is playing, then releases it. A null argument skips the stop, and any
     * failure of stop or release is swallowed.
     */
    private void mediaPlayerStop(MediaPlayer mp) {
        if (mp != null) {
            if (mp.isPlaying()) {
                try {
                    mp.stop();
                } catch (Exception e) {
                }
            }
        }
        try {
            mp.release();
        } catch (Exception ex) {
        }
    }

    /**
     * A second 100 ms loop that only moves the seek bar to the current position; like
     * updateSeekBarTime, it ends when a call throws.
     */
    private Runnable UpdateAudioTime = new Runnable() {
        public void run() {
            try {
                startTime = mediaPlayer.getCurrentPosition();
                playerSeekBar.setProgress((int) startTime);
                myHandler.postDelayed(this, 100);
            } catch (Exception mx) {
            }
        }
    };

    /**
     * Views of the download dialog; each new download rebuilds them, so these fields point at the
     * latest dialog.
     */
    Dialog dialog;
    LinearLayout layoutConnecting, layoutDownloading;
    TextView outofMB, outof;
    TextView ivClose, ivCloseConnect;
    ProgressBar progressBar;

    /**
     * Downloads url into the audio storage directory unless a file with the same name is already
     * there, showing a progress dialog whose close buttons cancel the download. On completion it
     * records the item and asks the hosting activity, chosen by the context's class, to refresh.
     */
    public void fileDownloadAndCheck(String url) {
        // The list's share (LINK_SHARE) points at the last URL passed here.
        Constants.LINK_SHARE = url;
        Log.i("DREG", "downloadOrPlayAudio: " + url);
        // The name keeps its leading slash, so appending it to the directory path forms the file
        // path; for .../audio/talk.mp3 it is /talk.mp3.
        final String name = url.substring(url.lastIndexOf("/"));

        final File storageAudioDirectory = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO);
        if (!storageAudioDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            storageAudioDirectory.mkdirs();
        }
        Log.e("DownloadLog", "+++++++++++" + name);

        File isAudioExist = new File(Files.Dirs.STORAGE_DIRECTORY_AUDIO + name);

        if (!isAudioExist.exists()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.downloading);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            layoutConnecting = (LinearLayout) dialog.findViewById(R.id.layoutConnecting);
            layoutDownloading = (LinearLayout) dialog.findViewById(R.id.layoutDownloading);
            progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
            outofMB = (TextView) dialog.findViewById(R.id.downloadedTextView);
            outofMB.setText("Connecting with server...");
            outof = (TextView) dialog.findViewById(R.id.precentageTextView);
            outof.setText("0%");
            ivCloseConnect = (TextView) dialog.findViewById(R.id.iv_close_connect);
            ivClose = (TextView) dialog.findViewById(R.id.iv_close);

            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

            // Cleared here and set again only on completion, not on error or cancel.
            Constants.DOWNLOAD_DIALOG_STATUS = false;
            // Captured now because audioPosition can change while the download runs, through
            // forward, backward or continuous play.
            final int downloadPosition = audioPosition;

            // running download
            int downloadId = PRDownloader.download(url, Files.Dirs.STORAGE_DIRECTORY_AUDIO, name)
                    .build()
                    .setOnStartOrResumeListener(() -> {
                        // The first start or resume switches the bar from the indeterminate
                        // connecting state to determinate progress.
                        progressBar.setIndeterminate(false);
                        Log.e("DownloadLog", "onStartOrResume");
                    })
                    .setOnPauseListener(() -> Log.e("DownloadLog", "onPause"))
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            progressBar.setProgress(0);
                            progressBar.setIndeterminate(false);
                            Log.e("DownloadLog", "onCancel");

                        }
                    })
                    .setOnProgressListener(progress -> {
                        // Each progress event shows the download layout in place of the connecting
                        // one.
                        layoutConnecting.setVisibility(View.GONE);
                        layoutDownloading.setVisibility(View.VISIBLE);

                        // Example: 2,500,000 of 10,000,000 bytes gives 25. Without a length from the
                        // server (totalBytes 0 or -1) it stays 0.
                        long progressPercent = progress.totalBytes > 0 ? progress.currentBytes * 100 / progress.totalBytes : 0;

                        outofMB.setText(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                        progressBar.setProgress((int) progressPercent);

                        // Replaces the line just set with the current and total sizes from
                        // Utils.convertSize, two decimals each.
                        outofMB.setText(String.format(
                                "%.02f/%.02fMB",
                                Utils.convertSize(progress.currentBytes),
                                Utils.convertSize(progress.totalBytes)));

                        // %% prints a literal percent sign, giving text such as 25%.
                        outof.setText(String.format(
                                "%d%%",
                                (int) progressPercent
                        ));

                        progressBar.setIndeterminate(false);
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Closes the dialog and marks the file as downloaded in a preference
                            // keyed by the name, slash included, as in
                            // is_/talk.mp3_file_downloaded.
                            Log.e("DownloadLog", "onDownloadComplete" + name);
                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                            Constants.DOWNLOAD_DIALOG_STATUS = true;
                            try {
                                Utils.putBoolean(context,
                                        String.format("is_%s_file_downloaded",
                                                name), true);

                                // The stored list is read before this item is written to it.
                                Utils.readBoianData(context);
                                // Records the item at the audioPosition captured when this
                                // download started.
                                Utils.writeBoianJSON(context, audioItems.get(downloadPosition));
                                // Only these three activity types are refreshed; any other context
                                // gets no notification.
                                if (context instanceof AudioActivityForMufty) {
                                    AudioActivityForMufty.getInstance().dataNotify();
                                }
                                else if (context instanceof AudioActivityOthers) {
                                    AudioActivityOthers.getInstance().dataNotify();
                                }
                                else if (context instanceof AudioActivityOffline) {
                                    AudioActivityOffline.getInstance().dataNotify();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // On failure the bar resets and the dialog closes, while
                            // DOWNLOAD_DIALOG_STATUS stays false.
                            progressBar.setProgress(0);
                            progressBar.setIndeterminate(false);
                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        }

                    });

            dialog.show();
            // There is one close button per layout; both dismiss the dialog and cancel by the id
            // that PRDownloader returned.
            ivClose.setOnClickListener(view -> {
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                PRDownloader.cancel(downloadId);
            });

            ivCloseConnect.setOnClickListener(view -> {
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                PRDownloader.cancel(downloadId);
            });
        } else {
            // An existing file of that name counts as downloaded, so no request is made.
            Toast.makeText(context, "Already Downloaded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from the prepared listener: it marks playback as running, resets oneTimeOnly, writes
     * the total duration to tv_time in the same mm:ss or h:mm:ss form as the elapsed time, and
     * sets the seek bar maximum to it. Example: 2,700,000 ms is 45 minutes and 0 seconds, shown as
     * 45:00.
     */
    private void initialize() {

        isPlaying = true;

        oneTimeOnly = 0;

        try {
            finalTime = mediaPlayer.getDuration();

            int hours;

            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes((long) finalTime);
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes %= 60;
            } else {
                hours = 0;
            }
            String mHours = String.valueOf(hours);
            String mMinutes = String.valueOf(minutes);

            String seconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)));

            if (hours < 1) {
                tv_time.setText(
                        BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format(
                                "%s:%s",
                                (mMinutes.length() > 1 ? mMinutes : "0" + mMinutes),
                                (seconds.length() > 1 ? seconds : "0" + seconds)
                        )))
                );
            } else {
                tv_time.setText(
                        BanglaHandler.formatBangla(Utils.getMyBanglaNumber(String.format(
                                "%s:%s:%s",
                                mHours,
                                (mMinutes.length() > 1 ? mMinutes : "0" + mMinutes),
                                (seconds.length() > 1 ? seconds : "0" + seconds)
                        )))
                );
            }


            // The maximum and progress use the same unit as MediaPlayer positions, milliseconds,
            // so seekTo can take the progress directly.
            playerSeekBar.setMax((int) finalTime);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        }

        playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the refresh loops also call setProgress, and
                // without this check they would seek the player to where it already is every 100
                // ms.
                if (fromUser) {
                    try {
                        mediaPlayer.seekTo(progress);
                    } catch (Exception e) {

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
    }
}
