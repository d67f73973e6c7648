/*
 * Holds the chromosome and region of a track's selection. The track sets both through its select
 * method, and a null region means nothing is selected. clear drops only the region and keeps the
 * chromosome.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * A selected region on a chromosome; the region is null when nothing is selected.
 */
class DefaultTrackSelection<T> implements TrackSelection<T> {

    private Chromosome chromosome;
    private Region region;

    DefaultTrackSelection(Chromosome chromosome) {
        this.chromosome = chromosome;
    }

    public Chromosome getChromosome() {
        return chromosome;
    }

    public Region getRegion() {
        return region;
    }

    void setChromosome(Chromosome chromosome) {
        this.chromosome = chromosome;
    }

    void setRegion(Region region) {
        this.region = region;
    }

    void clear() {
        region = null;
    }
}
