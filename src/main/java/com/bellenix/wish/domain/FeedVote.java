/*
 * Records one vote on a feed: who cast it, by userId or by a WeChat open id, which feed it is on,
 * and the vote code. It also keeps request details such as source type, group, device ip and type,
 * and a cookie uuid. The user and feed fields can carry the resolved objects next to their ids,
 * and Feed keeps a list of these votes in its votes field. It is a plain bean with no checks.
 */
package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.User;

public class FeedVote extends BasicDomain {

    private static final long serialVersionUID = 4784042491686927393L;
    private Long userId;
    private Long feedId;
    /**
     * Matches the codes Feed.addOneVote checks against, where only FeedVoteEnum.LEFT's code counts
     * toward the left side.
     */
    private Integer vote;
    private String wechatOpenId;
    private Integer requestFromType;
    private Long groupId;
    private String deviceIp;
    private Integer deviceType;
    private String cookieUuid;

    private User user;
    /**
     * Can point back to the Feed whose votes list holds this vote, so the two objects may
     * reference each other.
     */
    private Feed feed;

    public String getCookieUuid() {
        return cookieUuid;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public Feed getFeed() {
        return feed;
    }

    public Long getFeedId() {
        return feedId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Integer getRequestFromType() {
        return requestFromType;
    }

    public User getUser() {
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getVote() {
        return vote;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setCookieUuid(String cookieUuid) {
        this.cookieUuid = cookieUuid;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setRequestFromType(Integer requestFromType) {
        this.requestFromType = requestFromType;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVote(Integer vote) {
        this.vote = vote;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }
}
