package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * The sequencing platform of a read group.
 */
public enum ReadGroupPlatform {
    CAPILLARY, LS454, ILLUMINA, SOLID, HELICOS, IONTORRENT, ONT, PACBIO
}
