/*
 * Inner-view contract: it gets an outer callback on pull-down and sets whether loading shows.
 */
package com.bellatia.wish.interfaces;

public interface PullViewInSideInterface {
    void onPullDownOutSide(PullViewOutSideInterface pullViewOutSideInterface);
    void setShouldShowLoading(boolean shouldShowLoading);
}
