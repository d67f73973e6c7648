/*
 * Turns a rate matrix Q, weighted by state frequencies, into transition probabilities exp(Qt) for
 * a branch length t. It symmetrizes Q with square roots of frequency ratios, takes one eigen
 * decomposition and reuses it for each new length. updateBranchLength writes the inherited
 * scaledMatrix for the current length and caches exp(λt), and transitionMatrix builds a fresh
 * array for any length from the same decomposition. A second path re-estimates the length: reset
 * allocates accumulators, accumulateGradient adds into them for each pair of nodes using
 * pairTerms, and clear turns their sums into a new branchLength. After rateMatrix or frequencies
 * change, only a forced update (setMatrix, refresh) rebuilds the decomposition.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.algorithms.alignment.DoubleVector;
import com.zalvevio.algorithms.alignment.AlignmentNode;
import com.zalvevio.algorithms.alignment.ExponentialMatrixModel;
import com.zalvevio.api.base.math.matrix.EigenvalueDecomposition;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

/**
 * A substitution model based on matrix exponentiation.
 */
public class SubstitutionModel extends ExponentialMatrixModel {
    /**
     * Generator matrix Q; buildMatrix rewrites its diagonal so each row sums to zero.
     */
    public Matrix rateMatrix;
    /**
     * Per-state weights used to symmetrize Q; a zero entry turns the matching scaled entries into
     * 0 instead of dividing by zero.
     */
    public double[] frequencies;

    /**
     * Null means no decomposition has been made yet, which makes the next updateBranchLength build
     * one even without force.
     */
    protected EigenvalueDecomposition eigen = null;
    protected Matrix eigenvectors;
    protected Matrix eigenvalueMatrix;
    protected double[][] eigenvectorArray;
    protected double[] eigenvalues;
    protected double[] expEigenvalues;
    protected int dimension;
    /**
     * Read as pairTerms[i][m][k][j] in accumulateGradient; each axis must be at least dimension
     * long.
     */
    protected double[][][][] pairTerms;

    /**
     * Sums over off-diagonal cells (i, j); entryAt exposes them.
     */
    protected double[][] secondDerivatives;
    protected double[] firstDerivatives;

    /**
     * Creates a new <code>SubstitutionModel</code> instance.
     *
     * @param rateMatrix the matrix used for the exponentiation
     */
    public SubstitutionModel(Matrix rateMatrix) {
        // This matrix is used to built the time dependent substitution matrix
        this.rateMatrix = (Matrix)rateMatrix.clone();
        // Frequencies are not set here; setFrequencies must come before updateBranchLength is
        // called with a positive length.
        dimension = rateMatrix.numRows();
    }

    /**
     * Creates a new <code>SubstitutionModel</code> instance.
     *
     * @param model an existing <code>SubstitutionModel</code> to clone
     */
    public SubstitutionModel(SubstitutionModel model) {
        // This matrix is used to built the time dependent substitution matrix
        rateMatrix = (Matrix)model.rateMatrix.clone();

        // eigen is not copied and stays null, so the copy's first updateBranchLength redoes the
        // decomposition. eigenvectorArray.clone() copies only the outer array, so its rows are
        // shared with the source model.
        scaledMatrix = (Matrix)model.scaledMatrix.clone();
        eigenvectors = model.eigenvectors == null ? null : (Matrix)model.eigenvectors.clone();
        eigenvalueMatrix = model.eigenvalueMatrix == null ? null : (Matrix)model.eigenvalueMatrix.clone();
        eigenvectorArray = model.eigenvectorArray == null ? null : model.eigenvectorArray.clone();
        eigenvalues = model.eigenvalues == null ? null : model.eigenvalues.clone();
        expEigenvalues = model.expEigenvalues == null ? null : model.expEigenvalues.clone();

        branchLength = model.branchLength;
        dimension = rateMatrix.numRows();
        // frequencies and pairTerms are shared by reference, so changing their contents affects
        // both models.
        frequencies = model.frequencies;
        pairTerms = model.pairTerms;
    }

    /**
     * Sets the matrix used for the exponent.
     * @param rateMatrix the matrix to exponentiate
     */
    public void setRateMatrix(Matrix rateMatrix) {
        // Stores the reference without cloning or recomputing, unlike setMatrix.
        this.rateMatrix = rateMatrix;
    }

