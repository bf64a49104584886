package com.bellenix.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list as the server sends it: the rows (read on into their domain type by the
 * caller), the records count that the lists page by, whether a next page exists, and whether the
 * rows are to be shown in random order.
 */
public class Pager implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<Object> rows;
    private int records;
    private boolean hasNextPage;
    private Boolean shouldRandom = false;

    public List<Object> getRows() {
        return rows;
    }

    public void setRows(List<Object> rows) {
        this.rows = rows;
    }

    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public Boolean getShouldRandom() {
        return shouldRandom;
    }

    public void setShouldRandom(Boolean shouldRandom) {
        this.shouldRandom = shouldRandom;
    }
}
