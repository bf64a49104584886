/*
 * A category node with a name, ordering and type, a parent id, and two child lists: sub-categories
 * and stickers. The tree points upward by id and downward by object lists, and nothing here keeps
 * parentId and subCategories consistent.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.ArrayList;
import java.util.List;

public class Category extends BasicDomain{
	
	private static final long serialVersionUID = 6766705141591162587L;
	
	private String name;
	
	private String description;
	
	private Integer showOrder;
	
	private Long parentId;
	
	private Integer labelsNumber;
	
	private Integer type;
	
	/**
	 * Both lists start empty and have getters but no setters, so callers fill them by adding to
	 * the very list the getter returns.
	 */
	private List<Category> subCategories = new ArrayList<Category>();
	
	private List<Sticker> stickers = new ArrayList<Sticker>();
	
	public String getDescription() {
		return description;
	}

	public Integer getLabelsNumber() {
		return labelsNumber;
	}

	public String getName() {
		return name;
	}

	public Long getParentId() {
		return parentId;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public List<Sticker> getStickers() {
		return stickers;
	}

	public List<Category> getSubCategories() {
		return subCategories;
	}

	public Integer getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLabelsNumber(Integer labelsNumber) {
		this.labelsNumber = labelsNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	
	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
