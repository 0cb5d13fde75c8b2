// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.VODUploadClientImpl).
// The VOD cloud can't be had, so a local folder stands for its storage: the folder named by the
// system property "vod.storage.dir", else <app files>/vod-storage. start() uploads the added files
// in turn on a worker thread: onUploadStarted (the caller then gives the upload auth and address),
// then the file is copied part by part (setPartSize) to <storage>/<address>, where <address> is
// the upload address with every character other than letters, digits, '.', '_', '-' and '/' made
// '_' (and no "..", no leading '/'), with onUploadProgress after each part, and the VodInfo beside
// it as <address>.json; then onUploadSucceed with getObject() set to that stored path. A file
// without auth or address, or that can't be read, ends in onUploadFailed. The auth is not checked
// further and never expires here.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {

    private final File storage;
    private final List<Item> items = new ArrayList<>();
    private VODUploadCallback callback;
    private long partSize = 1024 * 1024;

    private static class Item {
        final UploadFileInfo info;
        String auth;
        String address;
        boolean taken;

        Item(UploadFileInfo info) {
            this.info = info;
        }
    }

    public VODUploadClientImpl(Context context) {
        String dir = System.getProperty("vod.storage.dir");
        storage = dir != null ? new File(dir) : new File(context.getFilesDir(), "vod-storage");
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        items.add(new Item(new UploadFileInfo(filePath, vodInfo)));
    }

    @Override
    public void setPartSize(long partSize) {
        if (partSize > 0) {
            this.partSize = partSize;
        }
    }

    @Override
    public synchronized void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        for (Item item : items) {
            if (item.info == info) {
                item.auth = uploadAuth;
                item.address = uploadAddress;
            }
        }
    }

    @Override
    public synchronized void resumeWithAuth(String uploadAuth) {
        for (Item item : items) {
            if (item.info.getObject() == null) {
                item.auth = uploadAuth;
            }
        }
    }

    @Override
    public void start() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Item item;
                while ((item = next()) != null) {
                    upload(item);
                }
            }
        }, "vod-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private synchronized Item next() {
        for (Item item : items) {
            if (!item.taken) {
                item.taken = true;
                return item;
            }
        }
        return null;
    }

    private void upload(Item item) {
        UploadFileInfo info = item.info;
        VODUploadCallback cb = callback != null ? callback : new VODUploadCallback() {
        };
        cb.onUploadStarted(info);
        String auth;
        String address;
        synchronized (this) {
            auth = item.auth;
            address = item.address;
        }
        if (TextUtils.isEmpty(auth) || TextUtils.isEmpty(address)) {
            cb.onUploadFailed(info, "InvalidUploadAuth", "no upload auth or address was given for " + info.getFilePath());
            return;
        }
        File source = new File(info.getFilePath() == null ? "" : info.getFilePath());
        if (!source.isFile()) {
            cb.onUploadFailed(info, "FileNotExist", "no file at " + info.getFilePath());
            return;
        }
        File target = new File(storage, objectName(address));
        try {
            copy(source, target, cb, info);
            writeInfo(new File(target.getPath() + ".json"), info.getVodInfo());
        } catch (IOException | JSONException e) {
            target.delete();
            cb.onUploadFailed(info, "UploadFailed", String.valueOf(e.getMessage()));
            return;
        }
        info.setObject(target.getAbsolutePath());
        cb.onUploadSucceed(info);
    }

    /** The stored name for an upload address: a relative path of safe characters. */
    static String objectName(String address) {
        String name = address.replaceAll("[^A-Za-z0-9._/-]", "_").replaceAll("\\.\\.+", "_");
        name = name.replaceAll("^/+", "");
        return name.length() == 0 ? "_" : name;
    }

    private void copy(File source, File target, VODUploadCallback cb, UploadFileInfo info) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        long total = source.length();
        long done = 0;
        byte[] buffer = new byte[(int) Math.min(partSize, 1 << 20)];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            long inPart = 0;
            int n;
            while ((n = in.read(buffer, 0, (int) Math.min(buffer.length, partSize - inPart))) > 0) {
                out.write(buffer, 0, n);
                done += n;
                inPart += n;
                if (inPart == partSize) {
                    inPart = 0;
                    cb.onUploadProgress(info, done, total);
                }
            }
            if (inPart > 0 || total == 0) {
                cb.onUploadProgress(info, done, total);
            }
        }
    }

    private static void writeInfo(File file, VodInfo vodInfo) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        if (vodInfo != null) {
            json.put("title", vodInfo.getTitle());
            json.put("desc", vodInfo.getDesc());
            json.put("cateId", vodInfo.getCateId());
            json.put("tags", vodInfo.getTags() == null ? new JSONArray() : new JSONArray(vodInfo.getTags()));
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes("UTF-8"));
        }
    }
}
