/*
 * Gives one chromosome's mapped reads as a tracklet, with its owning track, the reads as a match
 * list and the reference symbols they were mapped to.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * The reads mapped to one chromosome.
 */
public interface MatchTracklet extends Tracklet<ScatteredLocalAlignment> {

    MatchTrack getTrack();

    MatchList asMatchList();

    SymbolSource getReferenceSequence();
}
