/*
 * Creates objects for the free algorithm interfaces and returns a new instance on every call, so
 * no state is shared between callers. Every method takes a workbench manager, but only some
 * implementations receive it. The alignment one gets it through a setter after construction. The
 * statistics, DNA-to-RNA, RNA-to-DNA, reading-frame and join ones get it through their
 * constructors. Tree construction, shuffle, translation and reverse complement ignore it.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.algorithms.tree.TreeConstructionAlgorithmImpl;
import com.zalvevio.api.free.algorithms.AlignmentAlgorithm;
import com.zalvevio.api.free.algorithms.DnaToRnaAlgorithm;
import com.zalvevio.api.free.algorithms.FindReadingFramesAlgorithm;
import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.algorithms.ReverseComplementAlgorithm;
import com.zalvevio.api.free.algorithms.RnaToDnaAlgorithm;
import com.zalvevio.api.free.algorithms.SequenceStatisticsAlgorithm;
import com.zalvevio.api.free.algorithms.ShuffleSequenceAlgorithm;
import com.zalvevio.api.free.algorithms.TranslationToProteinAlgorithm;
import com.zalvevio.api.free.algorithms.TreeConstructionAlgorithm;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.FindReadingFramesAlgorithmImpl;
import com.zalvevio.plugins.algorithms.alignment.AlignmentAlgorithmImpl;
import com.zalvevio.plugins.algorithms.shuffle.ShuffleSequenceAlgorithmImpl;

public class FreeAlgorithmFactoryImpl implements FreeAlgorithmFactory {
    public AlignmentAlgorithm createAlignmentAlgorithm(WorkbenchManager workbenchManager) {
        // The alignment implementation is built with its no-argument constructor, so the manager
        // is set on it before it is returned.
        AlignmentAlgorithmImpl aligner = new AlignmentAlgorithmImpl();
        aligner.setWorkbenchManager(workbenchManager);
        return aligner;
    }

    public TreeConstructionAlgorithm createTreeConstructionAlgorithm(WorkbenchManager workbenchManager) {
        // The workbench manager is unused here, as it is in the shuffle, translation and reverse
        // complement methods.
        return new TreeConstructionAlgorithmImpl();
    }

    public ShuffleSequenceAlgorithm createShuffleSequenceAlgorithm(WorkbenchManager workbenchManager) {
        return new ShuffleSequenceAlgorithmImpl();
    }

    public SequenceStatisticsAlgorithm createSequenceStatisticsAlgorithm(WorkbenchManager workbenchManager, boolean showBase, boolean showAmino, boolean showMolecular) {
        // The three display flags are passed through unchanged and in the same order.
        return new SequenceStatisticsAlgorithmImpl(workbenchManager, showBase, showAmino, showMolecular);
    }

    public DnaToRnaAlgorithm createDnaToRnaAlgorithm(WorkbenchManager workbenchManager) {
        return new DnaToRna(workbenchManager);
    }

    public RnaToDnaAlgorithm createRnaToDnaAlgorithm(WorkbenchManager workbenchManager) {
        return new RnaToDna(workbenchManager);
    }

    public TranslationToProteinAlgorithm createTranslationToProteinAlgorithm(WorkbenchManager workbenchManager) {
        return new TranslationToProteinAlgorithmImpl();
    }

    public ReverseComplementAlgorithm createReverseComplementAlgorithm(WorkbenchManager workbenchManager) {
        return new ReverseComplementAlgorithmImpl();
    }

    public FindReadingFramesAlgorithm createFindReadingFramesAlgorithm(WorkbenchManager workbenchManager) {
        // This reading-frame implementation comes from the actions package rather than this one.
        return new FindReadingFramesAlgorithmImpl(workbenchManager);
    }

    public JoinSequencesAlgorithm createJoinSequencesAlgorithm(WorkbenchManager workbenchManager) {
        // JoinSequences keeps its input order and its result in fields, so each call yields a
        // separate instance with its own order.
        return new JoinSequences(workbenchManager);
    }

}
