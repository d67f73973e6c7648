/*
 * Forwards side panel building, the factory reset and cleanup to another provider and works on
 * that provider's editor. A subclass can override these methods and call super to keep the
 * delegate's work.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.util.List;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

/**
 * Adds to the side panel parts of another provider.
 */
public abstract class WrapperEditorGuiProvider extends AbstractEditorGuiProvider {

    private final AbstractEditorGuiProvider delegate;

    protected WrapperEditorGuiProvider(AbstractEditorGuiProvider delegate) {
        // Takes the delegate's editor, so both providers act on the same view.
        super(delegate.getEditor());
        this.delegate = delegate;
    }

    protected void appendSidePanelsAfter(InfoProviderGroupLocation lastLocationAdded, List<SidePanelView> list,
            SequenceInfoModel model) {
        delegate.appendSidePanelsAfter(lastLocationAdded, list, model);
    }

    public void setToFactory() {
        delegate.setToFactory();
    }

    public void cleanup() {
        delegate.cleanup();
    }
}
