/*
 * Links one user to one feed as a follow record. The ids are kept next to the resolved Feed and
 * User objects, and Feed refers back to it through its followFeed field. It is a plain bean with
 * no checks.
 */
package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.User;

public class FollowFeed extends BasicDomain {
    private static final long serialVersionUID = -2667879938159605418L;
    private Long feedId;
    private Long userId;
    private Feed feed;
    private User user;

    public Feed getFeed() {
        return feed;
    }

    public Long getFeedId() {
        return feedId;
    }

    public User getUser() {
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
