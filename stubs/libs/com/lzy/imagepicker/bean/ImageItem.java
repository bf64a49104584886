package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the photo picker library's picked image (com.lzy.imagepicker.bean.ImageItem).
 */
public class ImageItem implements Serializable {

    /** Path of the image file. */
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
