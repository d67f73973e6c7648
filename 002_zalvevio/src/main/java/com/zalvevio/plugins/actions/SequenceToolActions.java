package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.algorithms.DnaToRna;
import com.zalvevio.plugins.algorithms.JoinSequences;
import com.zalvevio.plugins.algorithms.ReverseComplementAlgorithmImpl;
import com.zalvevio.plugins.algorithms.RnaToDna;
import com.zalvevio.plugins.algorithms.SequenceStatisticsAlgorithmImpl;
import com.zalvevio.plugins.algorithms.TranslationToProteinAlgorithmImpl;
import com.zalvevio.plugins.algorithms.shuffle.ShuffleSequenceAlgorithmImpl;

/**
 * Puts the sequence tools in the toolbox (two folders) and the action manager. Called at the
 * start, before the toolbox is built.
 */
public final class SequenceToolActions {

    /** The toolbox folders are static, so they are filled once however many workbenches start. */
    private static ActionGroup[] folders;

    private SequenceToolActions() {
    }

    public static synchronized void register(WorkbenchManager manager) {
        if (folders == null) {
            ActionGroup nucleotide = new ActionGroup(null, "nucleotide", "Nucleotide analyses", ActionGroup.SUBMENUTYPE, null);
            nucleotide.addAction(new AlgorithmAction("Convert DNA to RNA", false, DnaToRna::new));
            nucleotide.addAction(new AlgorithmAction("Convert RNA to DNA", false, RnaToDna::new));
            nucleotide.addAction(new AlgorithmAction("Reverse complement", false, wm -> new ReverseComplementAlgorithmImpl()));
            nucleotide.addAction(new AlgorithmAction("Translate to protein", false, wm -> new TranslationToProteinAlgorithmImpl()));
            nucleotide.addAction(new AlgorithmAction("Find open reading frames", false, FindReadingFramesAlgorithmImpl::new));
            ActionGroup general = new ActionGroup(null, "general", "General sequence analyses", ActionGroup.SUBMENUTYPE, null);
            general.addAction(new AlgorithmAction("Join sequences", true, JoinSequences::new));
            general.addAction(new AlgorithmAction("Shuffle sequence", false, wm -> new ShuffleSequenceAlgorithmImpl()));
            general.addAction(new AlgorithmAction("Sequence statistics", false, wm -> new SequenceStatisticsAlgorithmImpl(wm, true, true, true)));
            StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(nucleotide);
            StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(general);
            folders = new ActionGroup[] {nucleotide, general};
        }
        for (ActionGroup folder : folders) {
            for (ClcAction action : folder.getContainedActions()) {
                manager.getActionManager().addAction(action);
            }
        }
    }
}
