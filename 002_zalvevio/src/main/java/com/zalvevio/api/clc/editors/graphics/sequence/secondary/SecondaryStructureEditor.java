/*
 * Shows one sequence as a drawing of its folded secondary structure on a plain Swing panel.
 * initEditor takes the first object as the sequence, folds its residues (or keeps all pairs at -1
 * past the length limit) and builds the layout once. Each repaint then refits the layout to the
 * panel's current size and draws backbone, pair lines and letters. The layout's transform list is
 * the state fit and paintStructure share: fit clears it, measures raw coordinates, then installs
 * one scaling transform that painting reads.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceEditorGuiProvider;

/**
 * The secondary-structure view of a sequence: the structure of the most base pairs (sequences
 * up to {@link #MAX_FOLD_LENGTH} residues; longer ones are shown unpaired), laid out by
 * {@link SecondaryStructureLayout} and fitted to the view.
 */
public class SecondaryStructureEditor extends AbstractSequenceTypeEditor implements SequenceEditor {

    public static final int MAX_FOLD_LENGTH = 1000;

    private Sequence sequence;
    private SecondaryStructureLayout layout;
    private JPanel canvas;

    protected JComponent initEditor(ClcObject[] objects) {
        sequence = (Sequence) objects[0];
        String residues = sequence.getString();
        int[] pairs = new int[residues.length()];
        Arrays.fill(pairs, -1);
        // Folding builds an (n+1)-by-(n+1) table and tries every partner for each cell, so
        // sequences over the limit skip it and keep every pair at -1, which lays all residues out
        // on one line.
        layout = new SecondaryStructureLayout(residues.length() <= MAX_FOLD_LENGTH ? SecondaryStructureLayout.fold(residues) : pairs);
        canvas = new JPanel() {
            private static final long serialVersionUID = 1L;

            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintStructure((Graphics2D) g, residues);
            }
        };
        canvas.setBackground(Color.WHITE);
        return canvas;
    }

    /** Fits the layout into the canvas with a margin of one unit. */
    private void fit() {
        Rectangle2D bounds = null;
        // Clearing the transforms first makes getResidueCoordinates return raw layout coordinates,
        // so the bounds are not measured through the previous fit.
        layout.setTransforms(new AffineTransform[0]);
        for (int i = 0; i <= layout.getLastResidue(); i++) {
            Point2D p = layout.getResidueCoordinates(i, null);
            if (bounds == null) {
                bounds = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
            }
            bounds.add(p);
        }
        // An empty sequence leaves bounds null and the transforms empty.
        if (bounds == null) {
            return;
        }
        // The 2 adds one unit of margin on each side and the smaller ratio keeps the aspect;
        // bounds 10 by 4 on a 240 by 120 panel give min(20, 20) = 20.
        double scale = Math.min(canvas.getWidth() / (bounds.getWidth() + 2), canvas.getHeight() / (bounds.getHeight() + 2));
        AffineTransform t = new AffineTransform();
        t.scale(scale, scale);
        // The translation applies to points before the scale, so the bounds' corner lands at (1,1)
        // in units, one scaled unit in from the edge.
        t.translate(1 - bounds.getX(), 1 - bounds.getY());
        layout.setTransforms(new AffineTransform[] {t});
    }

    private void paintStructure(Graphics2D g, String residues) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        fit();
        for (int i = 0; i <= layout.getLastResidue(); i++) {
            Point2D p = layout.getResidueCoordinates(i, null);
            g.setColor(Color.GRAY);
            if (i > 0) {
                g.draw(new Line2D.Double(layout.getResidueCoordinates(i - 1, null), p));
            }
            // Each pair is drawn once, from its lower residue.
            if (layout.getPairedResidue(i) > i) {
                g.setColor(Color.RED);
                g.draw(new Line2D.Double(p, layout.getResidueCoordinates(layout.getPairedResidue(i), null)));
            }
            g.setColor(Color.BLACK);
            g.drawString(residues.substring(i, i + 1), (float) p.getX() - 3, (float) p.getY() + 4);
        }
    }

    protected EditorGuiProvider createGuiProvider() {
        return new SequenceEditorGuiProvider(this);
    }

    public SecondaryStructureLayout getLayout() {
        return layout;
    }

    public JPanel getStructureCanvas() {
        return canvas;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public Alphabet getAlphabet() {
        return sequence.getAlphabet();
    }

    public ClcCanvas getCanvas() {
        // A canvas reporting a fixed zoom factor of 1.
        return () -> 1.0;
    }

    public JComponent getModelView() {
        return canvas;
    }
}
