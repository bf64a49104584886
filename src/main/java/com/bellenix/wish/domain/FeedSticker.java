/*
 * Places one sticker on a feed. feedId and stickerId link the two, xPercent and yPercent give its
 * position, and scale and angle hold further float values for it, with the resolved Sticker
 * attached. It is a plain bean over BasicDomain, set and read field by field with no checks.
 */
package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Sticker;

public class FeedSticker extends BasicDomain {

    private static final long serialVersionUID = 874451964743854331L;
    private Long feedId;
    private Long stickerId;
    private Float xPercent;
    private Float yPercent;
    private Float scale;
    private Float angle;

    /**
     * Holds the full Sticker next to stickerId; nothing here keeps the two in step, so callers set
     * both.
     */
    private Sticker sticker;

    public Float getAngle() {
        return angle;
    }

    public Long getFeedId() {
        return feedId;
    }

    public Float getScale() {
        return scale;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Long getStickerId() {
        return stickerId;
    }

    public Float getxPercent() {
        return xPercent;
    }

    public Float getyPercent() {
        return yPercent;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public void setStickerId(Long stickerId) {
        this.stickerId = stickerId;
    }

    public void setxPercent(Float xPercent) {
        this.xPercent = xPercent;
    }

    public void setyPercent(Float yPercent) {
        this.yPercent = yPercent;
    }

}
