package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the <em>neighbor joining</em> algorithm for building
 * phylogenetic trees. The input to the algorithm is a collection of
 * sequences, from which all pair-wise sequence divergences can be
 * calculated. The output is a phylogenetic tree depicting the relationship
 * between the sequences. Often, this is an unrooted tree, but in our
 * implementation, we artificially root the tree at a node joining the
 * last remaining nodes. Consumers of this tree may treat
 * the tree as unrooted.
 * <p/>
 * The class has only static methods.
 * <p/>
 */
public final class NeighborJoining {
    private NeighborJoining() { }

    /**
     * Builds a neighbor joining tree from all pair-wise divergences of
     * a collection of sequences.    The number of
     * objects in the collection <code>sequences</code> must equal the
     * number of rows or columns of the <code>distance</code>
     * matrix.
     *
     * @param sequences A collection of sequences, which will be build
     *                  into a tree, with the names as the leaf name of PhyloNodes.
     * @param distance  A square matrix holding the matrix of  pair-wise
     *                  sequence divergences of the <code>sequences</code> collection.
     * @return A PhyloTree holding the complete tree, incorporating all sequences.
     * @throws IllegalArgumentException If the dimensions of the distance
     *                                  matrix does not match the number of sequences.
     * @see #neighborJoinById(Sequence[], Matrix)
     */
    public static PhyloTree neighborJoinByName(Sequence[] sequences, Matrix distance)
    {
        return neighborJoin(sequences, distance, true);
    }


    /**
     * Builds a neighbor joining tree from all pair-wise divergences of
     * a collection of sequences.    The number of
     * objects in the collection <code>sequences</code> must equal the
     * number of rows or columns of the <code>distance</code>
     * matrix.
     *
     * @param sequences A collection of sequences, which will be build
     *                  into a tree, with the id's as the leaf name of PhyloNodes.
     * @param distance  A square matrix holding the matrix of  pair-wise
     *                  sequence divergences.
     * @return a tree of branching joins.
     * @throws IllegalArgumentException if the dimensions of the distance
     *                                  matrix does not match the number of sequences.
     * @see #neighborJoinByName(Sequence[], Matrix)
     */
    public static PhyloTree neighborJoinById(Sequence[] sequences, Matrix distance)
    {
        return neighborJoin(sequences, distance, false);
    }

    private static PhyloTree neighborJoin(Sequence[] sequences, Matrix distance, boolean byName)
    {
        if (distance.numRows() != sequences.length || distance.numColumns() != sequences.length)
            throw new IllegalArgumentException(messages[0] +
                                               sequences.length + "" +
                                               sequences.length + messages[1] +
                                               distance.numRows() + "" +
                                               distance.numColumns());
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
                int m = joinNodes.size();
                // ---- Obvious break condition: If the joins are ok, exit!
                if (m <= 2)
                {
                    break mainLoop;
                }
                // ---- Calculate divergence sums for each sequence.
                //      These are the expected divergence from root to
                //      other sequences under the assumption they diverged
                //      according to the neighbor joining algorithm.
                double min = Double.POSITIVE_INFINITY;
                int mrow = -1, mcol = -1;
                double[] divSums = new double[currentMatrix.numColumns()];
                for (int i = 0; i < divSums.length; i++)
                {
                    divSums[i] = netDivergence(i, currentMatrix);
                }
                // ---- Find the pair with the smallest divergence
                //      corrected by their net divergences.
                for (int r = 0; r < currentMatrix.numRows(); r++)
                {
                    for (int c = 0; c < r; c++)
                    {
                        double q = Math.min(MAX_DISTANCE, currentMatrix.getEntry(r, c)) - (divSums[r] + divSums[c]);
                        if (q <= min)
                        { // The last pair with the smallest corrected divergence.
                            min = q;
                            mrow = r;
                            mcol = c;
                        }
                    }
                }
                PhyloNode parent = new PhyloNode(tree);
                PhyloNode node1 = joinNodes.get(mrow), node2 = joinNodes.get(mcol);
                double idiv = currentMatrix.getEntry(mrow, mcol);
                double div1 = (idiv + divSums[mrow] - divSums[mcol]) / 2;
                node1.setBranchLength(div1);
                node2.setBranchLength(idiv-div1);
                parent.addChild(node1);
                parent.addChild(node2);
                // ---- Redo the array of join nodes, the new parent node
                //      replaces the two joined nodes to create a start
                //      point for the new tree layer.
                joinNodes.remove(node1);
                joinNodes.remove(node2);
                joinNodes.add(parent);
                // ---- Redo the matrix of pair wise divergences. We
                //      remove the rows and columns from the two nodes
                //      that were joined, and replace them with the
                //      calculated divergence between the newly created
                //      parent and all the old nodes.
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
                    // ---- Newly inserted nodes hold the divergence
                    //      (half the distance between the joined nodes
                    //       and their divergence)
                    double divergence = (currentMatrix.getEntry(mrow, i) + currentMatrix.getEntry(mcol, i) - idiv) / 2;
                    if (Double.isNaN(divergence))
                        divergence = Double.POSITIVE_INFINITY;
                    newMatrix.setEntry(i2, newMatrix.numColumns() - 1, divergence);
                    newMatrix.setEntry(newMatrix.numRows() - 1, i2, divergence);
                    i2++;
                }

                currentMatrix = newMatrix;
            }
        }
        // ---- The final node is created here, and the last two
        //	elements of the 'joinNodes' collection of parent
        //	nodes is given one branch each of the phylogenetic tree.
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
     * Computes the expected net divergence from some base sequence <code>seqNo</code>
     * to all other sequences.
     * This is computed as average divergence to other sequences.
     * Divergence values that exceeds an internally defined threshold
     * is set to that threshold.
     *
     * @param seqNo the sequence number determines the row to use in the distance matrix<code>distance</code>.
     * @param distance the distance matrix, all-against-all divergence matrix.
     * @return the expected divergence between <code>seqNo</code> to other sequences.
     * @see #MAX_DISTANCE
     */

    private static double netDivergence(int seqNo, Matrix distance)
    {
        double sum = 0;
        for (int i = 0; i < distance.numColumns(); i++)
        {
            double divergence = Math.min(MAX_DISTANCE, distance.getEntry(seqNo, i));
            sum += divergence;
        }

        return sum / (distance.numColumns() - sequencesInDistance);
    }

    /**
     * The maximum divergence in the internal matrix.
     * Matrix entries above this value are capped to it.
     */
    private final static double MAX_DISTANCE = 4.0;
    /**
     * Subtracted from the number of columns when averaging divergences.
     */
    private final static int sequencesInDistance = 2;

    // ---- Used for exceptions messages
    private static final String[] messages = new String[]{
        "",
        ""
    };
}
