/*
 * Stores four strings in the "security" preferences file under the keys key, serverKey, ekey and
 * eserverKey. Each getter returns "" when its key is unset, and each setter writes the value
 * unchanged through PreferenceHelper.putString.
 */
package com.bellatia.wish.util;

public class SecurityPrefs extends PreferenceHelper {

	public SecurityPrefs() {

		prefsFile = "security";
	}

	public String getKey() {
		return getString("key", "");
	}

	public void setKey(String key) {
		putString("key", key);
	}

	public String getServerKey() {
		return getString("serverKey", "");
	}

	public String getEkey() {
		return getString("ekey", "");
	}

	public String getEserverKey() {
		return getString("eserverKey", "");
	}

	public void setServerKey(String serverKey) {
		putString("serverKey", serverKey);
	}

	public void setEkey(String ekey) {
		putString("ekey", ekey);
	}

	public void setEserverKey(String eserverKey) {
		putString("eserverKey", eserverKey);
	}
}
