package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * A read-only list whose elements may be loaded block by block.
 */
public interface IoList<T> extends Iterable<T> {

    int size();

    T get(int index);

    /** Follows a sort of a list: the entries before, then each entry at its place after. */
    interface SortingVisitor<T> {

        /**
         * Call order: visitStart, visitUnsorted for each entry, visitMid, visitSorted for each
         * index in ascending order, then visitEnd.
         */
        void visitStart();

        void visitUnsorted(T entry);

        void visitMid();

        void visitSorted(int index, T entry);

        void visitEnd();
    }
}
