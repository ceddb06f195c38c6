/*
 * Fetches a file over HTTP into a folder under the storage root unless it already exists, and
 * builds those local paths. downloadFile gets its target from getFile, which first creates the
 * directory and an empty .nomedia marker. It then reads the whole response into memory and writes
 * it only when non-empty. On any exception in the transfer it resets the play-verse controls of
 * VersesListActivity2 on the UI thread and shows a toast.
 */
package com.melvolio.quran.necessary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.main.R;
import com.melvolio.quran.VersesListActivity2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	/**
	 * Taken once when this class loads, so later changes in what getRoot returns do not reach it.
	 */
	private static final File ROOT = Constants.getRoot();

	public static void downloadFile(String useURL, String fileName,
			String baseURL, final Context context, boolean isTranslation, String folderName)
			throws Exception {
		// A null from getFile makes f.exists() throw NullPointerException outside the try, so it
		// reaches the caller; an existing file is never fetched again.
		File f = getFile(useURL, fileName, isTranslation, folderName);
		if (!f.exists()) {
			try {
				URL url = new URL(baseURL);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setConnectTimeout(5000);
				urlConnection.setReadTimeout(5000);
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();

				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = urlConnection.getInputStream();
					try {
					// Buffering the whole body first means a read failure jumps to the outer catch
					// before the target file is opened, so no partial file is left.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						if (len > 0)
							out.write(buffer, 0, len);
					}
					// file contents
					byte[] contents = out.toByteArray();
					out.close();

					// write
					try {
						if (contents != null)
							if (contents.length > 0) {
								FileOutputStream fos = new FileOutputStream(f);
								try {
									fos.write(contents);
								} finally {
									fos.close();
								}

							}
					} catch (Exception e) {
						e.printStackTrace();
						// Removing a failed write keeps a partial file from passing the exists()
						// check on later calls.
						f.delete();
					}
					} finally {
						in.close();
						urlConnection.disconnect();
					}
				} else
					urlConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (Constants.FROM_VERSES_LIST_ACTIVITY_2) {
							Constants.FROM_VERSES_LIST_ACTIVITY_2 = false;
							try {
								VersesListActivity2.view_play_verses.setVisibility(View.GONE);
							} catch (Exception e2) {
							}
							
						}
						Toast.makeText(context, "Server Not Responding.\nTry Later", Toast.LENGTH_LONG).show();
						if (null != VersesListActivity2.tvPlayVerseByVerse &&
								null != VersesListActivity2.ivPlayVerseByVerse) {
							VersesListActivity2.tvPlayVerseByVerse.setText(Constants.localizedString.getPlayVerseByVerse());
							VersesListActivity2.ivPlayVerseByVerse.setBackgroundResource(R.drawable.quran_ic_play);
						}
						
					}
				});
			}
		}
	}

	/**
	 * With isTranslation the directory is ROOT/Quran_APP/TRANSLATION/<LANGUAGE_CODE>/<usePath>/,
	 * otherwise ROOT/Quran_APP/<folderName><usePath>/, so folderName must end in "/"; "JABER/" and
	 * "2" give ROOT/Quran_APP/JABER/2/. Returns null when fileName is null, though the directory
	 * and marker are still created, or when a step throws.
	 */
	public static final File getFile(String usePath, String fileName,
			boolean isTranslation, String folderName) {
		File aFile = null;
		try {
			File aDirectory = null;
			if (isTranslation) {
				aDirectory = new File(ROOT, Constants.APP_FOLDER + Constants.TRANSLATION_FOLDER + Constants.LANGUAGE_CODE + "/"
						+ usePath + "/");
				Log.v("today6", "file create hoy 1");
			}

			else {
				aDirectory = new File(ROOT, Constants.APP_FOLDER + folderName
						+ usePath + "/");
				Log.v("today6", "file create hoy 2:"+ROOT+"/"+Constants.APP_FOLDER+"/"+folderName+"/"+usePath);
			}

			if (!aDirectory.exists()) {
				aDirectory.mkdirs();
				Log.v("today", "directory path: "+aDirectory.getAbsolutePath());
				Log.v("today", "directory create hoise");
			} else {
				Log.v("today", "file to exist e kore na");
			}
			File nomediaFile = new File(aDirectory.getAbsolutePath() + "/.nomedia");
			Log.v("today", nomediaFile.getAbsolutePath());
			Log.v("today", "nomedia initialize hoise");
			if (!nomediaFile.exists()) {
				new File(nomediaFile.getParent()).mkdirs();
				Log.v("today", "nomedia create hoise");
				// A marker that can't be made still leaves the file's path to return.
				try {
					nomediaFile.createNewFile();
				} catch (Exception e) {
					Log.v("today", "" + e.getMessage());
				}
			}
			if (fileName != null) {
				aFile = new File(aDirectory, fileName);
			}
		} catch (Exception e) {
			Log.v("today", "" + e.getMessage());
			e.printStackTrace();
		}
		return aFile;
	}

	/**
	 * Builds ROOT/Quran_APP/TRANSLATION/<AudiofileName>/ and returns the file named by fileUrl
	 * inside it, or null when fileUrl is null or a step throws.
	 */
	public static final File getFile_without_translation(String fileUrl,
													String AudiofileName) {
		File aFile = null;
		try {
			File aDirectory = null;

			aDirectory = new File(ROOT, Constants.APP_FOLDER+"TRANSLATION/"
					+ AudiofileName +  "/");


			if (!aDirectory.exists()) {
				aDirectory.mkdirs();
			}
			File nomediaFile = new File(aDirectory.getAbsolutePath() + "/.nomedia");
			if (!nomediaFile.exists()) {
				new File(nomediaFile.getParent()).mkdirs();
				try {
					nomediaFile.createNewFile();
				} catch (Exception e) {
					Log.v("today", "" + e.getMessage());
				}
			}
			if (fileUrl != null) {
				aFile = new File(aDirectory, fileUrl);
			}
		} catch (Exception e) {
			Log.v("today", "" + e.getMessage());
			e.printStackTrace();
		}
		return aFile;
	}
}
