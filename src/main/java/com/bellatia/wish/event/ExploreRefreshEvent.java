package com.bellatia.wish.event;

/**
 * Posted when a bottom tab is tapped: the tab's pages scroll back to the top or refresh.
 * For the mine tab, alreadySelected tells whether the tab was showing before the tap.
 */
public class ExploreRefreshEvent {

    /**
     * Which tab was tapped.
     */
    public enum RefreshType {
        REFRESH_DOZEN,
        REFRESH_EXPLORE,
        REFRESH_FRIENDS,
        REFRESH_MINE
    }

    private final RefreshType refreshType;
    private final boolean alreadySelected;

    public ExploreRefreshEvent(RefreshType refreshType) {
        this(refreshType, false);
    }

    public ExploreRefreshEvent(RefreshType refreshType, boolean alreadySelected) {
        this.refreshType = refreshType;
        this.alreadySelected = alreadySelected;
    }

    public RefreshType getRefreshType() {
        return refreshType;
    }

    /**
     * Same as {@link #getRefreshType()}.
     */
    public RefreshType getType() {
        return refreshType;
    }

    public boolean isAlreadySelected() {
        return alreadySelected;
    }
}
