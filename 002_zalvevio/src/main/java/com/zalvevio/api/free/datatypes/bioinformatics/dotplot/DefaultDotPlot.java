/*
 * Works out dot plot scores on demand from the two symbol arrays and the window, and keeps no
 * score matrix. getScores shrinks a region of the plot to a grid of cells, each holding the best
 * score at sampled positions inside it. The title and axis names share one array. Each setter goes
 * through setText, which applies the change at once, tells the listeners and records an undoable
 * edit, either in the open undo block or posted on its own. writeReplace and restoreState turn the
 * plot into a Value and back, and copying uses the same pair.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.ClcObjectValue;

/**
 * The dot plot of two sequences: the score of positions (x, y) is how many of the window's
 * residues from there on are the same in both (0 to the window size).
 */
public class DefaultDotPlot extends AbstractClcObject implements DotPlot {

    /** The stored form of a dot plot. */
    public static class Value extends ClcObjectValue {
        private static final long serialVersionUID = 1L;
        public byte[] horizontal;
        public byte[] vertical;
        public int window;
        public String title;
        public String horizontalName;
        public String verticalName;
    }

    private byte[] horizontal;
    private byte[] vertical;
    private int window;
    /**
     * Slot 0 is the title, 1 the horizontal name and 2 the vertical name; changeText picks the
     * listener call by the same index.
     */
    private final String[] texts = new String[3];
    private transient List<DotPlotListener> listeners = new ArrayList<DotPlotListener>();
    /**
     * Non-null only between startUndoBlock and endUndoBlock, and while it is set, text edits
     * gather here instead of being posted.
     */
    private transient CompoundEdit undoBlock;

    /** A blank dot plot for stored values. */
    public DefaultDotPlot() {
    }

    /**
     * The symbol arrays are kept as getSymbols returns them; names "a" and "b" give the title and
     * object name "a vs b".
     */
    public DefaultDotPlot(Sequence horizontalSequence, Sequence verticalSequence, int window) {
        horizontal = horizontalSequence.getSymbols();
        vertical = verticalSequence.getSymbols();
        this.window = window;
        texts[0] = horizontalSequence.getName() + " vs " + verticalSequence.getName();
        texts[1] = horizontalSequence.getName();
        texts[2] = verticalSequence.getName();
        setName(texts[0]);
    }

    public int getWidth() {
        return horizontal.length;
    }

    public int getHeight() {
        return vertical.length;
    }

    public int getMinimumLimit() {
        return 0;
    }

    public int getMaximumLimit() {
        return window;
    }

    /**
     * Compares up to window pairs from (x, y) diagonally and stops at the end of either sequence,
     * so near the ends fewer pairs count; with window 3, symbols A C G against A C T score 2.
     */
    private int score(int x, int y) {
        int score = 0;
        for (int k = 0; k < window && x + k < horizontal.length && y + k < vertical.length; k++) {
            if (horizontal[x + k] == vertical[y + k]) {
                score++;
            }
        }
        return score;
    }

    public byte[][] getScores(int width, int height, double x0, double x1, double y0, double y1) {
        byte[][] scores = new byte[width][height];
        // Positions per cell; below 1 when zoomed in past one position per cell.
        double cellX = (x1 - x0) / width;
        double cellY = (y1 - y0) / height;
        // at most 4 by 4 positions are looked at per cell
        int stepX = Math.max(1, (int) (cellX / 4));
        int stepY = Math.max(1, (int) (cellY / 4));
        // With a cell 100 positions wide the step is 25, so x takes from, from+25, from+50 and
        // from+75; cells under 8 positions get step 1 and every position is read.
        for (int a = 0; a < width; a++) {
            int fromX = (int) (x0 + a * cellX);
            // At least one position per cell even when cellX < 1; with x0 0, x1 5 and width 10,
            // cells 2 and 3 both read position 1. Cells starting past the end read nothing and
            // stay 0.
            int toX = Math.min(horizontal.length, Math.max(fromX + 1, (int) (x0 + (a + 1) * cellX)));
            for (int b = 0; b < height; b++) {
                int fromY = (int) (y0 + b * cellY);
                int toY = Math.min(vertical.length, Math.max(fromY + 1, (int) (y0 + (b + 1) * cellY)));
                int best = 0;
                for (int x = fromX; x < toX; x += stepX) {
                    for (int y = fromY; y < toY; y += stepY) {
                        best = Math.max(best, score(x, y));
                    }
                }
                // best lies between 0 and window.
                scores[a][b] = (byte) best;
            }
        }
        return scores;
    }

