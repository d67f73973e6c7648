/*
 * Tests workspaces through a full workbench started on a temporary settings directory. One test
 * creates a second workspace, switches to it from the menu, is refused when removing the default
 * workspace, expands a toolbox folder and turns off a dialog. After a restart on the same
 * settings, it checks that all of this is restored and then removes the second workspace. Another
 * test confirms that deleting a sequence cluster list closes its editor and its sequence's editor.
 * Steps that open a dialog run later on the Swing event thread, so the test thread can answer the
 * dialog while waitFor polls.
 */
package com.zalvevio.framework.workspace;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.ToolboxTree;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class WorkspacesTest {

    /**
     * A do-nothing action, so the extra toolbox folder has an entry to show.
     */
    static final class ActionTreeTool extends ClcAction {
        private static final long serialVersionUID = 1L;

        ActionTreeTool() {
            super("Tool");
        }

        public void actionPerformed(java.awt.event.ActionEvent e) {
        }
    }

    @TempDir
    File settings;

    /**
     * Returns the first check-box item whose text equals name, or null if there is none.
     */
    private static JCheckBoxMenuItem item(JMenu menu, String name) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) instanceof JCheckBoxMenuItem && menu.getItem(i).getText().equals(name)) {
                return (JCheckBoxMenuItem) menu.getItem(i);
            }
        }
        return null;
    }

    private static void close(WorkbenchManager wm) throws Exception {
        WorkbenchTestSupport.closeMainWindow(wm);
    }

    /**
     * Returns the first visible tree row whose last path component prints as folder, or -1.
     */
    private static int row(ToolboxTree tree, String folder) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            if (tree.getPathForRow(i).getLastPathComponent().toString().equals(folder)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void createSwitchRemoveAndRestore() throws Exception {
        ActionGroup folder = new ActionGroup(null, "ws", "Workspace tools", ActionGroup.SUBMENUTYPE, null);
        folder.addAction(new ActionTreeTool());
        // The folder is added before the workbench starts, so its toolbox tree can show Workspace
        // tools.
        StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(folder);
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        WorkspaceManager workspaces = wm.getWorkspaceManager();
        JMenu menu = wm.getMainFrame().getMenu().getMenu(2);
        // Waits for the menu to fill; it has 4 items with one workspace and 5 once B exists, as
        // checked after the restart.
        waitFor(() -> menu.getItemCount() == 4);
        Workspace first = workspaces.getCurrentWorkspace();

        onEdt(() -> {
            workspaces.createNewWorkspace("B");
            item(menu, "B").doClick();
            return null;
        });
        // Waits until B's view sits inside the main frame before checking the selection.
        waitFor(() -> SwingUtilities.isDescendingFrom(workspaces.getWorkspaceByName("B").getWorkspaceView(), wm.getMainFrame()));
        onEdt(() -> {
            assertEquals("B", workspaces.getCurrentWorkspace().getName());
            assertTrue(item(menu, "B").isSelected());
            assertFalse(item(menu, first.getName()).isSelected());
            assertFalse(first.getWorkspaceView().isShowing());
            return null;
        });

        // the default workspace cannot be removed: a message says so
        SwingUtilities.invokeLater(() -> assertFalse(workspaces.removeWorkspace(first)));
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                    return true;
                }
            }
            return false;
        });
        // onEdt returns its callable's result, so this empty call returns only once the queued
        // event work has run.
        onEdt(() -> null);
        assertEquals(2, workspaces.getWorkspaceList().size());
        onEdt(() -> {
            ToolboxTree tree = find(wm.getMainFrame().getContentPane(), ToolboxTree.class);
            tree.expandRow(row(tree, "Workspace tools"));
            // The expanded row and this dialog setting are checked again after the restart.
            wm.getUserSettingsManager().setDialogShouldShow("asked", false);
            return null;
        });
        close(wm);

        // Starts again on the same settings directory, which should bring back workspace B, the
        // expanded row and the dialog setting.
        WorkbenchManager again = WorkbenchTestSupport.start(settings);
        WorkspaceManager restored = again.getWorkspaceManager();
        JMenu menu2 = again.getMainFrame().getMenu().getMenu(2);
        waitFor(() -> menu2.getItemCount() == 5);
        onEdt(() -> {
            ToolboxTree tree = find(again.getMainFrame().getContentPane(), ToolboxTree.class);
            assertTrue(tree.isExpanded(row(tree, "Workspace tools")), "expanded toolbox rows come back");
            assertFalse(again.getUserSettingsManager().shouldDialogShow("asked"));
            assertEquals("B", restored.getCurrentWorkspace().getName());
            assertTrue(item(menu2, "B").isSelected());
            // Removing B, which is not the default, succeeds here without any dialog.
            assertTrue(restored.removeWorkspace(restored.getCurrentWorkspace()));
            assertEquals(1, restored.getWorkspaceList().size());
            assertSame(null, item(menu2, "B"));
            return null;
        });
        // After B goes, the first workspace is selected in the menu again and its view is showing.
        waitFor(() -> item(menu2, first.getName()).isSelected()
                && restored.getCurrentWorkspace().getWorkspaceView().isShowing());
        close(again);
    }

    @Test
    void deletingAClusterListClosesItsEditorAndThoseOfItsSequences() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        // The impl is needed for closeEditorsWhenObjectsAreInContainer and getEditorsForObject.
        WorkspaceManagerImpl workspaces = (WorkspaceManagerImpl) wm.getWorkspaceManager();
        Sequence sequence = WorkbenchTestSupport.sequence("s", "ACGTA");
        SequenceClusterList list = FactoryManager.getInstance().getSequenceClusterFactory()
                .createSequenceClusterList(false, Arrays.asList(sequence));
        AtomicReference<Object> outcome = new AtomicReference<Object>();
        onEdt(() -> {
            workspaces.createNewWorkspace("B");
            wm.getEditorManager().showEditor(list).getObject().setDirty(false);
            wm.getEditorManager().showEditor(sequence).getObject().setDirty(false);
            return null;
        });
        // Runs later on the event thread so the confirmation can be answered here; a
        // RuntimeException is stored as the outcome, which ends the wait and shows in the check
        // below.
        SwingUtilities.invokeLater(() -> {
            try {
                outcome.set(workspaces.closeEditorsWhenObjectsAreInContainer(list));
            } catch (RuntimeException e) {
                outcome.set(e);
            }
        });
        // confirm the deletion
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = find(w, JOptionPane.class);
                if (w.isShowing() && pane != null) {
                    // Setting OK_OPTION on the showing option pane confirms the deletion.
                    pane.setValue(JOptionPane.OK_OPTION);
                    return true;
                }
            }
            return false;
        });
        waitFor(() -> outcome.get() != null);
        assertEquals(true, outcome.get());
        // Both the list's editor and the editor of the sequence inside it are closed.
        assertTrue(workspaces.getEditorsForObject(list).isEmpty() && workspaces.getEditorsForObject(sequence).isEmpty());
        close(wm);
    }
}
