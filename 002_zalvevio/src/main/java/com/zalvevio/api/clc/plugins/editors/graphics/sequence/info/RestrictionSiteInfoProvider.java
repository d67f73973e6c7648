package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * Shows the cut sites of restriction enzymes on the residues.
 */
public class RestrictionSiteInfoProvider implements InfoProvider {

    private final String name;

    public RestrictionSiteInfoProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
