package com.zalvevio.data.persistence;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

import com.zalvevio.data.Replaceable;

/**
 * The registered {@link Resolvable}s by value class: turns a stored value back into its object.
 */
public final class ResolverRegistry {

	private static final Map<Class<?>, Resolvable> resolvables = new HashMap<Class<?>, Resolvable>();

	private ResolverRegistry() {
	}

	public static synchronized void register(Resolvable resolvable) {
		// A later registration for the same value class replaces the earlier one.
		resolvables.put(resolvable.getValueObjectClass(), resolvable);
	}

	/**
	 * The object a stored value stands for: a blank object of the value's class filled from it.
	 * A value with no resolver is returned as it is.
	 */
	public static Object resolve(Object value) throws ObjectStreamException {
		Resolvable resolvable;
		synchronized (ResolverRegistry.class) {
			// Lookup is by exact class, so a subclass of a registered value class is returned
			// unresolved.
			resolvable = value == null ? null : resolvables.get(value.getClass());
		}
		if (resolvable == null) {
			return value;
		}
		Replaceable blank = resolvable.getReplaceable();
		blank.restoreState(value);
		return blank;
	}

	/** The value to store for an object: its replacement when it is {@link Replaceable}. */
	public static Object replace(Object object) throws ObjectStreamException {
		// Other objects, null included, are stored as they are.
		return object instanceof Replaceable ? ((Replaceable) object).writeReplace() : object;
	}
}
