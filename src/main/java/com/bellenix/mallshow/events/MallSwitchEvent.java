package com.bellenix.mallshow.events;

/**
 * Posted when the current mall changed.
 */
public class MallSwitchEvent {
}
