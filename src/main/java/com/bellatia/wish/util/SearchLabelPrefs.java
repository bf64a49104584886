/*
 * Stores one search label in the "searchLabel" preferences file under the key "label", as the
 * NO_WRAP Base64 of its UTF-8 bytes. On reading, the decoded bytes become a String in the platform
 * default charset.
 */
package com.bellatia.wish.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 用于保存搜索关键字
 */
public class SearchLabelPrefs extends PreferenceHelper {

	public SearchLabelPrefs() {

		prefsFile = "searchLabel";
	}

	public String getLabel() {
		String label = null;
		try {
			label = getString("label", "");
			label = new String(Base64.decode(label.getBytes("utf-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			label = null;
		}

		return label;
	}

	/**
	 * label must not be null; it is encoded before anything is written.
	 */
	public void setLabel(String label) {
		try {
			label = new String(Base64.encode(label.getBytes("utf-8"), Base64.NO_WRAP));
			putString("label", label);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
