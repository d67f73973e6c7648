/*
 * Editor that shows a tree as read-only monospaced text built by describe; init must run first, as
 * it takes the tree and raises its usage count, which cleanup lowers again only once.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A plain view of a phylogenetic tree: its Newick text, then the tree drawn as indented lines
 * with the branch lengths, and the log-likelihood when the tree was fitted.
 */
public class PhyloTreeEditor implements Editor {
    /** The transient annotation of a tree that holds its log-likelihood (a Double). */
    public static final String LOG_LIKELIHOOD = "logLikelihood";

    private PhyloTree tree;
    private final JTextArea text = new JTextArea();
    private final JPanel component = new JPanel(new BorderLayout());
    /**
     * Set on the first cleanup, so later calls don't lower the usage count again.
     */
    private boolean cleanedUp;

    public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        tree = (PhyloTree) objects[0];
        tree.increaseUsage();
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        text.setText(describe(tree));
        component.add(new JScrollPane(text), BorderLayout.CENTER);
    }

    static String describe(PhyloTree tree) {
        StringBuilder b = new StringBuilder(tree.toNewick()).append("\n\n");
        appendNode(tree.getRoot(), "", b);
        // Written only when the annotation is set; the value is appended as its String.valueOf
        // text.
        Object logLikelihood = tree.getTransientAnnotation(LOG_LIKELIHOOD);
        if (logLikelihood != null) {
            b.append("\nLog-likelihood: ").append(logLikelihood).append('\n');
        }
        return b.toString();
    }

    private static void appendNode(PhyloNode node, String indent, StringBuilder b) {
        // Each node gives one line: a leaf's sequence name or + for an inner node, then two spaces
        // and the branch length to five decimals in the default locale; e.g. a root with branch
        // length 0 and leaves A (0.1) and B (0.2) gives "+  0.00000", then "  A  0.10000" and "  B
        // 0.20000".
        b.append(indent).append(node.isLeaf() ? node.getSeqName() : "+")
                .append("  ").append(String.format("%.5f", node.getBranchLength())).append('\n');
        for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();) {
            // Children get two more spaces per level, and the recursion goes as deep as the tree.
            appendNode(it.next(), indent + "  ", b);
        }
    }

    public ClcObject getObject() {
        return tree;
    }

    public String getTabToolTip() {
        return tree.getName();
    }

    public JComponent getComponent() {
        return component;
    }

    public JComponent getModelView() {
        return text;
    }

    public JPanel getPreferencePanel() {
        // A new, empty panel on each call.
        return new JPanel();
    }

    public void cleanup() {
        if (!cleanedUp) {
            cleanedUp = true;
            tree.decreaseUsage();
        }
    }

    public void setSelected(boolean selected) {
    }

    public boolean isCleanedUp() {
        return cleanedUp;
    }
}
