package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.util.HashSet;
import java.util.Set;

/**
 * The settings of one information group of a sequence view: which providers are expanded, and
 * which one colours the residue letters.
 */
public class SubSequenceInfoModel {

    /**
     * Expanding twice, or collapsing a provider not expanded, changes nothing; the set keeps no
     * order.
     */
    private final Set<String> expanded = new HashSet<String>();
    /**
     * Null means no provider colours the letters, as after setToFactory.
     */
    private String fgColorProvider;

    public void setExpanded(String provider, boolean expand) {
        if (expand) {
            expanded.add(provider);
        } else {
            expanded.remove(provider);
        }
    }

    public boolean isExpanded(String provider) {
        return expanded.contains(provider);
    }

    public void setFgColorProvider(String provider) {
        fgColorProvider = provider;
    }

    public String getFgColorProvider() {
        return fgColorProvider;
    }

    public void setToFactory() {
        expanded.clear();
        fgColorProvider = null;
    }
}
