package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * An annotation of a sequence: a type (see {@link FeatureTypes}), a name and where it lies.
 */
public class Feature implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Starts empty rather than null.
     */
    private String name = "";
    private final Region region;
    /**
     * Stays null until getQualifiers first asks for it.
     */
    private ArrayList<ClcKeyValue> qualifiers;

    public Feature(String type, Region region) {
        this.type = type;
        this.region = region;
    }

    public Feature(Feature feature) {
        // The region object is shared with the original, not copied.
        this(feature.type, feature.region);
        this.name = feature.name;
        // The list is copied, but the key-value entries in it are shared.
        this.qualifiers = feature.qualifiers == null ? null : new ArrayList<ClcKeyValue>(feature.qualifiers);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The qualifiers (key and value, e.g. db_xref="GeneID:672"), in the order added. */
    public List<ClcKeyValue> getQualifiers() {
        // Created on demand, and the live list is returned, so callers add qualifiers through it.
        if (qualifiers == null) {
            qualifiers = new ArrayList<ClcKeyValue>();
        }
        return qualifiers;
    }

    public Region getRegion() {
        return region;
    }

    /** A copy of the feature lying at another region. */
    public Feature getFeatureWithRegion(Region region) {
        // Follows the same copy rules as the copy constructor, except that the region is the one
        // given.
        Feature f = new Feature(type, region);
        f.name = name;
        f.qualifiers = qualifiers == null ? null : new ArrayList<ClcKeyValue>(qualifiers);
        return f;
    }

    public String toString() {
        return type + " " + name + " " + region;
    }
}
