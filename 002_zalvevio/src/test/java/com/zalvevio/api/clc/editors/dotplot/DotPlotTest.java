/*
 * Checks the dot plot view. A plot of two identical proteins is painted into an image, and pixels
 * are sampled through grey. Its texts are gathered from the drawing tree, and the title is edited
 * through a point lookup and undone from the Edit menu, with repaints checked through Swing's
 * RepaintManager. A second test checks the colour drawn when the lowest and highest limits are
 * equal.
 */
package com.zalvevio.api.clc.editors.dotplot;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.editors.graph.EditableStringNode;
import com.zalvevio.api.clc.editors.graph.NodeGraphicsEditor;
import com.zalvevio.api.clc.editors.graph.ToolboxRun;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DefaultDotPlot;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class DotPlotTest {

    @TempDir
    File settings;

    /**
     * Visits a node before its children, so texts come out in drawing-tree order.
     */
    private static void collect(AbstractDrawingNode node, List<StringNode> into) {
        if (node instanceof StringNode) {
            into.add((StringNode) node);
        }
        for (AbstractDrawingNode child : node.getChildren()) {
            collect(child, into);
        }
    }

    /** Draws the dot plot view at 600 x 500. */
    private static BufferedImage draw(DotPlotEditor view, List<StringNode> texts) {
        // The size is set before painting. The pixel mapping in grey assumes this 600 x 500 view.
        view.getModelView().setSize(600, 500);
        BufferedImage image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
        view.getModelView().paint(image.getGraphics());
        collect(view.getRootNode(), texts);
        return image;
    }

    /**
     * Converts a residue coordinate to a pixel and returns its red channel, from 0 for dark to 255
     * for white. For example, 5.5 of 20 gives x = 90+5.5*480/20 = 222 and y = 420-5.5*370/20 =
     * 318.25, which becomes 318. The .5 puts the sample in the middle of a cell.
     */
    private static int grey(BufferedImage image, double residueX, double residueY, int length) {
        // the plot spans 480 x 370 pixels from (90, 50); y counts from the bottom
        int x = (int) (90 + residueX * 480 / length);
        int y = (int) (50 + 370 - residueY * 370 / length);
        return new Color(image.getRGB(x, y)).getRed();
    }

    /** Edit > Undo of the main window. */
    private static void undoFromEditMenu(WorkbenchManager wm) {
        // Finds the menu by its component name "edit" and clicks its first item. Nothing happens
        // if no menu has that name.
        JMenuBar bar = wm.getMainFrame().getMenu();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if ("edit".equals(bar.getMenu(i).getName())) {
                bar.getMenu(i).getItem(0).doClick();
            }
        }
    }

    @Test
    void dotPlotOfTwoSequencesWithAxesAndEditableTitles() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        onEdt(() -> {
            wm.getEditorManager().showEditor(ToolboxRun.protein("P1", "ACDEFGHIKLMNPQRSTVWY"));
            return wm.getEditorManager().showEditor(ToolboxRun.protein("P2", "ACDEFGHIKLMNPQRSTVWY"));
        });
        DotPlotEditor view = (DotPlotEditor) ToolboxRun.run(wm, "Create dot plot");
        DefaultDotPlot plot = (DefaultDotPlot) view.getObject();
        onEdt(() -> {
            List<StringNode> texts = new ArrayList<StringNode>();
            BufferedImage image = draw(view, texts);
            // With identical sequences, the diagonal cell (5.5, 5.5) is dark, below 64, and the
            // off-diagonal cell (5.5, 15.5) is light, above 192.
            assertTrue(grey(image, 5.5, 5.5, 20) < 64, "same residues are dark");
            assertTrue(grey(image, 5.5, 15.5, 20) > 192, "different residues are light");
            List<String> strings = new ArrayList<String>();
            for (StringNode text : texts) {
                strings.add(text.getString());
            }
            assertTrue(strings.containsAll(List.of("P1 vs P2", "P1", "P2", "10", "20")), strings.toString());

            StringNode title = texts.get(strings.indexOf("P1 vs P2"));
            Rectangle2D area = title.getDrawnArea().getBounds2D();
            // The centre of the title's drawn area is looked up, and the editable node found there
            // must be the title node itself.
            EditableStringNode clicked = NodeGraphicsEditor.findEditable(view.getRootNode(),
                    new Point2D.Double(area.getCenterX(), area.getCenterY()));
            assertTrue(clicked == title, "a click on the title edits it");
            RepaintManager repaints = RepaintManager.currentManager(view.getModelView());
            // Marked clean first, so any dirty region afterwards must come from the commit.
            repaints.markCompletelyClean(view.getModelView());
            clicked.commit("Self");
            assertFalse(repaints.getDirtyRegion(view.getModelView()).isEmpty(), "the new title is drawn");
            assertEquals("Self", plot.getTitle());
            // The commit adds exactly one history entry.
            assertEquals(1, plot.getHistory().size());
            // Cleaned again, so the repaint from the undo is checked on its own.
            repaints.markCompletelyClean(view.getModelView());
            undoFromEditMenu(wm);
            assertFalse(repaints.getDirtyRegion(view.getModelView()).isEmpty(), "the old title is drawn");
            assertEquals("P1 vs P2", plot.getTitle());
            // The undo restores both the plot's title and the text of the same StringNode.
            assertEquals("P1 vs P2", title.getString());
            return null;
        });
    }

    @Test
    void equalLowestAndHighestScoreDrawsInTheLowestColour() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        // Identical three-residue proteins with last argument 0 make the lowest and highest limits
        // equal.
        DefaultDotPlot plot = new DefaultDotPlot(ToolboxRun.protein("A", "MKV"), ToolboxRun.protein("B", "MKV"), 0);
        assertEquals(plot.getMinimumLimit(), plot.getMaximumLimit());
        BufferedImage image = onEdt(() -> draw((DotPlotEditor) wm.getEditorManager().showEditor(plot), new ArrayList<StringNode>()));
        // With an empty score range, the diagonal cell (0.5, 0.5) at pixel (170, 358) and the
        // off-diagonal cell (2.5, 0.5) are both white, 255.
        assertEquals(255, grey(image, 0.5, 0.5, 3));
        assertEquals(255, grey(image, 2.5, 0.5, 3));
    }
}
