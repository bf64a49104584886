/*
 * Places one label on a feed. feedId and labelId link the two, style holds an integer code, and
 * xPercent and yPercent give its position. The resolved Label and an isNew flag travel with it. It
 * is a plain bean over BasicDomain with no checks on any value.
 */
package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Label;

public class FeedLabel extends BasicDomain {

    private static final long serialVersionUID = 8157510857081478994L;
    private Long feedId;
    private Long labelId;
    private Integer style;
    private Float xPercent;
    private Float yPercent;

    private Label label;
    private Boolean isNew;

    public Long getFeedId() {
        return feedId;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public Label getLabel() {
        return label;
    }

    public Long getLabelId() {
        return labelId;
    }

    public Integer getStyle() {
        return style;
    }

    /**
     * The lowercase letter after get keeps the bean property name as xPercent; the same holds for
     * yPercent below.
     */
    public Float getxPercent() {
        return xPercent;
    }

    public Float getyPercent() {
        return yPercent;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void setLabelId(Long labelId) {
        this.labelId = labelId;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setxPercent(Float xPercent) {
        this.xPercent = xPercent;
    }

    public void setyPercent(Float yPercent) {
        this.yPercent = yPercent;
    }
}
