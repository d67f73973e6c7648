/*
 * Keeps the sequence view it serves and builds that view's side panel by calling the subclass's
 * appendSidePanelsAfter once per location, in the order the subclass returns or else in the
 * default order. The other provider methods either hand on to the view's SequenceInfoModel or do
 * nothing.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.util.List;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Gives a sequence view its side panel parts, location by location.
 */
public abstract class AbstractEditorGuiProvider implements EditorGuiProvider {

    /**
     * Default order: the special group first, then the default group.
     */
    private static final InfoProviderGroupLocation[] DEFAULT_LOCATIONS = {
        StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_SPECIAL, StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_DEFAULT};

    private final SequenceTypeEditor editor;

    protected AbstractEditorGuiProvider(SequenceTypeEditor editor) {
        this.editor = editor;
    }

    public SequenceTypeEditor getEditor() {
        return editor;
    }

    /**
     * Asked of the view on every call, not stored here.
     */
    public WorkbenchManager getManager() {
        return editor.getManager();
    }

    /** Adds the parts that go after the given location. */
    protected abstract void appendSidePanelsAfter(InfoProviderGroupLocation lastLocationAdded, List<SidePanelView> list,
            SequenceInfoModel model);

    /** The locations in side-panel order, or null for the usual order. */
    protected abstract InfoProviderGroupLocation[] getLocationsOrderedForMainView();

    public void insertExtraSidePanels(List<SidePanelView> sidePanels, SequenceInfoModel sim) {
        InfoProviderGroupLocation[] locations = getLocationsOrderedForMainView();
        // With null, appendSidePanelsAfter runs twice, SEQUENCE_EDITOR_SPECIAL then
        // SEQUENCE_EDITOR_DEFAULT; with an empty array it does not run at all.
        for (InfoProviderGroupLocation location : locations == null ? DEFAULT_LOCATIONS : locations) {
            appendSidePanelsAfter(location, sidePanels, sim);
        }
    }

    /**
     * Adds no info providers; the list is left as passed.
     */
    public void insertExtraInfoProviders(List<InfoProvider> infoProviders) {
    }

    public SubSequenceInfoModel getSubSequenceInfoModel(InfoProviderGroup group) {
        return editor.getSequenceInfoModel().getSubSequenceInfoModel(group);
    }

    /**
     * No provider for any group or key.
     */
    public InfoProvider getInfoProvider(InfoProviderGroup group, String providerKey) {
        return null;
    }

    /**
     * Resetting goes to the view's SequenceInfoModel; this class holds no settings of its own.
     */
    public void setToFactory() {
        editor.getSequenceInfoModel().setToFactory();
    }

    /**
     * Nothing to release here.
     */
    public void cleanup() {
    }
}
