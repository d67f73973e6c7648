package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

/**
 * A position in a view and the direction the user is moving in (e.g. the active end of a
 * selection being dragged).
 */
public class RenderPosition {

    /**
     * The constructor is private, so the two constants below are the only directions. Compare them
     * with ==.
     */
    public static final class RenderPositionDirection {
        private RenderPositionDirection() {
        }
    }

    public static final RenderPositionDirection DIRECTION_FORWARD = new RenderPositionDirection();
    public static final RenderPositionDirection DIRECTION_BACKWARD = new RenderPositionDirection();

    public final int position;
    public final RenderPositionDirection direction;

    public RenderPosition(int position, RenderPositionDirection direction) {
        this.position = position;
        this.direction = direction;
    }
}
