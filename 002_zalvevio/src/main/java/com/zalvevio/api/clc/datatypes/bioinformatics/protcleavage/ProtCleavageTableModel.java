package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * The cut sites of a protein, one row per cut in the order of the protein: where the protein is
 * cut (the residues before the cut: a protease cuts its cut value of residues before the end of
 * the residues it recognises), the protease, those residues and the length of the fragment the
 * cut ends (from the protease's previous cut). The table never changes, so it keeps no listeners
 * (and none are stored with it).
 */
public class ProtCleavageTableModel implements TableModel, Serializable {

    private static final long serialVersionUID = 1L;

    private static final String[] COLUMNS = {"Cut after residue", "Protease", "Recognised residues", "Fragment length"};

    private final Object[][] rows;

    /**
     * @param cuts the cuts ({@link ProtCleavage}) sorted by position
     * @param minCuts the fewest cuts a protease must make to be listed
     * @param maxCuts the most cuts a protease may make to be listed
     * @param lowerFragmentLimit the lower fragment limit of the search; not shown
     * @param upperFragmentLimit the upper fragment limit of the search; not shown
     */
    public ProtCleavageTableModel(List cuts, Sequence sequence, int minCuts, int maxCuts, double lowerFragmentLimit, double upperFragmentLimit)
            throws PersistenceException {
        Alphabet alphabet = sequence.getAlphabet();
        byte[] symbols = sequence.getSymbols();
        // There is one row per cut, kept in the order of the list.
        rows = new Object[cuts.size()][];
        Map<Protease, Integer> lastCut = new HashMap<Protease, Integer>();
        for (int i = 0; i < rows.length; i++) {
            ProtCleavage cut = (ProtCleavage) cuts.get(i);
            // The cut lies the protease's cut value before the end of the match. For example, a
            // match at 10 of length 4 with cut 1 gives 13.
            int after = cut.position + cut.matchLength - cut.protease.getCut();
            StringBuilder site = new StringBuilder();
            // The loop also stops at the sequence end, so a match running past it shows only the
            // residues that exist.
            for (int p = cut.position; p < cut.position + cut.matchLength && p < symbols.length; p++) {
                site.append(alphabet.getSymbol(symbols[p]).getCharName());
            }
            // The put returns this protease's previous cut. Its first fragment is measured from 0,
            // so cuts after 13 and 40 give lengths 13 and 27.
            Integer previous = lastCut.put(cut.protease, after);
            rows[i] = new Object[] {after, cut.protease.getName(), site.toString(),
                    after - (previous == null ? 0 : previous)};
        }
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Class<?> getColumnClass(int column) {
        // Protease and residues are text; the cut position and fragment length are integers.
        return column == 1 || column == 2 ? String.class : Integer.class;
    }

    public Object getValueAt(int row, int column) {
        return rows[row][column];
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * No cell is editable, so values are never set.
     */
    public void setValueAt(Object value, int row, int column) {
    }

    /**
     * The rows never change, so no listener is kept or told anything.
     */
    public void addTableModelListener(TableModelListener listener) {
    }

    public void removeTableModelListener(TableModelListener listener) {
    }
}
