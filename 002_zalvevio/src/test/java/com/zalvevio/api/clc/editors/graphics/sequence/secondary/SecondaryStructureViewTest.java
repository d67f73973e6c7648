/*
 * Opens an RNA in the Secondary structure view and checks its layout after one paint of the
 * canvas. It checks which residue pairs with which, that neighbours and paired residues are one
 * unit apart and no residues crowd together, and that coordinates map back to residue and gap
 * positions. The view is closed in a finally block, so it is closed even when an assertion fails.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.plugins.editors.graphics.circular.ViewTestSupport;

class SecondaryStructureViewTest {

    @TempDir
    File settings;

    @Test
    void anRnaOpensInTheSecondaryStructureViewWithItsHairpinLaidOut() throws Exception {
        // Has 23 residues, indexed 0 to 22. An outer stem of 0-1 with 21-22 encloses two hairpins,
        // 2-3 with 8-9 and 13-14 with 19-20, each with a four-residue loop.
        SecondaryStructureEditor editor = ViewTestSupport.openInView(settings, "Secondary structure",
                SecondaryStructureEditor.class, "GGGCGAAAGCAAAGCGAAAGCCC");
        try {
            onEdt(() -> {
                editor.getStructureCanvas().setSize(400, 400);
                // Painted once at 400 x 400 into a throwaway image before the layout is read.
                editor.getStructureCanvas().paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
                SecondaryStructureLayout layout = editor.getLayout();
                // Read as pairs of residue and expected partner. Only the first of each pair is
                // queried here.
                int[] pairs = {0, 22, 1, 21, 2, 9, 3, 8, 13, 20, 14, 19};
                for (int k = 0; k < pairs.length; k += 2) {
                    assertEquals(pairs[k + 1], layout.getPairedResidue(pairs[k]));
                }
                // one unit between neighbours and between paired residues, scaled into the view
                double unit = layout.getResidueCoordinates(0, null).distance(layout.getResidueCoordinates(1, null));
                assertTrue(unit > 5 && unit < 400);
                // For residues 1 to 22, each is one unit from its predecessor and one unit from
                // its partner when paired; a negative partner means unpaired. No earlier residue
                // lies within 0.9 units.
                for (int i = 1; i < 23; i++) {
                    assertEquals(unit, layout.getResidueCoordinates(i - 1, null).distance(layout.getResidueCoordinates(i, null)), 1e-6);
                    int j = layout.getPairedResidue(i);
                    if (j >= 0) {
                        assertEquals(unit, layout.getResidueCoordinates(i, null).distance(layout.getResidueCoordinates(j, null)), 1e-6);
                    }
                    for (int k = 0; k < i; k++) {
                        assertTrue(layout.getResidueCoordinates(i, null).distance(layout.getResidueCoordinates(k, null)) > 0.9 * unit);
                    }
                }
                // getPosition is fed untransformed coordinates, so the centre of residue 5 must
                // map to position 5 and not to a gap.
                Point2D r5 = layout.getResidueCoordinatesNoTransform(5, null);
                PlanePositionProvider.PositionInfo at = layout.getPosition(r5.getX(), r5.getY());
                assertEquals(5, at.getSequencePosition());
                assertFalse(at.isBetweenResidues());
                // The forward render position 6 lies between residues 5 and 6, so it maps back to
                // 6 with isBetweenResidues true.
                Point2D gap = layout.getPositionCoordinatesNoTransform(new RenderPosition(6, RenderPosition.DIRECTION_FORWARD), null);
                at = layout.getPosition(gap.getX(), gap.getY());
                assertEquals(6, at.getSequencePosition());
                assertTrue(at.isBetweenResidues());
                // The shape for residues 4 to 7, the first loop, must contain the transformed
                // coordinates of that gap.
                assertTrue(layout.getIntersectionShape(4, 7, PlanePositionProvider.DEFAULT_SHAPE_RENDER_SETTINGS)
                        .contains(layout.getPositionCoordinates(new RenderPosition(6, RenderPosition.DIRECTION_FORWARD), null)));
                return null;
            });
        } finally {
            ViewTestSupport.close();
        }
    }
}
