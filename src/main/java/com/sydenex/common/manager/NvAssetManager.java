package com.sydenex.common.manager;

import android.content.Context;

import java.io.File;

/**
 * Keeps the effect assets used with the Meishe streaming SDK (filters, stickers, captions) in one
 * folder of the app's files. init runs once at start-up, after the SDK itself.
 */
public class NvAssetManager {
    private static final String ASSET_DIR = "NvAssets";
    private static NvAssetManager instance;

    private NvAssetManager(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File assetDir = new File(root, ASSET_DIR);
        if (!assetDir.exists()) {
            assetDir.mkdirs();
        }
    }

    public static synchronized NvAssetManager init(Context context) {
        if (instance == null) {
            instance = new NvAssetManager(context);
        }
        return instance;
    }
}
