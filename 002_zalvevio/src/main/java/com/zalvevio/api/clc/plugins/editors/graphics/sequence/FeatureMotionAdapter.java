package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * This adapter class provides default implementations for the
 * methods described by the <code>FeatureMotionListener</code> interface.
 * <P>
 * Classes that wish to deal with events of this kind can
 * extend this adapter class and override only the methods of interest.
 */
public class FeatureMotionAdapter extends FeatureAdapter implements FeatureMotionListener {
    @Override
    public void mouseMoved(final Sequence sequence, final FeatureInfo fi, final MouseEvent event) {
    }
    public void mouseDragged(final Sequence sequence, final FeatureInfo fi, final MouseEvent event) {
    }
}
