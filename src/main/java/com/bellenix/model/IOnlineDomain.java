/*
 * Reads and writes a nullable online flag and its java.sql.Timestamp.
 */
package com.bellenix.model;

import java.sql.Timestamp;

public interface IOnlineDomain {
	public Boolean getIsOnline();

	public Timestamp getOnlineTime();
	
	public void setIsOnline(Boolean isOnline);
	
	public void setOnlineTime(Timestamp time);
}
