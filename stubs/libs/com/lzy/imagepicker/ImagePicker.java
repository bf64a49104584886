package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.GlideImageLoader;

import java.io.File;

/**
 * Stand-in for the photo picker library's settings holder (com.lzy.imagepicker.ImagePicker). The
 * app sets it up and then starts {@link com.lzy.imagepicker.ui.ImageGridActivity}, which reads these
 * settings and returns the picked images with result code {@link #RESULT_CODE_ITEMS} as an ArrayList
 * of {@link com.lzy.imagepicker.bean.ImageItem} under {@link #EXTRA_RESULT_ITEMS}.
 */
public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private GlideImageLoader imageLoader = new GlideImageLoader();
    private boolean multiMode = true;
    private boolean crop = true;
    private boolean showCamera = true;
    private File takeImageFile;

    private ImagePicker() {
    }

    /** The one settings holder. */
    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Sets the loader that draws the thumbnails. */
    public void setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Opens the camera to take a photo into a new file, which getTakeImageFile() then names; the
     * result comes back to the activity under requestCode.
     */
    public void takePicture(android.app.Activity activity, int requestCode) {
        takeImageFile = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(takeImageFile));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Whether several images can be picked at once. */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** Whether a single picked image is cropped to a square before it is returned. */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** Whether the grid offers taking a photo with the camera. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** The file of the last photo taken from the grid, or null. */
    public File getTakeImageFile() {
        return takeImageFile;
    }

    public GlideImageLoader getImageLoader() {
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
