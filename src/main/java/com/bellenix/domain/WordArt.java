/*
 * Describes one word-art item as a mutable bean. It holds category and image references as ids and
 * URLs, placement, rotation and background display size, colour options, admin ids, and the list
 * of Word text boxes placed on it. Fields marked @JsonIgnore are runtime state that Jackson
 * neither writes nor reads: the Bitmap, the black-colour flag, the load flag and the pixel
 * offsets. The methods only read and assign fields, and nothing here validates or derives values.
 */
package com.bellenix.domain;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bellenix.common.domain.BasicDomain;

import java.util.ArrayList;
import java.util.List;

public class WordArt extends BasicDomain{
	private static final long serialVersionUID = 8906893263295339132L;
	private String name;
	private Long categoryId;
	private Long backgroundImageId;
	private Long imageId;
	/**
	 * The field, getter and setter all use the spelling thrumbImageUrl, so that is the JSON
	 * property name, and renaming any one of them changes the wire format.
	 */
	private String thrumbImageUrl;
	private String backgroundImageUrl;
	private String imageUrl;
	private Float left;
	private Float top;
	private Float rotation;
	private Float backgroundShowWidth;
	private Float backgroundShowHeight;
	private Boolean canChangeColor;
	private Integer defaultColor;
	private String description;
	private Long createdAdminId;
	private Long updatedAdminId;
	/**
	 * The list is created empty with each object and no setter replaces it. getWords returns this
	 * same list, so a new WordArt yields an empty list rather than null, and callers change its
	 * contents in place.
	 */
	private List<Word> words = new ArrayList<>();
	
	/**
	 * getxPercent/setxPercent keep the lowercase x, so Jackson names these properties xPercent and
	 * yPercent.
	 */
	private Float xPercent;
	private Float yPercent;
	
	private Long defaultTextImageId;
	private String defaultTextImageUrl;
	
	@JsonIgnore
	private Bitmap bitmap;
	/**
	 * This is a primitive exposed as isBlackColor()/setBlackColor() and excluded from JSON, so it
	 * is false on every new or deserialized object until it is set.
	 */
	@JsonIgnore
	private boolean isBlackColor;
	/**
	 * This field starts false, and only setLoadDone changes it; nothing in this class sets it to
	 * true.
	 */
	@JsonIgnore
	private boolean loadDone = false;
	/**
	 * Int pixel offsets that default to 0 and are kept out of JSON along with the bitmap.
	 */
	@JsonIgnore
	private int realLeft;
	@JsonIgnore
	private int realTop;
	
	
	public Long getBackgroundImageId() {
		return backgroundImageId;
	}
	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}
	public Float getBackgroundShowHeight() {
		return backgroundShowHeight;
	}
	public Float getBackgroundShowWidth() {
		return backgroundShowWidth;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public Boolean getCanChangeColor() {
		return canChangeColor;
	}
	public Long getCategoryId() {
		return categoryId;
	}
	public Long getCreatedAdminId() {
		return createdAdminId;
	}
	public Integer getDefaultColor() {
		return defaultColor;
	}
	public String getDescription() {
		return description;
	}
	public Long getImageId() {
		return imageId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public Float getLeft() {
		return left;
	}
	public boolean getLoadDone() {
		return loadDone;
	}
	public String getName() {
		return name;
	}
	public int getRealLeft() {
		return realLeft;
	}
	public int getRealTop() {
		return realTop;
	}
	public Float getRotation() {
		return rotation;
	}
	public String getThrumbImageUrl() {
		return thrumbImageUrl;
	}
	public Float getTop() {
		return top;
	}
	public Long getUpdatedAdminId() {
		return updatedAdminId;
	}
	public List<Word> getWords() {
		return words;
	}
	public Float getxPercent() {
		return xPercent;
	}
	public Float getyPercent() {
		return yPercent;
	}
	public boolean isBlackColor() {
		return isBlackColor;
	}
	public void setBackgroundImageId(Long backgroundImageId) {
		this.backgroundImageId = backgroundImageId;
	}
	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}
	public void setBackgroundShowHeight(Float backgroundShowHeight) {
		this.backgroundShowHeight = backgroundShowHeight;
	}
	public void setBackgroundShowWidth(Float backgroundShowWidth) {
		this.backgroundShowWidth = backgroundShowWidth;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setBlackColor(boolean isBlackColor) {
		this.isBlackColor = isBlackColor;
	}
	public void setCanChangeColor(Boolean canChangeColor) {
		this.canChangeColor = canChangeColor;
	}
	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
	public void setCreatedAdminId(Long createdAdminId) {
		this.createdAdminId = createdAdminId;
	}
	public void setDefaultColor(Integer defaultColor) {
		this.defaultColor = defaultColor;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setLeft(Float left) {
		this.left = left;
	}
	public void setLoadDone(boolean loadDone) {
		this.loadDone = loadDone;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRealLeft(int realLeft) {
		this.realLeft = realLeft;
	}
	public void setRealTop(int realTop) {
		this.realTop = realTop;
	}
	public void setRotation(Float rotation) {
		this.rotation = rotation;
	}
	public void setThrumbImageUrl(String thrumbImageUrl) {
		this.thrumbImageUrl = thrumbImageUrl;
	}
	public void setTop(Float top) {
		this.top = top;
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
