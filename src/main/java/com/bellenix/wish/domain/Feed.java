/*
 * Models one feed post built around two sides, each with its own image ids, urls, filter, scale,
 * angle, fuzziness and title. Around them sit titles, labels, stickers, counters and the votes
 * cast on the post. Besides plain accessors it maintains the counters: the null-safe getters read
 * a missing count as 0, addOneVote and addOneCommentsNumber bump the counts, and the percent and
 * win helpers derive results from them. Identity rests on uuid through isSameFeed and equals.
 * needToUpdate tells whether a freshly loaded copy differs in counts, vote or follow state, and
 * getSelf asks the UserSession singleton whether the feed's user is the one signed in.
 */
package com.bellenix.wish.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Label;
import com.bellenix.domain.Sticker;
import com.bellenix.enums.FeedVoteEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class Feed extends BasicDomain {

    private static final long serialVersionUID = 1133597004441332512L;
    private Long createdUserId;
    /**
     * Starts at 2 rather than null, so a new feed has a type before setType is ever called.
     */
    private Integer type = 2;
    private String clientUuid;
    private Long leftImageId;
    private String leftImageUrl;
    private String leftThumbImageUrl;
    private String leftMiniThumbImageUrl;
    private Float leftFuzzy;
    private Float leftScale;
    private Float leftAngle;
    private Long leftFilterId;
    private String leftTitle;

    private Long rightImageId;
    private String rightImageUrl;
    private String rightThumbImageUrl;
    private String rightMiniThumbImageUrl;
    private Float rightFuzzy;
    private Float rightScale;
    private Float rightAngle;
    private Long rightFilterId;
    /**
     * Read and written only through getRightTitle and setRightTitle.
     */
    private String RightTitle;

    private String title;
    private String title2;
    private String description;
    private Long mergedImageId;
    /**
     * May stay null; getCommentsNumber and addOneCommentsNumber both treat null as 0.
     */
    private Integer commentsNumber;
    private Integer showOrderInGroup;
    private Boolean featured;
    private Integer deleted;

    private Integer voteType;
    private User user;
    private Integer userVoted;
    /**
     * leftVotesNumber counts votes for the left side and votesNumber counts all votes, so the
     * right side's count is their difference, as getLeftWin computes it; both getters report null
     * as 0.
     */
    private Integer leftVotesNumber;
    private Integer votesNumber;
    private Integer userVotesNumber;
    private Integer userLeftVotesNumber;
    private String dayStr;
    private String indexStr;
    private Integer groupType;
    private GroupFeed groupFeed;
    private FollowFeed followFeed;
    /**
     * Both lists start empty; labelsString and stickersString below hold a separate string form
     * that is kept out of JSON.
     */
    private List<Label> labels = new ArrayList<Label>();
    private List<Sticker> stickers = new ArrayList<Sticker>();
    /**
     * The fields marked JsonIgnore from here on are skipped when Jackson writes JSON.
     */
    @JsonIgnore
    private String labelsString;
    @JsonIgnore
    private String stickersString;
    @JsonIgnore
    private boolean isAnimation;
    @JsonIgnore
    private boolean hasUpdateAnimation;
    @JsonIgnore
    private boolean self;

    private Long sharedImageId;
    private Long remixFromFeedId;
    /**
     * Starts empty; each FeedVote can also point back to its Feed, so a feed and its votes may
     * reference each other.
     */
    private List<FeedVote> votes = new ArrayList<FeedVote>();

    private Long createdInChatGroupId;
    private String shareUrl;

    /**
     * Not marked JsonIgnore, unlike isAnimation, so it does appear in serialized output.
     */
    private boolean shouldShowAnimation = false;

    /**
     * Starts as FALSE rather than null.
     */
    private Boolean isFollowing = Boolean.FALSE;
    @JsonIgnore
    private boolean feedStatus;

    /**
     * Turns a null count into 0 before incrementing, so the first comment on a feed whose count
     * was never set gives 1.
     */
    public void addOneCommentsNumber() {
        if (this.commentsNumber == null) {
            this.commentsNumber = 0;
        }
        this.commentsNumber++;
    }

    /**
     * Increments the raw fields rather than going through the null-safe getters. votesNumber must
     * therefore already be set, and so must leftVotesNumber when the vote is for the left side, or
     * unboxing throws NullPointerException. Only a code equal to FeedVoteEnum.LEFT's code counts
     * toward the left side; any other code, null included, adds to the total alone.
     */
    public void addOneVote(Integer voteCode) {
        this.votesNumber++;
        if (FeedVoteEnum.LEFT.getCode().equals(voteCode)) {
            this.leftVotesNumber++;
        }
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public Integer getCommentsNumber() {
        // Returns 0 for a missing count, so needToUpdate can compare two feeds with equals without
        // null checks.
        return commentsNumber == null ? 0 : commentsNumber.intValue();
    }

    public Long getCreatedInChatGroupId() {
        return createdInChatGroupId;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public String getDayStr() {
        return dayStr;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public FollowFeed getFollowFeed() {
        return followFeed;
    }

    public GroupFeed getGroupFeed() {
        return groupFeed;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public String getLabelsString() {
        return labelsString;
    }

    public Float getLeftAngle() {
        return leftAngle;
    }

    public Long getLeftFilterId() {
        return leftFilterId;
    }

    public Float getLeftFuzzy() {
        return leftFuzzy;
    }

    public Long getLeftImageId() {
        return leftImageId;
    }

    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    public String getLeftMiniThumbImageUrl() {
        return leftMiniThumbImageUrl;
    }

    public Float getLeftScale() {
        return leftScale;
    }

    public String getLeftThumbImageUrl() {
        return leftThumbImageUrl;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    /**
     * Rounds the left side's share of all votes to a whole percent. For example, 1 of 3 votes
     * gives round(33.33) = 33, so "33%". With no votes it returns "0%" instead of dividing by
     * zero.
     */
    public String getLeftVotePercentStr() {
        int percent = 0;
        if (getVotesNumber() > 0) {
            percent = Math.round(getLeftVotesNumber() * 100f / getVotesNumber());
        }
        return percent + "%";
    }

    public Integer getLeftVotesNumber() {
        return leftVotesNumber == null ? 0 : leftVotesNumber.intValue();
    }

    /**
     * True when nobody has voted or when the left count strictly beats the right count, taken as
     * the total minus left. A tie such as 2 of 4 gives 2 > 2, which is false, so ties go to the
     * right side.
     */
    public boolean getLeftWin() {
        return getVotesNumber() == 0
                ||
                getLeftVotesNumber() > (getVotesNumber() - getLeftVotesNumber());
    }

    public Long getMergedImageId() {
        return mergedImageId;
    }

    public Long getRemixFromFeedId() {
        return remixFromFeedId;
    }

    public Float getRightAngle() {
        return rightAngle;
    }

    public Long getRightFilterId() {
        return rightFilterId;
    }

    public Float getRightFuzzy() {
        return rightFuzzy;
    }

    public Long getRightImageId() {
        return rightImageId;
    }

    public String getRightImageUrl() {
        return rightImageUrl;
    }

    public String getRightMiniThumbImageUrl() {
        return rightMiniThumbImageUrl;
    }

    public Float getRightScale() {
        return rightScale;
    }

    public String getRightThumbImageUrl() {
        return rightThumbImageUrl;
    }

    public String getRightTitle() {
        return RightTitle;
    }

    /**
     * Computed as 100 minus the rounded left percent, so the two strings add to 100% whenever
     * there are votes: 1 of 3 gives 33% left and 67% right. With no votes both read 0%.
     */
    public String getRightVotePercentStr() {
        int percent = 0;
        if (getVotesNumber() > 0) {
            percent = 100 - Math.round(getLeftVotesNumber() * 100f / getVotesNumber());
        }
        return percent + "%";
    }

    /**
     * When the feed carries a user with a uuid, the answer comes from comparing that user with
     * UserSession's current user, and the stored flag is ignored. Only when there is no such user
     * is the flag set through setSelf returned.
     */
    public boolean getSelf() {
        if (getUser() != null && getUser().getUuid() != null) {
            return getUser().isSameUser(UserSession.getInstance().getCurrentUser());
        }
        return self;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Long getSharedImageId() {
        return sharedImageId;
    }

    public boolean getShouldShowAnimation() {
        return shouldShowAnimation;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public String getStickersString() {
        return stickersString;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public Integer getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public Integer getUserVoted() {
        return userVoted;
    }

    public Integer getVoteType() {
        return voteType;
    }

    public List<FeedVote> getVotes() {
        return votes;
    }

    /**
     * Reads null as 0; getLeftVotePercentStr and getLeftWin rely on this for the zero-vote guard
     * and the division.
     */
    public Integer getVotesNumber() {
        return votesNumber == null ? 0 : votesNumber.intValue();
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public boolean isFeedStatus() {
        return feedStatus;
    }

    public boolean isHasUpdateAnimation() {
        return hasUpdateAnimation;
    }

    /**
     * Matches only when both uuids are non-null and equal, so two feeds that both lack a uuid do
     * not match.
     */
    public boolean isSameFeed(Feed feed) {
        if (getUuid() != null && feed != null && feed.getUuid() != null &&
                getUuid().equals(feed.getUuid())) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only when the other feed matches this one on four points: comment count,
     * userVoted (equal, or null on both), total votes, and the isFollowing value of each feed's
     * user. Any difference returns true. Both feeds must carry a user, because each getUser()
     * result is dereferenced.
     */
    public boolean needToUpdate(Feed feed) {
        boolean needUpdate = true;
        if (feed.getCommentsNumber().equals(getCommentsNumber())
                && ((feed.getUserVoted() != null && getUserVoted() != null &&
                feed.getUserVoted()
                        .equals(getUserVoted())) || (feed.getUserVoted() == null &&
                getUserVoted() == null))
                && feed.getVotesNumber().equals(getVotesNumber()) &&
                feed.getUser()
                        .getIsFollowing() == getUser()
                .getIsFollowing()) {
            needUpdate = false;
        } else if (feed.getUser().getIsFollowing() != getUser()
                .getIsFollowing()) {

        }
        return needUpdate;
    }

    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public void setCommentsNumber(Integer commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public void setCreatedInChatGroupId(Long createdInChatGroupId) {
        this.createdInChatGroupId = createdInChatGroupId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public void setFeedStatus(boolean feedStatus) {
        this.feedStatus = feedStatus;
    }

    public void setFollowFeed(FollowFeed followFeed) {
        this.followFeed = followFeed;
    }

    public void setGroupFeed(GroupFeed groupFeed) {
        this.groupFeed = groupFeed;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public void setHasUpdateAnimation(boolean hasUpdateAnimation) {
        this.hasUpdateAnimation = hasUpdateAnimation;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public void setLabelsString(String labelsString) {
        this.labelsString = labelsString;
    }

    public void setLeftAngle(Float leftAngle) {
        this.leftAngle = leftAngle;
    }

    public void setLeftFilterId(Long leftFilterId) {
        this.leftFilterId = leftFilterId;
    }

    public void setLeftFuzzy(Float leftFuzzy) {
        this.leftFuzzy = leftFuzzy;
    }

    public void setLeftImageId(Long leftImageId) {
        this.leftImageId = leftImageId;
    }

    public void setLeftImageUrl(String leftImageUrl) {
        this.leftImageUrl = leftImageUrl;
    }

    public void setLeftMiniThumbImageUrl(String leftMiniThumbImageUrl) {
        this.leftMiniThumbImageUrl = leftMiniThumbImageUrl;
    }

    public void setLeftScale(Float leftScale) {
        this.leftScale = leftScale;
    }

    public void setLeftThumbImageUrl(String leftThumbImageUrl) {
        this.leftThumbImageUrl = leftThumbImageUrl;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setLeftVotesNumber(Integer leftVotesNumber) {
        this.leftVotesNumber = leftVotesNumber;
    }

    public void setMergedImageId(Long mergedImageId) {
        this.mergedImageId = mergedImageId;
    }

    public void setRemixFromFeedId(Long remixFromFeedId) {
        this.remixFromFeedId = remixFromFeedId;
    }

    public void setRightAngle(Float rightAngle) {
        this.rightAngle = rightAngle;
    }

    public void setRightFilterId(Long rightFilterId) {
        this.rightFilterId = rightFilterId;
    }

    public void setRightFuzzy(Float rightFuzzy) {
        this.rightFuzzy = rightFuzzy;
    }

    public void setRightImageId(Long rightImageId) {
        this.rightImageId = rightImageId;
    }

    public void setRightImageUrl(String rightImageUrl) {
        this.rightImageUrl = rightImageUrl;
    }

    public void setRightMiniThumbImageUrl(String rightMiniThumbImageUrl) {
        this.rightMiniThumbImageUrl = rightMiniThumbImageUrl;
    }

    public void setRightScale(Float rightScale) {
        this.rightScale = rightScale;
    }

    public void setRightThumbImageUrl(String rightThumbImageUrl) {
        this.rightThumbImageUrl = rightThumbImageUrl;
    }

    public void setRightTitle(String rightTitle) {
        RightTitle = rightTitle;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSharedImageId(Long sharedImageId) {
        this.sharedImageId = sharedImageId;
    }

    public void setShouldShowAnimation(boolean shouldShowAnimation) {
        this.shouldShowAnimation = shouldShowAnimation;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setStickersString(String stickersString) {
        this.stickersString = stickersString;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserVoted(Integer userVoted) {
        this.userVoted = userVoted;
    }

    public void setVoteType(Integer voteType) {
        this.voteType = voteType;
    }

    public void setVotes(List<FeedVote> votes) {
        this.votes = votes;
    }

    public void setVotesNumber(Integer votesNumber) {
        this.votesNumber = votesNumber;
    }

    @Override
    public String toString() {
        // Prints only uid and uuid, not the nested user, labels, stickers or votes.
        return "feed Uid = " + uid + ",uuid=" + uuid;
    }

    @Override
    public boolean equals(Object object) {
        // Delegates to isSameFeed, so feeds compare by uuid alone; the instanceof check also makes
        // null return false.
        return object != null && object instanceof Feed && isSameFeed(
                (Feed) object);
    }
}
