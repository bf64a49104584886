/*
 * Describes one web image result with a thumbnail url and a full picture url, plus client-only
 * state: the decoded bitmap and a loadDone flag, both marked @JsonIgnore so Jackson leaves them
 * out.
 */
package com.bellenix.domain;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bellenix.common.domain.BasicDomain;

public class WebImage extends BasicDomain {
    private static final long serialVersionUID = 8979158687478689393L;
    private String thumbUrl;
    /**
     * Unlike thumbUrl, this name uses an underscore, matched by the getPic_url and setPic_url
     * accessors.
     */
    private String pic_url;

    @JsonIgnore
    private Bitmap bitmap;
    @JsonIgnore
    private boolean loadDone = false;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean getLoadDone() {
        return loadDone;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Unlike Sticker.setBitmap, this only stores the bitmap and records no size.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLoadDone(boolean loadDone) {
        this.loadDone = loadDone;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