    public void addDotPlotListener(DotPlotListener listener) {
        listeners.add(listener);
    }

    public String getTitle() {
        return texts[0];
    }

    public void setTitle(String title) {
        setText(0, title);
    }

    public String getHorizontalName() {
        return texts[1];
    }

    public void setHorizontalName(String name) {
        setText(1, name);
    }

    public String getVerticalName() {
        return texts[2];
    }

    public void setVerticalName(String name) {
        setText(2, name);
    }

    /**
     * old is read before the change so that undo can put it back; undo and redo call changeText,
     * not setText, so they record no new edit.
     */
    private void setText(final int which, final String text) {
        final String old = texts[which];
        UndoableEdit edit = new AbstractUndoableEdit() {
            private static final long serialVersionUID = 1L;

            public void undo() {
                super.undo();
                changeText(which, old);
            }

            public void redo() {
                super.redo();
                changeText(which, text);
            }
        };
        changeText(which, text);
        // Inside a block the edit joins the compound edit, which endUndoBlock posts as one.
        if (undoBlock != null) {
            undoBlock.addEdit(edit);
        } else {
            postEdit(edit);
        }
    }

    private void changeText(int which, String text) {
        texts[which] = text;
        setDirty(true);
        // Iterates over a copy, so a listener may add listeners while being told.
        for (DotPlotListener listener : new ArrayList<DotPlotListener>(listeners)) {
            // Any index other than 0 or 1 is reported as a vertical name change.
            if (which == 0) {
                listener.titleChanged(this);
            } else if (which == 1) {
                listener.horizontalNameChanged(this);
            } else {
                listener.verticalNameChanged(this);
            }
        }
    }

    public void startUndoBlock(String description) {
        undoBlock = new CompoundEdit();
    }

    public void endUndoBlock() {
        // Needs an earlier startUndoBlock, since undoBlock is null outside a block; end() closes
        // the compound edit before it is posted.
        undoBlock.end();
        postEdit(undoBlock);
        undoBlock = null;
    }

    public String getClassKey() {
        return "dot_plot";
    }

    public String getSizeDescription() {
        return getWidth() + " x " + getHeight();
    }

    /**
     * The copy goes through the stored form, so it shares the symbol arrays with this plot.
     */
    protected ClcObject createObjectInner() {
        DefaultDotPlot copy = new DefaultDotPlot();
        copy.restoreValue((Value) writeReplace());
        copyFields(copy);
        return copy;
    }

    /**
     * Only the sequences and window count; plots that differ only in title or axis names are the
     * same here.
     */
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        DefaultDotPlot plot = (DefaultDotPlot) other;
        return java.util.Arrays.equals(horizontal, plot.horizontal) && java.util.Arrays.equals(vertical, plot.vertical)
                && window == plot.window;
    }

    public Object writeReplace() {
        Value value = new Value();
        writeReplaceClcObject(value);
        value.horizontal = horizontal;
        value.vertical = vertical;
        value.window = window;
        value.title = texts[0];
        value.horizontalName = texts[1];
        value.verticalName = texts[2];
        return value;
    }

    public void restoreState(Object stored) throws ObjectStreamException {
        // Base object state first, then this plot's fields.
        restoreStateClcObject((Value) stored);
        restoreValue((Value) stored);
    }

    private void restoreValue(Value value) {
        horizontal = value.horizontal;
        vertical = value.vertical;
        window = value.window;
        texts[0] = value.title;
        texts[1] = value.horizontalName;
        texts[2] = value.verticalName;
    }
}
