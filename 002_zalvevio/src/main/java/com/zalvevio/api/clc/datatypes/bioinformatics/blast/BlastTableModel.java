/*
 * Flattens a list of BlastOutputs into a table, one row per HSP, with the query's definition and
 * the hit's fields repeated on each row. Rows are built once in the constructor, so the model does
 * not follow later changes to the outputs.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/**
 * The BLAST results as a table: one row per HSP, with its query and hit.
 */
public class BlastTableModel extends RepaintableTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * COLUMNS, TYPES and each row array in the constructor share one order, so a column added to
     * one needs adding to all three.
     */
    private static final String[] COLUMNS = {"Query", "Hit", "Accession", "Hit length", "E-value", "Bit score",
            "Identities", "Alignment length", "Gaps", "Query start", "Query end", "Hit start", "Hit end"};
    private static final Class<?>[] TYPES = {String.class, String.class, String.class, Integer.class, Double.class,
            Double.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class};

    private final List<Object[]> rows = new ArrayList<Object[]>();

    /**
     * Walks output, then iteration, then hit, then HSP. An iteration without hits or a hit without
     * HSPs adds no row, so empty outputs give an empty table.
     */
    public BlastTableModel(List<BlastOutput> outputs) {
        for (BlastOutput output : outputs) {
            for (BlastIteration iteration : output.getIterations()) {
                for (BlastHit hit : iteration.getHits()) {
                    for (BlastHsp hsp : hit.getHsps()) {
                        rows.add(new Object[] {iteration.getQueryDef(), hit.getDef(), hit.getAccession(), hit.getLen(),
                                hsp.getEvalue(), hsp.getBitScore(), hsp.getIdentity(), hsp.getAlignLen(), hsp.getGaps(),
                                hsp.getQueryFrom(), hsp.getQueryTo(), hsp.getHitFrom(), hsp.getHitTo()});
                    }
                }
            }
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return TYPES[column];
    }

    public Object getValueAt(int row, int column) {
        // Boxed values are stored in the row, matching the classes TYPES gives for each column.
        return rows.get(row)[column];
    }
}
