/*
 * Builds a lazy iterator that walks several iterators one after another. hasNext moves past inner
 * iterators that are used up or empty. next relies on hasNext to position the current one before
 * reading.
 */
package com.zalvevio.api.base.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator combinators.
 */
public final class Comprehension {

    private Comprehension() {
    }

    /** The elements of each iterator in turn. */
    public static <T> Iterator<T> flattenIteratorOfIterators(final Iterator<? extends Iterator<? extends T>> iterators) {
        return new Iterator<T>() {
            // Starts empty so that the first hasNext call loads the first inner iterator.
            private Iterator<? extends T> current = Collections.emptyIterator();

            public boolean hasNext() {
                // This is a loop so that several empty inner iterators in a row are skipped: inner
                // lists [], [], [5] yield 5.
                while (!current.hasNext() && iterators.hasNext()) {
                    current = iterators.next();
                }
                return current.hasNext();
            }

            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return current.next();
            }
        };
    }
}
