/*
 * Holds a result that is already worked out, with its start, its excluded end and whether it is
 * the whole result asked for.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

/**
 * A result worked out before it is handed over.
 */
public class EagerResultPart<T> implements ResultPart<T> {

    private final T result;
    private final int start;
    private final int end;
    private final boolean complete;

    /**
     * The values are stored as given, with no check that start is at most end.
     */
    public EagerResultPart(T result, int start, int end, boolean complete) {
        this.result = result;
        this.start = start;
        this.end = end;
        this.complete = complete;
    }

    public T getResult() {
        return result;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isComplete() {
        return complete;
    }
}
