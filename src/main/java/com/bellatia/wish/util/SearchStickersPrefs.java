/*
 * Stores one sticker search name in the "searchStickers" preferences file under the key
 * "searchName", as the NO_WRAP Base64 of its UTF-8 bytes. On reading, the decoded bytes become a
 * String in the platform default charset.
 */
package com.bellatia.wish.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class SearchStickersPrefs extends PreferenceHelper {

	public SearchStickersPrefs() {

		prefsFile = "searchStickers";
	}

	public String getSearchName() {
		String searchName = null;
		try {
			searchName = getString("searchName", "");
			searchName = new String(Base64.decode(searchName.getBytes("utf-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			searchName = null;
		}

		return searchName;
	}

	/**
	 * searchName must not be null; it is encoded before anything is written.
	 */
	public void setSearchName(String searchName) {
		try {
			searchName = new String(Base64.encode(searchName.getBytes("utf-8"), Base64.NO_WRAP));
			putString("searchName", searchName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
