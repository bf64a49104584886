package com.bellatia.wish.util;

/**
 * The app's one process-wide event bus, over greenrobot EventBus. Subscribers receive events in
 * their public onEvent(XEvent) methods, on the posting thread. getDefault(), getInstance(), get()
 * and getBus() all return the same bus.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus get() {
        return INSTANCE;
    }

    public static EventBus getBus() {
        return INSTANCE;
    }

    /**
     * The subscriber must have at least one public onEvent method and must not be registered
     * already.
     */
    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
