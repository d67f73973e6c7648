/*
 * Declares an alignment whose main and match start positions can be set and whose residue masks
 * can be replaced.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;

interface EditableLocalAlignment extends BasicLocalAlignment {

    public int setMainStartPosition(int mp);

    public int setMatchStartPosition(int mp);

    public void replacePositions(int mp, int sp, boolean[] mr, boolean[] sr);
}
