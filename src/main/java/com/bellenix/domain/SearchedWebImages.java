/*
 * Holds the state of one web image search: the tag searched, the page reached and the images found
 * so far. hasData reports whether a search is held, clear resets all three values, and setData
 * swaps in a whole result at once.
 */
package com.bellenix.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchedWebImages {
    private String searchedTag = "";
    private int pageNumber = 1;
    private List<WebImage> searchedImages = new ArrayList<WebImage>();

    public void clear() {
        pageNumber = 1;
        searchedTag = "";
        searchedImages.clear();
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public List<WebImage> getSearchedImages() {
        return searchedImages;
    }

    public String getSearchedTag() {
        return searchedTag;
    }

    /**
     * Only the tag decides this, so a held list of images with an empty or null tag still gives
     * false.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(searchedTag);
    }

    /**
     * Copies the elements into the owned list, so later edits to the argument list are not seen
     * here; a null list throws on addAll.
     */
    public void setData(String searchedTag, int pageNumber, List<WebImage> searchedImages) {
        this.searchedTag = searchedTag;
        this.pageNumber = pageNumber;
        this.searchedImages.clear();
        this.searchedImages.addAll(searchedImages);
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Replaces the list reference itself, so a later clear or setData then changes the caller's
     * list.
     */
    public void setSearchedImages(List<WebImage> searchedImages) {
        this.searchedImages = searchedImages;
    }

    public void setSearchedTag(String searchedTag) {
        this.searchedTag = searchedTag;
    }
}
