package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser library's result (com.kbeanie.imagechooser.api.ChosenImage): the
 * file of the chosen image.
 */
public class ChosenImage {

    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
