/*
 * onPreExecute shows a non-cancelable horizontal ProgressDialog on the main thread. doInBackground
 * streams the response into a new file named by the current time in milliseconds, onProgressUpdate
 * moves the bar, and onPostExecute closes the dialog and then either toasts a failure or asks the
 * media scanner to pick up the file. A null File is the only failure signal: a non-200 reply or
 * any exception returns null, and an exception also deletes the partial file. The context must be
 * able to host a dialog, such as an Activity.
 */
package com.sydenex.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video to the phone's camera folder (DCIM/Camera), showing the progress, and lets
 * the gallery know about the new file. The parameter of execute is the smallest time in ms between
 * two progress updates, e.g. execute(500).
 */
public class MyDownLoadAsyncTask extends AsyncTask<Integer, Integer, File> {
    private final Context context;
    private final String url;
    private ProgressDialog progressDialog;

    public MyDownLoadAsyncTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载提示");
        progressDialog.setMessage("正在下载视频…");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Integer... params) {
        // A missing or null parameter means 0, so progress is published after every read.
        long interval = params.length > 0 && params[0] != null ? params[0] : 0;
        HttpURLConnection connection = null;
        File file = null;
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, System.currentTimeMillis() + ".mp4");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Returns before any file is opened, so nothing is left to delete.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length; the total > 0 check then skips all
            // progress updates, and the bar stays at 0 until the end.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                long lastUpdate = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    long now = System.currentTimeMillis();
                    // lastUpdate starts at 0, so the first chunk always reports; done * 100 is
                    // computed in long, e.g. 3,000,000 of 12,000,000 bytes gives 25.
                    if (total > 0 && now - lastUpdate >= interval) {
                        lastUpdate = now;
                        publishProgress((int) (done * 100 / total));
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            // Runs after the normal return and after both failure paths.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread, so the dialog can be updated here.
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        // This and the toasts run on the main thread after doInBackground returns.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (file == null) {
            Toast.makeText(context, "下载失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Tells the media scanner, so the video shows in the gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "下载完成，已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
