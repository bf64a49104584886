package com.bellatia.wish.event;

/**
 * Posted when registration is complete and the main screen is opened.
 */
public class MainPageEvent {
}
