/*
 * Computes a map of named statistics for each input sequence, then combines these maps into one
 * table whose rows are the union of the statistic names in first-seen order and whose columns are
 * the sequences. The three flags from the constructor decide which rows statistics adds. calculate
 * clears the output, fills it with a single table, and attaches one history entry that refers to
 * every input sequence. Decimal values are stored as BigDecimal, built from text formatted with
 * Locale.ROOT.
 */
package com.zalvevio.plugins.algorithms;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.util.bioinformatics.ProteinStatisticTools;
import com.zalvevio.api.free.algorithms.SequenceStatisticsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.bioinformatics.sequence.DefaultSequence;

/**
 * Makes one table of statistics for the sequences, a column per sequence: type and length; with
 * showBase the nucleotide counts and GC content of nucleotide sequences, with showAmino the
 * amino acid counts of proteins; with showMolecular the molecular weight, and for proteins the
 * extinction coefficients at 280 nm (with and without cystines, also per unit of weight).
 */
public class SequenceStatisticsAlgorithmImpl extends AbstractSequenceInputAlgorithm implements SequenceStatisticsAlgorithm {

    /**
     * Order must match the array from getExtinctionCoeff: even indices are whole coefficients and
     * odd indices are per-Da values, which decides the format at 303.
     */
    private static final String[] EXTINCTION = {"Extinction coefficient (cystines)", "Extinction coefficient (cystines) per Da",
            "Extinction coefficient (no cystines)", "Extinction coefficient (no cystines) per Da"};

    private final WorkbenchManager workbenchManager;
    private final boolean showBase;
    private final boolean showAmino;
    private final boolean showMolecular;

    public SequenceStatisticsAlgorithmImpl(WorkbenchManager workbenchManager, boolean showBase, boolean showAmino, boolean showMolecular) {
        this.workbenchManager = workbenchManager;
        this.showBase = showBase;
        this.showAmino = showAmino;
        this.showMolecular = showMolecular;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return new AlgorithmWizardStepModel(this, manager, parent);
    }

    @Override
    public int getOutputObjectsCount() {
        // However many sequences go in, the result is this one table.
        return 1;
    }

    public void calculate() {
        output.clear();
        List<Sequence> sequences = getAllSequences();
        List<String> rows = new ArrayList<String>();
        List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < sequences.size(); i++) {
            // Output was cleared above, so stopping here leaves no table at all.
            if (shouldStop()) {
                return;
            }
            Map<String, Object> column = statistics(sequences.get(i));
            // Builds the union of row names. A DNA column followed by a protein column gives the
            // DNA rows first, then only the protein rows not seen yet.
            for (String row : column.keySet()) {
                if (!rows.contains(row)) {
                    rows.add(row);
                }
            }
            columns.add(column);
            setProgress((i + 1.0) / sequences.size());
        }
        String[] header = new String[sequences.size() + 1];
        // One row per statistic name and one column per sequence, plus column 0 for the row names.
        Object[][] cells = new Object[rows.size()][header.length];
        header[0] = "";
        for (int c = 0; c < sequences.size(); c++) {
            header[c + 1] = sequences.get(c).getName();
        }
        for (int r = 0; r < rows.size(); r++) {
            cells[r][0] = rows.get(r);
            for (int c = 0; c < columns.size(); c++) {
                Object value = columns.get(c).get(rows.get(r));
                // A statistic a sequence lacks, such as GC content in a protein column, shows as
                // an empty string.
                cells[r][c + 1] = value == null ? "" : value;
            }
        }
        SequenceStatisticsTable table = new SequenceStatisticsTable(header, cells);
        HistoryEntry history = new HistoryEntry("Sequence statistics", workbenchManager);
        for (Sequence sequence : sequences) {
            history.addReferredObject(sequence);
        }
        table.addHistory(history);
        output.add(table);
    }

    private Map<String, Object> statistics(Sequence sequence) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        Alphabet alphabet = sequence.getAlphabet();
        boolean protein = AlphabetTools.PROTEINTYPE.equals(sequence.getAlphabetType());
        values.put("Sequence type", sequence.getAlphabetType());
        values.put("Length", sequence.getLength());
        DistributionCalculator calculator = new DistributionCalculator(alphabet);
        calculator.addSymbols(sequence);
        double[] counts = calculator.getCounts();
        // The alphabet decides which flag governs the per-symbol counts: showAmino for proteins,
        // showBase for all other types.
        if (protein ? showAmino : showBase) {
            for (int i = 0; i < alphabet.size(); i++) {
                // Counts come back as doubles and are stored as whole numbers under keys of the
                // symbol letter plus " count".
                values.put(alphabet.getSymbol((byte) i).getCharName() + " count", (long) counts[i]);
            }
        }
        if (!protein && showBase) {
            // The denominator is only the first four symbol counts, so symbols at higher indices
            // are excluded. Counts of 3, 2, 2, 3 give 100 * (2 + 2) / 10 = 40.00.
            double acgt = counts[0] + counts[1] + counts[2] + counts[3];
            // The zero guard gives 0 for an empty sequence or one made only of symbols above index
            // 3.
            values.put("GC content (%)", format(acgt == 0 ? 0 : 100 * (counts[1] + counts[2]) / acgt));
        }
        if (showMolecular) {
            values.put("Molecular weight (Da)", format(SequenceTools.getMass(sequence)));
            if (protein) {
                double[] extinction = ProteinStatisticTools.getExtinctionCoeff(
                        sequence instanceof ProteinSequence ? (ProteinSequence) sequence : new ProteinResidues(sequence));
                for (int i = 0; i < EXTINCTION.length; i++) {
                    // Formatting with Locale.ROOT always gives a '.' separator, which the
                    // BigDecimal string constructor needs.
                    values.put(EXTINCTION[i], new BigDecimal(String.format(Locale.ROOT, i % 2 == 0 ? "%.0f" : "%.4f", extinction[i])));
                }
            }
        }
        return values;
    }

    /** The residues of a protein sequence, as the protein type the extinction coefficient takes. */
    private static final class ProteinResidues extends DefaultSequence implements ProteinSequence {
        ProteinResidues(Sequence sequence) {
            // Takes only the alphabet and symbols; name and features are not carried over.
            super(sequence.getAlphabet(), sequence.getSymbols());
        }
    }

    /**
     * Rounds to two places and keeps scale 2, so 40.0 becomes 40.00.
     */
    private static BigDecimal format(double value) {
        return new BigDecimal(String.format(Locale.ROOT, "%.2f", value));
    }
}
