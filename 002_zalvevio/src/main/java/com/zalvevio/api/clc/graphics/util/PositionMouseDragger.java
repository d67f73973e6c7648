/*
 * Lets a mouse drag snap a drawing node between a set of ScalablePosition slots. A press that the
 * subclass's isActive and then positionStart accept arms the drag and records the pointer's offset
 * from the node's origin. Each drag event measures the origin the pointer implies against every
 * slot and moves the node to the nearest one. Subclasses hear of moves through positionChanged and
 * of the end through positionEnd. setPositions must supply the slots before the first drag, and
 * the shared ScalablePosition.mode value chooses which branch each handler takes.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.HighlightListener;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public abstract class PositionMouseDragger extends MouseInputAdapter implements HighlightListener {

    private double offsetX;
    private double offsetY;

    private GraphicsEditor editor;
    private AbstractDrawingNode node;
    /**
     * Candidate slots, indexed by currentPosition; null until setPositions runs, yet mouseDragged
     * reads it.
     */
    protected ScalablePosition[] positions = null;

    /**
     * Hysteresis for the current slot: its distance is lowered by this much, so a rival must be
     * more than 2.0 closer before the node jumps.
     */
    private double SLACK = 2.0;
    /**
     * Index of the slot the node sits at, or -1 before any has been chosen.
     */
    private int currentPosition = -1;
    /**
     * When false, setPosition only records the index and moving the node is left to the subclass.
     */
    private boolean nodeIsListener;
    /**
     * True from an accepted press until release; drag events are ignored while it is false.
     */
    private boolean isActive = false;


    public PositionMouseDragger(GraphicsEditor editor, AbstractDrawingNode node) {
        this(editor, node, true);
    }

    public PositionMouseDragger(GraphicsEditor editor, AbstractDrawingNode node, boolean nodeIsListener) {
        this.editor = editor;
        this.node = node;
        this.nodeIsListener = nodeIsListener;
    }


    /**
     * In mode 0 with no slot chosen yet, the array is only stored. Otherwise the current index is
     * applied again, so the node moves to the entry at that index in the new array, which must
     * exist.
     */
    public void setPositions(ScalablePosition[] positions) {
        if (ScalablePosition.mode == 0 && currentPosition == -1) {
            this.positions = positions;
            return;
        }
        this.positions = positions;
        setPosition(currentPosition);
    }


    @Override
    public void mousePressed(MouseEvent e) {
        int flags = ScalablePosition.mode;
        // In mode 0 a right-button press cancels any drag, and any other press is accepted only if
        // the subclass's isActive agrees.
        boolean active = SwingUtilities.isRightMouseButton(e);
        if (flags == 0) {
            if (active) {
                isActive = false;
                return;
            }
            active = isActive(e);
        }
        if (active) {
            double x = ((ClcMouseEvent) e).getDoubleX();
            double y = ((ClcMouseEvent) e).getDoubleY();
            // Kept so that x - offsetX in mouseDragged gives the origin the pointer implies, not
            // the pointer itself.
            offsetX = x - node.getFullOffsetX();
            offsetY = y - node.getFullOffsetY();
            // positionStart can veto the drag: returning false leaves it inactive.
            isActive = positionStart(x, y);
        } else {
            isActive = false;
        }

    }


    protected abstract boolean isActive(MouseEvent e);


    @Override
    public void mouseDragged(MouseEvent e) {
        int flags = ScalablePosition.mode;
        if (!isActive) {
            return;
        }
        double x = ((ClcMouseEvent) e).getDoubleX();
        double y = ((ClcMouseEvent) e).getDoubleY();
        double scaleX = node.getScaleX();
        double scaleY = node.getScaleY();
        double minD = Double.MAX_VALUE;
        // Starts at the current index, so with no slots and no current slot the -1 check below
        // returns without moving.
        int minI = currentPosition;
        for (int i = 0; i < positions.length; i++) {
            double d = positions[i].getDistance(x - offsetX, y - offsetY, scaleX, scaleY);
            if (flags != 0) {
                minI = i;
                break;
            }
            // the current position is favoured by SLACK
            if (i == currentPosition) {
                // Example: a current slot at distance 5.0 scores 3.0, so a rival at 4.0 does not
                // win; the rival needs less than 3.0.
                d -= SLACK;
            }
            if (d < minD) {
                minD = d;
                minI = i;
            }
        }
        if (minI == -1) {
            return;
        }
        // Staying on the same slot fires no callback, so positionChanged sees only real changes.
        if (flags == 0 && minI == currentPosition) {
            return;
        }
        int oldPosition = currentPosition;
        setPosition(minI);
        positionChanged(e, oldPosition, currentPosition);

    }


    @Override
    public void mouseReleased(MouseEvent e) {
        int flags = ScalablePosition.mode;
        if (flags == 0) {
            if (!isActive) {
                return;
            }
            // positionEnd runs only for a drag that was armed, not for every release.
            positionEnd();
        }
        isActive = false;
    }


    public void setPosition(int position) {
        int flags = ScalablePosition.mode;
        if (flags == 0) {
            if (nodeIsListener) {
                double scaleX = node.getScaleX();
                double scaleY = node.getScaleY();
                // Shifts the grip offset by the gap between the node and the target slot before
                // the node moves. For example, a node full offset of 100, a slot full X of 120 and
                // offsetX 10 give offsetX -10.
                offsetX += node.getFullOffsetX() - positions[position].getFullX(scaleX);
                offsetY += node.getFullOffsetY() - positions[position].getFullY(scaleY);
                // The node receives the slot's fixed and scalable parts separately rather than the
                // combined full coordinate.
                node.setOffset(positions[position].getFixedX(), positions[position].getFixedY());
                node.setScalableOffset(positions[position].getScalableX(), positions[position].getScalableY());
            }
        }
        this.currentPosition = position;
    }


    public int getPosition() {
        return currentPosition;
    }


    /**
     * Hook called on an accepted press with the pointer coordinates; returning false cancels the
     * drag, and the default accepts.
     */
    protected boolean positionStart(double xPosition, double yPosition) {
        return true;
    }


    protected void positionChanged(MouseEvent e, int oldPosition, int newPosition) {
    }


    protected void positionEnd() {
    }
}
