package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A label (tag) that wishes carry. On a feed it also has a style and a position, xPercent and
 * yPercent, as fractions of the image's width and height.
 */
public class Label extends BasicDomain {

    private static final long serialVersionUID = 1L;
    /** Where a label without a stored position starts, as a fraction of the width. */
    private static final float DEFAULT_X_PERCENT = 0.05f;

    private String name;
    private String description;
    private String logoImageUrl;
    private Integer type;
    private Integer style;
    private Integer feedsNumber;
    private String feedsNumberStr;
    private String votesNumberString;
    private String usersNumberString;
    private String shareUrl;
    private Boolean isFollowing = false;
    private Boolean isNew = false;
    private Float xPercent;
    private Float yPercent;
    private List<Label> childLabels;
    /** The label's place among the feed's labels, when it had no stored position. */
    @JsonIgnore
    private Integer positionIndex;

    /**
     * Gives a label that has no stored position a default one from its index among the feed's
     * labels: at the left edge, one row below the other; getTop spreads the rows.
     */
    public void initPosition(int index) {
        positionIndex = index;
        xPercent = DEFAULT_X_PERCENT;
    }

    public int getLeft(int width) {
        return (int) ((xPercent == null ? DEFAULT_X_PERCENT : xPercent) * width);
    }

    /**
     * The top in pixels in a layout of the given height. A label placed by initPosition takes its
     * row among count rows spread evenly down the layout.
     */
    public int getTop(int height, int count) {
        if (yPercent == null) {
            int index = positionIndex == null ? 0 : positionIndex;
            return height * (index + 1) / (Math.max(count, index + 1) + 1);
        }
        return (int) (yPercent * height);
    }

    /** Two labels are the same when their uids are, or, for new labels with no uid, their names. */
    public boolean isSameLabel(Label label) {
        if (label == null) {
            return false;
        }
        if (getUid() != null || label.getUid() != null) {
            return getUid() != null && getUid().equals(label.getUid());
        }
        return name != null && name.equals(label.getName());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public Integer getFeedsNumber() {
        return feedsNumber;
    }

    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    public String getFeedsNumberStr() {
        return feedsNumberStr;
    }

    public void setFeedsNumberStr(String feedsNumberStr) {
        this.feedsNumberStr = feedsNumberStr;
    }

    public String getVotesNumberString() {
        return votesNumberString;
    }

    public void setVotesNumberString(String votesNumberString) {
        this.votesNumberString = votesNumberString;
    }

    public String getUsersNumberString() {
        return usersNumberString;
    }

    public void setUsersNumberString(String usersNumberString) {
        this.usersNumberString = usersNumberString;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Float getxPercent() {
        return xPercent;
    }

    public void setxPercent(Float xPercent) {
        this.xPercent = xPercent;
    }

    public Float getyPercent() {
        return yPercent;
    }

    public void setyPercent(Float yPercent) {
        this.yPercent = yPercent;
    }

    public List<Label> getChildLabels() {
        return childLabels;
    }

    public void setChildLabels(List<Label> childLabels) {
        this.childLabels = childLabels;
    }
}
