/*
 * register builds the two toolbox folders of sequence tools on its first call and hangs them under
 * the toolbox top group. On every call it adds their actions to the given workbench's action
 * manager. Each tool is an AlgorithmAction whose creator lambda looks up the algorithm factory of
 * the workbench it is handed at run time, not of the one that registered it.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Puts the sequence tools in the toolbox (two folders) and the action manager. Called at the
 * start, before the toolbox is built.
 */
public final class SequenceToolActions {

    /** The toolbox folders are static, so they are filled once however many workbenches start. */
    private static ActionGroup[] folders;

    private SequenceToolActions() {
    }

    /** The workbench's algorithm factory, which creates the tools. */
    static FreeAlgorithmFactory tools(WorkbenchManager manager) {
        return manager.getAlgorithmFactory().getFreeAlgorithmFactory();
    }

    /**
     * Synchronized so two callers cannot both see folders as null and build and add the folders
     * twice.
     */
    public static synchronized void register(WorkbenchManager manager) {
        if (folders == null) {
            ActionGroup nucleotide = new ActionGroup(null, "nucleotide", "Nucleotide analyses", ActionGroup.SUBMENUTYPE, null);
            // With false a tool takes the current editor's objects when one is current; only Join
            // sequences is given true and takes the objects of all open editors.
            nucleotide.addAction(new AlgorithmAction("Convert DNA to RNA", false, wm -> tools(wm).createDnaToRnaAlgorithm(wm)));
            nucleotide.addAction(new AlgorithmAction("Convert RNA to DNA", false, wm -> tools(wm).createRnaToDnaAlgorithm(wm)));
            nucleotide.addAction(new AlgorithmAction("Reverse complement", false, wm -> tools(wm).createReverseComplementAlgorithm(wm)));
            nucleotide.addAction(new AlgorithmAction("Translate to protein", false, wm -> tools(wm).createTranslationToProteinAlgorithm(wm)));
            nucleotide.addAction(new AlgorithmAction("Find open reading frames", false, wm -> tools(wm).createFindReadingFramesAlgorithm(wm)));
            ActionGroup general = new ActionGroup(null, "general", "General sequence analyses", ActionGroup.SUBMENUTYPE, null);
            general.addAction(new AlgorithmAction("Join sequences", true, wm -> tools(wm).createJoinSequencesAlgorithm(wm)));
            general.addAction(new AlgorithmAction("Shuffle sequence", false, wm -> tools(wm).createShuffleSequenceAlgorithm(wm)));
            general.addAction(new AlgorithmAction("Sequence statistics", false, wm -> tools(wm).createSequenceStatisticsAlgorithm(wm, true, true, true)));
            StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(nucleotide);
            StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(general);
            // folders keeps these same action objects, so every workbench's action manager gets
            // the same instances.
            folders = new ActionGroup[] {nucleotide, general};
        }
        // Runs on every call, so each workbench registers the shared actions even when the folders
        // were built earlier.
        for (ActionGroup folder : folders) {
            for (ClcAction action : folder.getContainedActions()) {
                manager.getActionManager().addAction(action);
            }
        }
    }
}
