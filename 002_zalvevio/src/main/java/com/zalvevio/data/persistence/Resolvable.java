package com.zalvevio.data.persistence;

import com.zalvevio.data.Replaceable;

/**
 * Ties a value class to the blank {@link Replaceable} that a stored value of that class is read into.
 */
public interface Resolvable {

	Class<?> getValueObjectClass();

	/**
	 * Should give a fresh object per call, since resolve fills the one returned.
	 */
	Replaceable getReplaceable();
}
