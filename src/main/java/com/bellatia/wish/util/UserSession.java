package com.bellatia.wish.util;

import com.bellenix.user.domain.User;

import java.sql.Timestamp;

/**
 * The app's session: who is logged in, and the server's clock.
 */
public class UserSession {

    private static UserSession instance;

    private User currentUser;
    /** Server time less this device's time, in milliseconds. */
    private long serverTimeOffset;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setUser(User user) {
        this.currentUser = user;
    }

    /** Now, by the server's clock. */
    public Timestamp getServerTime() {
        return new Timestamp(System.currentTimeMillis() + serverTimeOffset);
    }

    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }
}
