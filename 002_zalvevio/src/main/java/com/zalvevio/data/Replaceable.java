package com.zalvevio.data;

import java.io.ObjectStreamException;

/**
 * An object that is stored through a plain value object: {@link #writeReplace()} gives the value
 * that is written, {@link #restoreState(Object)} fills a blank instance from a value read back.
 */
public interface Replaceable {

	Object writeReplace() throws ObjectStreamException;

	void restoreState(Object value) throws ObjectStreamException;
}
