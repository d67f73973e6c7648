package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;

/**
 * A child (one aligned stretch) of a stored match.
 */
public interface ChildLocalAlignmentBase extends BasicLocalAlignment {
}
