/*
 * Gives a read-only list view whose get applies the mapper to the backing element on every read,
 * with no caching. Size and reads go straight to the backing list, so its later changes show.
 */
package com.zalvevio.api.base.util;

import java.util.AbstractList;
import java.util.List;

/**
 * Read-only views of collections whose elements are mapped when read.
 */
public final class MappedCollections {

    private MappedCollections() {
    }

    public static <F, T> List<T> oneWayMappedList(final List<? extends F> list, final Mapper<? super F, ? extends T> mapper) {
        return new AbstractList<T>() {
            public T get(int index) {
                return mapper.getMappingOf(list.get(index));
            }

            public int size() {
                return list.size();
            }
        };
    }
}
