/*
 * Starts the whole workbench through its main method and checks startup and shutdown end to end:
 * the splash is gone, the menus and toolbox are built, a registered tool runs from the toolbox by
 * Enter and by double-click, closing the frame disposes it and leaves the user settings file, and
 * a file named on the command line is opened through a registered importer.
 */
package com.zalvevio.framework.general;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.framework.ActionNode;
import com.zalvevio.framework.FileOpener;
import com.zalvevio.framework.ToolboxTree;
import com.zalvevio.framework.components.SplashScreen;
import com.zalvevio.framework.editor.TestEditor;
import com.zalvevio.framework.editor.TestObject;

class WorkbenchStartTest {

    @TempDir
    File settings;

    /** A tool that counts its runs. */
    static final class CountingTool extends ClcAction {
        private static final long serialVersionUID = 1L;
        final AtomicInteger runs = new AtomicInteger();

        CountingTool() {
            super("Count");
        }

        public void actionPerformed(ActionEvent e) {
            runs.incrementAndGet();
        }
    }

    @Test
    void startShowsFrameWithToolboxAndEmptyEditorAreaAndCloseEndsIt() throws Exception {
        CountingTool tool = new CountingTool();
        ActionGroup folder = new ActionGroup(null, "tools", "Tools", ActionGroup.SUBMENUTYPE, null);
        folder.addAction(tool);
        // Added to the shared top toolbox group before the workbench starts, so the toolbox tree
        // built at startup lists the folder and its tool.
        StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(folder);

        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        MainFrame frame = wm.getMainFrame();
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                assertFalse(w instanceof SplashScreen && w.isDisplayable(), "splash gone");
            }
            JMenuBar bar = frame.getMenu();
            assertEquals(3, bar.getMenuCount());
            assertTrue(wm.getWorkspaceManager().getCurrentWorkspace().containsNoEditors());
            assertEquals(0, find(wm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView(), JTabbedPane.class).getTabCount());

            ToolboxTree tree = find(frame.getContentPane(), ToolboxTree.class);
            assertNotNull(tree);
            // getRowCount is read on each pass, so rows revealed by expanding a node are expanded
            // in turn, down to the tool's row.
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
            int row = -1;
            // Finds the row whose node is an ActionNode holding this very tool instance; if it
            // appeared more than once the last row would be kept.
            for (int i = 0; i < tree.getRowCount(); i++) {
                Object node = tree.getPathForRow(i).getLastPathComponent();
                if (node instanceof ActionNode && ((ActionNode) node).getAction() == tool) {
                    row = i;
                }
            }
            assertTrue(row >= 0, "tool listed in its folder");
            tree.setSelectionRow(row);
            // dispatchEvent delivers the key press at once on the event thread, so the run count
            // can be checked right after it.
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertEquals(1, tool.runs.get(), "Enter runs the tool");
            Rectangle r = tree.getRowBounds(row);
            // A MOUSE_CLICKED event with click count 2, placed two pixels inside the row's bounds
            // so it lands on that row.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
            assertEquals(2, tool.runs.get(), "double-click runs the tool");
            return null;
        });
        // Polled rather than asserted once, so the check passes as soon as the third menu holds
        // four items, within waitFor's ten seconds.
        WorkbenchTestSupport.waitFor(() -> frame.getMenu().getMenu(2).getItemCount() == 4);

        onEdt(() -> {
            // Sends the same event as the window's close button.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        onEdt(() -> {
            assertFalse(frame.isDisplayable(), "closing runs the exit action");
            return null;
        });
        // The settings file must exist in the folder handed to start once the frame is gone.
        assertTrue(new File(settings, "usersettings.ser").isFile());
    }

    @Test
    void filesOnTheCommandLineAreOpened() throws Exception {
        File file = new File(settings, "a.txt");
        java.nio.file.Files.writeString(file.toPath(), "a");
        // The importer also registers TestEditor for TestObject, so an editor type exists when the
        // object is shown; it yields one TestObject for a.txt and null for any other file.
        FileOpener.addImporter(f -> {
            WorkbenchManager.getSharedInstance().getEditorManager().addEditorType(TestEditor.class, TestObject.class, "Text", null);
            return f.getName().equals("a.txt") ? new ClcObject[] {new TestObject("a")} : null;
        });
        // Settings use the subfolder s of the temporary folder, and the file's path is the only
        // command-line argument.
        WorkbenchManager wm = WorkbenchTestSupport.start(new File(settings, "s"), file.getPath());
        WorkbenchTestSupport.waitFor(() -> wm.getEditorManager().getCurrentEditor() != null
                && wm.getEditorManager().getCurrentEditor().getObject().getName().equals("a"));
        WorkbenchTestSupport.closeMainWindow(wm);
    }
}
