/*
 * Provides test helpers to make protein sequences and to run a toolbox action by name on a started
 * workbench. A run finds the action, counts the open editors, and fires the action later on the
 * event thread. If a wizard callback is given, it then waits for the dialog titled with the tool
 * name, lets the callback adjust it and clicks its default button. Finally it waits until exactly
 * the expected number of new editors has appeared and returns them.
 */
package com.zalvevio.api.clc.editors.graph;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/** Runs a toolbox tool of the started workbench with its wizard's defaults. */
public final class ToolboxRun {

    /**
     * Only static helpers, so there are no instances.
     */
    private ToolboxRun() {
    }

    /**
     * Builds a named sequence with the protein alphabet from the factory manager's sequence
     * factory. It is not opened in any editor.
     */
    public static Sequence protein(String name, String residues) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(AlphabetTools.getProteinAlphabet());
        builder.setName(name);
        builder.addSequenceData(residues);
        return builder.finish();
    }

    /** Runs the tool on the open objects, clicks Finish and returns the editor its result opened in. */
    public static Editor run(WorkbenchManager wm, String tool) throws Exception {
        // Passes a no-op wizard rather than null, so it still waits for the dialog and clicks its
        // default button with the defaults unchanged.
        return run(wm, tool, 1, dialog -> { }).get(0);
    }

    /**
     * Runs the tool on the open objects, lets {@code wizard} set its dialog (none when null: the
     * tool has no settings) and clicks Finish; the editors its {@code results} opened in.
     */
    public static List<Editor> run(WorkbenchManager wm, String tool, int results, Consumer<JDialog> wizard) throws Exception {
        ClcAction action = null;
        // Keeps the last action whose name matches, so if names repeat, the last one in deep order
        // is run.
        for (ClcAction a : StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
            action = tool.equals(a.getName()) ? a : action;
        }
        assertNotNull(action, tool + " is in the toolbox");
        // Copied into an effectively final local so the lambda below can use it.
        ClcAction toRun = action;
        // Counted on the event thread before the action fires, so every editor from index before
        // onward is new.
        int before = onEdt(() -> editors(wm).size());
        // Queued with invokeLater rather than run through onEdt, so the calling thread is not held
        // while the action runs and can go on to look for its dialog.
        SwingUtilities.invokeLater(() -> toRun.actionPerformed(new ActionEvent(wm.getMainFrame(), 0, "")));
        if (wizard != null) {
            AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
            waitFor(() -> {
                // Picks a showing JDialog whose title equals the tool name. If several match, the
                // last one found is used.
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && tool.equals(((JDialog) w).getTitle())) {
                        dialog.set((JDialog) w);
                    }
                }
                return dialog.get() != null;
            });
            onEdt(() -> {
                wizard.accept(dialog.get());
                dialog.get().getRootPane().getDefaultButton().doClick();
                return null;
            });
        }
        // Waits for the count to equal before plus results exactly, so extra editors would keep it
        // waiting.
        waitFor(() -> editors(wm).size() == before + results);
        // Returns the editors past the old count, which relies on new editors being listed after
        // the existing ones.
        return onEdt(() -> editors(wm).subList(before, before + results));
    }

    private static List<Editor> editors(WorkbenchManager wm) {
        // Copied, so callers get a list separate from the editor area's own.
        return new ArrayList<Editor>(wm.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorsRecursive());
    }
}
