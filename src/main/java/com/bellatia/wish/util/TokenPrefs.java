/*
 * Stores the token and etoken strings in the "token" preferences file; each getter returns "" when
 * its value is unset. Each setter also copies the value into UserSession, so the in-memory session
 * matches what was written.
 */
package com.bellatia.wish.util;

public class TokenPrefs extends PreferenceHelper {

	public TokenPrefs() {

		prefsFile = "token";
	}

	public String getToken() {
		return getString("token", "");
	}

	public void setToken(String token) {
		putString("token", token);
		UserSession.getInstance().setToken(token);
	}

	public String getEtoken() {
		return getString("etoken", "");
	}

	public void setEtoken(String etoken) {
		putString("etoken", etoken);
		UserSession.getInstance().setEtoken(etoken);
	}
}
