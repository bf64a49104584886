/*
 * Describes one level as a set of boxed Integer settings. These are a level number and a points
 * value, the points for each kind of action (check-in, comment, vote, share, invite and more), and
 * a per-day maximum number for most of those actions. The class only stores these values; no
 * method here adds points, applies a maximum or compares levels.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class Level extends BasicDomain {

	private static final long serialVersionUID = -1810131473425769610L;
	
	/**
	 * Fields are protected, so subclasses and classes in this package can read or write them
	 * without going through the setters.
	 */
	protected Integer checkinPoints;
	
	protected Integer commentPoints;
	
	protected Integer createVotePoints;
	
	/**
	 * Name and description match IShowDomain's accessors, but this class does not declare that
	 * interface.
	 */
	protected String description;
	
	/**
	 * Unlike the other points fields, featuredPoints has no matching per-day maximum field.
	 */
	protected Integer featuredPoints;
	
	protected Integer inviteSuccessfullyPoints;
	
	protected Integer invitedPoints;
	
	/**
	 * Boxed like every other number here: null means unset and differs from 0, and unboxing a
	 * null, as in level + 1, throws NullPointerException.
	 */
	protected Integer level;

	/**
	 * Has no paired points field, unlike the per-day maximums that follow.
	 */
	protected Integer manageTopicNumber;

	/**
	 * Per-day maximums pair by name with the points fields: checkin, comment, createVote,
	 * inviteSuccessfully, invited, share, vote and voted.
	 */
	protected Integer maxCheckinNumberPerDay;

	protected Integer maxCommentNumberPerDay;

	protected Integer maxCreateVoteNumberPerDay;

	protected Integer maxInviteSuccessfullyNumberPerDay;

	protected Integer maxInvitedNumberPerDay;

	protected Integer maxShareNumberPerDay;

	protected Integer maxVoteNumberPerDay;

	protected Integer maxVotedNumberPerDay;

	protected String name;

	/**
	 * A single value kept apart from the per-action points fields; nothing here sums or checks
	 * them.
	 */
	protected Integer points;

	protected Integer sharePoints;

	protected Integer votePoints;
	
	protected Integer votedPoints;

	/**
	 * Getters return the stored object as is, so an unset field comes back as null, not 0.
	 */
	public Integer getCheckinPoints() {
		return checkinPoints;
	}

	public Integer getCommentPoints() {
		return commentPoints;
	}

	public Integer getCreateVotePoints() {
		return createVotePoints;
	}

	public String getDescription() {
		return description;
	}

	public Integer getFeaturedPoints() {
		return featuredPoints;
	}

	public Integer getInviteSuccessfullyPoints() {
		return inviteSuccessfullyPoints;
	}

	public Integer getInvitedPoints() {
		return invitedPoints;
	}

	public Integer getLevel() {
		return level;
	}

	public Integer getManageTopicNumber() {
		return manageTopicNumber;
	}

	public Integer getMaxCheckinNumberPerDay() {
		return maxCheckinNumberPerDay;
	}

	public Integer getMaxCommentNumberPerDay() {
		return maxCommentNumberPerDay;
	}

	public Integer getMaxCreateVoteNumberPerDay() {
		return maxCreateVoteNumberPerDay;
	}

	public Integer getMaxInviteSuccessfullyNumberPerDay() {
		return maxInviteSuccessfullyNumberPerDay;
	}

	public Integer getMaxInvitedNumberPerDay() {
		return maxInvitedNumberPerDay;
	}

	public Integer getMaxShareNumberPerDay() {
		return maxShareNumberPerDay;
	}

	public Integer getMaxVoteNumberPerDay() {
		return maxVoteNumberPerDay;
	}

	public Integer getMaxVotedNumberPerDay() {
		return maxVotedNumberPerDay;
	}

	public String getName() {
		return name;
	}

	public Integer getPoints() {
		return points;
	}

	public Integer getSharePoints() {
		return sharePoints;
	}

	public Integer getVotePoints() {
		return votePoints;
	}

	public Integer getVotedPoints() {
		return votedPoints;
	}

	/**
	 * Setters accept null and any int, negatives included; no range is checked.
	 */
	public void setCheckinPoints(Integer checkinPoints) {
		this.checkinPoints = checkinPoints;
	}

	public void setCommentPoints(Integer commentPoints) {
		this.commentPoints = commentPoints;
	}

	public void setCreateVotePoints(Integer createVotePoints) {
		this.createVotePoints = createVotePoints;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFeaturedPoints(Integer featuredPoints) {
		this.featuredPoints = featuredPoints;
	}

	public void setInviteSuccessfullyPoints(Integer inviteSuccessfullyPoints) {
		this.inviteSuccessfullyPoints = inviteSuccessfullyPoints;
	}

	public void setInvitedPoints(Integer invitedPoints) {
		this.invitedPoints = invitedPoints;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setManageTopicNumber(Integer manageTopicNumber) {
		this.manageTopicNumber = manageTopicNumber;
	}

	public void setMaxCheckinNumberPerDay(Integer maxCheckinNumberPerDay) {
		this.maxCheckinNumberPerDay = maxCheckinNumberPerDay;
	}

	public void setMaxCommentNumberPerDay(Integer maxCommentNumberPerDay) {
		this.maxCommentNumberPerDay = maxCommentNumberPerDay;
	}

	public void setMaxCreateVoteNumberPerDay(Integer maxCreateVoteNumberPerDay) {
		this.maxCreateVoteNumberPerDay = maxCreateVoteNumberPerDay;
	}

	public void setMaxInviteSuccessfullyNumberPerDay(Integer maxInviteSuccessfullyNumberPerDay) {
		this.maxInviteSuccessfullyNumberPerDay = maxInviteSuccessfullyNumberPerDay;
	}

	public void setMaxInvitedNumberPerDay(Integer maxInvitedNumberPerDay) {
		this.maxInvitedNumberPerDay = maxInvitedNumberPerDay;
	}

	public void setMaxShareNumberPerDay(Integer maxShareNumberPerDay) {
		this.maxShareNumberPerDay = maxShareNumberPerDay;
	}

	public void setMaxVoteNumberPerDay(Integer maxVoteNumberPerDay) {
		this.maxVoteNumberPerDay = maxVoteNumberPerDay;
	}

	public void setMaxVotedNumberPerDay(Integer maxVotedNumberPerDay) {
		this.maxVotedNumberPerDay = maxVotedNumberPerDay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public void setSharePoints(Integer sharePoints) {
		this.sharePoints = sharePoints;
	}

	public void setVotePoints(Integer votePoints) {
		this.votePoints = votePoints;
	}

	public void setVotedPoints(Integer votedPoints) {
		this.votedPoints = votedPoints;
	}

}
