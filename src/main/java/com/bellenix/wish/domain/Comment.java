/*
 * Holds one comment on a feed as a plain bean extending BasicDomain. Its ids link it to its feed
 * and its author, and for a reply to the comment and user it answers. The User fields, counters
 * and liked flag carry data resolved alongside it. Replies nest through childComments, so one
 * comment can carry a whole thread beneath it. Each field is read and written through its own
 * getter and setter with no checks, and toString prints the whole tree.
 */
package com.bellenix.wish.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.User;

import java.util.ArrayList;
import java.util.List;

public class Comment extends BasicDomain {

    private static final long serialVersionUID = 9119370192555270518L;
    private Long feedId;
    private Long replyUserId;
    private Long replyCommentId;
    private Long userId;
    private String comment;
    private Integer deleted;
    private User user;
    private User replyUser;
    private Integer likeCount;
    private Integer replyCount;
    /**
     * Boxed, so null means the state is unknown rather than false.
     */
    private Boolean liked;
    /**
     * Starts as an empty list, so a new comment reports no replies instead of null;
     * setChildComments can still replace it with any list, null included.
     */
    private List<Comment> childComments = new ArrayList<Comment>();
    /**
     * JsonIgnore leaves this flag out of JSON written by Jackson, while it still travels with the
     * Java object.
     */
    @JsonIgnore
    private boolean sortByLikeCount;

    public List<Comment> getChildComments() {
        return childComments;
    }

    public String getComment() {
        return comment;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Long getFeedId() {
        return feedId;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getLiked() {
        return liked;
    }

    public Long getReplyCommentId() {
        return replyCommentId;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public Long getReplyUserId() {
        return replyUserId;
    }

    public User getUser() {
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean isSortByLikeCount() {
        return sortByLikeCount;
    }

    public void setChildComments(List<Comment> childComments) {
        this.childComments = childComments;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public void setReplyCommentId(Long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setSortByLikeCount(boolean sortByLikeCount) {
        this.sortByLikeCount = sortByLikeCount;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Recurses into each child comment's toString and into each User's toString, so the output
        // grows with the size of the reply thread; uid comes from BasicDomain.
        return "Comment{" +
                "feedId=" + feedId +
                ", replyUserId=" + replyUserId +
                ", replyCommentId=" + replyCommentId +
                ", userId=" + userId +
                ", comment='" + comment + '\'' +
                ", deleted=" + deleted +
                ", user=" + user +
                ", replyUser=" + replyUser +
                ", likeCount=" + likeCount +
                ", replyCount=" + replyCount +
                ", liked=" + liked +
                ", childComments=" + childComments +
                ", sortByLikeCount=" + sortByLikeCount +
                ", uid=" + uid +
                '}';
    }
}
