/*
 * Thread whose run builds a TextLayoutModel, a FeatureShowModel over a new empty list and a
 * SequenceLayoutModel. It keeps none of them.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;

import java.util.ArrayList;

class WorkbenchManagerImpl$21 extends Thread {

    WorkbenchManagerImpl$21() {
    }

    // Creates throwaway instances of the sequence side panel models.
    @Override
    public void run() {
        // Nothing is kept, so only the work done while loading and constructing these classes has
        // an effect.
        new TextLayoutModel();
        new FeatureShowModel(new ArrayList());
        new SequenceLayoutModel(null, true, true);
    }
}
