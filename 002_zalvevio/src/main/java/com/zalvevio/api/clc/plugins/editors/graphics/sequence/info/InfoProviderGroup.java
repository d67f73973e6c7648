package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * A kind of information providers, shown as one part of the side panel.
 */
public final class InfoProviderGroup {

    private final String name;

    /**
     * Groups have no equals, so they compare by identity (as map keys too); reuse the shared
     * constants.
     */
    public InfoProviderGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
