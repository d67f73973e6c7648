/*
 * Receives popup requests and clicks on a feature, each passed with its sequence, the FeatureInfo
 * under the pointer and the mouse event.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

public interface FeatureListener {
    
    public void popup(Sequence sequence, FeatureInfo fi, MouseEvent e);
    public void mouseClicked(Sequence sequence, FeatureInfo fi, MouseEvent e);
}
