package com.zalvevio.api.clc.editors.graph;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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

    private ToolboxRun() {
    }

    public static Sequence protein(String name, String residues) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(AlphabetTools.getProteinAlphabet());
        builder.setName(name);
        builder.addSequenceData(residues);
        return builder.finish();
    }

    /** Runs the tool on the open objects, clicks Finish and returns the editor its result opened in. */
    public static Editor run(WorkbenchManager wm, String tool) throws Exception {
        ClcAction action = null;
        for (ClcAction a : StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
            action = tool.equals(a.getName()) ? a : action;
        }
        ClcAction toRun = action;
        int before = onEdt(() -> editors(wm).size());
        SwingUtilities.invokeLater(() -> toRun.actionPerformed(new ActionEvent(wm.getMainFrame(), 0, "")));
        AtomicReference<JDialog> wizard = new AtomicReference<JDialog>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && tool.equals(((JDialog) w).getTitle())) {
                    wizard.set((JDialog) w);
                }
            }
            return wizard.get() != null;
        });
        onEdt(() -> {
            wizard.get().getRootPane().getDefaultButton().doClick();
            return null;
        });
        waitFor(() -> editors(wm).size() > before);
        return onEdt(() -> editors(wm).get(before));
    }

    private static List<Editor> editors(WorkbenchManager wm) {
        return new ArrayList<Editor>(wm.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorsRecursive());
    }
}
