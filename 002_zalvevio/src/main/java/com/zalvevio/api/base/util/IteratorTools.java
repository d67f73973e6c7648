package com.zalvevio.api.base.util;

import java.util.Collections;
import java.util.Iterator;

/**
 * Iterator helpers.
 */
public final class IteratorTools {

    private IteratorTools() {
    }

    public static <T> Iterator<T> getEmptyIterator() {
        return Collections.<T>emptyIterator();
    }

    /** The elements of {@code iterator} mapped one by one, as they are read. */
    public static <F, T> Iterator<T> getMappedIterator(final Iterator<? extends F> iterator, final Mapper<? super F, ? extends T> mapper) {
        return new Iterator<T>() {
            public boolean hasNext() {
                return iterator.hasNext();
            }

            public T next() {
                // The mapper runs only when an element is read. hasNext never calls it.
                return mapper.getMappingOf(iterator.next());
            }
        };
    }
}
