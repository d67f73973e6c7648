package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A phylogenetic tree. Every node created for the tree gets the next index, so the nodes are
 * numbered 0..getNodeCount()-1.
 */
public class PhyloTree {
    private final List<PhyloNode> nodes = new ArrayList<PhyloNode>();
    private PhyloNode root;

    int addNode(PhyloNode node) {
        nodes.add(node);
        return nodes.size() - 1;
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public PhyloNode getNode(int id) {
        return nodes.get(id);
    }

    public PhyloNode getRoot() {
        return root;
    }

    public void setRoot(PhyloNode root) {
        this.root = root;
    }
}
