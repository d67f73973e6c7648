/*
 * Holds a phylogenetic tree as a list of nodes indexed by id plus a root, and prints it in Newick
 * form. Copying and serialization both go through a flat value of parallel arrays. writeValue
 * flattens each node's name, branch length and parent index. restore rebuilds the nodes in id
 * order and reattaches each node to its parent.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A phylogenetic tree. Every node created for the tree gets the next index, so the nodes are
 * numbered 0..getNodeCount()-1.
 */
public class PhyloTree extends AbstractClcObject {
    public static final String CLASS_KEY = "phylotree";

    private final List<PhyloNode> nodes = new ArrayList<PhyloNode>();
    private PhyloNode root;

    /**
     * Called from the PhyloNode constructor. The returned index becomes the node's id, which keeps
     * ids equal to list positions.
     */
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

    /** The tree in Newick form, with the branch lengths. */
    public String toNewick() {
        // A root must be set, because appendNewick dereferences the node it is given.
        StringBuilder text = new StringBuilder();
        appendNewick(root, text);
        return text.append(';').toString();
    }

    /**
     * Recurses depth first. An inner node prints its children in brackets and a leaf prints its
     * name. Every node, the root included, is then followed by its branch length: a root over
     * leaves A (0.1) and B (0.2) gives (A:0.1,B:0.2):0.0;.
     */
    private static void appendNewick(PhyloNode node, StringBuilder text) {
        if (!node.isLeaf()) {
            text.append('(');
            for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();) {
                appendNewick(it.next(), text);
                if (it.hasNext()) {
                    text.append(',');
                }
            }
            text.append(')');
        } else {
            text.append(node.getSeqName());
        }
        text.append(':').append(node.getBranchLength());
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    /**
     * Counts the leaves under the root, so nodes that cannot be reached from the root are not
     * counted.
     */
    public String getSizeDescription() {
        return root == null ? "0" : String.valueOf(root.getLeafCountBelow());
    }

    /**
     * Deep copy made by flattening this tree and rebuilding a fresh tree from the arrays.
     */
    protected ClcObject createObjectInner() {
        PhyloTree copy = new PhyloTree();
        copy.restore((PhyloTreeValue) writeValue());
        return copy;
    }

    /**
     * Compares Newick strings, so names, branch lengths, child order and shape must all match;
     * node ids need not.
     */
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        return toNewick().equals(((PhyloTree) other).toNewick());
    }

    private Object writeValue() {
        PhyloTreeValue value = new PhyloTreeValue();
        int n = nodes.size();
        value.parents = new int[n];
        value.names = new String[n];
        value.lengths = new double[n];
        // -1 marks a missing root. A node's parent stays -1 when no other node lists it as a
        // child.
        value.root = root == null ? -1 : root.getId();
        java.util.Arrays.fill(value.parents, -1);
        for (PhyloNode node : nodes) {
            value.names[node.getId()] = node.getSeqName();
            value.lengths[node.getId()] = node.getBranchLength();
            for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();) {
                // Each child records its parent's id, so the child lists themselves are not
                // stored.
                value.parents[it.next().getId()] = node.getId();
            }
        }
        return value;
    }

    private void restore(PhyloTreeValue value) {
        // Cleared first so that each new PhyloNode(this) gets ids 0..n-1 matching the array
        // indices.
        nodes.clear();
        for (int i = 0; i < value.names.length; i++) {
            PhyloNode node = new PhyloNode(this);
            node.setSeqName(value.names[i]);
            node.setBranchLength(value.lengths[i]);
        }
        // Children are reattached in ascending id order, and the rebuilt Newick text lists them in
        // that order.
        for (int i = 0; i < value.parents.length; i++) {
            if (value.parents[i] >= 0) {
                nodes.get(value.parents[i]).addChild(nodes.get(i));
            }
        }
        root = value.root < 0 ? null : nodes.get(value.root);
    }

    /**
     * Serialization writes the flat value in place of the tree, with the base object state
     * recorded into it.
     */
    public Object writeReplace() throws ObjectStreamException {
        PhyloTreeValue value = (PhyloTreeValue) writeValue();
        writeReplaceClcObject(value);
        return value;
    }

    /**
     * Restores the base object state before rebuilding the nodes from the same value.
     */
    public void restoreState(Object value) throws ObjectStreamException {
        restoreStateClcObject((PhyloTreeValue) value);
        restore((PhyloTreeValue) value);
    }
}
