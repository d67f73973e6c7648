/*
 * Builds the side panels for the sequence editor and resets their models to factory settings.
 * appendSidePanelsAfter gets the last location group added and appends panels that depend on it.
 * After an editor-specials group it adds sequence layout, feature layout and feature display
 * panels, and after an editor-defaults group it adds a text layout panel. setToFactory resets four
 * editor models before running the inherited reset.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureLayoutView;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureShowView;

import java.util.List;

public class SequenceEditorGuiProvider extends AbstractEditorGuiProvider {

    public SequenceEditorGuiProvider(final SequenceTypeEditor sequenceTypeEditor) {
        super(sequenceTypeEditor);
    }

    @Override
    protected void appendSidePanelsAfter(InfoProviderGroupLocation lastLocationAdded, List<SidePanelView> list, SequenceInfoModel model) {
        if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_SPECIALS.includes(lastLocationAdded)) {
            list.add(getEditor().createSequenceLayoutView());
            list.add(new FeatureLayoutView(getEditor().getFeatureLayoutModel()));
            list.add(new FeatureShowView(getManager(), getEditor(), getEditor().getFeatureShowModel()));
            // Because of the early return, a location that falls in both the specials and the
            // defaults groups gets only the three specials panels and never the text layout panel.
            return;
        }
        if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS.includes(lastLocationAdded)) {
            list.add(new TextLayoutView(getEditor().getTextLayoutModel()));
        }
    }

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return null;
    }

    @Override
    public void setToFactory() {
        // The editor's layout, feature layout, feature show and text layout models are reset
        // before super.setToFactory runs.
        getEditor().getLayoutModel().setToFactory();
        getEditor().getFeatureLayoutModel().setToFactory();
        getEditor().getFeatureShowModel().setToFactory();
        getEditor().getTextLayoutModel().setToFactory();
        super.setToFactory();
    }
}
