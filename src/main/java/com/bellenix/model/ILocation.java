/*
 * Reads and writes a boxed latitude/longitude pair; either may be null.
 */
package com.bellenix.model;

public interface ILocation {
	public Double getLatitude();
	
	public Double getLongitude();

	public void setLatitude(Double latitude);

	public void setLongitude(Double longitude);
}
