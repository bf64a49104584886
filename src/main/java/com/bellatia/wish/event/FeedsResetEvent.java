package com.bellatia.wish.event;

/**
 * Posted when the user votes on a feed page, so the feed list skips its next change check.
 */
public class FeedsResetEvent {
}
