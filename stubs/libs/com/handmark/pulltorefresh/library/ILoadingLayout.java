/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which is not served: a
 * small replacement written from the app's calls.
 */
package com.handmark.pulltorefresh.library;

/**
 * The texts of a pull header or footer, as the app changes them through
 * PullToRefreshBase.getLoadingLayoutProxy.
 */
public interface ILoadingLayout {

    /** Shows a second line under the label, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);

    /** The label shown while pulling, before the pull passes the refresh threshold. */
    void setPullLabel(CharSequence pullLabel);

    /**
     * Marks the list as fully loaded: the layout shows only this text until
     * {@link #clearLoadDone()}.
     */
    void setLoadDone(CharSequence loadDoneLabel);

    /** Clears the load-done mark, so the layout shows its image and pull label again. */
    void clearLoadDone();
}
