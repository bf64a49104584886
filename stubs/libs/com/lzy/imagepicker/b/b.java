package com.lzy.imagepicker.b;

import java.io.Serializable;

/**
 * Stand-in for the photo picker library's picked image (com.lzy.imagepicker.bean.ImageItem, named
 * b.b in obfuscated builds).
 */
public class b implements Serializable {

    /** Path of the image file. */
    public String b;

    public b(String path) {
        this.b = path;
    }
}
