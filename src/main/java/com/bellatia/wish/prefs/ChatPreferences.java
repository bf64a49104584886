package com.bellatia.wish.prefs;

import android.content.SharedPreferences;

import com.bellatia.wish.util.ChatInfoPrefs;
import com.bellatia.wish.util.JidUtil;
import com.bellatia.wish.util.PreferenceHelper;
import com.bellatia.wish.util.UserSession;
import com.bellenix.user.domain.User;

/**
 * Chat settings in the "chat" preferences file: when the user last read each group chat, and
 * where the chat (XMPP) server is. The server is a setting: "xmppHost" and "xmppPort" (by
 * default the domain of the user's jid and port 5222) and "mucService", the group chat service
 * (by default "conference." followed by that domain).
 */
public class ChatPreferences extends PreferenceHelper {

	private static final String READ_TIME = "readTime:";

	private static ChatPreferences instance;

	private ChatPreferences() {

		prefsFile = "chat";
	}

	public static synchronized ChatPreferences getInstance() {
		if (instance == null) {
			instance = new ChatPreferences();
		}
		return instance;
	}

	/** The uuid of the logged-in user, the owner of the stored chat rows; null when logged out. */
	public String getUserUuid() {
		User user = UserSession.getInstance().getCurrentUser();
		return user == null ? null : user.getUuid();
	}

	/** The logged-in user's bare jid, "" when the server has not given one. */
	public String getUserJid() {
		return new ChatInfoPrefs().getJid();
	}

	/** Stores when userJid last read the group, in epoch milliseconds as text. */
	public void setReadTime(String chatGroupJid, String userJid, String time) {
		putString(READ_TIME + JidUtil.toBareJid(chatGroupJid) + ":" + userJid, time);
	}

	/** Marks the group read up to now, by the server's clock. */
	public void setReadTimeNow(String chatGroupJid, String userJid) {
		setReadTime(chatGroupJid, userJid, String.valueOf(UserSession.getInstance().getServerTime().getTime()));
	}

	/** Forgets everything stored for a group the user left or was removed from. */
	public void removeChatGroup(String chatGroupJid) {
		String prefix = READ_TIME + JidUtil.toBareJid(chatGroupJid) + ":";
		SharedPreferences prefs = getPrefs(prefsFile);
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith(prefix)) {
				editor.remove(key);
			}
		}
		editor.apply();
	}

	/** The host to connect to. */
	public String getServerHost() {
		String host = getString("xmppHost", "");
		return host.isEmpty() ? JidUtil.toDomain(getUserJid()) : host;
	}

	public int getServerPort() {
		return getInt("xmppPort", 5222);
	}

	/** The domain of the group chat rooms. */
	public String getMucService() {
		String service = getString("mucService", "");
		return service.isEmpty() ? "conference." + JidUtil.toDomain(getUserJid()) : service;
	}
}
