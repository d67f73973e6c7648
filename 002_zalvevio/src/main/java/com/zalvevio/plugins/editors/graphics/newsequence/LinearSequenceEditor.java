/*
 * The editor for one sequence shown in a SequenceEditorPanel. The panel is built on an index of
 * the sequence and is returned as the view, the canvas and the model view alike. Key presses on
 * the panel are handed to a key dispatcher along with the manager and the sequence. A search
 * listener attached to the sequence serves find. Cleanup detaches and cleans the search listener
 * and then the panel.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;

/**
 * The linear view of a sequence: residues in rows under a ruler, selected with the mouse or the
 * keyboard (Ctrl/Cmd+A, Shift+arrows), with the side panel (layout, annotations, find, text).
 */
public class LinearSequenceEditor extends AbstractLinearSequenceTypeEditor implements SequenceEditor {

    private Sequence sequence;
    private SequenceEditorPanel panel;
    private SequenceSearchListener searchListener;
    /**
     * Created once per editor and used for every key press the panel receives.
     */
    private final DelegatingKeyDispatcher keyDispatcher = new DelegatingKeyDispatcher(null);

    protected JComponent initEditor(ClcObject[] objects) {
        // Only the first object passed in is shown, and it must be a Sequence.
        sequence = (Sequence) objects[0];
        panel = new SequenceEditorPanel(this, new SequenceIndexer(sequence), SequenceIndexer.LOCATOR);
        panel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                keyDispatcher.dispatchKeyEvent(getManager(), sequence, e);
            }
        });
        searchListener = new SequenceSearchListener(this, sequence);
        // Registered with the sequence so find can follow its changes; cleanup removes it again.
        sequence.addListener(searchListener);
        updateFeatureTypes();
        return panel;
    }

    protected EditorGuiProvider createGuiProvider() {
        // The info provider wraps the sequence side panel, so both sets of controls are offered.
        return new SequenceInfoGuiProvider(new SequenceEditorGuiProvider(this));
    }

    public Sequence getSequence() {
        return sequence;
    }

    public SequenceEditorPanel getPanel() {
        return panel;
    }

    public Alphabet getAlphabet() {
        return sequence.getAlphabet();
    }

    public ClcCanvas getCanvas() {
        return panel;
    }

    public JComponent getModelView() {
        return panel;
    }

    protected Sequence[] getShownSequences() {
        // A new one-element array on each call, holding only the shown sequence.
        return new Sequence[] {sequence};
    }

    public void recreateBlocksAndUpdateEditor() {
        // Rebuilds the panel's segments, so layout changes take effect.
        panel.recreateSegments();
    }

    public void cleanup() {
        // Returns at once when the editor is not valid, so the listener and panel are released
        // only while it is.
        if (!isValid()) {
            return;
        }
        super.cleanup();
        sequence.removeListener(searchListener);
        searchListener.cleanup();
        panel.cleanup();
    }
}
