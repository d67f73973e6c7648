package com.zalvevio.api.free.datatypes.bioinformatics.gis.selection;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * The selected region of a track (or track list) and its chromosome; the region is null when
 * nothing is selected.
 */
public interface TrackSelection<T> {

    Region getRegion();

    /**
     * Read with the region; the region alone does not say which chromosome it lies on.
     */
    Chromosome getChromosome();
}
