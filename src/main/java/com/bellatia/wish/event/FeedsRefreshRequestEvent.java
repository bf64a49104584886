package com.bellatia.wish.event;

/**
 * Posted on login and logout: feed pages reload on their next showing.
 */
public class FeedsRefreshRequestEvent {

    /**
     * Whether the user logged in or out.
     */
    public enum LoginAction {
        LOGIN,
        LOGOUT
    }

    private final LoginAction action;

    public FeedsRefreshRequestEvent(LoginAction action) {
        this.action = action;
    }

    public LoginAction getAction() {
        return action;
    }
}
