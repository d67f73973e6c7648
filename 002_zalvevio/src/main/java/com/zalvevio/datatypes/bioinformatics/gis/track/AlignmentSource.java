package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * The reads a read-mapping session shows, their layout and the reference.
 */
interface AlignmentSource {

    /**
     * The read-mapping layout whose positions the reads' match coordinates refer to.
     */
    GlobalAlignment getGlobalAlignment();

    /**
     * Base-level sessions scan this whole list on every request, so its length sets the cost of
     * each fetch.
     */
    List<ScatteredLocalAlignment> getLocalAlignments();

    SymbolSource getReference();
}
