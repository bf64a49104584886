package com.bellatia.wish.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of views and the image files of a wish being made. Step one hands its two photos to
 * step two in temp/first.jpg and temp/second.jpg; step two's finished images go to temp/left,
 * temp/right or temp/one under the wish's client uuid, where "mine" finds them to send again.
 */
public class BitmapUtils {

    public static File tempDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/com.bellatia.wish/temp", name);
        dir.mkdirs();
        return dir;
    }

    /** The view drawn as it shows now, at its own size. */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmapFromView(View view) {
        return captureView(view);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap to the file; null when it cannot be written. */
    public static File save(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            return file;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public static File saveToFirstFile(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        return save(bitmap, new File(tempDir(""), "first.jpg"), quality, format);
    }

    public static File saveToSecondFile(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        return save(bitmap, new File(tempDir(""), "second.jpg"), quality, format);
    }

    public static File saveFirstBitmap(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        return save(bitmap, new File(tempDir(""), "upload_first.jpg"), quality, format);
    }

    public static File saveSecondBitmap(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        return save(bitmap, new File(tempDir(""), "upload_second.jpg"), quality, format);
    }

    /** Moves an image of a wish to temp/{side}/{clientUuid}.jpg. */
    public static File keepForFeed(File file, String side, String clientUuid) {
        File kept = new File(tempDir(side), clientUuid + ".jpg");
        return file.renameTo(kept) ? kept : file;
    }
}
