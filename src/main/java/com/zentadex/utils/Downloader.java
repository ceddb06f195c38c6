/*
 * Downloads a file over HTTP into a folder under the app's storage root and builds the File paths
 * those downloads use. Each path helper resolves a directory beneath ROOT/Hafizi_Quran/, creates
 * it and an empty .nomedia marker if missing, and returns a File for the given name without
 * creating that file. downloadFile gets its target from the four-argument getFile and fetches only
 * when that file does not yet exist. Helper failures are logged and yield null, while a failed
 * download is reported to the user with a toast.
 */
package com.zentadex.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.zentadex.utils.Constants.APP_FOLDER;

public class Downloader {

    /**
     * This is captured once when Downloader is loaded, so it is the same directory as
     * Constants.ROOT, without the trailing slash.
     */
    public static final File ROOT = Constants.getRoot();

    /**
     * Preconditions: context must be an Activity, since the failure path casts it to post a toast,
     * and fileName must be non-null, since a null File would make file.exists() throw outside the
     * try. An existing target file of any size counts as done, and nothing is fetched.
     */
    public static void downloadFile(String directory, String fileName, String url, final Context context, final boolean isTranslation, String folderName) throws Exception {
        // With directory 5 and folderName MISHARY/, the target is
        // ROOT/Hafizi_Quran/MISHARY/5/<fileName>.
        final File file = getFile(directory, fileName, context, folderName);


        if (!file.exists()) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {


                URL url1 = new URL(url);
                connection = (HttpURLConnection) url1.openConnection();
                // Connecting and each read give up after five seconds; the resulting exception
                // lands in the catch below and shows the toast.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("GET");
                connection.connect();

                final int responseCode = connection.getResponseCode();
                // Any status other than 200 falls through to a disconnect and returns normally,
                // with no file written and no toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();

                    // The whole body is buffered in memory before the file is opened, so a
                    // transfer that fails midway leaves nothing on disk.
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        if (len > 0)
                            byteBuffer.write(buffer, 0, len);
                    }

                    byte[] data = byteBuffer.toByteArray();
                    byteBuffer.close();

                    FileOutputStream fileOutputStream = null;
                    try {
                        // An empty body writes nothing and creates no file, so the next call will
                        // try the download again.
                        if (data != null && data.length > 0) {
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(data);
                            fileOutputStream.close();
                            fileOutputStream = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception ignored) {
                            }
                        }
                        // Deleting the file after a failed write keeps the exists check on the
                        // next call from treating incomplete contents as a finished download.
                        file.delete();
                    }

                    inputStream.close();

                    connection.disconnect();

