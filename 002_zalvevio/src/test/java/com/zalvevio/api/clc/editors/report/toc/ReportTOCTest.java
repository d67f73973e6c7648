/*
 * Checks a report table of contents built over a graphics editor. Headings are added with a scroll
 * position and a level, and the resulting FlippingTitleComponent entries are found by walking the
 * Swing component tree. The test then checks their nesting, which entries show a fold icon, and
 * that clicking a title scrolls the editor to that heading's position.
 */
package com.zalvevio.api.clc.editors.report.toc;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class ReportTOCTest {

    @TempDir
    File settings;

    /**
     * Visits a component before its children, so entries come out in tree order: Introduction,
     * Data, Results.
     */
    private static void collect(Component component, List<FlippingTitleComponent> into) {
        if (component instanceof FlippingTitleComponent) {
            into.add((FlippingTitleComponent) component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, into);
            }
        }
    }

    /**
     * Sends a single left click at (0, 0) straight to the title label, without going through the
     * event queue.
     */
    private static void click(FlippingTitleComponent entry) {
        entry.getTitleLabel().dispatchEvent(new MouseEvent(entry.getTitleLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1,
                false, MouseEvent.BUTTON1));
    }

    @Test
    void tableOfContentsListsHeadingsByLevelAndScrollsToTheOneClicked() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        GraphicsEditor editor = onEdt(() -> (GraphicsEditor) wm.getEditorManager().showEditor(new FunctionPlotImpl("Report")));
        ReportTOCView toc = onEdt(() -> {
            ReportTOCView view = new ReportTOCView(new ReportTOCModel(), editor);
            // The third argument is the scroll position the entry leads to, and the fourth is its
            // level; level 1 nests Data under the level-0 heading before it.
            view.addEntry("1", "Introduction", 0, 0);
            view.addEntry("1.1", "Data", 120, 1);
            view.addEntry("2", "Results", 300, 0);
            // Adding "1" again updates the existing entry to position 40 instead of adding a
            // fourth one, so three entries are found.
            view.addEntry("1", "Introduction", 40, 0);
            return view;
        });
        List<FlippingTitleComponent> entries = onEdt(() -> {
            List<FlippingTitleComponent> found = new ArrayList<FlippingTitleComponent>();
            collect(toc.getComponent(), found);
            return found;
        });
        assertEquals(3, entries.size());
        onEdt(() -> {
            FlippingTitleComponent intro = entries.get(0);
            assertEquals("Introduction", intro.getTitleLabel().getText());
            assertTrue(intro.isAncestorOf(entries.get(1)), "Data is under Introduction");
            assertEquals("Results", entries.get(2).getTitleLabel().getText());
            // Only a heading with sub-headings shows the fold icon, so Results has none.
            assertTrue(intro.getIconLabel().isVisible(), "a heading with sub-headings can fold");
            assertFalse(entries.get(2).getIconLabel().isVisible());

            click(entries.get(1));
            // Clicking Data scrolls to 120, read from the first Y bound of the editor's scroll
            // pane.
            assertEquals(120.0, editor.getScrollPane().getBoundsListY().get(0).getPosition());
            click(intro);
            assertEquals(40.0, editor.getScrollPane().getBoundsListY().get(0).getPosition(), "the updated position");
            return null;
        });
    }
}
