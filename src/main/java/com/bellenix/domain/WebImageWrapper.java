/*
 * Holds a list of WebImage objects under items; the list is stored and returned by reference and
 * stays null until setItems is called.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

public class WebImageWrapper extends BasicDomain {
    private static final long serialVersionUID = 8973157687478689393L;

    private List<WebImage> items;

    public List<WebImage> getItems() {
        return items;
    }

    public void setItems(List<WebImage> items) {
        this.items = items;
    }
}