                    // Returning here still runs the finally block, which closes the stream and
                    // disconnects a second time; any error from that repeat close is swallowed.
                    return;
                }

                connection.disconnect();


            } catch (Exception e) {
                e.printStackTrace();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Constants.FROM_VERSES_LIST_ACTIVITY_2) {
                            Constants.FROM_VERSES_LIST_ACTIVITY_2 = false;
                        }
                        Toast.makeText(context, "Server Not Responding.\nTry Later", Toast.LENGTH_LONG).show();
                    }
                });
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * The directory comes from folderName alone; with folderName en, it is
     * ROOT/Hafizi_Quran/TRANSLATION/en/. The method returns null when fileName is null or an
     * exception occurs.
     */
    public static final File getFile_without_translation(String directory, String fileName, Context context, boolean isTranslation, String folderName) {

        File file = null;
        try {
            File dir = null;

            dir = new File(ROOT, APP_FOLDER + "TRANSLATION/" + folderName + "/");
            Log.v("today6", "file create hoy 2: " + dir.getAbsolutePath());


            if (!dir.exists()) {
                dir.mkdirs();
                Log.v("today", "directory path: " + dir.getAbsolutePath());
                Log.v("today", "directory create hoise");
            } else {
                Log.v("today", "file to exist e kore na");
            }

            // An empty .nomedia file makes Android's media scanner skip the folder, keeping
            // downloaded files out of media apps; a failure to create it is only logged.
            File NoMedia = new File(dir.getAbsolutePath() + "/.nomedia");
            Log.v("today", NoMedia.getAbsolutePath());

            Log.v("today", "nomedia initialize hoise");

            if (!NoMedia.exists()) {
                // The parent is created again in case the first mkdirs did not succeed, because
                // createNewFile fails when the parent is missing.
                new File(NoMedia.getParent()).mkdirs();
                Log.v("today", "nomedia create hoise");
                try {
                    NoMedia.createNewFile();
                } catch (Exception e) {
                    Log.v("today", "" + e.getMessage());
                }
            }

            if (null != fileName) {
                file = new File(dir, fileName);
                Log.v("today6", "file path again: " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.v("today", "" + e.getMessage());
            e.printStackTrace();
        }
        return file;
    }


    /**
     * This resolves ROOT/Hafizi_Quran/<dir1>/ with no folder segment in between; for example, dir1
     * TRANSLATION gives ROOT/Hafizi_Quran/TRANSLATION/.
     */
    public static final File getFile(String dir1, String fileName, Context context) {

        Log.v("myfile", "directory: " + dir1);
        Log.v("myfile", "fileName: " + fileName);

        File file = null;

        try {
            File dir = new File(ROOT, APP_FOLDER + dir1 + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File NoMedia = new File(dir, ".nomedia");
            if (!NoMedia.exists()) {
                try {
                    NoMedia.createNewFile();
                } catch (Exception e) {
                    Log.v("today", "" + e.getMessage());
                }
            }

            if (null != fileName) {
                file = new File(dir, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return file;
    }

    public static final File getFile(String dir1, String fileName, Context context, String folder) {

        File file = null;
        try {
            File dir = null;

            // folder is joined to dir1 with no separator, so folder must end in a slash, as the
            // reciter folders in Constants do. MISHARY/ and 5 give Hafizi_Quran/MISHARY/5/, while
            // MISHARY and 5 would give Hafizi_Quran/MISHARY5/.
            dir = new File(ROOT, APP_FOLDER + folder + dir1 + "/");
            Log.v("today6", "file create hoy 2:" + ROOT + "/" + APP_FOLDER + "/" + folder + "/" + dir1);


            if (!dir.exists()) {
                dir.mkdirs();
                Log.v("today", "directory create hoise");
            }

            File NoMedia = new File(dir.getAbsolutePath() + "/.nomedia");
            Log.v("today", NoMedia.getAbsolutePath());

            Log.v("today", "nomedia initialize hoise");

            if (!NoMedia.exists()) {
                new File(NoMedia.getParent()).mkdirs();
                Log.v("today", "nomedia create hoise");
                try {
                    NoMedia.createNewFile();
                } catch (Exception e) {
                    Log.v("today", "" + e.getMessage());
                }
            }

            if (null != fileName) {
                file = new File(dir, fileName);
            }
        } catch (Exception e) {
            Log.v("today", "" + e.getMessage());
            e.printStackTrace();
        }
        return file;
    }


    public static final File getFiletranslate(String dir1, String fileName, Context context, boolean isTranslation, String folder) {

        File file = null;
        try {
            File dir = null;
            // When isTranslation is true, the result is ROOT/Hafizi_Quran/TRANSLATION/<dir1>/ and
            // folder is not used. When it is false, the result is the same folder+dir1 path as the
            // four-argument getFile.
            if (isTranslation) {
                dir = new File(ROOT, APP_FOLDER + "TRANSLATION/" + dir1 + "/");
                Log.v("today6", "file create hoy 2:" + ROOT + "/" + APP_FOLDER + "/" + folder + "/" + dir1);

            } else {
                dir = new File(ROOT, APP_FOLDER + folder + dir1 + "/");
            }

            if (!dir.exists()) {
                dir.mkdirs();
                Log.v("today", "directory create hoise");
            }


            File NoMedia = new File(dir.getAbsolutePath() + "/.nomedia");
            Log.v("today", NoMedia.getAbsolutePath());

            Log.v("today", "nomedia initialize hoise");

            if (!NoMedia.exists()) {
                new File(NoMedia.getParent()).mkdirs();
                Log.v("today", "nomedia create hoise");
                try {
                    NoMedia.createNewFile();
                } catch (Exception e) {
                    Log.v("today", "" + e.getMessage());
                }
            }

            if (null != fileName) {
                file = new File(dir, fileName);
            }
        } catch (Exception e) {
            Log.v("today", "" + e.getMessage());
            e.printStackTrace();
        }
        return file;
    }

    /**
     * For the same arguments, this resolves exactly the same directories as getFiletranslate; only
     * the log output differs.
     */
    public static final File getFileSearchTranslate(String dir1, String fileName, Context context, boolean isTranslation, String folder) {
        File file = null;
        try {
            File dir = null;
            if (isTranslation) {
                dir = new File(ROOT, APP_FOLDER + "TRANSLATION/" + dir1 + "/");
                Log.v("today6", "file create hoy 1");

            } else {
                dir = new File(ROOT, APP_FOLDER + folder + dir1 + "/");
                Log.v("today6", "file create hoy 2:" + ROOT + "/" + APP_FOLDER + "/" + folder + "/" + dir1);

            }


            if (!dir.exists()) {
                dir.mkdirs();
                Log.v("today", "directory path: " + dir.getAbsolutePath());
                Log.v("today", "directory create hoise");
            } else {
                Log.v("today", "file to exist e kore na");
            }
            File NoMedia = new File(dir.getAbsolutePath() + "/.nomedia");
            Log.v("today", NoMedia.getAbsolutePath());

            Log.v("today", "nomedia initialize hoise");

            if (!NoMedia.exists()) {
                new File(NoMedia.getParent()).mkdirs();

                Log.v("today", "nomedia create hoise");
                try {
                    NoMedia.createNewFile();
                } catch (Exception e) {
                    Log.v("today", "" + e.getMessage());
                }
            }

            if (null != fileName) {
                file = new File(dir, fileName);

            }
        } catch (Exception e) {
            Log.v("today", "" + e.getMessage());
            e.printStackTrace();
        }
        return file;
    }

}
