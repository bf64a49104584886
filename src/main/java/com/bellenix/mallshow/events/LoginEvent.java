package com.bellenix.mallshow.events;

/**
 * Posted when the person logged in.
 */
public class LoginEvent {

    public enum EventType {
        LOGIN
    }

    private final EventType eventType;

    public LoginEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
