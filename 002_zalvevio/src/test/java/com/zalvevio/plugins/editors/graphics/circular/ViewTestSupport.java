package com.zalvevio.plugins.editors.graphics.circular;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.EditorAreaImpl;
import com.zalvevio.framework.general.WorkbenchTestSupport;

/** Starts the workbench with a sequence file and opens the sequence in a view by its button. */
public final class ViewTestSupport {

    private ViewTestSupport() {
    }

    /** Opens a sequence from the start and switches to the named view with its button. */
    public static <T> T openInView(File settings, String viewName, Class<T> editorClass, String residues) throws Exception {
        // The first line of the file names the sequence and the second holds its residues.
        File file = new File(settings, "vec.sdn");
        Files.writeString(file.toPath(), "<vec---->\n" + residues + "\n");
        WorkbenchManager wm = WorkbenchTestSupport.start(new File(settings, "s"), file.getPath());
        // The view buttons exist only once the first editor is open.
        waitFor(() -> wm.getEditorManager().getCurrentEditor() != null);
        onEdt(() -> {
            EditorAreaImpl.SubEditorPanel panel = find(wm.getMainFrame(), EditorAreaImpl.SubEditorPanel.class);
            // Buttons are found through the parent of the first one and matched on their tooltip,
            // which is the view name.
            for (Component c : find(panel, EditorAreaImpl.SubEditorPanel.EditorButton.class).getParent().getComponents()) {
                if (viewName.equals(((EditorAreaImpl.SubEditorPanel.EditorButton) c).getToolTipText())) {
                    // The button reacts to a release of the first button with a click count of 1.
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
        // The switch completes after the event, so the test waits until the current editor has the
        // requested class.
        waitFor(() -> editorClass.isInstance(wm.getEditorManager().getCurrentEditor()));
        return editorClass.cast(wm.getEditorManager().getCurrentEditor());
    }

    public static void close() throws Exception {
        WorkbenchTestSupport.closeMainWindow(WorkbenchManager.getSharedInstance());
    }

}
