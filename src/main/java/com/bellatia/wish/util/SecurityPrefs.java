package com.bellatia.wish.util;

public class SecurityPrefs extends PreferenceHelper {

	public SecurityPrefs() {

		// Switches every inherited accessor to the "security" file.
		prefsFile = "security";
	}

	public String getKey() {
		// Every getter returns "" when the key is absent, never null.
		return getString3("key", "");
	}

	public void setKey(String key) {
		putString3("key", key);
	}

	public String getServerKey() {
		return getString3("serverKey", "");
	}

	public String getEkey() {
		return getString3("ekey", "");
	}

	public String getEserverKey() {
		return getString3("eserverKey", "");
	}

	public void setServerKey(String serverKey) {
		putString3("serverKey", serverKey);
	}

	public void setEkey(String ekey) {
		putString3("ekey", ekey);
	}

	public void setEserverKey(String eserverKey) {
		putString3("eserverKey", eserverKey);
	}
}
