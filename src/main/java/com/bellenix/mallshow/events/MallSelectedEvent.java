package com.bellenix.mallshow.events;

/**
 * Posted when a mall was picked.
 */
public class MallSelectedEvent {
}
