package com.bellatia.wish.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Reads the app's bundled assets as text, and measures and deletes cache folders.
 */
public class AssetReader {

    /**
     * The asset's content as UTF-8 text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e("readAsset " + path + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to release
                }
            }
        }
    }

    /**
     * Bytes held by a file, or by every file under a folder; 0 for null or a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static long getDirSize(File dir) {
        return getFileSize(dir);
    }

    /**
     * The size in megabytes with two decimals, e.g. "2.25", for the texts that name the unit
     * themselves (CONFIRM_CLEAN_CACHE).
     */
    public static String formatSize(long size) {
        return String.format(Locale.US, "%.2f", size / (1024.0 * 1024.0));
    }

    /**
     * Deletes the file, or the folder with everything in it. True when nothing is left.
     */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(File file) {
        return deleteDir(file);
    }
}
