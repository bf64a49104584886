/*
 * Reads and writes a display name and a description as plain strings.
 */
package com.bellenix.model;

public interface IShowDomain {
	public String getDescription();

	public String getName();

	public void setDescription(String description);

	public void setName(String name);
}
