package com.zalvevio.api.base.math.matrix;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * Eigenvalues and eigenvectors of a real matrix, A = V * D * V^-1 (commons-math3 does the work).
 * For a symmetric matrix V is orthogonal, so V^T is its inverse.
 */
public class EigenvalueDecomposition {

    private final EigenDecomposition decomposition;

    public EigenvalueDecomposition(Matrix matrix) {
        // Sized numRows by numColumns. commons-math3 refuses a matrix that is not square.
        double[][] entries = new double[matrix.numRows()][matrix.numColumns()];
        for (int i = 0; i < entries.length; i++) {
            for (int j = 0; j < entries[i].length; j++) {
                entries[i][j] = matrix.getEntry(i, j);
            }
        }
        // false: this fresh array is used without copying it again.
        decomposition = new EigenDecomposition(new Array2DRowRealMatrix(entries, false));
    }

    /** The eigenvectors, one per column. */
    public Matrix getV() {
        return toMatrix(decomposition.getV());
    }

    /** The block diagonal matrix of eigenvalues. */
    public Matrix getD() {
        // Complex eigenvalues show up as 2x2 blocks, not on the diagonal alone.
        return toMatrix(decomposition.getD());
    }

    private static Matrix toMatrix(RealMatrix m) {
        SimpleMatrix result = new SimpleMatrix(m.getRowDimension(), m.getColumnDimension());
        for (int i = 0; i < m.getRowDimension(); i++) {
            for (int j = 0; j < m.getColumnDimension(); j++) {
                result.setEntry(i, j, m.getEntry(i, j));
            }
        }
        return result;
    }
}
