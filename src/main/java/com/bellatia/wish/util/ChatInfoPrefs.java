package com.bellatia.wish.util;

import com.bellenix.chat.domain.UserChatInfo;

/**
 * The user's chat account (jid and password) as the server hands it out with the user, kept in
 * the "userChatInfo" file so that the chat service can log in after a restart. ApiClient clears
 * the file on logout.
 */
public class ChatInfoPrefs extends PreferenceHelper {

	public ChatInfoPrefs() {

		prefsFile = "userChatInfo";
	}

	public void saveChatInfo(UserChatInfo userChatInfo) {
		putString("jid", userChatInfo.getJid());
		putString("password", userChatInfo.getPassword());
	}

	/** The user's bare jid, "" when none is stored. */
	public String getJid() {
		return getString("jid", "");
	}

	public String getPassword() {
		return getString("password", "");
	}
}
