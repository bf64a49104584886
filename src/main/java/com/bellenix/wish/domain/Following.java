package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.User;

/**
 * Links two users by id. userId and followingId are the keys, and user and following hold the
 * loaded User objects. Nothing here keeps the ids and the objects in step, so setting one leaves
 * the other as it was.
 */
public class Following extends BasicDomain {

    private static final long serialVersionUID = 8464178839851000323L;

    /**
     * Id of the user on the first side of the relation; the User object for it sits in user.
     */
    private Long userId;
    /**
     * Id of the user on the other side; the User object for it sits in following.
     */
    private Long followingId;
    private User user;
    private User following;

    /**
     * @return the following
     */
    public User getFollowing() {
        return following;
    }

    /**
     * @return the followingId
     */
    public Long getFollowingId() {
        return followingId;
    }

    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * @return the userId
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * @param following the following to set
     */
    public void setFollowing(User following) {
        this.following = following;
    }

    /**
     * @param followingId the followingId to set
     */
    public void setFollowingId(Long followingId) {
        this.followingId = followingId;
    }

    /**
     * @param user the user to set
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
