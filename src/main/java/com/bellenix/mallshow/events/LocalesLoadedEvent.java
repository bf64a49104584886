package com.bellenix.mallshow.events;

/**
 * Posted when the locale data has loaded.
 */
public class LocalesLoadedEvent {
}
