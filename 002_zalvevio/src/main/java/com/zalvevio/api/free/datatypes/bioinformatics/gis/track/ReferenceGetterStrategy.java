package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import java.io.Serializable;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * How a read-mapping tracklet finds its reference sequence.
 */
public interface ReferenceGetterStrategy extends Serializable {

    /**
     * The reference sequence as this strategy finds it.
     */
    SymbolSource get();
}
