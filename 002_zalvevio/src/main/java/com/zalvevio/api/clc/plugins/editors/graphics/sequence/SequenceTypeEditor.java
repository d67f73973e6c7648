package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A view of sequences (one, a list, an alignment) with the side panel settings all of them have.
 */
public interface SequenceTypeEditor extends Editor {

    /**
     * In AbstractSequenceTypeEditor this is null until init sets it.
     */
    WorkbenchManager getManager();

    /**
     * AbstractSequenceTypeEditor makes each of these models once per view and returns the same
     * instance on every call.
     */
    SequenceLayoutModel getLayoutModel();

    TextLayoutModel getTextLayoutModel();

    FeatureLayoutModel getFeatureLayoutModel();

    FeatureShowModel getFeatureShowModel();

    SequenceInfoModel getSequenceInfoModel();

    SearchModel getSearchModel();

    /** The alphabet of the residues shown. */
    Alphabet getAlphabet();

    /** The side panel part for {@link #getLayoutModel()}. */
    SidePanelView createSequenceLayoutView();
}
