/*
 * Turns the stream of mouseMoved calls into enter and exit events on features by remembering the
 * feature info last seen under the pointer. Subclasses override mouseEntered and mouseExited,
 * which do nothing here, and drags are ignored.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

public abstract class FeatureEnteredListener extends FeatureMotionAdapter {
    
    private FeatureInfo presentInfo = null;
    
    protected void mouseEntered(final Sequence sequence, final FeatureInfo fi, final MouseEvent e) {
    }
    
    protected void mouseExited(final Sequence sequence, final FeatureInfo fi, final MouseEvent e) {
    }
    
    @Override
    public void mouseMoved(final Sequence sequence, final FeatureInfo fi, final MouseEvent event) {
        if (presentInfo==null && fi==null)
            return;
        // Features are compared by identity, so moving within one feature fires nothing, while
        // moving straight from feature A to feature B fires exit for A, then enter for B.
        if (presentInfo!=null && fi!=null && presentInfo.feature==fi.feature)
            return;
        if (presentInfo!=null)
            mouseExited(sequence,presentInfo,event);
        if (fi!=null)
            mouseEntered(sequence,fi,event);
        presentInfo=fi;
    }
    
    @Override
    public void mouseDragged(final Sequence sequence, final FeatureInfo fi, final MouseEvent event) {
    }
}
