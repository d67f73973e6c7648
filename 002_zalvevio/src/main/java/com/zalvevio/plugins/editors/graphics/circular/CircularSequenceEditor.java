/*
 * The editor for one sequence shown as a CircularCanvas. The canvas reads the sequence, the
 * annotation layout and the show models back from this editor on every paint. Each change of the
 * sequence collects its annotation types again, so the show model offers exactly those, and then
 * repaints. A restriction-site info provider is added and a NameModeBinder is bound at
 * initialisation; cleanup releases the binding and the sequence listener.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceEditorGuiProvider;

/**
 * The circular view of a sequence: the sequence as a circle with its annotations as arcs and
 * their names placed radially or stacked beside the circle (the side panel's name mode, kept in
 * step with the name modes of the view's info providers).
 */
public class CircularSequenceEditor extends AbstractSequenceTypeEditor implements SequenceEditor, ObjectListener {

    private Sequence sequence;
    private CircularCanvas canvas;
    /**
     * Handle returned by NameModeBinder.bind, kept only so cleanup can release it.
     */
    private Cleanupable nameModeBinding;

    protected JComponent initEditor(ClcObject[] objects) {
        // Only the first object passed in is shown, and it must be a Sequence.
        sequence = (Sequence) objects[0];
        canvas = new CircularCanvas(this);
        sequence.addListener(this);
        // Filled before the first paint, so the show model already knows the types when the canvas
        // asks it.
        updateFeatureTypes();
        getSequenceInfoModel().addDataProvider(new RestrictionSiteInfoProvider("restriction_sites"));
        nameModeBinding = NameModeBinder.bind(this);
        return canvas;
    }

    protected EditorGuiProvider createGuiProvider() {
        return new SequenceEditorGuiProvider(this);
    }

    public void eventOccurred(ObjectEvent event) {
        updateFeatureTypes();
        canvas.repaint();
    }

    private void updateFeatureTypes() {
        // A fresh set each time, so types no longer in the sequence drop out of the show model.
        Set<String> types = new HashSet<String>();
        sequence.collectFeatureTypes(types);
        getFeatureShowModel().setTypes(types);
    }

    public Sequence getSequence() {
        return sequence;
    }

    public CircularCanvas getCircularCanvas() {
        return canvas;
    }

    public Alphabet getAlphabet() {
        return sequence.getAlphabet();
    }

    public ClcCanvas getCanvas() {
        return canvas;
    }

    public JComponent getModelView() {
        return canvas;
    }

    public void cleanup() {
        // Returns at once when the editor is not valid, so the binding and listener are released
        // only while it is.
        if (!isValid()) {
            return;
        }
        super.cleanup();
        nameModeBinding.cleanup();
        sequence.removeListener(this);
    }
}
