/*
 * Tracks a user's points and level state together with a set of daily activity counters, each held
 * as a Timestamp for the day plus a count for that day. Four counters (total points, comments,
 * created votes and votes) have add methods that treat a null count as 0 and add the given amount.
 * The other counters change only through setters. Nothing here compares a day field with the
 * current date or resets a count, and getUid and setUid are overrides that only pass through to
 * BasicDomain.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;

public class UserLevel extends BasicDomain {
    /**
     * Version id used by Java serialization when the class is serializable; keep it fixed so
     * existing serialized data still reads back.
     */
    private static final long serialVersionUID = -6060152502257666495L;

    private Long levelId;

    /**
     * Running points total; addTotalPoints adds to it and setTotalPoints replaces it.
     */
    private Integer totalPoints;

    /**
     * Protected rather than private, so subclasses can read and write it directly without going
     * through the setter.
     */
    protected Integer managedTopicNumber;

    private Integer lastLevelPoints;

    /**
     * checkinDay has no count beside it; every other day field below is followed by its matching
     * NumberDaily count.
     */
    private Timestamp checkinDay;

    private Timestamp createVoteDay;

    private Integer createVoteNumberDaily;

    private Timestamp voteDay;

    private Integer voteNumberDaily;

    private Timestamp commentDay;

    private Integer commentNumberDaily;

    private Timestamp votedDay;

    private Integer votedNumberDaily;

    private Timestamp inviteDay;

    private Integer inviteNumberDaily;

    private Timestamp inviteSuccessfullyDay;

    private Integer inviteSuccessfullyNumberDaily;

    private Timestamp shareDay;

    private Integer shareNumberDaily;

    private Level level;

    /**
     * Primitive, so it defaults to false; getCanCheckin boxes it into a Boolean that is never
     * null.
     */
    private boolean canCheckin;

    public void addCommentNumberDaily(Integer numberDaily) {
        // A null count starts at 0 before the amount is added, so null plus 3 gives 3. A null
        // amount throws NullPointerException on unboxing, and a negative amount lowers the count.
        if (commentNumberDaily == null) {
            commentNumberDaily = 0;
        }
        commentNumberDaily += numberDaily;
    }

    public void addCreateVoteNumberDaily(Integer numberDaily) {
        // Same null-as-zero accumulation as addCommentNumberDaily.
        if (createVoteNumberDaily == null) {
            createVoteNumberDaily = 0;
        }
        createVoteNumberDaily += numberDaily;
    }

    public void addTotalPoints(Integer point) {
        // Same rule for the points total: a null total plus 5 gives 5, while a null argument
        // throws NullPointerException.
        if (totalPoints == null) {
            totalPoints = 0;
        }
        totalPoints += point;
    }

    public void addVoteNumberDaily(Integer numberDaily) {
        // Same null-as-zero accumulation for the daily vote count.
        if (voteNumberDaily == null) {
            voteNumberDaily = 0;
        }
        voteNumberDaily += numberDaily;
    }

    public Boolean getCanCheckin() {
        return canCheckin;
    }

    public Timestamp getCheckinDay() {
        return checkinDay;
    }

    public Timestamp getCommentDay() {
        return commentDay;
    }

    public Integer getCommentNumberDaily() {
        return commentNumberDaily;
    }

    public Timestamp getCreateVoteDay() {
        return createVoteDay;
    }

    public Integer getCreateVoteNumberDaily() {
        return createVoteNumberDaily;
    }

    public Timestamp getInviteDay() {
        return inviteDay;
    }

    public Integer getInviteNumberDaily() {
        return inviteNumberDaily;
    }

    public Timestamp getInviteSuccessfullyDay() {
        return inviteSuccessfullyDay;
    }

    public Integer getInviteSuccessfullyNumberDaily() {
        return inviteSuccessfullyNumberDaily;
    }

    public Integer getLastLevelPoints() {
        return lastLevelPoints;
    }

    public Level getLevel() {
        return level;
    }

    public Long getLevelId() {
        return levelId;
    }

    public Integer getManagedTopicNumber() {
        return managedTopicNumber;
    }

    public Timestamp getShareDay() {
        return shareDay;
    }

    public Integer getShareNumberDaily() {
        return shareNumberDaily;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    /**
     * Overrides only to delegate to BasicDomain, so the result is whatever the superclass returns.
     */
    @Override
    public Long getUid() {
        return super.getUid();
    }

    public Timestamp getVoteDay() {
        return voteDay;
    }

    public Integer getVoteNumberDaily() {
        return voteNumberDaily;
    }

    public Timestamp getVotedDay() {
        return votedDay;
    }

    public Integer getVotedNumberDaily() {
        return votedNumberDaily;
    }

    public void setCanCheckin(boolean canCheckin) {
        this.canCheckin = canCheckin;
    }

    public void setCheckinDay(Timestamp checkinDay) {
        this.checkinDay = checkinDay;
    }

    public void setCommentDay(Timestamp commentDay) {
        this.commentDay = commentDay;
    }

    public void setCommentNumberDaily(Integer commentNumberDaily) {
        this.commentNumberDaily = commentNumberDaily;
    }

    public void setCreateVoteDay(Timestamp createVoteDay) {
        this.createVoteDay = createVoteDay;
    }

    public void setCreateVoteNumberDaily(Integer createVoteNumberDaily) {
        this.createVoteNumberDaily = createVoteNumberDaily;
    }

    public void setInviteDay(Timestamp inviteDay) {
        this.inviteDay = inviteDay;
    }

    public void setInviteNumberDaily(Integer inviteNumberDaily) {
        this.inviteNumberDaily = inviteNumberDaily;
    }

    public void setInviteSuccessfullyDay(Timestamp inviteSuccessfullyDay) {
        this.inviteSuccessfullyDay = inviteSuccessfullyDay;
    }

    public void setInviteSuccessfullyNumberDaily(Integer inviteSuccessfullyNumberDaily) {
        this.inviteSuccessfullyNumberDaily = inviteSuccessfullyNumberDaily;
    }

    public void setLastLevelPoints(Integer lastLevelPoints) {
        this.lastLevelPoints = lastLevelPoints;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLevelId(Long levelId) {
        this.levelId = levelId;
    }

    public void setManagedTopicNumber(Integer managedTopicNumber) {
        this.managedTopicNumber = managedTopicNumber;
    }

    public void setShareDay(Timestamp shareDay) {
        this.shareDay = shareDay;
    }

    public void setShareNumberDaily(Integer shareNumberDaily) {
        this.shareNumberDaily = shareNumberDaily;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Delegates straight to BasicDomain; storing the uid is left entirely to the superclass.
     */
    @Override
    public void setUid(Long uid) {
        super.setUid(uid);
    }

    public void setVoteDay(Timestamp voteDay) {
        this.voteDay = voteDay;
    }

    public void setVoteNumberDaily(Integer voteNumberDaily) {
        this.voteNumberDaily = voteNumberDaily;
    }

    public void setVotedDay(Timestamp votedDay) {
        this.votedDay = votedDay;
    }

    public void setVotedNumberDaily(Integer votedNumberDaily) {
        this.votedNumberDaily = votedNumberDaily;
    }

    /**
     * Lists only the fields declared here; the uid and other BasicDomain state are not printed.
     */
    @Override
    public String toString() {
        return "UserLevel{" +
                "levelId=" + levelId +
                ", totalPoints=" + totalPoints +
                ", managedTopicNumber=" + managedTopicNumber +
                ", lastLevelPoints=" + lastLevelPoints +
                ", checkinDay=" + checkinDay +
                ", createVoteDay=" + createVoteDay +
                ", createVoteNumberDaily=" + createVoteNumberDaily +
                ", voteDay=" + voteDay +
                ", voteNumberDaily=" + voteNumberDaily +
                ", commentDay=" + commentDay +
                ", commentNumberDaily=" + commentNumberDaily +
                ", votedDay=" + votedDay +
                ", votedNumberDaily=" + votedNumberDaily +
                ", inviteDay=" + inviteDay +
                ", inviteNumberDaily=" + inviteNumberDaily +
                ", inviteSuccessfullyDay=" + inviteSuccessfullyDay +
                ", inviteSuccessfullyNumberDaily=" + inviteSuccessfullyNumberDaily +
                ", shareDay=" + shareDay +
                ", shareNumberDaily=" + shareNumberDaily +
                ", level=" + level +
                ", canCheckin=" + canCheckin +
                '}';
    }
}
