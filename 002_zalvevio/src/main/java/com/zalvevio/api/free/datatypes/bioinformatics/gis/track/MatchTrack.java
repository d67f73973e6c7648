package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * A track of reads mapped to the chromosomes.
 */
public interface MatchTrack extends Track<ScatteredLocalAlignment> {
}
