package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser library's listener
 * (com.kbeanie.imagechooser.api.ImageChooserListener). Both calls come on a background thread.
 */
public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
