/*
 * Holds one name with a list of phone strings, so one entry can carry several numbers.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.ArrayList;
import java.util.List;

public class FakeContact extends BasicDomain {
	
	private static final long serialVersionUID = -6242842285583562725L;

	private String name;

	/**
	 * Empty by default; getTel returns the live list, and setTel may replace it with null.
	 */
	private List<String> tel = new ArrayList<String>();

	public String getName() {
		return name;
	}

	

	public List<String> getTel() {
		return tel;
	}



	public void setName(String name) {
		this.name = name;
	}



	public void setTel(List<String> tel) {
		this.tel = tel;
	}

}
