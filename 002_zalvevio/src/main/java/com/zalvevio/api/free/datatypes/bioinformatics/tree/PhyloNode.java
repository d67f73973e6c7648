package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a {@link PhyloTree}: a leaf names a sequence, an inner node joins its children. The
 * branch length is that of the branch above the node.
 */
public class PhyloNode {
    private final int id;
    private final List<PhyloNode> children = new ArrayList<PhyloNode>();
    private String seqName;
    private double branchLength;

    /**
     * Creates a node of the tree; its id is the next free index of the tree's nodes.
     */
    public PhyloNode(PhyloTree tree) {
        // The node is added to the tree during construction, before a name or branch length is set
        // (branch length 0).
        id = tree.addNode(this);
    }

    public int getId() {
        return id;
    }

    public Iterator<PhyloNode> getChildIterator() {
        return children.iterator();
    }

    public void addChild(PhyloNode child) {
        // Nothing stops the same node being added twice. It is then counted once for each place.
        children.add(child);
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** The number of leaves in the subtree of this node; 1 for a leaf. */
    public int getLeafCountBelow() {
        // Recurses once per level, so a very deep tree needs a matching stack depth.
        if (isLeaf()) {
            return 1;
        }
        int count = 0;
        for (PhyloNode child : children) {
            count += child.getLeafCountBelow();
        }
        return count;
    }

    public String getSeqName() {
        return seqName;
    }

    public void setSeqName(String seqName) {
        this.seqName = seqName;
    }

    public double getBranchLength() {
        return branchLength;
    }

    public void setBranchLength(double branchLength) {
        this.branchLength = branchLength;
    }
}
