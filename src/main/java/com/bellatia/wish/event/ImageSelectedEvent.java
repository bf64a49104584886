package com.bellatia.wish.event;

import com.bellenix.domain.WebImage;

/**
 * A web image was picked in the image search.
 */
public class ImageSelectedEvent {

    private final WebImage image;

    public ImageSelectedEvent(WebImage image) {
        this.image = image;
    }

    public WebImage getImage() {
        return image;
    }
}
