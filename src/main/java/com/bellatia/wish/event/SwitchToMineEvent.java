package com.bellatia.wish.event;

/**
 * Asks the main screen to switch to the mine tab when it resumes.
 */
public class SwitchToMineEvent {
}
