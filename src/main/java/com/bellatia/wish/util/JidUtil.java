package com.bellatia.wish.util;

import com.bellatia.wish.prefs.ChatPreferences;

/**
 * Helpers for XMPP addresses. A full jid is "local@domain/resource" (for a group chat room the
 * resource is the sender's nickname); the bare jid is "local@domain".
 */
public class JidUtil {

    private JidUtil() {
    }

    /** Drops the resource part; null stays null. */
    public static String toBareJid(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    /**
     * Makes a room jid of a room name that has no domain yet, using the group chat service of
     * the user's server; a jid that has one is returned as it is.
     */
    public static String toJid(String jid) {
        if (jid == null || jid.indexOf('@') >= 0) {
            return jid;
        }
        return jid + "@" + ChatPreferences.getInstance().getMucService();
    }

    /** The part before '@', or the whole string when it has none. */
    public static String toLocalPart(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        return at < 0 ? toBareJid(jid) : jid.substring(0, at);
    }

    /** The server part of a jid: after '@' and before '/'. */
    public static String toDomain(String jid) {
        if (jid == null) {
            return null;
        }
        String bare = toBareJid(jid);
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(at + 1);
    }

    /** The resource part (a room member's nickname), or null when there is none. */
    public static String toResource(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? null : jid.substring(slash + 1);
    }
}
