/*
 * Maps the positions of one row, start to end, onto x coordinates. Each position is one scale unit
 * wide and the row's left edge is at 0.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * The positions of one row: from {@code start} (included) to {@code end} (excluded).
 */
class RowPositionProvider implements PositionProvider {

    private final RenderPosition start;
    private final RenderPosition end;

    RowPositionProvider(int start, int end) {
        this.start = new RenderPosition(start, RenderPosition.DIRECTION_FORWARD);
        this.end = new RenderPosition(end, RenderPosition.DIRECTION_FORWARD);
    }

    public RenderPosition getStartPosition() {
        return start;
    }

    public RenderPosition getEndPosition() {
        return end;
    }

    public double getCenterCoordinate(int position, double scale) {
        // The centre of a position's cell; for example, start 10, position 12 and scale 8 give (12
        // - 10 + 0.5) * 8 = 20.
        return (position - start.position + 0.5) * scale;
    }

    public double getEndCoordinate(double scale) {
        return (end.position - start.position) * scale;
    }

    public int getPositionAt(double x, double scale) {
        // Rounds to the nearest cell boundary and clamps into [start, end]; for example, x = 21
        // with scale 8 and start 10 gives round(2.625) = 3, so position 13, and any x past the
        // row's end gives end.
        int offset = (int) Math.round(x / scale);
        return Math.max(start.position, Math.min(end.position, start.position + offset));
    }
}
