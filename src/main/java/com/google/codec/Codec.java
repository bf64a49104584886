/*
 * Abstract base whose subclasses build a Codec from a Source through apply; copy and clone both
 * come down to Object.clone, and toString hands formatting to ObjectFormatter.
 */
package com.google.codec;

import java.io.UnsupportedEncodingException;

public abstract class Codec {
	protected volatile int cachedValue = -1;

	public abstract Codec apply(Source source) throws ParseException,
			UnsupportedEncodingException;
	

	public Codec copy() throws CloneNotSupportedException {
		// Object.clone throws CloneNotSupportedException unless the runtime class implements
		// Cloneable, and it copies fields shallowly.
		return (Codec) super.clone();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public String toString() {
		return ObjectFormatter.format(this);
	}
}
