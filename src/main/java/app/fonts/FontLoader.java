/*
 * Holds the assets, executor, callback and target file used to load fonts, and selects a
 * version-specific byte table once, in the constructor. openAssetStream opens an asset and reports
 * compressed-asset failures to the callback. postResult hands each result to the executor, so
 * callback.onResult runs on the executor's thread and not on the caller's.
 */
package app.fonts;

import android.content.res.AssetManager;
import android.os.Build;

import app.auth.VersionBytes;

import executors.SimpleExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class FontLoader {
    public final Executor executor;
    public final byte[] signature;
    public boolean started = false;
    public final FontCallback callback;
    public final AssetManager assets;
    public final String fileName;
    public final File file;
    public FontEntry[] fonts;
    public byte[] data;

    public FontLoader(AssetManager assetManager, SimpleExecutor executor, FontCallback fontCallback, String fileName, File file) {
        byte[] bytes;
        this.assets = assetManager;
        this.executor = executor;
        this.callback = fontCallback;
        this.fileName = fileName;
        this.file = file;
        // SDK 24–25 use API_24, 26 uses API_26, 27 uses API_27, 28–30 use API_28, and 31–34 use
        // API_31; for example SDK 29 selects API_28. Below 24 or above 34, signature stays null,
        // so any reader of it must handle null.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 24 && sdk <= 34) {
            switch (sdk) {
                case 24:
                case 25:
                    bytes = VersionBytes.API_24;
                    break;
                case 26:
                    bytes = VersionBytes.API_26;
                    break;
                case 27:
                    bytes = VersionBytes.API_27;
                    break;
                case 28:
                case 29:
                case 30:
                    bytes = VersionBytes.API_28;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    bytes = VersionBytes.API_31;
                    break;
                default:
                    bytes = null;
                    break;
            }
        } else {
            bytes = null;
        }
        this.signature = bytes;
    }

    public final FileInputStream openAssetStream(AssetManager assetManager, String name) throws IOException {
        try {
            return assetManager.openFd(name).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.onFailure();
            }
            return null;
        }
    }

    public final void postResult(int index, Serializable value) {
        // Type 0 makes the task call this loader's callback.onResult with the same index and
        // value.
        this.executor.execute(new LoadResultTask(index, 0, this, value));
    }
}
