/*
 * Stores the chosen BLAST program as the enum constant's name in one string entry of an
 * AlgoParameters that is handed in and shared with subclasses, which add their own entries to the
 * same map. Reading turns that name back into the enum.
 */
package com.zalvevio.api.base.algorithm.blast.parameters;

import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.EnumParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.ParameterBean;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * The parameters of a BLAST tool besides those of each program: which program runs, kept in the
 * tool's {@link AlgoParameters}.
 */
public abstract class BlastProgramAlgoParameters {

    public static final String PROGRAM = "blast.program";

    /**
     * The reference is kept, not copied, so every put here changes the caller's parameter set.
     */
    protected final AlgoParameters parameters;

    protected BlastProgramAlgoParameters(AlgoParameters parameters) {
        this.parameters = parameters;
    }

    public BlastProgram getBlastProgram() {
        String name = parameters.getValue(PROGRAM);
        // With no entry this gives blastn. A stored name that is no BlastProgram constant makes
        // valueOf throw IllegalArgumentException.
        return name == null ? BlastProgram.blastn : BlastProgram.valueOf(name);
    }

    public void setBlastProgram(BlastProgram program) {
        // AlgoParameters.put replaces an earlier entry with the same key, so only the last program
        // set is kept.
        parameters.put(new ParameterBean<String>(PROGRAM, "Program", "The BLAST program",
                new EnumParameterValueDefinition(BlastProgram.class), true, CreateList.of(program.name()), String.class));
    }

    public void setToDefault() {
        setBlastProgram(BlastProgram.blastn);
    }

    public void enrichHistoryEntryWithAllParameters(HistoryEntry entry, ApplicationContext context) {
        // Goes through getBlastProgram, so blastn is recorded even when no program was ever set.
        AlgoHistoryTools.enrichEntryWithParameters(entry, getBlastProgram().name(), "Program", context);
    }
}
