package com.bellatia.wish.ui.account;

import java.io.Serializable;

/**
 * State of a profile page and of account changes passed on the bus. owner means the page shows
 * the signed-in person's own account; ownerResolved means the page was opened for one fixed user
 * (from another screen, with a back button) instead of following whoever signs in, as the Mine tab
 * does; ownerMatchesUser says whether that fixed user is the signed-in one. feedCreated and loaded
 * record, for an account change sent on the bus, that a wish was created or the account loaded.
 */
public class AccountInfo implements Serializable {

    private boolean owner;
    private boolean ownerResolved;
    private boolean ownerMatchesUser;
    private boolean feedCreated;
    private boolean loaded;

    public AccountInfo() {
    }

    public AccountInfo(boolean owner, boolean ownerResolved) {
        this.owner = owner;
        this.ownerResolved = ownerResolved;
        this.ownerMatchesUser = owner;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isOwnerResolved() {
        return ownerResolved;
    }

    public void setOwnerMatchesUser(boolean ownerMatchesUser) {
        this.ownerMatchesUser = ownerMatchesUser;
    }

    /**
     * The own account is shown when the page belongs to the signed-in person: the Mine tab, or a
     * page opened for a user who is the signed-in one.
     */
    public boolean isOwnAccount() {
        return owner && (!ownerResolved || ownerMatchesUser);
    }

    /**
     * A page opened for a fixed user was started from another screen and goes back to it.
     */
    public boolean showsBackButton() {
        return ownerResolved;
    }

    public void setFeedCreated(boolean feedCreated) {
        this.feedCreated = feedCreated;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
