/*
 * Draws an alignment as monospaced text, one row per sequence, with a fixed name column on the
 * left and the residues after it. A cursor sits on a column boundary of one row. Mouse presses
 * move the cursor there, and key presses pass through keyPressed, which edits gaps in the
 * alignment or moves the cursor. Every key press then revalidates and repaints, because an edit
 * can change the alignment's length and so the preferred size. Columns map to pixels as
 * (NAME_WIDTH + column) times the width of 'W'.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Draws the rows of an alignment, the names at the left, gaps as '-', the selection shaded and a
 * cursor. Editing at the cursor: space or '-' inserts a gap, backspace deletes the gap before the
 * cursor, delete the gap at it; Ctrl+Z undoes, Ctrl+Y redoes.
 */
public class AlignmentView extends JComponent implements ClcCanvas {
    private static final long serialVersionUID = 1L;
    /**
     * Width of the name column in characters; names are cut to one less than this so a space is
     * left before the residues.
     */
    private static final int NAME_WIDTH = 16;

    private final Alignment alignment;
    /**
     * Row and column of the cursor; the column is a boundary between residues, from 0 up to the
     * alignment length.
     */
    private int cursorRow;
    private int cursorColumn;

    public AlignmentView(Alignment alignment) {
        this.alignment = alignment;
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setFocusable(true);
        setBackground(Color.WHITE);
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.KEY_EVENT_MASK);
    }

    public double getZoomFactor() {
        return 1;
    }

    /** The row text: each residue's letter, '-' for a gap. */
    public String getRowText(int row) {
        StringBuilder text = new StringBuilder();
        MovableByteIterator symbols = alignment.getResidueIterator(row);
        // Calls next once per alignment column, so the iterator must give one symbol per column; a
        // negative symbol marks a gap and becomes '-'.
        for (int c = 0; c < alignment.getLength(); c++) {
            byte symbol = symbols.next();
            text.append(symbol < 0 ? '-' : alignment.getSequence(row).getAlphabet().getSymbol(symbol).getCharName());
        }
        return text.toString();
    }

    public void setCursor(int row, int column) {
        cursorRow = row;
        cursorColumn = column;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics metrics = getFontMetrics(getFont());
        // One column more than the names and residues leaves room for the cursor line at column ==
        // length; for example, length 100 with a 'W' 7 pixels wide gives (16 + 100 + 1) * 7 = 819
        // pixels, and the height leaves one spare line below the rows.
        return new Dimension((NAME_WIDTH + alignment.getLength() + 1) * metrics.charWidth('W'),
                (alignment.getSequenceCount() + 1) * metrics.getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(getFont());
        FontMetrics metrics = g.getFontMetrics();
        int w = metrics.charWidth('W');
        int h = metrics.getHeight();
        Region selected = alignment.getSelection().getRegion();
        for (int row = 0; row < alignment.getSequenceCount(); row++) {
            int y = row * h;
            // Shading runs from the smallest position of the first selected part to the largest of
            // the last, only on rows the selection marks as selected.
            if (selected != null && alignment.getSelection().isSelected(row)) {
                int from = selected.getFirstPos().getMin();
                int to = selected.getLastPos().getMax();
                g.setColor(new Color(180, 200, 255));
                g.fillRect((NAME_WIDTH + from) * w, y, (to - from) * w, h);
            }
            g.setColor(Color.BLACK);
            String name = alignment.getSequence(row).getName();
            // Both strings are drawn at the row's top plus the font ascent, so the text sits
            // inside the row's band.
            g.drawString(name.length() > NAME_WIDTH - 1 ? name.substring(0, NAME_WIDTH - 1) : name, 0, y + metrics.getAscent());
            g.drawString(getRowText(row), NAME_WIDTH * w, y + metrics.getAscent());
        }
        g.setColor(Color.RED);
        // The cursor is a vertical red line on the left edge of its column, spanning one row's
        // height.
        g.drawLine((NAME_WIDTH + cursorColumn) * w, cursorRow * h, (NAME_WIDTH + cursorColumn) * w, (cursorRow + 1) * h);
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            FontMetrics metrics = getFontMetrics(getFont());
            // Integer division maps pixels to cells; for example x = 130 with 'W' 7 pixels wide
            // gives 18 - 16 = column 2, and any press in the name area gives a negative column.
            int row = e.getY() / metrics.getHeight();
            int column = e.getX() / metrics.charWidth('W') - NAME_WIDTH;
            // A press below the last row or in the name column leaves the cursor where it is; a
            // column past the end is clamped to the alignment length.
            if (row < alignment.getSequenceCount() && column >= 0) {
                setCursor(row, Math.min(column, alignment.getLength()));
            }
            // Focus is requested on every press, even outside the rows, so the following key
            // presses reach this view.
            requestFocusInWindow();
        }
        // Passing the event on keeps registered mouse listeners working.
        super.processMouseEvent(e);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            keyPressed(e.getKeyCode(), e.isControlDown());
        }
        super.processKeyEvent(e);
    }

    /** Carries out the edit of a key at the cursor. */
    public void keyPressed(int keyCode, boolean control) {
        // A one-element array, used for the insert case, where the empty span from the cursor to
        // itself is replaced by it.
        boolean[] gap = {false};
        // Undo and redo act only when the undo manager says they can; otherwise Ctrl+Z or Ctrl+Y
        // matches no branch and changes nothing.
        if (control && keyCode == KeyEvent.VK_Z && alignment.getUndoManager().canUndo()) {
            alignment.getUndoManager().undo();
        } else if (control && keyCode == KeyEvent.VK_Y && alignment.getUndoManager().canRedo()) {
            alignment.getUndoManager().redo();
        } else if (keyCode == KeyEvent.VK_SPACE || keyCode == KeyEvent.VK_MINUS) {
            alignment.replacePositions(cursorRow, cursorColumn, cursorColumn, gap);
            // The cursor moves past the inserted position, so typing space several times leaves it
            // after the last new gap.
            cursorColumn++;
        } else if (keyCode == KeyEvent.VK_BACK_SPACE && isGap(cursorColumn - 1)) {
            // Backspace acts only when the column before the cursor is a gap; the one-column span
            // is replaced by nothing and the cursor follows it left.
            alignment.replacePositions(cursorRow, cursorColumn - 1, cursorColumn, new boolean[0]);
            cursorColumn--;
        } else if (keyCode == KeyEvent.VK_DELETE && isGap(cursorColumn)) {
            // Delete removes the gap at the cursor and leaves the cursor where it is.
            alignment.replacePositions(cursorRow, cursorColumn, cursorColumn + 1, new boolean[0]);
        } else if (keyCode == KeyEvent.VK_LEFT && cursorColumn > 0) {
            cursorColumn--;
        } else if (keyCode == KeyEvent.VK_RIGHT && cursorColumn < alignment.getLength()) {
            cursorColumn++;
        }
        revalidate();
        repaint();
    }

    private boolean isGap(int column) {
        // Looks only at the cursor's row; a column is a gap when it is inside that row's aligned
        // data and the row's entry in the column's sequence positions is negative.
        return column >= 0 && column < alignment.getAlignedSequenceData(cursorRow).getLength()
                && alignment.getSequencePositions(column)[cursorRow] < 0;
    }
}
