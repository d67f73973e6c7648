/*
 * A dense row-major double matrix with elementwise access, copying, subtraction, scaling,
 * multiplication on either side and Gauss-Jordan inversion. Every result is a new matrix, and each
 * operation leaves this matrix unchanged.
 */
package com.zalvevio.api.base.math.matrix;

/**
 * A dense matrix of doubles.
 */
public class SimpleMatrix implements Matrix, Cloneable {

    /**
     * Absolute threshold: a best pivot whose magnitude is at or below 1e-12 counts as zero, and
     * the matrix is treated as singular.
     */
    private static final double SINGULAR_PIVOT = 1e-12;

    /**
     * Indexed [row][column]; all rows have the same length because the constructor allocates them
     * together.
     */
    private final double[][] entries;

    /**
     * The identity matrix of size n.
     */
    public SimpleMatrix(int n) {
        this(n, n);
        for (int i = 0; i < n; i++) {
            entries[i][i] = 1;
        }
    }

    /**
     * The zero matrix of the given size.
     */
    public SimpleMatrix(int rows, int cols) {
        entries = new double[rows][cols];
    }

    public int numRows() {
        return entries.length;
    }

    public double getEntry(int row, int col) {
        return entries[row][col];
    }

    public void setEntry(int row, int col, double value) {
        entries[row][col] = value;
    }

    public int numColumns() {
        // A matrix with no rows reports zero columns instead of reading a row that does not exist.
        return entries.length == 0 ? 0 : entries[0].length;
    }

    public double maxValue() {
        // A matrix with no entries gives negative infinity. Math.max passes NaN on, so any NaN
        // entry makes the result NaN.
        double max = Double.NEGATIVE_INFINITY;
        for (double[] row : entries) {
            for (double v : row) {
                max = Math.max(max, v);
            }
        }
        return max;
    }

    @Override
    public Object clone() {
        SimpleMatrix copy = new SimpleMatrix(entries.length, numColumns());
        for (int i = 0; i < entries.length; i++) {
            // Each row is cloned, so the copy shares no row arrays with this matrix.
            copy.entries[i] = entries[i].clone();
        }
        return copy;
    }

    /**
     * @return this - m
     */
    public SimpleMatrix difference(Matrix m) {
        // The column count is taken from row 0, so this needs at least one row, and m must be at
        // least as large in each dimension.
        SimpleMatrix result = new SimpleMatrix(entries.length, entries[0].length);
        for (int i = 0; i < entries.length; i++) {
            for (int j = 0; j < entries[i].length; j++) {
                result.entries[i][j] = entries[i][j] - m.getEntry(i, j);
            }
        }
        return result;
    }

    /**
     * @return this * m
     */
    public Matrix product(Matrix m) {
        // The cast means m must be a SimpleMatrix; any other Matrix throws ClassCastException.
        return multiply(this, (SimpleMatrix) m);
    }

    /**
     * @return m * this
     */
    public Matrix productLeft(Matrix m) {
        return multiply((SimpleMatrix) m, this);
    }

    /**
     * @return this multiplied by the scalar
     */
    public SimpleMatrix product(double scalar) {
        SimpleMatrix result = new SimpleMatrix(entries.length, entries[0].length);
        for (int i = 0; i < entries.length; i++) {
            for (int j = 0; j < entries[i].length; j++) {
                result.entries[i][j] = entries[i][j] * scalar;
            }
        }
        return result;
    }

    private static SimpleMatrix multiply(SimpleMatrix a, SimpleMatrix b) {
        // The rows of b are used as the inner size, so a must have that many columns. For example,
        // 2x3 times 3x2 gives 2x2.
        int inner = b.entries.length;
        SimpleMatrix result = new SimpleMatrix(a.entries.length, b.entries[0].length);
        for (int i = 0; i < a.entries.length; i++) {
            for (int k = 0; k < inner; k++) {
                double aik = a.entries[i][k];
                // The i-k-j order walks rows of b and result in order. A zero a[i][k] adds
                // nothing, so that whole row pass is skipped.
                if (aik == 0) {
                    continue;
                }
                for (int j = 0; j < result.entries[i].length; j++) {
                    result.entries[i][j] += aik * b.entries[k][j];
                }
            }
        }
        return result;
    }

    /**
     * Gauss-Jordan elimination with partial pivoting.
     *
     * @return the inverse of this square matrix, or null when a pivot is (numerically) zero
     */
    public double[][] getInverse() {
        int n = entries.length;
        double[][] a = new double[n][];
        // inv starts as the identity. Every row operation done on a is done on inv too, so when a
        // becomes the identity, inv holds the inverse.
        double[][] inv = new SimpleMatrix(n).entries;
        for (int i = 0; i < n; i++) {
            // Eliminating on a copy keeps this matrix unchanged.
            a[i] = entries[i].clone();
        }
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int row = col + 1; row < n; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            // Written as a negation so that a NaN pivot, which fails every comparison, also
            // returns null.
            if (!(Math.abs(a[pivot][col]) > SINGULAR_PIVOT)) {
                return null;
            }
            // The same row swap is made in inv as in a. For [[0,2],[1,0]] row 1 becomes the pivot
            // for column 0, the rows swap, and the final result is [[0,1],[0.5,0]].
            double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
            t = inv[col]; inv[col] = inv[pivot]; inv[pivot] = t;
            double p = a[col][col];
            for (int j = 0; j < n; j++) {
                // Scaling by the pivot makes a[col][col] exactly 1, so f below is the multiple of
                // the pivot row to subtract.
                a[col][j] /= p;
                inv[col][j] /= p;
            }
            for (int row = 0; row < n; row++) {
                double f = a[row][col];
                // The pivot row itself is skipped, and rows already zero in this column need no
                // change.
                if (row == col || f == 0) {
                    continue;
                }
                for (int j = 0; j < n; j++) {
                    a[row][j] -= f * a[col][j];
                    inv[row][j] -= f * inv[col][j];
                }
            }
        }
        return inv;
    }
}
