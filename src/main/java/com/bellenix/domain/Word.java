/*
 * Holds one text box of a WordArt as a mutable bean. It stores font, alignment, colour, style
 * flags, length and line limits, and a floating-point position, size and rotation. It also stores
 * Android drawing state: a Bitmap, a Rect, a Matrix, a scale and int pixel offsets. Every method
 * only gets or sets one field, so nothing here computes, converts or validates values. Jackson
 * skips the bitmap and handles the remaining fields through their accessors.
 */
package com.bellenix.domain;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bellenix.common.domain.BasicDomain;

public class Word extends BasicDomain {
	/**
	 * Fixed serialization version; changing it makes objects serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = -3009616211131309713L;

	/**
	 * The boxed fields (Long, Integer, Float, Boolean) stay null until a setter is called, and
	 * unboxing a null one into a primitive throws NullPointerException.
	 */
	private Long fontId;
	private Long wordArtId;
	/**
	 * The accessors are named gethAlign/sethAlign and getvAlign/setvAlign, keeping the lowercase
	 * letter after get/set, so Jackson names these JSON properties hAlign and vAlign rather than
	 * halign and valign.
	 */
	private Integer hAlign;
	private Integer vAlign;
	private Integer defaultColor;
	private Integer style;
	private Float fontSize;
	private Float lineSpacingRatio;
	private Float wordSpacingRatio;
	private String texts;
	/**
	 * Floating-point layout values, held apart from the int realLeft/realTop and the float scale
	 * below; no method here converts between them.
	 */
	private Float left;
	private Float top;
	private Float width;
	private Float height;
	private Float rotation;
	private String name;
	private String defaultText;
	/**
	 * These bounds are only stored; no setter checks that the minimum is at most the maximum or
	 * that texts fits within them.
	 */
	private Integer maxTextLength;
	private Integer minTextLength;
	private Boolean isBold;
	private Boolean isItalic;
	private Boolean isUnderline;
	private Boolean canChangeColor;
	/** 是否在处理style */
	private Boolean processingStyle;
	private Integer maxLines;
	/**
	 * Jackson neither writes nor reads the image, so a deserialized Word always has a null bitmap
	 * until setBitmap is called.
	 */
	@JsonIgnore
	private Bitmap bitmap;
	/**
	 * setRect and setMatrix keep the caller's instance by reference, so later changes the caller
	 * makes to that Rect or Matrix are visible through getRect and getMatrix.
	 */
	private Rect rect;
	private Matrix matrix;
	/**
	 * These are primitives, so on a new object they default to 0 instead of null, and their
	 * getters can never throw on unboxing.
	 */
	private float scale;
	private int realLeft;
	private int realTop;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public Boolean getCanChangeColor() {
		return canChangeColor;
	}
	public Integer getDefaultColor() {
		return defaultColor;
	}
	public String getDefaultText() {
		return defaultText;
	}
	public Long getFontId() {
		return fontId;
	}
	public Float getFontSize() {
		return fontSize;
	}
	public Float getHeight() {
		return height;
	}
	public Boolean getIsBold() {
		return isBold;
	}
	public Boolean getIsItalic() {
		return isItalic;
	}
	public Boolean getIsUnderline() {
		return isUnderline;
	}
	public Float getLeft() {
		return left;
	}
	public Float getLineSpacingRatio() {
		return lineSpacingRatio;
	}
	public Matrix getMatrix() {
		return matrix;
	}
	public Integer getMaxLines() {
		return maxLines;
	}
	public Integer getMaxTextLength() {
		return maxTextLength;
	}
	public Integer getMinTextLength() {
		return minTextLength;
	}
	public String getName() {
		return name;
	}
	public Boolean getProcessingStyle() {
		return processingStyle;
	}
	public int getRealLeft() {
		return realLeft;
	}
	public int getRealTop() {
		return realTop;
	}
	public Rect getRect() {
		return rect;
	}
	public Float getRotation() {
		return rotation;
	}
	public float getScale() {
		return scale;
	}
	public Integer getStyle() {
		return style;
	}
	public String getTexts() {
		return texts;
	}
	public Float getTop() {
		return top;
	}
	public Float getWidth() {
		return width;
	}
	public Long getWordArtId() {
		return wordArtId;
	}
	public Float getWordSpacingRatio() {
		return wordSpacingRatio;
	}
	public Integer gethAlign() {
		return hAlign;
	}
	public Integer getvAlign() {
		return vAlign;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setCanChangeColor(Boolean canChangeColor) {
		this.canChangeColor = canChangeColor;
	}
	public void setDefaultColor(Integer defaultColor) {
		this.defaultColor = defaultColor;
	}
	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}
	public void setFontId(Long fontId) {
		this.fontId = fontId;
	}
	public void setFontSize(Float fontSize) {
		this.fontSize = fontSize;
	}
	public void setHeight(Float height) {
		this.height = height;
	}
	public void setIsBold(Boolean isBold) {
		this.isBold = isBold;
	}
	public void setIsItalic(Boolean isItalic) {
		this.isItalic = isItalic;
	}
	public void setIsUnderline(Boolean isUnderline) {
		this.isUnderline = isUnderline;
	}
	public void setLeft(Float left) {
		this.left = left;
	}
	public void setLineSpacingRatio(Float lineSpacingRatio) {
		this.lineSpacingRatio = lineSpacingRatio;
	}
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	public void setMaxLines(Integer maxLines) {
		this.maxLines = maxLines;
	}
	public void setMaxTextLength(Integer maxTextLength) {
		this.maxTextLength = maxTextLength;
	}
	public void setMinTextLength(Integer minTextLength) {
		this.minTextLength = minTextLength;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProcessingStyle(Boolean processingStyle) {
		this.processingStyle = processingStyle;
	}
	public void setRealLeft(int realLeft) {
		this.realLeft = realLeft;
	}
	public void setRealTop(int realTop) {
		this.realTop = realTop;
	}
	public void setRect(Rect rect) {
		this.rect = rect;
	}
	public void setRotation(Float rotation) {
		this.rotation = rotation;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setStyle(Integer style) {
		this.style = style;
	}
	public void setTexts(String texts) {
		this.texts = texts;
	}
	public void setTop(Float top) {
		this.top = top;
	}
	public void setWidth(Float width) {
		this.width = width;
	}
	public void setWordArtId(Long wordArtId) {
		this.wordArtId = wordArtId;
	}
	public void setWordSpacingRatio(Float wordSpacingRatio) {
		this.wordSpacingRatio = wordSpacingRatio;
	}
	public void sethAlign(Integer hAlign) {
		this.hAlign = hAlign;
	}
	public void setvAlign(Integer vAlign) {
		this.vAlign = vAlign;
	}

}
