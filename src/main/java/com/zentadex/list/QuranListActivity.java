/*
 * Shows a two-column grid of Quran editions and gets each one ready to read, either by downloading
 * and unzipping its page images or by finding pages already in assets or on storage. A row tap
 * goes through linearKitabClicked and either starts a FileDownloader task, unzips an existing
 * archive, or reports success at once. Download events reach the row through the task's tag, a
 * TaskItemViewHolder that the singleton TasksManager attaches. Results are posted as Messages to
 * Handlers, which refresh rows and open the details screen or a dialog. TasksManager.onCreate must
 * run before binding, since rows show live status only once the download service is connected.
 */
package com.zentadex.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.DatabaseAccessor;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.main.R;
import com.zentadex.utils.ImageUtils;
import com.zentadex.utils.permissions.StoragePermissionActivityAnimation;
import com.melvolio.quran.HomeSuraListActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the list data, the adapter and the Handlers; the inner adapter reaches these
 * fields directly.
 */
public class QuranListActivity extends StoragePermissionActivityAnimation {

    /**
     * Edition data indexed by adapter position; holders store that position and look entries up
     * here, so the order must not change while rows are shown.
     */
    private ArrayList<Quran> qurans = new ArrayList<>();
    private Activity activity;
    private QuranAdapter quranAdapter;
    /**
     * Holder whose archive is being unzipped, saved just before each unzip starts so afterUnzip
     * can report success for that row.
     */
    private QuranAdapter.TaskItemViewHolder taskItemViewHolder;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Full screen width in pixels, read once and used to size every cover box.
     */
    private int width;
    /**
     * True between onResume and onPause; afterUnzip only reports a result while this is true.
     */
    private boolean isActivityForeground;
    /**
     * Refreshes the whole list when a message carries has_delete_succeeded set to true; it is
     * passed to the edition dialog opened after a download.
     */
    private Handler bookDeleteHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            boolean isDeleteSucceeded = data.getBoolean("has_delete_succeeded");
            if (isDeleteSucceeded) {
                quranAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Receives the failure/delete message from fileDownloaded and refreshes only the row at
     * file_position.
     */
    private Handler myBookDeleteHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            boolean isDeleteSucceeded = data.getBoolean("has_delete_succeeded");
            if (isDeleteSucceeded) {
                int filePosition = data.getInt("file_position");
                quranAdapter.notifyItemChanged(filePosition);
            }
        }
    };
    /**
     * Receives the success message from fileDownloaded on the main looper; it refreshes the row,
     * then either opens the details screen or shows the edition dialog.
     */
    Handler myBookDownloadHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            boolean isDownloadSucceeded = data.getBoolean("has_download_succeeded");
            Log.i("DREG", "isDownloadSucceeded: " + isDownloadSucceeded);
            if (isDownloadSucceeded) {
                String fileName = data.getString("file_name");
                int filePosition = data.getInt("file_position");
                // file_position is the holder's adapter position, so it indexes qurans directly.
                Quran quran = qurans.get(filePosition);
                quranAdapter.notifyItemChanged(filePosition);
                Log.i("DREG", "handleMessage: " + fileName);
                Log.e("DREG", " " + quran.getId());
                // Editions bundled in assets go straight to the details screen; downloaded ones
                // get the dialog, placed using topValue from the last row tap.
                if (quran.isExistsOnAssets()) {
                    Utils.startQuranDetailsActivity(activity, quran);
                } else {
                    Utils.openQuranDialog(activity, quran, filePosition, bookDeleteHandler, topValue);
                }
            }
        }
    };
    /**
     * Screen top of the last tapped row, measured after any scroll, handed to the edition dialog.
     */
    public int topValue = 0;


    /**
     * Sets up the toolbar and grid, then binds the download service so rows can show live download
     * status.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Must be set before any download task is created, since tasks fall back to this directory
        // for their files.
        FileDownloadUtils.setDefaultSaveRootPath(Files.Dirs.STORAGE_DIRECTORY_QURAN_PAGES);
        setContentView(R.layout.q_activity_book_list);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
        TextView toolbarTitle = findViewById(R.id.mTitleToolbar);
        toolbarTitle.setText(this.getString(R.string.zentadex));
        initViews();

        // A weak reference lets the singleton manager call back into the activity without keeping
        // it alive after it is destroyed.
        TasksManager.getImpl().onCreate(new WeakReference<>(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quran_home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar chevron acts as back; the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the editions before the adapter is attached, so the first layout pass already has
     * getItemCount, then applies localized titles.
     */
    private void initViews() {
        qurans = DatabaseAccessor.getQuranLists();

        recyclerView = findViewById(R.id.recyclerView);

        // Two columns, so each cover takes about half the screen width.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        width = Resources.getSystem().getDisplayMetrics().widthPixels;

        quranAdapter = new QuranAdapter(this);
        recyclerView.setAdapter(quranAdapter);

        // Rewrites titles and authors in qurans and refreshes the whole grid, so the first binding
        // already shows the localized text.
        afterChangingLanguage();
    }

    /**
     * Marks the saved holder's edition as ready, which runs the same success path as a finished
     * download; it is skipped while the activity is in the background.
     */
    public void afterUnzip() {
        if (isActivityForeground)
            quranAdapter.fileDownloaded(taskItemViewHolder, true);
    }

    /**
     * Can be called from download-service callbacks on any thread; the refresh itself always runs
     * on the UI thread.
     */
    public void postNotifyDataChanged() {
        if (quranAdapter != null) {
            runOnUiThread(() -> {
                // Checked again inside the runnable because onDestroy may null the adapter between
                // posting and running.
                if (quranAdapter != null) {
                    quranAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Binds editions to rows and turns row and button taps into downloads, pauses, deletes or
     * unzips. A string kept in each row's progress-bar tag records which action the action button
     * performs next.
     */
    private class QuranAdapter extends QuranBaseAdapter<QuranAdapter.TaskItemViewHolder> {

        /**
         * Last measured screen top of a tapped row, in pixels.
         */
        private int top;

        QuranAdapter(Context context) {
            super(context);
        }


        /**
         * The first grid entry opens the surah list instead of the download/unzip flow.
         */
        private void openSurahListActivity() {
            Intent surahListIntent = new Intent(QuranListActivity.this, HomeSuraListActivity.class);
            startActivity(surahListIntent);
        }

        /**
         * Handles one of three states. If neither the archive nor the pages exist, it starts a
         * download, but only when a file path can be built and the network is up. If the pages
         * exist, it reports success. If only the archive exists, it unzips it in the background.
         */
        private void linearKitabClicked(TaskItemViewHolder holder) {

            int position = holder.position;
            Quran quran = qurans.get(position);
            Log.i("DREG", "onClick: " + position + ": " + quran.getTitle());

            // Initialize variables
            String fileName = getFileName(quran.getDownloadUrl());
            // getFileName keeps the leading slash, so the archive path is the edition folder
            // followed by the slash and the last URL segment.
            String zipFileName = quran.getFolder() + fileName;
            File zipFile = new File(zipFileName);
            String folderToSave = quran.getDestinationFolder();

            // Edition pages count as present if the edition is marked as being in assets or its
            // last page image is in the destination folder.
            boolean isQuranExists = checkQuranExists(quran);
            // A download starts only when both checks fail; an existing archive is unzipped
            // instead of downloaded again.
            if (!zipFile.exists() && !isQuranExists) {
                String downloadUrl = quran.getDownloadUrl();
                String fullFilePath = Utils.createFilePath(downloadUrl);
                Log.d("DREG", "fullFilePath: " + fullFilePath);

                // With no file path there is nothing to save to, so the tap is ignored.
                if (fullFilePath != null) {

                    // Without a network the user gets a toast and the row keeps its progress area
                    // hidden.
                    if (!com.zentadex.utils.Utils.isNetworkAvailable(activity)) {
                        com.zentadex.utils.Utils.showToast(activity, getResources().getString(R.string.no_internet_eng), true);
                        return;
                    }

                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    setProgressBarHeight(holder);

                    // The shared taskDownloadListener receives every callback;
                    // setCallbackProgressTimes(100) limits progress callbacks to about a hundred
                    // per download.
                    BaseDownloadTask task = FileDownloader.getImpl()
                            .create(downloadUrl)
                            .setPath(fullFilePath)
                            .setCallbackProgressTimes(100)
                            .setListener(taskDownloadListener);

                    // The task is registered first so that updateViewHolder can find it and set
                    // this holder as the task's tag, which checkCurrentHolder later reads.
                    TasksManager.getImpl()
                            .addTaskForViewHolder(task);
                    TasksManager.getImpl()
                            .updateViewHolder(holder.id, holder);
                    task.start();
                }
            } else {
                Log.d("DREG", "zipFileExists: " + zipFile.exists());
                Log.d("DREG", "imageFileExists: " + isQuranExists);

                // When pages already exist the archive is not touched, even if it is still on
                // disk.
                if (isQuranExists) {
                    fileDownloaded(holder, true);
                } else {
                    // Saved before the unzip starts so afterUnzip knows which row to report on.
                    taskItemViewHolder = holder;
                    Log.d("DREG", "zipFileName: " + zipFileName);
                    Utils.UnzipQuranPages unzipQuranPages = new Utils.UnzipQuranPages(activity, zipFileName, folderToSave, quran.getTotalPages());
                    unzipQuranPages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }

        /**
         * Saves the outcome in preferences, then routes it. Success goes to myBookDownloadHandler
         * with the file name and position. Failure goes to myBookDeleteHandler, flagged as a
         * successful delete so that row is redrawn.
         */
        private void fileDownloaded(TaskItemViewHolder holder, boolean isDownloadSucceeded) {
            // Because the stored file name starts with a slash, a name of "/pages.zip" gives the
            // key "is_/pages.zip_file_downloaded".
            Utils.putBoolean(activity, String.format("is_%s_file_downloaded", holder.fileName), isDownloadSucceeded);
            Message message = new Message();
            Bundle data = new Bundle();
            if (isDownloadSucceeded) {
                data.putBoolean("has_download_succeeded", true);
                data.putString("file_name", holder.fileName);
                data.putInt("file_position", holder.position);
                message.setData(data);
                myBookDownloadHandler.sendMessage(message);
            } else {
                data.putBoolean("has_delete_succeeded", true);
                data.putInt("file_position", holder.position);
                message.setData(data);
                myBookDeleteHandler.sendMessage(message);
            }
        }

        /**
         * One listener shared by all download tasks; each callback updates only the row held in
         * the task's tag.
         */
        private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

            // Returns the holder stored as the task's tag, or null when that holder's id no longer
            // equals the task id, so events for a row now showing a different edition are dropped.
            private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
                TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();

                // stats
                Log.d("DREG", "task.id: " + task.getId());
                Log.d("DREG", "tag.position: " + tag.position);
                Log.d("DREG", "tag.id: " + tag.id);

                // After this check, callers return early and leave the row untouched.
                if (tag.id != task.getId()) {
                    return null;
                }
                return tag;
            }
            @SuppressLint("DefaultLocale")
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);

                Log.d("DREG", "pending");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateDownloading(FileDownloadStatus.pending, soFarBytes
                        , totalBytes);
                tag.tvTaskStatus.setText(R.string.status_pending);
            }

            @Override
            protected void started(BaseDownloadTask task) {
                super.started(task);
                Log.d("DREG", "started");
                final TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.tvTaskStatus.setText(R.string.status_started);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.d("DREG", "connected");
                TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
                tag.tvTaskStatus.setText(R.string.status_connected);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateDownloading(FileDownloadStatus.progress, soFarBytes
                        , totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DREG", "error");
                TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                // The long byte counters are read from the task here because this callback does
                // not supply byte counts.
                tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes()
                        , task.getLargeFileTotalBytes());
                // Errors and pauses remove the task from the manager; pressing start later creates
                // and registers a new task.
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.d("DREG", "paused");
                TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
                tag.tvTaskStatus.setText(R.string.status_paused);
                TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }

            // Finishes the download by resetting the row to its completed look, dropping the task
            // from the manager, and unzipping the archive into the edition's destination folder.
            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                Log.d("DREGDownloaded", "completed");

                TaskItemViewHolder tag = checkCurrentHolder(task);
                if (tag == null) {
                    return;
                }
                Log.d("DREGDownloaded", "Download completed");

                tag.updateDownloaded();
                TasksManager.getImpl()
                        .removeTaskForViewHolder(task.getId());
                // The position comes from the holder, so it matches the row that started the task
                // as long as the holder still carries this task's id.
                int position = tag.position;
                quranAdapter.notifyItemChanged(position);
                // Saved so that afterUnzip can report success for this row once the pages are
                // extracted.
                taskItemViewHolder = tag;
                Quran quran = qurans.get(position);
                String zipFileName = quran.getFolder()
                        + getFileName(quran.getDownloadUrl());
                String folderToSave = quran.getDestinationFolder();
                Log.d("DREG", "zipFileName: " + zipFileName);
                // The archive path is built the same way as in linearKitabClicked, so both paths
                // unzip the same file.
                Utils.UnzipQuranPages unzipQuranPages = new Utils.UnzipQuranPages(activity, zipFileName, folderToSave, quran.getTotalPages());
                unzipQuranPages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };

        /**
         * The click listeners attached here read their holder from the view tag that
         * onBindViewHolder sets.
         */
        @Override
        public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.q_quran_list_row, parent, false);
            TaskItemViewHolder viewHolder = new TaskItemViewHolder(view);

            // Before the first bind the tags are null, so the listeners return without doing
            // anything.
            viewHolder.layoutKitabFull.setOnClickListener(linearKitabClicked);
            viewHolder.ivAction.setOnClickListener(taskActionOnClickListener);
            viewHolder.ivClose.setOnClickListener(taskCloseOnClickListener);

            return viewHolder;
        }

        /**
         * Stores identity and tags, sizes and decorates the cover, then sets the download area
         * from the service's status. While the service is not yet connected, the row shows a
         * loading state and its action button is disabled.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public void onBindViewHolder(TaskItemViewHolder holder, int position) {
            Quran quran = qurans.get(position);
            final int id = quran.getId();
            String fileName = getFileName(quran.getDownloadUrl());
            Log.d("DREG", "book_id: " + id + ", name: " + quran.getTitle());

            // update must run before the tags are set and before any update* call, because those
            // calls read the holder's id, position and tags.
            holder.update(id, position, fileName);
            holder.layoutKitabFull.setTag(holder);
            holder.ivAction.setTag(holder);
            holder.ivClose.setTag(holder);

            LinearLayout.LayoutParams linearKitabParam = (LinearLayout.LayoutParams) holder.linearKitab.getLayoutParams();
            // Cover height is two thirds of the screen width; on a 1080 px wide screen each cover
            // is 720 px tall.
            linearKitabParam.height = (int) (width / 1.5);
            holder.linearKitab.setLayoutParams(linearKitabParam);

            holder.tvKitabName.setText(quran.getTitle());

            boolean exists = checkQuranExists(quran);

            // Editions that are ready to open get black titles; the others use a dark teal.
            if (exists) {
                holder.tvKitabName.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tvKitabName.setTextColor(Color.parseColor("#0D4F49"));
            }

            // The cover is an asset picked by edition type; if it fails to load, the row keeps no
            // cover and binding goes on.
            try (InputStream kitabStream = getAssets().open("images/quran_pages/ic_" + quran.getType() + "_quran.png")) {
                Bitmap kitabBitmap = BitmapFactory.decodeStream(kitabStream);
                holder.ivKitab.setImageBitmap(kitabBitmap);
                // A 50 by 50 copy of the cover is blurred and stretched as the background behind
                // the sharp image.
                holder.ivKitab.setBackground(new BitmapDrawable(activity.getResources(), ImageUtils.fastblur(Bitmap.createScaledBitmap(kitabBitmap, 50, 50, true))));
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String fullFilePath = Utils.createFilePath(quran.getDownloadUrl());
            holder.itemView.setEnabled(true);
            // Re-points a running task, if one is registered under this id, at the holder now
            // showing it, so callbacks update the visible row.
            TasksManager.getImpl().updateViewHolder(id, holder);
            holder.ivAction.setEnabled(true);
            Log.d("DREG", "fullFilePath: " + fullFilePath);

            // Hidden by default; only the active and paused download states make it visible again
            // below.
            holder.downloadLayout.setVisibility(View.GONE);
            // The indeterminate and determinate drawables are tinted separately, so waiting and
            // real progress show different colors.
            holder.pbTask
                    .getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(activity, R.color.progress_indeterminate_color)
                            , PorterDuff.Mode.SRC_IN);
            holder.pbTask
                    .getProgressDrawable()
                    .setColorFilter(ContextCompat.getColor(activity, R.color.primaryColor)
                            , PorterDuff.Mode.SRC_IN);

            // Status lookups go to the download service, so they are only made once it is
            // connected; the connection listener refreshes the list when it connects.
            if (TasksManager.getImpl().isReady()) {
                final int status = TasksManager.getImpl().getStatus(id, fullFilePath);

                // The branches are checked in order, so a task that has not yet started reports
                // its status before the file checks, even if no file exists yet.
                if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
                    // 等待，已经开始，已经连接
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(id)
                            , TasksManager.getImpl().getTotal(id));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    setProgressBarHeight(holder);
                } else if (fullFilePath != null && !new File(fullFilePath).exists() && !new File(FileDownloadUtils.getTempPath(fullFilePath)).exists()) {
                    // 文件不存在
                    holder.updateNotDownloaded(status, 0, 0);
                } else if (TasksManager.getImpl().isDownloaded(status)) {
                    // 已经下载完成
                    holder.updateDownloaded();
                } else if (status == FileDownloadStatus.progress) {
                    // 正在下载，更新进度
                    holder.updateDownloading(status, TasksManager.getImpl().getSoFar(id)
                            , TasksManager.getImpl().getTotal(id));
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    setProgressBarHeight(holder);
                } else {
                    // 未下载进度回到原状
                    holder.updateNotDownloaded(status, TasksManager.getImpl().getSoFar(id)
                            , TasksManager.getImpl().getTotal(id));
                }
                // Paused rows go through the not-downloaded branch above, but they keep the
                // progress area visible so they can be resumed.
                if (status == FileDownloadStatus.paused) {
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    setProgressBarHeight(holder);
                }
            } else {
                // Pressing the action button is blocked until the service is ready, because the
                // start/pause choice depends on status.
                holder.tvTaskStatus.setText(R.string.status_loading);
                holder.ivAction.setEnabled(false);
            }
        }

        private void setProgressBarHeight(@NonNull TaskItemViewHolder holder) {
        }


        @Override
        public int getItemCount() {
            return qurans.size();
        }

        /**
         * Each position is its own view type, so RecyclerView never gives a holder bound at one
         * position to another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * Row views plus the edition id, position and file name last bound; the three update*
         * methods switch the row between its download states.
         */
        class TaskItemViewHolder extends RecyclerView.ViewHolder {
            private int id;
            private int position;
            private String fileName;
            private LinearLayout layoutKitabFull;
            private LinearLayout linearKitab;
            private ImageView ivKitab;
            private TextView tvKitabName;
            private RelativeLayout downloadLayout;
            private AppCompatImageView ivAction;
            private AppCompatImageView ivClose;
            private TextView tvTaskStatus;
            private ProgressBar pbTask;
            private TextView tvOutOfSize;

            TaskItemViewHolder(View itemView) {
                super(itemView);

                layoutKitabFull = itemView.findViewById(R.id.layoutKitabFull);
                linearKitab = itemView.findViewById(R.id.linearKitab);
                ivKitab = itemView.findViewById(R.id.imgKitab);
                tvKitabName = itemView.findViewById(R.id.tvKitabName);
                downloadLayout = itemView.findViewById(R.id.downloadLayout);
                ivAction = itemView.findViewById(R.id.ivAction);
                ivClose = itemView.findViewById(R.id.ivClose);
                tvTaskStatus = itemView.findViewById(R.id.tvTaskStatus);
                pbTask = itemView.findViewById(R.id.pbTask);
                tvOutOfSize = itemView.findViewById(R.id.tvOutOfSize);
            }

            /**
             * Called from onBindViewHolder before any state update, so later callbacks and clicks
             * see this row's current edition.
             */
            void update(int id, int position, String fileName) {
                this.id = id;
                this.position = position;
                this.fileName = fileName;
            }

            /**
             * Shows a full bar and sets the next action to delete.
             */
            void updateDownloaded() {
                pbTask.setProgress(100);
                tvOutOfSize.setVisibility(View.GONE);
                tvTaskStatus.setText(R.string.status_completed);
                ((TaskItemViewHolder) ivAction.getTag()).pbTask
                        .setTag(getResources().getString(R.string.delete));
                // The progress bar's tag holds the action name, compared with resource strings in
                // taskActionOnClickListener, and it must agree with this icon.
                ivAction.setImageResource(R.drawable.ic_delete);
            }

            /**
             * Shows partial progress only when both byte counts are positive; for example, 5 MB of
             * 20 MB gives 0.25, drawn as 25. Otherwise the bar is reset and the size label hidden.
             * In every case the next action becomes start.
             */
            @SuppressLint("DefaultLocale")
            void updateNotDownloaded(final int status, final long sofar, final long total) {
                // Callers pass zeros on delete and clear, which resets the bar.
                if (sofar > 0 && total > 0) {
                    final float percent = sofar
                            / (float) total;
                    pbTask.setProgress((int) (percent * 100));
                    try {
                        tvOutOfSize.setVisibility(View.VISIBLE);
                        tvOutOfSize.setText(String.format("%.02f/%.02f MB", Utils.convertSize(sofar), Utils.convertSize(total)));
                    } catch (Exception e) {
                        tvOutOfSize.setVisibility(View.GONE);
                    }
                } else {
                    pbTask.setProgress(0);
                    tvOutOfSize.setVisibility(View.GONE);
                }

                // Error and paused get their own labels; every other status, including zero, reads
                // as not downloaded.
                switch (status) {
                    case FileDownloadStatus.error:
                        tvTaskStatus.setText(R.string.status_error);
                        break;
                    case FileDownloadStatus.paused:
                        tvTaskStatus.setText(R.string.status_paused);
                        break;
                    default:
                        tvTaskStatus.setText(R.string.status_not_downloaded);
                        break;
                }
                ((TaskItemViewHolder) ivAction.getTag()).pbTask
                        .setTag(getResources().getString(R.string.start));
                // The icon and the start tag are set together so the button's look matches what it
                // will do.
                ivAction.setImageResource(R.drawable.ic_start);
            }

            /**
             * Shows live progress and sets the next action to pause. If the total size is not
             * known yet, the label shows only the bytes received.
             */
            @SuppressLint("DefaultLocale")
            void updateDownloading(final int status, final long sofar, final long total) {
                final float percent = sofar
                        / (float) total;
                pbTask.setProgress((int) (percent * 100));
                try {
                    tvOutOfSize.setVisibility(View.VISIBLE);
                    // A total of zero means the server has not reported a size yet.
                    if (total == 0) {
                        tvOutOfSize.setText(String.format("%.02f MB", Utils.convertSize(sofar)));
                    } else {
                        tvOutOfSize.setText(String.format("%.02f/%.02f MB", Utils.convertSize(sofar), Utils.convertSize(total)));
                    }
                } catch (Exception e) {
                    tvOutOfSize.setVisibility(View.GONE);
                }

                switch (status) {
                    case FileDownloadStatus.pending:
                        tvTaskStatus.setText(R.string.status_pending);
                        break;
                    case FileDownloadStatus.started:
                        tvTaskStatus.setText(R.string.status_started);
                        break;
                    case FileDownloadStatus.connected:
                        tvTaskStatus.setText(R.string.status_connected);
                        break;
                    case FileDownloadStatus.progress:
                        tvTaskStatus.setText(R.string.status_progress);
                        break;
                    default:
                        tvTaskStatus.setText(getResources().getString(R.string.status_downloading
                                , status));
                        break;
                }
                ((TaskItemViewHolder) ivAction.getTag()).pbTask
                        .setTag(getResources().getString(R.string.pause));
                ivAction.setImageResource(R.drawable.ic_pause);
            }
        }

        /**
         * Handles a tap on the cover, then finishes the work on a later pass so that any scroll
         * has already been applied.
         */
        private View.OnClickListener linearKitabClicked = v -> {
            if (v.getTag() == null) {
                return;
            }

            final TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();

            // Utils.getTop gives the row's screen top in pixels; rows whose top is below 250 are
            // first scrolled into place.
            top = Utils.getTop(holder.itemView);
            if (top < 250) {
                layoutManager.scrollToPosition(holder.position);
            }

            // Posting lets the scroll finish, so the top measured next and stored in topValue is
            // where the dialog should appear.
            recyclerView.post(() -> {
                top = Utils.getTop(holder.itemView);
                topValue = top;
                Log.e("jdoe", "Kitab Click" + holder.fileName + "  " + holder.position);
                // Position 0 opens the surah list instead of the download flow.
                if (holder.position == 0) {
                    openSurahListActivity();
                } else {
                    linearKitabClicked(holder);
                }
            });
        };
        /**
         * Does whatever the progress bar's tag names: pause stops the running task, start creates
         * and registers a new task, and delete removes the downloaded archive and resets the row.
         */
        private View.OnClickListener taskActionOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }

            final TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");

            // The tag was set by the last update* call on this row, so it always matches the icon
            // currently shown.
            CharSequence action = (CharSequence) holder.pbTask.getTag();
            Quran quran = qurans.get(holder.position);
            String downloadUrl = quran.getDownloadUrl();
            String fullFilePath = Utils.createFilePath(downloadUrl);
            Log.d("DREG", "fullFilePath: " + fullFilePath);
            // Pausing goes through FileDownloader with the holder's id; the paused callback then
            // removes the task from the manager and redraws the row.
            if (action.equals(getResources().getString(R.string.pause))) {
                FileDownloader.getImpl().pause(holder.id);
            } else if (action.equals(getResources().getString(R.string.start))) {
                BaseDownloadTask task = FileDownloader.getImpl()
                        .create(downloadUrl)
                        .setPath(fullFilePath)
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);

                TasksManager.getImpl()
                        .addTaskForViewHolder(task);
                TasksManager.getImpl()
                        .updateViewHolder(holder.id, holder);
                task.start();
            } else if (action.equals(getResources().getString(R.string.delete))) {
                // Delete removes only the downloaded archive at the file path; page images in the
                // destination folder stay.
                if (fullFilePath != null) {
                    File file = new File(fullFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                holder.ivAction.setEnabled(true);
                holder.updateNotDownloaded(0, 0, 0);
                // Passing false saves the file as not downloaded and sends the delete message that
                // redraws this row.
                fileDownloaded(holder, false);

            }
        };

        /**
         * Cancels the row's download by clearing the downloader's record for this id and path,
         * then resets the row the same way delete does.
         */
        private View.OnClickListener taskCloseOnClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }

            final TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            Log.d("DREG", "Clicked");
            Quran quran = qurans.get(holder.position);
            String downloadUrl = quran.getDownloadUrl();
            String fullFilePath = Utils.createFilePath(downloadUrl);
            Log.d("DREG", "fullFilePath: " + fullFilePath);
            // Runs before the row reset, so the reset is not overwritten by the clear.
            FileDownloader.getImpl().clear(holder.id, fullFilePath);
            // Posted so the reset runs after the current click has been handled.
            new Handler().post(() -> {
                holder.ivAction.setEnabled(true);
                holder.updateNotDownloaded(0, 0, 0);
                fileDownloaded(holder, false);
            });
        };
    }

    /**
     * After this point afterUnzip stops reporting results until the activity resumes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityForeground = true;

        // Rebuilds the grid if the list field has been set to null.
        if (qurans == null) {
            initViews();
        }
    }

    /**
     * Teardown order: stop listening to the service and forget tasks, drop the adapter so queued
     * refreshes do nothing, then pause every download in the process.
     */
    @Override
    protected void onDestroy() {
        TasksManager.getImpl().onDestroy();
        // postNotifyDataChanged checks this field, so refreshes queued by service callbacks become
        // no-ops.
        quranAdapter = null;

        FileDownloader
                .getImpl()
                .pauseAll();
        super.onDestroy();
        activity = null;
    }

    /**
     * Returns the part of the URL from the last slash on, slash included, or an empty string when
     * the URL is null, empty or has no slash. For example, "files/q/pages.zip" gives "/pages.zip".
     */
    private String getFileName(String book_url) {
        String fileName = "";
        if (book_url != null && !TextUtils.isEmpty(book_url) && book_url.contains("/")) {
            fileName = book_url.substring(book_url.lastIndexOf("/"));
            Log.d("DREG_ON_BIND", fileName);
        }

        return fileName;
    }

    /**
     * Editions marked as in assets count as present without any file check.
     */
    private boolean checkQuranExists(Quran quran) {
        boolean isQuranExistsOnAssets = quran.isExistsOnAssets();
        Log.d("DREG", "isQuranExistsOnAssets: " + isQuranExistsOnAssets);

        if (isQuranExistsOnAssets) {
            return true;
        }

        // Check if the quran pages exist on sdcard
        return checkQuranExistsOnSdCard(quran);
    }

    /**
     * An edition with no download URL never counts as present on storage. Otherwise the
     * destination folder is created if needed and the last page is looked for as JPEG or PNG.
     */
    private boolean checkQuranExistsOnSdCard(@NonNull Quran quran) {
        boolean isLastImagePageExists = false;

        String book_url = quran.getDownloadUrl();
        Log.d("DREG_KEY_VALUE", "book_url: " + book_url);
        // Returning before the mkdirs call means no folder is created for editions that cannot be
        // downloaded.
        if (TextUtils.isEmpty(book_url)) {
            return false;
        }

        // Create the folder for the quran on sdcard if it is missing
        String destinationFolder = quran.getDestinationFolder();
        // Calling this during binding creates the folder for any edition that has a download URL.
        File file = new File(destinationFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The quran counts as present if its last image page exists
        boolean isLastJPGPage = isLastFileExists(quran, ".jpg");
        boolean isLastPNGPage = isLastFileExists(quran, ".png");
        if (isLastJPGPage || isLastPNGPage) {
            isLastImagePageExists = true;
        }

        return isLastImagePageExists;
    }

    /**
     * The last page is named from the total page count; with 300 pages and ".jpg" it checks for
     * qm300.jpg in the destination folder.
     */
    private boolean isLastFileExists(@NonNull Quran quran, String fileFormat) {
        return new File(quran.getDestinationFolder() +
                "qm" + quran.getTotalPages() + fileFormat).exists();
    }

    /**
     * Relabels every edition and redraws the whole grid; the adapter must already exist when this
     * is called.
     */
    public void afterChangingLanguage() {
        setLanguage();
        quranAdapter.notifyDataSetChanged();
    }

    /**
     * Reads a JSON asset and, for each edition, looks up its title and author under keys built
     * from its type.
     */
    private void setLanguage() {
        // The language file name is fixed, so the asset path is always languages/bn.json.
        final String asset_file_name = "languages/" + "bn";
        String asset_file_data = com.zentadex.utils.Utils.getAssetsFileData(this, asset_file_name + ".json");

        // Set language
        String title, author;
        Quran quran;
        // A missing key or invalid JSON throws here and ends the loop, so later editions keep
        // their old titles.
        try {
            JSONObject jsonObject = new JSONObject(asset_file_data);
            for (int pos = 0; pos < qurans.size(); pos++) {
                quran = qurans.get(pos);
                title = jsonObject.getString("quran_" + quran.getType() + "_title");
                author = jsonObject.getString("quran_" + quran.getType() + "_author");
                quran.setTitle(title);
                quran.setAuthor(author);
                // The entry is written back at the same index, keeping positions stable for
                // holders that are already bound.
                qurans.set(pos, quran);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The manager of tasks.
     */
    public static class TasksManager {

        /**
         * Holder-class singleton: the instance is created when getImpl first loads this class, and
         * JVM class loading makes that happen only once.
         */
        private static final class HolderClass {
            private static final TasksManager INSTANCE = new TasksManager();
        }

        public static TasksManager getImpl() {
            return HolderClass.INSTANCE;
        }

        /**
         * The current service connection listener, kept so it can be removed; at most one is
         * registered at a time.
         */
        private FileDownloadConnectListener listener;

        // The task list items.
        private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

        /**
         * Tasks are keyed by their downloader id, the same id that removeTaskForViewHolder and the
         * callbacks use.
         */
        public void addTaskForViewHolder(final BaseDownloadTask task) {
            taskSparseArray.put(task.getId(), task);
        }

        public void removeTaskForViewHolder(final int id) {
            taskSparseArray.remove(id);
        }

        /**
         * The holder becomes the task's tag only if a task is registered under this id; otherwise
         * nothing changes.
         */
        public void updateViewHolder(final int id, final QuranAdapter.TaskItemViewHolder holder) {
            final BaseDownloadTask task = taskSparseArray.get(id);
            if (task == null) {
                return;
            }

            task.setTag(holder);
        }

        /**
         * Only the manager's task map is cleared; the downloads themselves keep running.
         */
        void releaseTask() {
            taskSparseArray.clear();
        }

        /**
         * Replaces any previous listener so repeated calls do not stack listeners.
         */
        private void registerServiceConnectionListener(final WeakReference<QuranListActivity> activityWeakReference) {
            if (listener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(listener);
            }
            listener = new FileDownloadConnectListener() {

                @Override
                public void connected() {
                    // The weak reference may be cleared once the activity is gone; in that case
                    // the event is ignored.
                    if (activityWeakReference == null || activityWeakReference.get() == null) {
                        return;
                    }
                    // Connecting or disconnecting changes whether rows can show status, so the
                    // whole list is rebound.
                    activityWeakReference.get().postNotifyDataChanged();

                }

                @Override
                public void disconnected() {
                    if (activityWeakReference == null || activityWeakReference.get() == null) {
                        return;
                    }
                    activityWeakReference.get().postNotifyDataChanged();

                }
            };

            FileDownloader.getImpl().addServiceConnectListener(listener);
        }

        /**
         * Called from onDestroy; the listener field is nulled so a later registration does not
         * remove it twice.
         */
        private void unregisterServiceConnectionListener() {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
            listener = null;
        }

        /**
         * Binds the download service and adds the listener only when the service is not connected
         * yet; if it is already connected, no listener is added.
         */
        public void onCreate(final WeakReference<QuranListActivity> activityWeakReference) {
            if (!FileDownloader.getImpl().isServiceConnected()) {
                FileDownloader.getImpl().bindService();
                registerServiceConnectionListener(activityWeakReference);
            }
        }

        /**
         * Leaves the service bound; only the listener and the task map are dropped.
         */
        void onDestroy() {
            unregisterServiceConnectionListener();
            releaseTask();
        }

        /**
         * Binding checks this before any status query.
         */
        public boolean isReady() {
            return FileDownloader.getImpl().isServiceConnected();
        }

        /**
         * Status is looked up by id and path, so a finished file on disk can be reported even with
         * no live task.
         */
        public int getStatus(final int id, final String path) {
            return FileDownloader.getImpl().getStatus(id, path);
        }

        public long getTotal(final int id) {
            return FileDownloader.getImpl().getTotal(id);
        }

        public long getSoFar(final int id) {
            return FileDownloader.getImpl().getSoFar(id);
        }

        /**
         * Only a completed status counts as downloaded; a paused or errored task does not.
         */
        public boolean isDownloaded(final int status) {
            return status == FileDownloadStatus.completed;
        }
    }

}
