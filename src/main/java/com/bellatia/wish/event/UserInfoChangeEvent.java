package com.bellatia.wish.event;

import com.bellenix.user.domain.User;
import com.bellatia.wish.ui.account.AccountInfo;
import com.bellatia.wish.util.UserSession;

/**
 * The signed-in user's own information changed (profile edited, a follow, a feed created, the
 * account loaded). The event records that user when it is created; accountInfo says what
 * changed when the poster knows it.
 */
public class UserInfoChangeEvent {

    private final User user;
    private final AccountInfo accountInfo;

    public UserInfoChangeEvent() {
        this(null);
    }

    public UserInfoChangeEvent(AccountInfo accountInfo) {
        this.user = UserSession.getInstance().getCurrentUser();
        this.accountInfo = accountInfo;
    }

    public User getUser() {
        return user;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
