package com.bellatia.wish.event;

/**
 * Asks to show the friends checked so far.
 */
public class ShowCheckedFriendsEvent {
}
