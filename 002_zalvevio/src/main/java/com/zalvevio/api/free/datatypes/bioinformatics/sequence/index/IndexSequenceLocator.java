package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * Locates a sequence by its index among those of a view.
 */
public class IndexSequenceLocator implements SequenceLocator {

    public final int index;

    public IndexSequenceLocator(int index) {
        this.index = index;
    }

    /**
     * Equality depends on the index alone, so separately made locators for one index match.
     */
    public boolean equals(Object o) {
        return o instanceof IndexSequenceLocator && ((IndexSequenceLocator) o).index == index;
    }

    /**
     * Consistent with equals, which also uses only the index.
     */
    public int hashCode() {
        return index;
    }

    public String toString() {
        return "#" + index;
    }
}