    /**
     * Sets the branch length.
     *
     * @param length the branch length.
     */
    public boolean updateBranchLength(double length, boolean force) {
        // A repeated length without force returns false and keeps scaledMatrix and expEigenvalues
        // unchanged.
        if (branchLength == length && !force) {
            // No change
            return false;
        }
        // scaledMatrix is reset before the length check, so a non-positive length leaves the
        // identity matrix and a branch length of 0.
        scaledMatrix = new SimpleMatrix(dimension);
        if (length <= 0) {
            branchLength = 0;
            return false;
        }
        // The eigen decomposition depends only on rateMatrix and frequencies, so it is reused across
        // branch lengths unless force is set; callers must pass force after changing either of
        // them.
        if (eigen == null || force) {
            // This local shadows the scaledMatrix field. It holds S_ij = Q_ij·sqrt(f_i/f_j), which
            // is symmetric when Q is reversible with respect to the frequencies, while the field
            // receives the transition probabilities further down.
            Matrix scaledMatrix = new SimpleMatrix(dimension);
            for (int i = 0; i < dimension; i++) {
                for (int j = 0; j < dimension; j++) {
                    double rate = rateMatrix.getEntry(i, j) * Math.sqrt(frequencies[j] == 0 ? 0 : frequencies[i] / frequencies[j]);
                    scaledMatrix.setEntry(i, j, rate);
                }
            }
            // Decomposing S as V D Vᵀ, the loops copy V into eigenvectorArray and the diagonal of
            // D into eigenvalues so later sums work on plain arrays.
            eigen = new EigenvalueDecomposition(scaledMatrix);
            eigenvectors = eigen.getV();
            eigenvalueMatrix = eigen.getD();
            eigenvectorArray = new double[eigenvectors.numRows()][eigenvectors.numColumns()];
            eigenvalues = new double[eigenvectors.numRows()];
            for (int i = 0; i < eigenvectors.numRows(); i++) {
                for (int j = 0; j < eigenvectors.numColumns(); j++) {
                    eigenvectorArray[i][j] = eigenvectors.getEntry(i, j);
                    if (i == j) {
                        eigenvalues[i] = eigenvalueMatrix.getEntry(i, j);
                    }
                }
            }
        }
        // Only this part and the product below are redone for each new length.
        expEigenvalues = new double[eigenvectors.numRows()];
        for (int i = 0; i < dimension; i++) {
            expEigenvalues[i] = Math.exp(eigenvalues[i] * length);
        }
        // Computes P = Π^(-1/2) V exp(Dt) Vᵀ Π^(1/2): the k-sum gives the symmetric exponential
        // and sqrt(f_j/f_i) undoes the scaling. With twenty equal frequencies of 0.05 that factor
        // is 1. A state with f_i of 0 gets a row of zeros.
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                double prod = 0;
                for (int k = 0; k < dimension; k++) {
                    prod += eigenvectorArray[i][k] * expEigenvalues[k] * eigenvectorArray[j][k];
                }
                scaledMatrix.setEntry(i, j, prod * 
                        (frequencies[i] == 0 ? 0 : Math.sqrt(frequencies[j] / frequencies[i])));
            }
        }
        // Stored only after a successful update, so the check at the top compares against the last
        // length that was actually applied.
        branchLength = length;
        return true;
    }

    /**
     * Returns the complete substitution matrix for the given time. 
     *
     * @param length the branch length
     * @return the substitution matrix
     */
    public double[][] transitionMatrix(double length) {
        // Writes no cached state. For a nonzero length the decomposition must already exist.
        double[][] result = new double[dimension][dimension];

        if (length != 0) {
            for (int i = 0; i < dimension; i++) {
                for (int j = 0; j < dimension; j++) {
                    double prod = 0;
                    for (int k = 0; k < dimension; k++) {
                        // Cached exponentials are reused only when length equals the stored
                        // branchLength; otherwise exp is recomputed for every term.
                        double expEigen = length == branchLength ? expEigenvalues[k] : Math.exp(eigenvalues[k] * length);
                        prod += eigenvectorArray[i][k] * expEigen * eigenvectorArray[j][k];
                    }
                    result[i][j] = prod * (frequencies[i] == 0 ? 0 : Math.sqrt(frequencies[j] / frequencies[i]));
                }
            }
        } else {
            // Zero length yields the identity without reading the decomposition.
            for (int i = 0; i < dimension; i++) {
                for (int j = 0; j < dimension; j++) {
                    result[i][j] = i == j ? 1 : 0;
                }
            }
        }

        return result;
    }

    @Override
    public void reset() {
        // Must run before accumulateGradient, which adds into these arrays without allocating
        // them.
        secondDerivatives = new double[rateMatrix.numRows()][rateMatrix.numColumns()];
        firstDerivatives = new double[rateMatrix.numColumns()];
    }

    /**
     * Accumulates the sums that {@link #clear()} uses to re-estimate the branch length.
     */
    @Override
    public void accumulateGradient(AlignmentNode pREV, AlignmentNode pNEXT, double length, double value) {
        if (branchLength == 0) {
            // the sums below divide by the branch length
            return;
        }
        // Both nodes must be DoubleVector, with values indexed by state.
        double[] prev = ((DoubleVector)pREV).getValues();
        double[] next = ((DoubleVector)pNEXT).getValues();
        // Six loops nest over dimension, so with 20 states one call runs about 64 million inner
        // steps; states with zero frequency are skipped at j and k.
        for (int i = 0; i < secondDerivatives.length; i++) {
            for (int j = 0; j < secondDerivatives[i].length; j++) {
                if (frequencies[j] == 0) {
                    continue;
                }
                double rate = rateMatrix.getEntry(i, j);
                for (int k = 0; k < dimension; k++) {
                    if (frequencies[k] == 0) {
                        continue;
                    }
                    for (int m = 0; m < dimension; m++) {
                        double auxl = next[m] * prev[k] * frequencies[k] / length;
                        double U_ijkl = pairTerms[i][m][k][j];
                        for (int aa = 0; aa < dimension; aa++) {
                            double firstSum = 0;
                            double secondSum = 0;
                            for (int bb = 0; bb < dimension; bb++) {
                                double diff = eigenvalues[aa] - eigenvalues[bb];
                                double value2;
                                // value2 is the divided difference (e^{λa t}−e^{λb t})/(λa−λb)
                                // with t = branchLength. When the eigenvalues are within 1e-5 of
                                // each other, the first two branches together use its limit
                                // t·e^{λa t} instead of dividing by a near-zero difference.
                                if (diff >= 0 && diff < 0.00001) {
                                    value2 = (branchLength * expEigenvalues[aa]);
                                } else if (diff < 0 && -diff < 0.00001) {
                                    value2 = (branchLength * expEigenvalues[aa]);
                                } else {
                                    value2 = (expEigenvalues[aa] - expEigenvalues[bb]) / (eigenvalues[aa] - eigenvalues[bb]);
                                }
                                // Off-diagonal pairs are weighted by Q_ij and go to
                                // secondDerivatives[i][j]; diagonal pairs skip the rate and go to
                                // firstDerivatives[i], divided by branchLength.
                                if (i != j) {
                                    firstSum += (eigenvectorArray[j][bb] * eigenvectorArray[m][bb] * value2 * U_ijkl * rate * auxl);
                                } else {
                                    secondSum += (eigenvectorArray[j][bb] * eigenvectorArray[m][bb] * value2 * U_ijkl * auxl);
                                }
                            }
                            if (i != j) {
                                secondDerivatives[i][j] += (value * firstSum * eigenvectorArray[k][aa] * eigenvectorArray[i][aa]);
                            } else {
                                firstDerivatives[i] += (value * secondSum * eigenvectorArray[k][aa] * eigenvectorArray[i][aa] / branchLength);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void clear() {
        // A zero branchLength leaves the estimate at 0.
        if (branchLength == 0) {
            return;
        }
        // Null until reset has run once.
        if (secondDerivatives != null) {
            // The diagonal cells are skipped because accumulateGradient only ever adds to
            // off-diagonal cells of this array.
            double first = 0;
            for (int i = 0; i < secondDerivatives.length; i++) {
                for (int j = 0; j < secondDerivatives[i].length; j++) {
                    if (i == j) {
                        continue;
                    }
                    first += secondDerivatives[i][j];
                }
            }
            // second = −Σ Q_ii·firstDerivatives[i].
            double second = 0;
            for (int i = 0; i < rateMatrix.numRows(); i++) {
                second -= (rateMatrix.getEntry(i, i) * firstDerivatives[i]);
            }
            // The new length is stored without recomputing expEigenvalues or scaledMatrix, which
            // still match the old length until refresh(). The accumulators are not cleared here;
            // reset does that.
            branchLength = first / second;
        }
    }

    /**
     * Builds the matrix using the supplied rates and frequencies
     * @param rates the rates between the states
     * @param frequencies the frequencies weighting the rates
     * @return the resulting matrix
     */
    @Override
    public Matrix buildMatrix(double[][] rates, double[] frequencies) {
        // Example: rates of 1 in the four cells handled below and all four frequencies at 0.25
        // give sumf = 4·0.0625 = 0.25 and X = 4/0.25 = 16, so each of those cells is set to
        // 16·0.25 = 4.
        double X = 0;
        double sumf = 0;
        for (int i = 0; i < rates.length; i++) {
            // (i+2)%4 pairs state 0 with 2 and 1 with 3. The parameter frequencies shadows the
            // field, and both are read here.
            sumf += (frequencies[i] * this.frequencies[(i + 2) % 4]);
            for (int j = 0; j < rates[i].length; j++) {
                // The four branches pick exactly cells (0,2), (1,3), (2,0) and (3,1).
                if (j - i == 2 && j == 2) {
                    X += rates[i][j];
                } else if (j - i == 2 && j == 3) {
                    X += rates[i][j];
                } else if (i - j == 2 && j == 0) {
                    X += rates[i][j];
                } else if (i - j == 2 && j == 1) {
                    X += rates[i][j];
                }
            }
        }
        // Zero weighting sets those four cells to 0.
        if (sumf != 0) {
            X /= sumf;
        } else {
            X = 0;
        }
        // Only those four cells are overwritten; the other off-diagonal entries of rateMatrix keep
        // their values.
        for (int i = 0; i < rates.length; i++) {
            for (int j = 0; j < rates[i].length; j++) {
                if (j - i == 2 && j == 2) {
                    rateMatrix.setEntry(i, j, X * this.frequencies[j]);
                } else if (j - i == 2 && j == 3) {
                    rateMatrix.setEntry(i, j, X * this.frequencies[j]);
                } else if (i - j == 2 && j == 0) {
                    rateMatrix.setEntry(i, j, X * this.frequencies[j]);
                } else if (i - j == 2 && j == 1) {
                    rateMatrix.setEntry(i, j, X * this.frequencies[j]);
                }
            }
        }
        // Each diagonal becomes minus its off-diagonal row sum, so every row sums to 0.
        for (int i = 0; i < rateMatrix.numRows(); i++) {
            double sum = 0;
            for (int j = 0; j < rateMatrix.numColumns(); j++) {
                if (i != j) {
                    sum += rateMatrix.getEntry(i, j);
                }
            }
            rateMatrix.setEntry(i, i, -sum);
        }
        // The same object is changed in place, and the decomposition is not rebuilt; refresh() is
        // needed before probabilities reflect it.
        return rateMatrix;
    }

    @Override
    public double entryAt(int i, int j) {
        // Valid only after reset.
        return secondDerivatives[i][j];
    }

    @Override
    public double rowSumAt(int i) {
        return firstDerivatives[i];
    }

    @Override
    public void setMatrix(Matrix rateMatrix) {
        // Stored by reference, unlike the constructor's clone. When branchLength is 0 the forced
        // call returns before the decomposition, so eigen is not rebuilt here.
        this.rateMatrix = rateMatrix;
        updateBranchLength(branchLength, true);
    }

    @Override
    public void refresh() {
        // Rebuilds for the current length after setFrequencies, buildMatrix or clear.
        updateBranchLength(branchLength, true);
    }

    public void setPairTerms(double[][][][] pairTerms) {
        // Kept by reference.
        this.pairTerms = pairTerms;
    }

    public void setFrequencies(double[] frequencies) {
        // No recomputation happens here; refresh() applies the new weights.
        this.frequencies = frequencies;
    }

}
