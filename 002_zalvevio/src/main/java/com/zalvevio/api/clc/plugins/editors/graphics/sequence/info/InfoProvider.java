package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * Adds information to the residues of a sequence view (e.g. colours, restriction sites); known
 * by its name within its group.
 */
public interface InfoProvider {

    /**
     * Should be unique within its group, since the provider is known by it.
     */
    String getName();
}
