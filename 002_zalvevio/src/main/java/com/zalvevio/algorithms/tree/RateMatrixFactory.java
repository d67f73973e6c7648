package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

/**
 * Simple utility class for generating rate matrices.
 * <p>
 *     Currently, only 4 x 4 nucleotide rate matrices can be generated.
 * </p>
 *
 */
public class RateMatrixFactory
{
    /**
     * Generates the rate matrix
     * @param mu the factor applied to the rates between bases two positions apart.
     * @param freq the frequencies of the events (currently only the four bases acgt are supported)
     * @return a rate matrix whose rows sum to zero.
     */
    public static Matrix buildRateMatrix(final double mu, final double[] freq)
    {
        int numBases = 4;
        Matrix Q = new SimpleMatrix(numBases);
        for (int i = 0; i < numBases; i++)
            for (int j = 0; j < numBases; j++)
                if (i != j)
                    if (Math.abs(j - i) == 2)
                        Q.setEntry(i, j, mu * freq[j]);
                    else
                        Q.setEntry(i, j, freq[j]);
        for (int i = 0; i < freq.length; i++)
        {// Make the rows of the matrix sum to zero:
            double sum = 0;
            for (int j = 0; j < freq.length; j++)
                if (i != j) sum += Q.getEntry(i, j);
            Q.setEntry(i, i , -sum);
        }
        return Q;
    }
}
