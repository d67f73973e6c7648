/*
 * Reads and writes one BLAST program's settings in the given AlgoParameters, under keys built from
 * the factory's prefix, the program's name and a short option name. OPTIONS ties each short name
 * to its BLAST+ flag and its description. setToDefault stores defaults by row index, getOptions
 * turns the stored values into command-line flags, and enrichHistoryEntryWithAllParameters records
 * them. Both readers skip rows with no stored value.
 */
package com.zalvevio.api.clc.algorithms.parameter.blast;

import java.util.LinkedHashMap;
import java.util.Map;

import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.BooleanParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.DoubleParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.IntegerParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.algorithm.parameter.ParameterBean;
import com.zalvevio.api.base.algorithm.parameter.ParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.SimpleParameterValueDefinitionBean;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * The parameters of one BLAST program under options "prefix + program + . + name". The defaults
 * are those of NCBI BLAST+ (blastn as task blastn, not megablast). A remote search also names the
 * service's database (nt for nucleotide, nr for protein databases).
 */
final class ProgramBlastParameters implements BlastParameters {

    /** name, BLAST+ option, description */
    private static final String[][] OPTIONS = {
            {"expect", "-evalue", "Expect value"},
            {"wordSize", "-word_size", "Word size"},
            {"matrix", "-matrix", "Scoring matrix"},
            {"gapOpen", "-gapopen", "Gap open cost"},
            {"gapExtend", "-gapextend", "Gap extension cost"},
            {"reward", "-reward", "Match reward"},
            {"penalty", "-penalty", "Mismatch penalty"},
            {"filter", null, "Filter low-complexity regions"},
            {"maxHits", "-max_target_seqs", "Maximum number of hits"},
            {"database", "-db", "Database"}};

    private final BlastProgram program;
    private final AlgoParameters parameters;
    private final String prefix;
    private final boolean remote;

    ProgramBlastParameters(BlastProgram program, AlgoParameters parameters, String prefix, boolean remote) {
        this.program = program;
        this.parameters = parameters;
        // Keys join the factory prefix, the program's name and the option name, so prefix
        // blast.local. gives keys of the form blast.local., then the program name, then .expect.
        this.prefix = prefix + program.name() + ".";
        this.remote = remote;
    }

    public void setToDefault() {
        // Only blastn counts as nucleotide here; every other program gets the protein-style
        // values.
        boolean nucleotide = program == BlastProgram.blastn;
        // The row indices passed to put must match the order of OPTIONS; reordering that table
        // would store defaults under the wrong names.
        put(0, Double.class, 10.0, new DoubleParameterValueDefinitionBean(0.0, true, null, false));
        // Word size defaults to 11 for blastn and to 3 for the other programs.
        put(1, Integer.class, nucleotide ? 11 : 3, new IntegerParameterValueDefinitionBean(nucleotide ? 4 : 2, null));
        if (!nucleotide) {
            put(2, String.class, "BLOSUM62", new SimpleParameterValueDefinitionBean(""));
        }
        // tblastx gets no gap cost defaults. The others get gap open 5 and extension 2 for blastn,
        // and 11 and 1 otherwise.
        if (program != BlastProgram.tblastx) {
            put(3, Integer.class, nucleotide ? 5 : 11, new IntegerParameterValueDefinitionBean(0, null));
            put(4, Integer.class, nucleotide ? 2 : 1, new IntegerParameterValueDefinitionBean(0, null));
        }
        // Reward 2 and penalty -3 are stored for blastn only, so the protein programs send neither
        // flag unless set elsewhere.
        if (nucleotide) {
            put(5, Integer.class, 2, new IntegerParameterValueDefinitionBean(0, null));
            put(6, Integer.class, -3, new IntegerParameterValueDefinitionBean(null, 0));
        }
        // The low-complexity filter is on by default for every program except blastp.
        put(7, Boolean.class, program != BlastProgram.blastp, new BooleanParameterValueDefinition());
        // The maximum number of hits defaults to 250.
        put(8, Integer.class, 250, new IntegerParameterValueDefinitionBean(1, null));
        // Only remote searches store a database: nr when the program searches protein databases
        // and nt otherwise. Local searches leave the key unset, so getOptions sends no -db.
        if (remote) {
            put(9, String.class, program.isProteinDatabase() ? "nr" : "nt", new SimpleParameterValueDefinitionBean(""));
        }
    }

    private <T> void put(int index, Class<T> type, T value, ParameterValueDefinition definition) {
        // The short name builds the key, the description is passed for both text fields of the
        // bean, and the value is wrapped in a one-item list.
        String[] option = OPTIONS[index];
        parameters.put(new ParameterBean<T>(prefix + option[0], option[2], option[2], definition, true,
                CreateList.of(value), type));
    }

    public void enrichHistoryEntryWithAllParameters(HistoryEntry entry, ApplicationContext context) {
        for (String[] option : OPTIONS) {
            // Unset or null-valued options are skipped, so only stored settings reach the history
            // entry, each under its description.
            Parameter<Object> parameter = parameters.get(prefix + option[0]);
            if (parameter != null && parameter.getValue() != null) {
                AlgoHistoryTools.enrichEntryWithParameters(entry, parameter.getValue().toString(), option[2], context);
            }
        }
    }

    public Map<String, String> getOptions() {
        Map<String, String> options = new LinkedHashMap<String, String>();
        // The LinkedHashMap keeps flags in insertion order, so -task comes first, followed by the
        // OPTIONS rows in table order.
        if (program == BlastProgram.blastn) {
            options.put("-task", "blastn");
        }
        for (String[] option : OPTIONS) {
            Object value = parameters.getValue(prefix + option[0]);
            // Any Boolean value becomes the filter flag, since the filter row has no flag of its
            // own: -dust for blastn and -seg otherwise, set to yes or no.
            if (value instanceof Boolean) {
                options.put(program == BlastProgram.blastn ? "-dust" : "-seg", (Boolean) value ? "yes" : "no");
            } else if (value != null) {
                options.put(option[1], value.toString());
            }
        }
        return options;
    }
}
