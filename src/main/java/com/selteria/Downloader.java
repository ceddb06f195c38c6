/*
 * Downloads a URL into a file under the shared root folder, but only when that file does not exist
 * yet. It reports the outcome as a returned string instead of throwing. downloadFile gets the
 * target path from getFile and reads the whole HTTP body into memory. While reading, it pushes
 * percentage updates to the progress dialog held statically by ViewPagerAdapter, then writes all
 * the bytes at once. A null result means the download succeeded or the file was already there; a
 * non-null result is a message describing the failure.
 */
package com.selteria;

import android.content.Context;

import com.zentadex.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

  /**
   * Resolved once when the class loads; every path built by getFile sits beneath this folder.
   */
  public static final File ROOT = Constants.getRoot();
  static int progress;

  public static String downloadFile(String folder, String fName, String urlPath, Context ctx) throws Exception {

    File file = getFile(folder, fName, ctx);
    String errorMessage = null;
    InputStream is = null;

    // An existing file is never fetched again, so a cached copy skips the network and the method
    // returns null.
    if (!file.exists()) {
      try {
        URL url = new URL(urlPath);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(5000);
        urlConnection.setReadTimeout(5000);
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();


        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
          // This is -1 when the server sends no Content-Length, and the progress step inside the
          // loop is then skipped.
          int totalSize = urlConnection.getContentLength();

          try {
          is = urlConnection.getInputStream();

          int downloaded = 0;
          //Read
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          byte[] buffer = new byte[1024];
          int len;
          int prog;
          while ((len = is.read(buffer)) != -1) {
            downloaded += len;

            if (len > 0) {
              if (totalSize > 0) {
                // Multiplying by 100L keeps the product in long, so large downloads cannot
                // overflow int; for example, 512000 of 1024000 bytes gives 50.
                prog = (int) ((downloaded * 100L) / totalSize);
                ViewPagerAdapter.progressDialog.setProgress(prog);
              }
              baos.write(buffer, 0, len);
            }

          }

          // The body is fully buffered before the file is opened, so a failure while reading
          // leaves no file on disk.
          byte[] bytes = baos.toByteArray();
          baos.close();

            // Write the downloaded bytes to the target file
            if (bytes != null && !(bytes.length == 0)) {
              FileOutputStream fos = null;
              try {
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.close();
              } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.toString();
                if (fos != null) try { fos.close(); } catch (Exception ignored) { }
                // The partial file is removed so that a later call does not pass the exists check
                // and treat it as complete.
                file.delete();
              }
            } else {
              errorMessage = "Server returned an empty response";
            }

          } finally {
          if (is != null) is.close();
          urlConnection.disconnect();
          }

        } else {
          urlConnection.disconnect();
          errorMessage = "Server returned HTTP"
                  + urlConnection.getResponseCode() +
                  " " + urlConnection.getResponseMessage();

        }

      } catch (Exception e) {
        e.printStackTrace();
        errorMessage = e.toString();
        System.out.println(errorMessage);
      }
    }
    return errorMessage;
  }

  public static final File getFile(String folder, String fname, Context ctx) {

    File file = null;

    try {
      file = new File(ROOT, folder + "/");
      // Creates the folder and any missing parents; the file itself is only named here, not
      // created.
      if (!file.exists()) file.mkdirs();
      file = new File(file, fname);
    } catch (Exception e) {
      e.printStackTrace();
      file = null;
    }

    return file;
  }
}
