/*
 * Keeps a sequence's selection as an ordered list of intervals plus an optional active render
 * position. The last interval in the list is the one that setLastInterval replaces and
 * moveLastInterval stretches. Each change to the intervals that goes through changed fires a
 * SequenceSelectionChangedEvent on the sequence. makeLastInterval and setActivePosition change
 * state without any event.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;

/**
 * The selection of a sequence; each change fires a selection event on the sequence.
 */
class DefaultSequenceSelection implements SequenceSelection {

    private final Sequence sequence;
    private final List<Interval> intervals = new ArrayList<Interval>();
    private RenderPosition activePosition;

    DefaultSequenceSelection(Sequence sequence) {
        this.sequence = sequence;
    }

    public Region getRegion() {
        // Null when nothing is selected; otherwise a new Region over the current intervals.
        return intervals.isEmpty() ? null : new Region(intervals);
    }

    public void setRegion(Region region) {
        // Clearing first and then adding fires only the one event from addRegion, and a null
        // region simply empties the selection.
        intervals.clear();
        addRegion(region);
    }

    public void addRegion(Region region) {
        if (region != null) {
            // Intervals are appended as they come, without merging, so overlaps and duplicates are
            // kept.
            for (Interval i : region) {
                intervals.add(i);
            }
        }
        // Fires even when the region is null and nothing was added.
        changed();
    }

    public void clear() {
        intervals.clear();
        activePosition = null;
        changed();
    }

    public void makeLastInterval(Interval interval) {
        // Reorders only when the interval is present, and fires no event.
        if (intervals.remove(interval)) {
            intervals.add(interval);
        }
    }

    public void setLastInterval(Interval interval) {
        if (!intervals.isEmpty()) {
            // Replaces the last interval, or just adds one when the list is empty.
            intervals.remove(intervals.size() - 1);
        }
        intervals.add(interval);
        changed();
    }

    public void moveLastInterval(int step) {
        if (intervals.isEmpty()) {
            return;
        }
        Interval last = intervals.get(intervals.size() - 1);
        // The interval's start stays fixed while its end moves.
        int start = last.getFirstPos().getMin();
        // The new end is clamped to between 0 and the sequence length. With last interval 10 to 20
        // in a sequence of 25, step 10 gives min(25, 30) = 25, and step -15 gives 5.
        int end = Math.max(0, Math.min(sequence.getLength(), last.getLastPos().getMax() + step));
        // A negative step points backward; zero or positive points forward.
        activePosition = new RenderPosition(end, step < 0 ? RenderPosition.DIRECTION_BACKWARD
                : RenderPosition.DIRECTION_FORWARD);
        // An end that passes the start flips the interval's bounds; the 10-to-20 example with step
        // -15 becomes 5 to 10, keeping the strand.
        setLastInterval(new SimpleInterval(Math.min(start, end), Math.max(start, end), last.getStrand()));
    }

    public RenderPosition getActivePosition() {
        return activePosition;
    }

    public void setActivePosition(RenderPosition position) {
        activePosition = position;
    }

    private void changed() {
        sequence.fireEvent(new SequenceSelectionChangedEvent(sequence));
    }
}
