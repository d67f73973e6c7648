package com.zalvevio.data.bioinformatics.alignment;

import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of an alignment: its sequences and, per row, residue (true) or gap (false) for
 * each column.
 */
public class AlignmentValue extends ClcObjectValue {
    private static final long serialVersionUID = 1L;
    public Object[] sequences;
    /**
     * One flag per column for each row; for example, 'A-C' is stored as true, false, true.
     */
    public boolean[][] residues;
}
