// Stand-in for com.allenliu.versionchecklib.v2.builder.DownloadBuilder (not served): shows the update
// dialog from UIData; on 升级 it downloads the URL with okhttp3 into the app's cache (folder
// versionchecklib, external cache when there is one), with a progress dialog, then hands the APK to
// the installer. With a ForceUpdateListener the dialogs cannot be dismissed and refusing calls it.
// Installing on Android 7+ goes through a FileProvider with the authority
// <package>.versionchecklib.fileprovider (res/xml/stub_versionchecklib_paths.xml); without that
// manifest entry the file's path is shown instead.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Setters only record options; executeMission shows the dialog and download() does the rest. A
 * finished APK already in the cache is installed at once unless a redownload is forced. Otherwise
 * okhttp streams the file into a .part file on its worker thread, posts each change of percent to
 * the main thread, and renames the file to its final name only after the whole body is read, so an
 * unfinished download is not taken for a finished one. finished() goes back to the main thread to
 * install, or, unless the user cancelled, deletes the partial file and shows a toast.
 */
public class DownloadBuilder {

    private static final String TAG = "versionchecklib";

    private final UIData uiData;
    private boolean forceRedownload;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData == null ? UIData.create() : uiData;
    }

    /** true: a file left by an earlier download is fetched again instead of reused. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    /** Makes the update forced: refusing it calls the listener. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public void executeMission(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.w(TAG, "update dialog needs a running activity");
            return;
        }
        final Activity activity = (Activity) context;
        final boolean forced = forceUpdateListener != null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setCancelable(!forced)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, forced);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forced) forceUpdateListener.onShouldForceUpdate();
                    }
                });
        builder.show();
    }

    private void download(final Activity activity, final boolean forced) {
        String url = uiData.getDownloadUrl();
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(activity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        File base = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File dir = new File(base, "versionchecklib");
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) name = "update.apk";
        final File target = new File(dir, name);
        final File partial = new File(dir, name + ".part");
        if (target.exists() && target.length() > 0 && !forceRedownload) {
            install(activity, target);
            return;
        }
        target.delete();

        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle(uiData.getTitle());
        progress.setMessage("正在下载");
        progress.setMax(100);
        progress.setCancelable(!forced);
        progress.show();

        final Handler main = new Handler(Looper.getMainLooper());
        final Call call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                call.cancel();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finished(null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buf = new byte[8192];
                        int n;
                        int shown = -1;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.setProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    if (!partial.renameTo(target)) throw new IOException("cannot move " + partial);
                    finished(target, null);
                } catch (IOException e) {
                    finished(null, e);
                }
            }

            private void finished(final File file, final IOException error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress.isShowing()) progress.dismiss();
                        if (file != null) {
                            install(activity, file);
                        } else if (!call.isCanceled()) {
                            partial.delete();
                            Log.w(TAG, "download failed", error);
                            Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private static void install(Activity activity, File apk) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".versionchecklib.fileprovider", apk);
            } catch (IllegalArgumentException e) {
                Toast.makeText(activity, "已下载到 " + apk.getAbsolutePath(), Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(activity, "已下载到 " + apk.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
