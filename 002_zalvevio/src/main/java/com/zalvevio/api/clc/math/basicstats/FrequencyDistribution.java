package com.zalvevio.api.clc.math.basicstats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How often each whole number occurred; iterates its elements in increasing order.
 */
public class FrequencyDistribution implements Iterable<FrequencyDistribution.Entry> {

    /** An element and how often it occurred. */
    public static final class Entry {
        private final long element;
        private final long count;

        Entry(long element, long count) {
            this.element = element;
            this.count = count;
        }

        public long getElement() {
            return element;
        }

        public long getCount() {
            return count;
        }
    }

    /**
     * The TreeMap keeps elements sorted, so min and max are the first and last keys and iteration
     * is in increasing order.
     */
    private final TreeMap<Long, Long> counts = new TreeMap<Long, Long>();
    private long total;

    /** Counts one more occurrence of the element. */
    public void add(long element) {
        Long count = counts.get(element);
        // Adding 3, 3 and 5 gives {3=2, 5=1} and a total of 3.
        counts.put(element, count == null ? 1 : count + 1);
        total++;
    }

    /** How many occurrences were counted in all. */
    public long getCummulativeCount() {
        return total;
    }

    /**
     * Throws NoSuchElementException when nothing was added; getMax does the same.
     */
    public long getMin() {
        return counts.firstKey();
    }

    public long getMax() {
        return counts.lastKey();
    }

    public long getCount(long element) {
        Long count = counts.get(element);
        return count == null ? 0 : count;
    }

    public Iterator<Entry> iterator() {
        // The iterator runs over a copy, so adding during iteration does not affect it, and its
        // remove leaves the counts unchanged.
        List<Entry> entries = new ArrayList<Entry>();
        for (Map.Entry<Long, Long> e : counts.entrySet()) {
            entries.add(new Entry(e.getKey(), e.getValue()));
        }
        return entries.iterator();
    }
}
