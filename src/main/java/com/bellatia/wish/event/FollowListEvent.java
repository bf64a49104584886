package com.bellatia.wish.event;

import com.bellatia.wish.ui.follow.FollowListFragment;

/**
 * Asks for a follow list of the given type to be shown in place of an empty or finished feed;
 * empty tells whether the poster's own list came back empty.
 */
public class FollowListEvent {

    private final FollowListFragment.FollowsListType type;
    private final boolean empty;

    public FollowListEvent(FollowListFragment.FollowsListType type) {
        this(type, false);
    }

    public FollowListEvent(FollowListFragment.FollowsListType type, boolean empty) {
        this.type = type;
        this.empty = empty;
    }

    public FollowListFragment.FollowsListType getType() {
        return type;
    }

    public boolean isEmpty() {
        return empty;
    }
}
