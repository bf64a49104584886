package com.bellatia.wish.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bellatia.wish.Wish;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps of views, scaling, and writing bitmaps to files: to the album (Pictures/Wish, full
 * quality) for saving, or to the app's cache at a given quality for handing to a share SDK by
 * path. A write that fails is logged and gives null.
 */
public class ImageUtils {

    private static final String ALBUM_FOLDER = "Wish";

    /**
     * What the view shows now, at its laid-out size (measured at its layout parameters first when
     * it has not been laid out).
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(DialogHelper.screenWidth, View.MeasureSpec.AT_MOST);
            view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }

    /**
     * A copy of the bitmap scaled by factor on both sides.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float factor) {
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Whether the text view's font can draw its text; see EmojiUtils.
     */
    public static boolean canDisplayText(TextView textView) {
        return EmojiUtils.canDisplayEmoji(textView);
    }

    public static boolean canShowText(TextView textView) {
        return EmojiUtils.canDisplayEmoji(textView);
    }

    /**
     * Writes the bitmap at full quality into the album folder (Pictures/Wish) under a new name.
     */
    public static File saveBitmap(Bitmap bitmap, CompressFormat format) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), ALBUM_FOLDER);
        return write(bitmap, 100, format, dir);
    }

    public static File saveBitmapAsFile(Bitmap bitmap, CompressFormat format) {
        return saveBitmap(bitmap, format);
    }

    /**
     * Writes the bitmap at the given quality (0 to 100) into the app's cache folder.
     */
    public static File saveBitmapToCache(Bitmap bitmap, int quality, CompressFormat format) {
        Context context = Wish.getInstance();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return write(bitmap, quality, format, new File(dir, "share"));
    }

    public static File compressBitmap(Bitmap bitmap, int quality, CompressFormat format) {
        return saveBitmapToCache(bitmap, quality, format);
    }

    public static File saveBitmapFile(Bitmap bitmap, int quality, CompressFormat format) {
        return saveBitmapToCache(bitmap, quality, format);
    }

    private static File write(Bitmap bitmap, int quality, CompressFormat format, File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e("cannot create " + dir);
            return null;
        }
        String extension = format == CompressFormat.PNG ? ".png" : format == CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = new File(dir, "wish_" + System.currentTimeMillis() + extension);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, quality, out)) {
                Logger.e("cannot write " + file);
                file.delete();
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            Logger.e("cannot write " + file + ": " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is written or already reported
                }
            }
        }
    }
}
