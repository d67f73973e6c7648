/*
 * The editor for one alignment. At initialisation it builds an AlignmentView and a search listener
 * that uses an AlignmentSearcher. It hooks both the search listener and itself to the alignment,
 * so edits refresh the view. It also keeps one mark flag per sequence, and cleanup unhooks the
 * listeners again.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.editors.graphics.sequence.AlignmentSearchListener;

import javax.swing.JComponent;

/**
 * The alignment view: the aligned rows with their gaps, find in the side panel, gap edits with
 * undo.
 */
public class AlignmentViewEditor extends AbstractSequenceTypeEditor implements AlignmentEditor, ObjectListener {
    private Alignment alignment;
    private AlignmentView view;
    private AlignmentSearchListener searchListener;
    /**
     * One flag per row, sized from the sequence count at initEditor; the mark methods index into
     * it directly.
     */
    private boolean[] marks;

    protected JComponent initEditor(ClcObject[] objects) {
        // Only the first object passed in is shown, and it must be an Alignment.
        alignment = (Alignment) objects[0];
        marks = new boolean[alignment.getSequenceCount()];
        view = new AlignmentView(alignment);
        searchListener = new AlignmentSearchListener(this, new AlignmentSearcher(alignment), getSearchModel());
        alignment.addListener(searchListener);
        alignment.addListener(this);
        // Any change of the selection repaints the view, so the shading follows it.
        alignment.getSelection().setChangeListener(view::repaint);
        return view;
    }

    protected EditorGuiProvider createGuiProvider() {
        return new AlignmentGuiProvider(this);
    }

    public void eventOccurred(ObjectEvent event) {
        // Revalidating before repainting lets an edit that changes the alignment's length resize
        // the view.
        view.revalidate();
        view.repaint();
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public Alphabet getAlphabet() {
        // Takes the alphabet of the first sequence, so the alignment must hold at least one.
        return alignment.getSequence(0).getAlphabet();
    }

    public ClcCanvas getCanvas() {
        return view;
    }

    public JComponent getModelView() {
        return view;
    }

    public void setMarked(int index, boolean mark) {
        marks[index] = mark;
    }

    public boolean isMarked(int index) {
        return marks[index];
    }

    public void setMarkedAll(boolean mark) {
        java.util.Arrays.fill(marks, mark);
    }

    public void invertMarks() {
        for (int i = 0; i < marks.length; i++) {
            marks[i] = !marks[i];
        }
    }

    public void cleanup() {
        // Returns at once when the editor is not valid, so the listeners are removed only while it
        // is.
        if (!isValid()) {
            return;
        }
        super.cleanup();
        alignment.removeListener(searchListener);
        alignment.removeListener(this);
        searchListener.cleanup();
    }
}
