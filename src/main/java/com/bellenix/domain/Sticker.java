/*
 * Combines a sticker's server fields (ids, name, image urls, ordering values, category) with
 * placement values and client-only display state. The bitmap, loadDone and selected fields are
 * marked @JsonIgnore so Jackson skips them, while originWight and originHeight, which setBitmap
 * fills from the bitmap size, are not. initFeedStickerProperties copies placement from a
 * FeedSticker, and addOneFeedsNumber and minusOneFeedsNumber change the feed count in place.
 */
package com.bellenix.domain;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bellenix.common.domain.BasicDomain;
import com.bellenix.wish.domain.FeedSticker;

public class Sticker extends BasicDomain {
    private static final long serialVersionUID = -3223495454214399810L;

    private Long createdAdminId;
    private Long createdUserId;
    private Long updatedAdminId;
    private Long categoryId;
    private String name;
    private String description;
    private Long imageId;
    private Integer type;
    private String imageUrl;
    private String thumbImageUrl;
    /**
     * The four order fields are boxed and null until set; this class only stores them and never
     * compares them.
     */
    private Integer hotOrder;
    private Integer latestOrder;
    private Integer recommendOrder;
    private Integer showOrder;
    /**
     * Changed by addOneFeedsNumber and minusOneFeedsNumber, which both treat null as 0 first.
     */
    private Integer feedsNumber;
    private Category category;
    private Long createdInFeedId;
    private Boolean isFollowing;
    /**
     * Placement values, copied together by initFeedStickerProperties; all boxed, so a null from
     * the source is kept as null.
     */
    private Float xPercent;
    private Float yPercent;
    private Float scale;
    private Float angle;

    /**
     * Client-side only: Jackson ignores it, so it is never written to or read from JSON.
     */
    @JsonIgnore
    private Bitmap bitmap;
    private int originWight;
    private int originHeight;
    /**
     * Starts false and changes only through setLoadDone.
     */
    @JsonIgnore
    private boolean loadDone = false;

    /**
     * Primitive boolean, so it starts false even though its accessors use Boolean.
     */
    @JsonIgnore
    private boolean selected;

    /**
     * Null counts as 0, so the first call on an unset count gives 1.
     */
    public void addOneFeedsNumber() {
        if (feedsNumber == null) {
            feedsNumber = 0;
        }
        feedsNumber++;
    }

    public Float getAngle() {
        return angle;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Category getCategory() {
        return category;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getCreatedAdminId() {
        return createdAdminId;
    }

    public Long getCreatedInFeedId() {
        return createdInFeedId;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFeedsNumber() {
        return feedsNumber;
    }

    public Integer getHotOrder() {
        return hotOrder;
    }

    public Long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public Integer getLatestOrder() {
        return latestOrder;
    }

    public boolean getLoadDone() {
        return loadDone;
    }

    public String getName() {
        return name;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public int getOriginWight() {
        return originWight;
    }

    public Integer getRecommendOrder() {
        return recommendOrder;
    }

    public Float getScale() {
        return scale;
    }

    /**
     * Autoboxes the primitive field, so this never returns null.
     */
    public Boolean getSelected() {
        return selected;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public Integer getType() {
        return type;
    }

    public Long getUpdatedAdminId() {
        return updatedAdminId;
    }

    public Float getxPercent() {
        return xPercent;
    }

    public Float getyPercent() {
        return yPercent;
    }

    /**
     * Copies only the four placement values; ids, name and image fields are left as they are. A
     * null feedSticker throws NullPointerException on the first call.
     */
    public void initFeedStickerProperties(FeedSticker feedSticker) {
        setxPercent(feedSticker.getxPercent());
        setyPercent(feedSticker.getyPercent());
        setScale(feedSticker.getScale());
        setAngle(feedSticker.getAngle());
    }

    /**
     * Null counts as 0 here too, so calling this on an unset count gives -1; no lower bound is
     * applied.
     */
    public void minusOneFeedsNumber() {
        if (feedsNumber == null) {
            feedsNumber = 0;
        }
        feedsNumber--;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    /**
     * The bitmap is stored in every case, but the origin size is updated only for a non-null,
     * non-recycled bitmap; passing null or a recycled one keeps the previous width and height.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            setOriginWight(bitmap.getWidth());
            setOriginHeight(bitmap.getHeight());
        }
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAdminId(Long createdAdminId) {
        this.createdAdminId = createdAdminId;
    }

    public void setCreatedInFeedId(Long createdInFeedId) {
        this.createdInFeedId = createdInFeedId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    public void setHotOrder(Integer hotOrder) {
        this.hotOrder = hotOrder;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setLatestOrder(Integer latestOrder) {
        this.latestOrder = latestOrder;
    }

    public void setLoadDone(boolean loadDone) {
        this.loadDone = loadDone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    public void setOriginWight(int originWight) {
        this.originWight = originWight;
    }

    public void setRecommendOrder(Integer recommendOrder) {
        this.recommendOrder = recommendOrder;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdatedAdminId(Long updatedAdminId) {
        this.updatedAdminId = updatedAdminId;
    }

    public void setxPercent(Float xPercent) {
        this.xPercent = xPercent;
    }

    public void setyPercent(Float yPercent) {
        this.yPercent = yPercent;
    }
}
