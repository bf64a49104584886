package com.bellatia.wish.event;

/**
 * Asks the main screen to switch to the explore tab (to collect more wishes) when it resumes.
 */
public class CollectEvent {
}
