/*
 * Scores a phylogenetic tree against an alignment, both supplied through setters. It offers either
 * a per-site value at rate mu or the total log-likelihood, and either evaluation may throw
 * PersistenceException.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

public interface LikelihoodModel {

    public abstract void setAlignment(Alignment alignment);

    public abstract void setTree(PhyloTree tree);

    public abstract double evaluateSite(int site, double mu) throws PersistenceException;

    public abstract double getLogLikelihood() throws PersistenceException;

}
