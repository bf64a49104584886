/*
 * Stores one user search term in the "searchUser" preferences file under the key "user", as the
 * NO_WRAP Base64 of its UTF-8 bytes. On reading, the decoded bytes become a String in the platform
 * default charset.
 */
package com.bellatia.wish.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class SearchUserPrefs extends PreferenceHelper {

	public SearchUserPrefs() {

		prefsFile = "searchUser";
	}

	public String getUser() {
		String user = null;
		try {
			user = getString("user", "");
			user = new String(Base64.decode(user.getBytes("utf-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			user = null;
		}

		return user;
	}

	/**
	 * user must not be null; it is encoded before anything is written.
	 */
	public void setUser(String user) {
		try {
			user = new String(Base64.encode(user.getBytes("utf-8"), Base64.NO_WRAP));
			putString("user", user);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
