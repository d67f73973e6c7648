/*
 * Supplies the alignment view's side panels by building on the base provider and adding a find
 * panel, made from the editor's search model and alphabet, after the default editor panels.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.SearchSidePanelView;

import java.util.List;

/**
 * The side panel of the alignment view: find.
 */
public class AlignmentGuiProvider extends AbstractEditorGuiProvider {

    public AlignmentGuiProvider(SequenceTypeEditor editor) {
        super(editor);
    }

    @Override
    protected void appendSidePanelsAfter(InfoProviderGroupLocation lastLocationAdded, List<SidePanelView> list, SequenceInfoModel model) {
        // The find panel goes into the list only when the location just added lies in the default
        // group; any other location adds nothing here.
        if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS.includes(lastLocationAdded)) {
            list.add(new SearchSidePanelView(getEditor().getSearchModel(), getEditor().getAlphabet()));
        }
    }

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return null;
    }
}
