package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.util.Arrays;
import java.util.List;

/**
 * A place in the side panel of a sequence view where panels are added; a location may stand for
 * several others.
 */
public final class InfoProviderGroupLocation {

    private final List<InfoProviderGroupLocation> parts;

    /**
     * No parts makes a plain location. Parts compare by identity, since the class has no equals.
     */
    public InfoProviderGroupLocation(InfoProviderGroupLocation... parts) {
        this.parts = Arrays.asList(parts);
    }

    /** Whether the location is this one or one of its parts. */
    public boolean includes(InfoProviderGroupLocation location) {
        // Only direct parts count: a part of a part is not included.
        return location == this || parts.contains(location);
    }
}
