/*
 * Adds motion and drag callbacks to FeatureListener; FeatureEnteredListener derives enter and exit
 * events from mouseMoved, where fi may be null.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

public interface FeatureMotionListener extends FeatureListener {
    
    public void mouseMoved(Sequence sequence, FeatureInfo fi, MouseEvent event);
    public void mouseDragged(Sequence sequence, FeatureInfo fi, MouseEvent event);
}
