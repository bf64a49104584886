/*
 * Pairs a name with a list of emoji strings; the setter stores the given list itself rather than a
 * copy.
 */
package com.bellenix.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Emoji implements Serializable{
	
	private String name;
	
	private ArrayList<String> emojis;

	public ArrayList<String> getEmojis() {
		return emojis;
	}

	public String getName() {
		return name;
	}

	public void setEmojis(ArrayList<String> emojis) {
		this.emojis = emojis;
	}

	public void setName(String name) {
		this.name = name;
	}
}
