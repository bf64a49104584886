/*
 * Holds one user's points-account snapshot as a plain bean: a member number, a level, a point
 * balance, today's income and expense, an added-points amount and a follow count. Every member is
 * a field with a getter and setter, and no method reads or changes another field.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class UserBellenixMember extends BasicDomain {

	private static final long serialVersionUID = 3726105241360002415L;
	private String bellenixMemberNo;
	private Integer bellenixMemberLevel;
	/**
	 * Starts at 0 rather than null, so a new instance reports a zero balance until a value is set.
	 * The setter still accepts null, so callers cannot rely on this default after a set.
	 */
	private Integer bellenixPoints = 0;
	private Integer todayIncome;
	private Integer todayExpense;
	private Integer addedBellenixPoints;
	private Integer followRetailNumber;
	
	public Integer getAddedBellenixPoints() {
		return addedBellenixPoints;
	}
	public Integer getFollowRetailNumber() {
		return followRetailNumber;
	}
	public Integer getBellenixMemberLevel() {
		return bellenixMemberLevel;
	}
	
	public String getBellenixMemberNo() {
		return bellenixMemberNo;
	}
	public Integer getBellenixPoints() {
		return bellenixPoints;
	}
	public Integer getTodayExpense() {
		return todayExpense;
	}
	public Integer getTodayIncome() {
		return todayIncome;
	}
	public void setAddedBellenixPoints(Integer addedBellenixPoints) {
		this.addedBellenixPoints = addedBellenixPoints;
	}
	
	
	public void setFollowRetailNumber(Integer followRetailNumber) {
		this.followRetailNumber = followRetailNumber;
	}
	public void setBellenixMemberLevel(Integer bellenixMemberLevel) {
		this.bellenixMemberLevel = bellenixMemberLevel;
	}
	
	public void setBellenixMemberNo(String bellenixMemberNo) {
		this.bellenixMemberNo = bellenixMemberNo;
	}
	public void setBellenixPoints(Integer bellenixPoints) {
		this.bellenixPoints = bellenixPoints;
	}
	public void setTodayExpense(Integer todayExpense) {
		this.todayExpense = todayExpense;
	}
	public void setTodayIncome(Integer todayIncome) {
		this.todayIncome = todayIncome;
	}

	
	
	
}
