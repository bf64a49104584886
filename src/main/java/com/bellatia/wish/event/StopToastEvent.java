package com.bellatia.wish.event;

/**
 * Asks a toast that is showing to stop.
 */
public class StopToastEvent {
}
