package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is for building trees using the <em>Weighted
 * Pair Group Method using Averages</em> (WPGMA) algorithm. The input to the algorithm is a collection of
 * sequences, from which all pair-wise sequence divergences can be
 * calculated. The output is a phylogenetic tree depicting the relationship
 * between the sequences. This is a rooted tree.
 * <p/>
 * The class has only static methods.
 * <p/>
 */
public final class WpgmaTree {
    private WpgmaTree() { }

    /**
     * Builds a WPGMA tree from all pair-wise divergences of
     * a collection of bioinformatics sequences.
     * The number of sequences in the collection <code>sequences</code>
     * must equal the number of rows or columns of the <code>distance</code>
     * matrix.
     *
     * @param sequences A collection of sequences, which will be build
     *                  into a tree, with the names as the leaf name of PhyloNodes.
     * @param distance  A square matrix holding the matrix of  pair-wise
     *                  sequence divergences of the <code>sequences</code> collection.
     * @return A PhyloTree holding the complete tree, incorporating all sequences.
     * @see #wpgmaById(Sequence[], Matrix)
     */
    public static PhyloTree wpgmaByName(Sequence[] sequences, Matrix distance)
    {
        return wpgma(sequences, distance, true);
    }


    /**
     * Builds a WPGMA tree from all pair-wise divergences of
     * a collection of bioinformatics sequences.
     * The number of sequences in the collection <code>sequences</code>
     * must equal the number of rows or columns of the <code>distance</code>
     * matrix.
     *
     * @param sequences A collection of sequences, which will be build
     *                  into a tree, with the id's as the leaf name of PhyloNodes.
     * @param distance  A square matrix holding the matrix of  pair-wise
     *                  sequence divergences of the <code>sequences</code> collection.
     * @return A PhyloTree holding the complete tree, incorporating all sequences.
     * @see #wpgmaByName(Sequence[], Matrix)
     */
    public static PhyloTree wpgmaById(Sequence[] sequences, Matrix distance)
    {
        return wpgma(sequences, distance, false);
    }

    private static PhyloTree wpgma(Sequence[] sequences, Matrix distance, boolean byName)
    {
        PhyloTree tree = new PhyloTree();
        // ---- To speed up, we switch off undo support while building tree
        tree.startNoUndoBlock();
        // ---- Create all the initial star nodes of the tree
        List<PhyloNode> joinNodes = new ArrayList<PhyloNode>();
        for (int i = 0; i < sequences.length; i++)
        {
            Sequence seq = sequences[i];
            PhyloNode node = new PhyloNode(tree);
            node.setSeqName(byName ? seq.getName() : seq.getId());
            node.setBranchLength(0);
            joinNodes.add(node);
        }

        Matrix currentMatrix = distance;
        // ---- Begin the joining proper.
        mainLoop:
        while (true)
        {
            while (true)
            {
                // ---- Obvious break condition: If the joins are ok, exit!
                if (joinNodes.size() <= 2)
                {
                    break mainLoop;
                }
                double min = Double.POSITIVE_INFINITY;
                int mrow = -1, mcol = -1;
                // ---- We calculate the neighbors that are closest
                //      and insert results in the minimum joining row,
                //      column and the new divergence value.
                for (int r = 0; r < currentMatrix.numRows(); r++)
                {
                    for (int c = 0; c < r; c++)
                    {
                        double q = Math.min(MAX_DISTANCE, currentMatrix.getEntry(r, c));
                        if (q < min)
                        {
                            min = Math.min(MAX_DISTANCE, currentMatrix.getEntry(r, c));
                            mrow = r;
                            mcol = c;
                        }
                    }
                }
                PhyloNode parent = new PhyloNode(tree);
                PhyloNode node1 = joinNodes.get(mrow), node2 = joinNodes.get(mcol);
                double idiv = min;

                parent.setBranchLength(idiv / 2);
                node2.setBranchLength((idiv / 2 - node2.getBranchLength()));
                node1.setBranchLength(idiv / 2 - node1.getBranchLength());

                parent.addChild(node1);
                parent.addChild(node2);
                // ---- Redo the array of join nodes, the new parent node
                //      replaces the two joined nodes to create a start
                //      point for the new tree layer.
                joinNodes.remove(node1);
                joinNodes.remove(node2);
                joinNodes.add(parent);
                // ---- Redo the matrix of pair wise divergences.
                //      We remove the rows and columns from the two nodes
                //      that was joined, and create a new entry of the
                //      divergence between the newly created parent node,
                //      and all the old nodes
                Matrix newMatrix = new SimpleMatrix(currentMatrix.numRows() - 1,
                                                    currentMatrix.numColumns() - 1);
                for (int r = 0, i2 = 0; r < currentMatrix.numRows(); r++)
                {
                    if (r != mrow && r != mcol)
                    {
                        for (int c = 0, j2 = 0; c < currentMatrix.numColumns(); c++)
                        {
                            if (c != mrow && c != mcol)
                            {
                                double entry = currentMatrix.getEntry(r, c);
                                newMatrix.setEntry(i2, j2++,
                                                   Math.min(MAX_DISTANCE, entry));
                            }
                        }
                        i2++;
                    }
                }

                for (int i = 0, i2 = 0; i < currentMatrix.numRows(); i++)
                {
                    if (i == mrow || i == mcol) continue;
                    // ---- Plain mean of the joined nodes' divergences, whatever their leaf counts
                    double divergence =
                            (currentMatrix.getEntry(mrow, i) +
                             currentMatrix.getEntry(mcol, i)) / 2;
                    newMatrix.setEntry(i2, newMatrix.numColumns() - 1, divergence);
                    newMatrix.setEntry(newMatrix.numRows() - 1, i2, divergence);
                    i2++;
                }

                currentMatrix = newMatrix;
            }
        }
        // ---- The final node is created here, and the last two
        //	elements of the 'joinNodes' collection of parent nodes
        //	is give one branch each of the phylogenetic tree
        PhyloNode finalNode = new PhyloNode(tree);
        if (joinNodes.size() == 2)
        {
            PhyloNode node1 = joinNodes.get(0), node2 = joinNodes.get(1);
            double maxDiv = currentMatrix.maxValue();
            node2.setBranchLength((maxDiv / 2 - node2.getBranchLength()));
            node1.setBranchLength(maxDiv / 2 - node1.getBranchLength());
            finalNode.addChild(node1);
            finalNode.addChild(node2);
        }
        if (joinNodes.size() == 1)
        {
            finalNode.addChild(joinNodes.get(0));
        }
        // ---- Don't forget to set up the tree properly!
        tree.setRoot(finalNode);
        // ---- Turn on undo support again
        tree.endNoUndoBlock();

        return tree;
    }

    /**
     * The maximum divergence in the internal matrix.
     * Matrix entries above this value are capped to it.
     */
    private final static double MAX_DISTANCE = 4.0;
}
