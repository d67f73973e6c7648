package com.zalvevio.data.bioinformatics.tree;

import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a phylogenetic tree: per node (by index) its parent (-1 for none), name and
 * branch length, and the index of the root.
 */
public class PhyloTreeValue extends ClcObjectValue {
    private static final long serialVersionUID = 1L;
    /**
     * Node i is parents[i], names[i] and lengths[i]; the arrays must stay in step.
     */
    public int[] parents;
    public String[] names;
    public double[] lengths;
    public int root;
}
