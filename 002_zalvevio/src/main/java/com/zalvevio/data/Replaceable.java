package com.zalvevio.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * An object that is stored through a plain value object: {@link #writeReplace()} gives the value
 * that is written, {@link #restoreState(Object)} fills a blank instance from a value read back.
 * Being serializable, a Replaceable held in a field of a value is written as its value.
 */
public interface Replaceable extends Serializable {

	/**
	 * Serialization calls this when writing, and the returned object is written in place of this
	 * one.
	 */
	Object writeReplace() throws ObjectStreamException;

	void restoreState(Object value) throws ObjectStreamException;
}
