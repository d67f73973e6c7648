/*
 * Declares one creation method per tool of the free tool set, each taking the workbench manager
 * and returning that tool's Algorithm sub-interface, which callers then drive through setObjects,
 * its parameters, isCommitable, calculate and getOutputObjects.
 */
package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Creates the algorithms of the free tool set (alignment, trees, sequence conversions, ...).
 */
public interface FreeAlgorithmFactory {

    AlignmentAlgorithm createAlignmentAlgorithm(WorkbenchManager workbenchManager);

    TreeConstructionAlgorithm createTreeConstructionAlgorithm(WorkbenchManager workbenchManager);

    ShuffleSequenceAlgorithm createShuffleSequenceAlgorithm(WorkbenchManager workbenchManager);

    SequenceStatisticsAlgorithm createSequenceStatisticsAlgorithm(WorkbenchManager workbenchManager, boolean showBase, boolean showAmino, boolean showMolecular);

    DnaToRnaAlgorithm createDnaToRnaAlgorithm(WorkbenchManager workbenchManager);

    RnaToDnaAlgorithm createRnaToDnaAlgorithm(WorkbenchManager workbenchManager);

    TranslationToProteinAlgorithm createTranslationToProteinAlgorithm(WorkbenchManager workbenchManager);

    ReverseComplementAlgorithm createReverseComplementAlgorithm(WorkbenchManager workbenchManager);

    FindReadingFramesAlgorithm createFindReadingFramesAlgorithm(WorkbenchManager workbenchManager);

    /**
     * The created tool joins its sequences in the order getSequences returns, and setNewOrder
     * replaces that order.
     */
    JoinSequencesAlgorithm createJoinSequencesAlgorithm(WorkbenchManager workbenchManager);
}
