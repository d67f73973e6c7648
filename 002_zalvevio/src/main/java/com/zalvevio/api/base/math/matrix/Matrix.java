package com.zalvevio.api.base.math.matrix;

/**
 * A real matrix with indexed entries.
 */
public interface Matrix {

    int numRows();

    double getEntry(int row, int col);

    void setEntry(int row, int col, double value);

    int numColumns();

    /** The largest entry. */
    double maxValue();

    /** A copy of this matrix. */
    Object clone();
}
