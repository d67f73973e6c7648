/*
 * Starts a workbench whose settings live in a temporary directory and registers two views, Text
 * and Table, for the test object. It then drives the editor area on the Swing event thread: tab
 * order, returning to the previously used tab on close, the dirty marker in the title, switching
 * view with a button, opening a view below with control-click, and closing from the context menu.
 * A second test checks that the undocked side-panel window shows the current editor's settings.
 * Updates that arrive later are polled with waitFor, and the main window is closed after each
 * test.
 */
package com.zalvevio.framework.editor;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelWindow;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class EditorAreaTest {

    @TempDir
    File settings;
    /**
     * Set by start and used by close after each test, so each test must call start first.
     */
    WorkbenchManager wm;

    @AfterEach
    void close() throws Exception {
        WorkbenchTestSupport.closeMainWindow(wm);
    }

    private EditorAreaImpl start() throws Exception {
        wm = WorkbenchTestSupport.start(settings);
        EditorManager editors = wm.getEditorManager();
        // Two editor types for the same object class give each tab two view buttons, Text first,
        // then Table.
        editors.addEditorType(TestEditor.class, TestObject.class, "Text", null);
        editors.addEditorType(TestEditor.Table.class, TestObject.class, "Table", null);
        // The cast gives the test access to the package-level tabbedPane and splitPane fields of
        // the implementation.
        return (EditorAreaImpl) wm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea();
    }

    /**
     * Sends a synthetic button-1 release at (1, 1) straight to the button. The modifiers choose
     * the action, for example control for opening the view below.
     */
    private static void click(EditorAreaImpl.SubEditorPanel.EditorButton button, int modifiers) {
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, modifiers, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void tabsFollowUseOrderAndObjectAndSwitchViews() throws Exception {
        EditorAreaImpl area = start();
        TestObject a = new TestObject("a"), b = new TestObject("b"), c = new TestObject("c");
        // All editor calls and assertions run inside onEdt, which takes a value-returning lambda,
        // so each block ends by returning null.
        onEdt(() -> {
            wm.getEditorManager().showEditor(a);
            wm.getEditorManager().showEditor(b);
            wm.getEditorManager().showEditor(c);
            assertEquals(3, area.tabbedPane.getTabCount());
            assertSame(c, area.getCurrentEditor().getObject());
            assertSame(area.getCurrentEditor(), wm.getEditorManager().getCurrentEditor());
            area.selectTab(0);
            // closing the current tab goes back to the one used before it, not to its neighbour
            assertTrue(area.removeEditor(area.getCurrentEditor(), true, true));
            assertSame(c, area.getCurrentEditor().getObject());
            // Closing a's editor runs its cleanup, which takes back the usage that init added.
            assertEquals(0, a.getUsage());
            c.setDirty(true);
            return null;
        });
        // After a's tab is closed, c sits at index 1; the dirty marker reaches the title later, so
        // the test polls.
        waitFor(() -> area.tabbedPane.getTitleAt(1).equals("*c"));

        EditorAreaImpl.SubEditorPanel panel = onEdt(() -> (EditorAreaImpl.SubEditorPanel) area.tabbedPane.getSelectedComponent());
        onEdt(() -> {
            // The second child of the button's parent is the Table view button. A plain click
            // swaps the view inside the same tab, so the tab count stays 2.
            click((EditorAreaImpl.SubEditorPanel.EditorButton) find(panel, EditorAreaImpl.SubEditorPanel.EditorButton.class).getParent().getComponent(1), 0);
            return null;
        });
        waitFor(() -> area.getCurrentEditor() instanceof TestEditor.Table);
        onEdt(() -> {
            assertEquals(2, area.tabbedPane.getTabCount());
            c.setDirty(false);
            // Control-click on a view button opens that view below
            click(find(panel, EditorAreaImpl.SubEditorPanel.EditorButton.class), InputEvent.CTRL_DOWN_MASK);
            return null;
        });
        // Three editors: b, c's Table view, and the Text view opened below.
        waitFor(() -> area.getEditorsRecursive().size() == 3);
        onEdt(() -> {
            assertNotNull(area.splitPane);
            TestEditor below = (TestEditor) area.getEditorsRecursive().toArray()[2];
            assertEquals(TestEditor.class, below.getClass());
            assertTrue(area.removeEditor(below, true, true));
            // Once the area below is empty, fusionateIfEmpty is expected to remove the split.
            area.fusionateIfEmpty();
            assertNull(area.splitPane);

            JPopupMenu menu = area.getContextMenu().getPopup();
            ((javax.swing.JMenuItem) menu.getComponent(1)).doClick();
            assertEquals(1, area.tabbedPane.getTabCount());
            return null;
        });
    }

    @Test
    void undockedSidePanelShowsCurrentEditorsPanel() throws Exception {
        start();
        onEdt(() -> {
            wm.getEditorManager().showEditor(new TestObject("a"));
            return null;
        });
        // Scans all windows for a showing side-panel window that contains the current editor's
        // preference panel, and polls until one does.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof SidePanelWindow && w.isShowing()
                        && javax.swing.SwingUtilities.isDescendingFrom(wm.getEditorManager().getCurrentEditor().getPreferencePanel(), w)) {
                    return true;
                }
            }
            return false;
        });
    }
}
