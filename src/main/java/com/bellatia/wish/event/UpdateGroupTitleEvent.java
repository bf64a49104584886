package com.bellatia.wish.event;

/**
 * A chat group's title changed.
 */
public class UpdateGroupTitleEvent {
}
