/*
 * Checks the circular sequence map in two ways. One test opens a 1000-residue sequence in the
 * Circular view of a started workbench, adds features and paints the canvas into an off-screen
 * image. It then inspects the placed labels, the outer margin, and how the feature name mode stays
 * in step between the side panel's layout model and the info provider. The other test drives
 * CircularLayout and LabelPlacer alone with hand-picked angles, checking how radial names are
 * spaced and how stacked names are ordered without crossing leader lines.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

class CircularViewTest {

    @TempDir
    File settings;

    private static List<Label> paint(CircularSequenceEditor editor) {
        CircularCanvas canvas = editor.getCircularCanvas();
        // Labels only exist after painting, so the canvas gets a fixed 600 by 600 size and is
        // drawn into an RGB image that is then thrown away; the returned list reflects this paint.
        canvas.setSize(600, 600);
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        canvas.paint(image.getGraphics());
        return canvas.getLabels();
    }

    @Test
    void aSequenceOpensInTheCircularMapWithRadialOrStackedNamesInStepWithTheSidePanel() throws Exception {
        CircularSequenceEditor editor = ViewTestSupport.openInView(settings, "Circular", CircularSequenceEditor.class, "ACGT".repeat(250));
        try {
            // Feature edits, painting and mode changes all run on the event thread; the lambda
            // returns null only because onEdt expects a value.
            onEdt(() -> {
                Sequence seq = editor.getSequence();
                for (int i = 0; i < 4; i++) {
                    // Four gene features of 10 residues, starting 5 apart, overlap each other, so
                    // their radial names must be pushed apart; the CDS from 600 to 700 stands
                    // alone.
                    seq.addFeature(new Feature("gene", new Region(100 + 5 * i, 110 + 5 * i)));
                }
                seq.addFeature(new Feature("CDS", new Region(600, 700)));
                FeatureLayoutModel fl = editor.getFeatureLayoutModel();
                List<Label> radial = paint(editor);
                assertEquals(5, radial.size());
                for (int i = 1; i < 4; i++) {
                    CircularLayout.ArcPosition a = (CircularLayout.ArcPosition) radial.get(i - 1);
                    CircularLayout.ArcPosition b = (CircularLayout.ArcPosition) radial.get(i);
                    double gap = Math.hypot(a.getXPos() - b.getXPos(), a.getYPos() - b.getYPos());
                    // Consecutive radial names must be at least one name height apart, with 1%
                    // slack for rounding.
                    assertTrue(gap >= CircularMetrics.NAME_HEIGHT * 0.99, "radial names apart: " + gap);
                }
                // In radial mode the margin is 57.5; stacked mode below drops the 15 term, leaving
                // 42.5.
                assertEquals(30 + 12.5 + 15, CircularMetrics.getOuterMargin(editor), 1e-9);

                NameModeInfoProvider provider = null;
                // Keeps the last data provider; each one is cast, so any provider that is not a
                // NameModeInfoProvider would fail here.
                for (InfoProvider p : editor.getSequenceInfoModel().getDataProviders()) {
                    provider = (NameModeInfoProvider) p;
                }
                fl.setFeatureNameMode(FeatureNameMode.STACKED);
                assertEquals(NameMode.STACKED, provider.getNameMode(), "side panel -> info provider");
                assertEquals(30 + 12.5, CircularMetrics.getOuterMargin(editor), 1e-9);
                List<Label> stacked = paint(editor);
                assertEquals(5, stacked.size());
                for (Label l : stacked) {
                    LabelPlacer.Placement p = (LabelPlacer.Placement) l;
                    // A stacked name is flagged left exactly when its x position is negative.
                    assertEquals(p.isLeft(), p.getX() < 0, "flipped names in the left column");
                }
                provider.setNameMode(NameMode.RADIAL);
                assertEquals(FeatureNameMode.RADIAL, fl.getFeatureNameMode(), "info provider -> side panel");

                editor.getFeatureShowModel().setShouldShow("gene", false);
                // Hiding the gene type leaves only the CDS name to draw.
                assertEquals(1, paint(editor).size(), "hidden types are not drawn");
                return null;
            });
        } finally {
            ViewTestSupport.close();
        }
    }

    @Test
    void radialNamesOfOneSpotAreSpreadApartAndStackedLeaderLinesDoNotCross() {
        CircularLayout radial = new CircularLayout(10.0, 1.0, 5.0);
        for (int i = 0; i < 3; i++) {
            radial.addFeature(new CircularFeature("f" + i, null, 1.0, 0.0));
        }
        // Three features share one angle; after layout at 95, consecutive names end up about 10
        // apart, checked as 0.1 of 100 to within 0.001.
        List<Label> arcs = radial.layout(95.0);
        for (int i = 1; i < 3; i++) {
            CircularLayout.ArcPosition a = (CircularLayout.ArcPosition) arcs.get(i - 1);
            CircularLayout.ArcPosition b = (CircularLayout.ArcPosition) arcs.get(i);
            assertEquals(0.1, Math.hypot(a.getXPos() - b.getXPos(), a.getYPos() - b.getYPos()) / 100.0, 1e-3);
        }

        // n1's and n2's leader lines would cross after the spacing: their places are swapped
        LabelPlacer placer = new LabelPlacer(30.0, 50.0);
        // Sorted by descending angle the order would be n3 n0 n4 n1 n2; the expected order differs
        // from it only in n1 and n2.
        double[] angles = {0.97, 0.56, 0.38, 1.0, 0.71}, offsets = {40, 0, 40, 40, 0};
        for (int i = 0; i < 5; i++) {
            placer.addNode(new CircularFeature("n" + i, null, angles[i], offsets[i]));
        }
        List<Label> labels = placer.getLabels(100.0);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            LabelPlacer.Placement a = (LabelPlacer.Placement) labels.get(i);
            order.append(a.getNode().getLabel()).append(' ');
            for (int j = 0; j < i; j++) {
                LabelPlacer.Placement b = (LabelPlacer.Placement) labels.get(j);
                // Each stacked name sits at least 30 below every earlier one, matching the 30.0
                // the placer was built with, and no two leader lines drawn at 100 intersect.
                assertTrue(a.getY() - b.getY() >= 30.0 - 1e-9, "stacked names apart");
                assertTrue(!a.toLine(100.0).intersectsLine(b.toLine(100.0)), "leader lines cross");
            }
        }
        assertEquals("n3 n0 n4 n2 n1 ", order.toString());
    }
}
