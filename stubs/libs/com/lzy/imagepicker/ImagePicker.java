package com.lzy.imagepicker;

import com.lzy.imagepicker.c.a;

import java.io.File;

/**
 * Stand-in for the photo picker library's settings holder (com.lzy.imagepicker.ImagePicker, named
 * b in obfuscated builds), with the obfuscated method names the app calls. The app sets it up and
 * then starts {@link com.lzy.imagepicker.ui.ImageGridActivity}, which reads these settings and
 * returns the picked images with result code {@link #RESULT_CODE_ITEMS} as an ArrayList of
 * {@link com.lzy.imagepicker.b.b} under {@link #EXTRA_RESULT_ITEMS}.
 */
public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private a imageLoader = new a();
    private boolean multiMode = true;
    private boolean crop = true;
    private boolean showCamera = true;
    private File takeImageFile;

    private ImagePicker() {
    }

    /** The one settings holder (getInstance). */
    public static ImagePicker a() {
        return INSTANCE;
    }

    /** Sets the loader that draws the thumbnails (setImageLoader). */
    public void a(a imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Opens the camera to take a photo into a new file, which k() then names (takePicture); the
     * result comes back to the activity under requestCode.
     */
    public void a(android.app.Activity activity, int requestCode) {
        takeImageFile = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(takeImageFile));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Whether several images can be picked at once (setMultiMode). */
    public void a(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** Whether a single picked image is cropped to a square before it is returned (setCrop). */
    public void b(boolean crop) {
        this.crop = crop;
    }

    /** Whether the grid offers taking a photo with the camera (setShowCamera). */
    public void c(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** The file of the last photo taken from the grid, or null (getTakeImageFile). */
    public File k() {
        return takeImageFile;
    }

    public a getImageLoader() {
        return imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setTakeImageFile(File takeImageFile) {
        this.takeImageFile = takeImageFile;
    }
}
