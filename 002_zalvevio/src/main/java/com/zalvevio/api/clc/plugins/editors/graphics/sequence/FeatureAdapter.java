package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * This adapter class provides default implementations for the
 * methods described by the <code>FeatureListener</code> interface.
 * <P>
 * Classes that wish to deal with events of this kind can
 * extend this adapter class and override only the methods of interest.
 */
public class FeatureAdapter implements FeatureListener {
    
    public void mouseClicked(final Sequence sequence, final FeatureInfo fi, final MouseEvent e) {
    }
    public void popup(final Sequence sequence, final FeatureInfo fi, final MouseEvent e) {
    }
    public void mouseMoved(final Sequence sequence, final FeatureInfo fi, final MouseEvent event) {
    }
}
