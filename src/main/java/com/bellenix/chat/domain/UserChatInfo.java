package com.bellenix.chat.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * A user's account on the chat (XMPP) server, as the server sends it with the current user.
 */
public class UserChatInfo extends BasicDomain {

    private static final long serialVersionUID = 1L;
    private String jid;
    private String password;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
