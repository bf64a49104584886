package com.bellatia.wish.event;

import com.bellenix.user.domain.User;

/**
 * The current user followed or unfollowed a user; the user carries the new following state.
 */
public class UserFollowChangeEvent {

    private final User user;

    public UserFollowChangeEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
