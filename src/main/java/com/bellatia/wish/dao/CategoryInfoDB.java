/*
 * Holds one row of the CATEGORY_INFO_DB table as a mutable bean. CategoryInfoDBDao fills it from a
 * cursor and binds it back into statements, and each boxed field that is null stands for a NULL
 * column.
 */
package com.bellatia.wish.dao;

import java.io.Serializable;

/**
 * A cached explore category (com.bellenix.domain.Category), so the explore page has its
 * categories before the server answers.
 */
public class CategoryInfoDB implements Serializable {

    /**
     * Local "_id" key; it is null until an insert, when CategoryInfoDBDao sets it to the new
     * SQLite row id.
     */
    private Long id;
    private Long uid;
    private String uuid;
    private String name;
    private String description;
    private Integer showOrder;
    private Long parentId;
    private Integer labelsNumber;
    private Integer type;

    public CategoryInfoDB() {
    }

    public CategoryInfoDB(Long id) {
        this.id = id;
    }

    /**
     * The parameters come in column order, id first and type last, which is the order in which
     * CategoryInfoDBDao.readEntity passes cursor columns offset+0 to offset+8. The compiler would
     * not notice if two parameters of the same type were swapped.
     */
    public CategoryInfoDB(Long id, Long uid, String uuid, String name, String description, Integer showOrder, Long parentId, Integer labelsNumber, Integer type) {
        this.id = id;
        this.uid = uid;
        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.showOrder = showOrder;
        this.parentId = parentId;
        this.labelsNumber = labelsNumber;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getLabelsNumber() {
        return labelsNumber;
    }

    public void setLabelsNumber(Integer labelsNumber) {
        this.labelsNumber = labelsNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
