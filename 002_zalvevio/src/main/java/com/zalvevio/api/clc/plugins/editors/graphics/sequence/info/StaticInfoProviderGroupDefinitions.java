package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * The side-panel locations and information groups of the sequence views.
 */
public final class StaticInfoProviderGroupDefinitions {

    /** Where the sequence view puts its own panels (layout, annotations). */
    public static final InfoProviderGroupLocation SEQUENCE_EDITOR_SPECIAL = new InfoProviderGroupLocation();
    /** Where the panels all sequence views share go (find, text format). */
    public static final InfoProviderGroupLocation SEQUENCE_EDITOR_DEFAULT = new InfoProviderGroupLocation();
    /**
     * Stands for the sequence view's own location, so includes(SEQUENCE_EDITOR_SPECIAL) is true.
     */
    public static final InfoProviderGroupLocation ALL_EDITOR_SPECIALS = new InfoProviderGroupLocation(SEQUENCE_EDITOR_SPECIAL);
    /**
     * Likewise includes(SEQUENCE_EDITOR_DEFAULT) is true.
     */
    public static final InfoProviderGroupLocation ALL_EDITOR_DEFAULTS = new InfoProviderGroupLocation(SEQUENCE_EDITOR_DEFAULT);

    /**
     * Names are display text only; groups compare by identity, so a new group with the same name
     * is a different group.
     */
    public static final InfoProviderGroup RESIDUE_INFO = new InfoProviderGroup("Residue coloring");
    public static final InfoProviderGroup RESTRICTION_SITE_INFO = new InfoProviderGroup("Restriction sites");

    private StaticInfoProviderGroupDefinitions() {
    }
}
