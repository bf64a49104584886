package com.bellatia.wish.event;

/**
 * Posted after a follow or unfollow from the message list succeeded.
 */
public class FollowChangedEvent {
}
