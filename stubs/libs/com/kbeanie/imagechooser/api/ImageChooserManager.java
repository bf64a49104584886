package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image chooser library's manager
 * (com.kbeanie.imagechooser.api.ImageChooserManager): turns the result of a gallery pick or of a
 * camera capture into an image file and tells the listener on a background thread. A picked
 * image comes as the result's Uri (a content Uri is copied into the app's cache); a captured one
 * is in the file given to {@link #reinitialize(String)}.
 */
public class ImageChooserManager {

    /** Chooser type of a camera capture; any other type reads the picked Uri. */
    public static final int TYPE_CAPTURE_PICTURE = 294;

    private final Activity activity;
    private final int type;
    private final boolean copyToAppFolder;
    private ImageChooserListener listener;
    private String filePathOriginal;

    /**
     * @param copyToAppFolder also copy images that already are files into the app's cache
     */
    public ImageChooserManager(Activity activity, int type, boolean copyToAppFolder) {
        this.activity = activity;
        this.type = type;
        this.copyToAppFolder = copyToAppFolder;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the file a camera capture writes to, after the activity was recreated.
     */
    public void reinitialize(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public void submit(int requestCode, final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = data == null ? null : data.getData();
                try {
                    String path = (type == TYPE_CAPTURE_PICTURE || uri == null) ? filePathOriginal : toFile(uri);
                    if (path == null || !new File(path).isFile()) {
                        listener.onError("No image was chosen");
                    } else {
                        listener.onImageChosen(new ChosenImage(path));
                    }
                } catch (IOException e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    private String toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && !copyToAppFolder) {
            return uri.getPath();
        }
        File dir = new File(activity.getCacheDir(), "imagechooser");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
