/*
 * Tests EditorGroup on small TestEditors, each built around one named TestObject, with the group's
 * constructor given nulls. It covers moving editors between slots, choosing the active editor when
 * one is removed, splitting, unsplitting and collapsing an emptied half, and closing editors in
 * nested halves. The last test checks that EditorSplitPanel shows the group's tabs and then its
 * two halves after a split.
 */
package com.zalvevio.framework.editor;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.zalvevio.api.free.editors.framework.Editor;

class EditorGroupTest {

    /**
     * Built for each test, since JUnit creates a new instance per test method.
     */
    private final TestEditor a = editor("a"), b = editor("b"), c = editor("c");

    private static TestEditor editor(String name) {
        TestEditor e = new TestEditor();
        e.init(null, new TestObject[] {new TestObject(name)}, null);
        return e;
    }

    private static EditorGroup group(Editor... editors) {
        EditorGroup g = new EditorGroup(null, null, null);
        // Hands over a modifiable copy rather than the fixed-size list from Arrays.asList.
        g.setEditors(new java.util.ArrayList<Editor>(Arrays.asList(editors)));
        return g;
    }

    @Test
    void moveEditorInsertsBeforeTheTargetSlot() {
        EditorGroup g = group(a, b, c);
        // The target counts slots in the list that still holds the moved editor: moving b to 1,
        // its own slot, or a to 0 changes nothing, and 3 sends a to the end.
        g.moveEditor(b, 1);
        assertEquals(Arrays.asList(a, b, c), g.getEditors());
        g.moveEditor(a, 0);
        assertEquals(Arrays.asList(a, b, c), g.getEditors());
        g.moveEditor(a, 3);
        assertEquals(Arrays.asList(b, c, a), g.getEditors());
    }

    @Test
    void removeEditorKeepsOrMovesTheActiveOne() {
        EditorGroup g = group(a, b, c);
        g.setActiveEditor(c);
        // Removing an editor that is not active keeps c active; with true, b is cleaned up.
        // Removing the active c makes a active, and removing the last one leaves none.
        g.removeEditor(b, true);
        assertSame(c, g.getActiveEditor());
        assertTrue(b.cleanedUp);
        g.removeEditor(c, false);
        assertSame(a, g.getActiveEditor());
        g.removeEditor(a, false);
        assertNull(g.getActiveEditor());
    }

    @Test
    void splitUnsplitAndCollapseWithoutActiveEditor() {
        EditorGroup g = group(a, b);
        g.split(EditorGroup.SPLIT_VERTICAL, false);
        assertTrue(g.isSplit());
        // After the split, the first half holds both editors.
        assertEquals(Arrays.asList(a, b), g.getFirstChild().getEditors());
        g.getFirstChild().moveEditor(b, 2);
        // Closing everything in the first half leaves both halves empty, and the group folds back
        // unsplit with no editors.
        g.getFirstChild().closeAll(true);
        assertFalse(g.isSplit(), "an empty half collapses");
        assertTrue(g.getEditors().isEmpty());

        EditorGroup h = group(a, b);
        h.setActiveEditor(b);
        h.split(EditorGroup.SPLIT_HORIZONTAL, true);
        h.getFirstChild().addEditor(c);
        h.unsplit();
        // Unsplitting puts c, added to the first half, ahead of a and b.
        assertEquals(Arrays.asList(c, a, b), h.getEditors());
        h.setActiveEditor(null);
        // With no active editor, closeOthers closes every editor.
        h.closeOthers(false);
        assertEquals(List.of(), h.getEditors());
    }

    @Test
    void closingAHalfKeepsTheEditorsOfTheSplitOtherHalf() {
        EditorGroup g = group(a, c);
        g.split(EditorGroup.SPLIT_VERTICAL, false);
        // a stays in the first half and c goes to the second; the first half is then split again,
        // and b goes into its second part.
        g.getFirstChild().removeEditor(c, false);
        g.getSecondChild().addEditor(c);
        g.getFirstChild().split(EditorGroup.SPLIT_HORIZONTAL, false);
        g.getFirstChild().getSecondChild().addEditor(b);
        g.getSecondChild().closeAll(true);
        // Closing everything in the outer second half removes only c; a and b are still found in
        // the first half's parts.
        assertNotNull(g.findGroupContaining(a));
        assertNotNull(g.findGroupContaining(b));
    }

    @Test
    void splitPanelShowsTabsThenTheTwoHalves() throws Exception {
        EditorGroup g = group(a, b);
        EditorSplitPanel panel = onEdt(() -> new EditorSplitPanel(g));
        // Polls until the panel shows a tabbed pane holding both editors.
        waitFor(() -> find(panel, JTabbedPane.class) != null && find(panel, JTabbedPane.class).getTabCount() == 2);
        onEdt(() -> {
            // The split and the selection run in onEdt, the same helper that built the panel.
            g.split(EditorGroup.SPLIT_HORIZONTAL, false);
            g.getFirstChild().setActiveEditor(b);
            return null;
        });
        waitFor(() -> {
            JSplitPane split = find(panel, JSplitPane.class);
            JTabbedPane left = split == null ? null : find(split.getLeftComponent(), JTabbedPane.class);
            // After the split, the left component holds a tabbed pane with both editors and b
            // selected.
            return left != null && left.getTabCount() == 2 && left.getSelectedIndex() == 1;
        });
    }
}
