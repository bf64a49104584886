/*
 * Contract for domain objects that have an optional validity window and report whether they are
 * expired, not yet started or currently available.
 */
package com.bellenix.model;

import java.sql.Timestamp;

public interface ITimeStatusDomain {
	
	abstract Boolean getIsExpired();
	abstract Boolean getIsNotStart();
	abstract Boolean getIsTimeAvaliable();
	abstract Timestamp getValidFromTime();
	abstract Timestamp getValidToTime();
	abstract void setValidFromTime(Timestamp validFromTime);
	abstract void setValidToTime(Timestamp validToTime);
	
}
