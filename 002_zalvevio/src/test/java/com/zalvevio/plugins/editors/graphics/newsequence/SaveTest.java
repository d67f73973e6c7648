package com.zalvevio.plugins.editors.graphics.newsequence;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.persistence.DataFolderMenu;
import com.zalvevio.api.base.persistence.DataFolderSaver;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;
import com.zalvevio.framework.workspace.WorkspaceManagerImpl;

class SaveTest {

    @TempDir
    File settings;

    private static JMenu dataMenu(WorkbenchManager wm) {
        // Menu 0 is the File menu, which holds the data folder menu.
        JMenu file = wm.getMainFrame().getJMenuBar() != null ? wm.getMainFrame().getJMenuBar().getMenu(0) : null;
        for (int i = 0; i < file.getItemCount(); i++) {
            if (file.getItem(i) instanceof DataFolderMenu) {
                return (JMenu) file.getItem(i);
            }
        }
        return null;
    }

    @Test
    void editedObjectsAreSavedOnExitAndReadBackAtTheNextStart() throws Exception {
        File file = new File(settings, "ecoli.seq");
        // Ten residues; the object takes its name, ecoli, from the file.
        Files.writeString(file.toPath(), "ACGTACGTAC");
        WorkbenchManager wm = WorkbenchTestSupport.start(settings, file.getPath());
        waitFor(() -> wm.getEditorManager().getCurrentEditor() != null);
        onEdt(() -> {
            Sequence seq = ((LinearSequenceEditor) wm.getEditorManager().getCurrentEditor()).getSequence();
            seq.addFeature(new Feature("gene", new Region(0, 4)));
            // Closing the window saves edited objects on exit, so the added feature is written to
            // the data folder.
            wm.getMainFrame().dispatchEvent(new WindowEvent(wm.getMainFrame(), WindowEvent.WINDOW_CLOSING));
            return null;
        });
        waitFor(() -> !wm.getMainFrame().isDisplayable());
        // Exactly one file, for the one edited object.
        assertTrue(new File(settings, "data").list().length == 1);

        // A second start on the same settings with no file must read the object back from the data
        // folder.
        WorkbenchManager again = WorkbenchTestSupport.start(settings);
        JMenu menu = dataMenu(again);
        Sequence opened = onEdt(() -> {
            ((DataFolderMenu) menu).menuSelected(null);
            assertEquals(3, menu.getItemCount());
            menu.getItem(0).doClick();
            Sequence read = ((LinearSequenceEditor) again.getEditorManager().getCurrentEditor()).getSequence();
            assertEquals("ecoli", read.getName());
            assertEquals(1, read.getFeatureCount());
            // An object just read back is not dirty.
            assertFalse(read.isDirty());

            read.setName("renamed");
            // Saving writes the renamed object and clears its dirty flag, and the folder then
            // lists it under the new name.
            assertTrue(((WorkspaceManagerImpl) again.getWorkspaceManager()).saveAllDirtyObjects(false, false, new CanSaveObject.SaveHandler()));
            assertFalse(read.isDirty());
            assertEquals("renamed", ((DataFolderSaver) again.getObjectSaver()).getFolder().getObjects().get(0).getName());
            ((DataFolderMenu) menu).menuSelected(null);
            return read;
        });

        // File > Data folder > Delete > the open object: asked, its view closes and its file goes
        SwingUtilities.invokeLater(() -> ((JMenu) menu.getItem(2)).getItem(0).doClick());
        AtomicReference<JOptionPane> question = new AtomicReference<JOptionPane>();
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, JOptionPane.class) != null)
                    question.set(find(w, JOptionPane.class));
            return question.get() != null;
        });
        onEdt(() -> {
            // Answering OK lets the delete go ahead.
            question.get().setValue(JOptionPane.OK_OPTION);
            return null;
        });
        // The data folder is empty once the object's file is removed.
        waitFor(() -> new File(settings, "data").list().length == 0);
        onEdt(() -> {
            assertNull(again.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorForObject(opened));
            again.getMainFrame().dispatchEvent(new WindowEvent(again.getMainFrame(), WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }
}
