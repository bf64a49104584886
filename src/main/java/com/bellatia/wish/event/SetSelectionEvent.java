package com.bellatia.wish.event;

/**
 * Asks a comment list to move its selection.
 */
public class SetSelectionEvent {
}
