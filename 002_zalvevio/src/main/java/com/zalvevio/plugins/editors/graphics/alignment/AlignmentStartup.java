/*
 * Registers the alignment data type, the "Alignment" view for alignments and the "Tree" view for
 * trees with the workbench's editor manager. It then gives the manager the actions of the toolbox
 * folder holding Create alignment and Create tree. The folder and its actions are built only once
 * per class, while every call registers them again.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentRegistration;
import com.zalvevio.plugins.actions.AlgorithmAction;
import com.zalvevio.plugins.editors.graphics.tree.PhyloTreeEditor;

/**
 * Registers at the start: the alignment factory, the alignment and tree views, and the Create
 * Alignment and Create Tree tools in the toolbox.
 */
public final class AlignmentStartup {
    /**
     * Shared across every call of register; it stays null until the first call builds it.
     */
    private static ActionGroup folder;

    private AlignmentStartup() {
    }

    public static synchronized void register(WorkbenchManager manager) {
        AlignmentRegistration.register();
        manager.getEditorManager().addEditorType(AlignmentViewEditor.class, Alignment.class, "Alignment", null);
        manager.getEditorManager().addEditorType(PhyloTreeEditor.class, PhyloTree.class, "Tree", null);
        // Builds the folder and adds it to the toolbox's top group only the first time, so later
        // calls do not put a second folder there.
        if (folder == null) {
            folder = new ActionGroup(null, "alignments", "Alignments and trees", ActionGroup.SUBMENUTYPE, null);
            folder.addAction(new AlgorithmAction("Create alignment", true, wm -> wm.getAlgorithmFactory().getFreeAlgorithmFactory().createAlignmentAlgorithm(wm)));
            folder.addAction(new AlgorithmAction("Create tree", false, wm -> wm.getAlgorithmFactory().getFreeAlgorithmFactory().createTreeConstructionAlgorithm(wm)));
            StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(folder);
        }
        // Runs on every call, so each manager passed in gets the same two action objects from the
        // one folder.
        for (ClcAction action : folder.getContainedActions()) {
            manager.getActionManager().addAction(action);
        }
    }
}
