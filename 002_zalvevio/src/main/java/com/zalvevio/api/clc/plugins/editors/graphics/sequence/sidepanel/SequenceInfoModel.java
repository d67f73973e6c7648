/*
 * Keeps one SubSequenceInfoModel for each information group, in the order the groups were first
 * asked for, and the view's info providers in the order they were added. Only setToFactory fires a
 * change. Nothing is saved or loaded.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroup;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * The settings of the information groups of a sequence view.
 */
public class SequenceInfoModel extends SidePanelModel {

    private final Map<InfoProviderGroup, SubSequenceInfoModel> groups = new LinkedHashMap<InfoProviderGroup, SubSequenceInfoModel>();
    private final List<InfoProvider> dataProviders = new ArrayList<InfoProvider>();

    public SequenceInfoModel() {
        super("sequence_info");
    }

    public String getId() {
        return "sequence_info";
    }

    /** The settings of a group, made when first asked for. */
    public SubSequenceInfoModel getSubSequenceInfoModel(InfoProviderGroup group) {
        // Groups are map keys compared by identity, since InfoProviderGroup does not override
        // equals. Two groups with the same name therefore get separate settings.
        SubSequenceInfoModel model = groups.get(group);
        if (model == null) {
            model = new SubSequenceInfoModel();
            groups.put(group, model);
        }
        return model;
    }

    /** The info providers of the view. */
    public Iterable<InfoProvider> getDataProviders() {
        // Returns the list itself, so a caller that iterates it later also sees the providers
        // added after this call.
        return dataProviders;
    }

    /**
     * Adds without firing a change; a provider added twice is listed twice.
     */
    public void addDataProvider(InfoProvider provider) {
        dataProviders.add(provider);
    }

    /**
     * Resets only the groups asked for so far. A group created later starts out empty, which
     * matches the factory settings.
     */
    public void setToFactory() {
        for (SubSequenceInfoModel model : groups.values()) {
            model.setToFactory();
        }
        fireModelChanged();
    }

    protected void loadModel(State state) {
    }

    protected State saveModel() {
        return new State();
    }
}
