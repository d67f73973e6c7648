package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * The selected columns (a region in alignment coordinates) of the selected rows.
 */
public class AlignmentSelection {
    /**
     * An empty array means no row is selected; isSelected treats every row past the array's end as
     * unselected.
     */
    private boolean[] selectedSequences = new boolean[0];
    private Region region;
    private Runnable changeListener;

    /** Called after each change of the selection. */
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    public void clear() {
        selectedSequences = new boolean[0];
        region = null;
        changed();
    }

    public void setSelectionAndActivePosition(boolean[] sequences, Region region) {
        // Cloned so that later changes to the caller's array do not alter the selection.
        selectedSequences = sequences.clone();
        this.region = region;
        changed();
    }

    /** Selects the region in one row only. */
    public void setSelection(int sequence, Region region) {
        // The array is only as long as needed; rows after this one fall past its end and so count
        // as unselected.
        selectedSequences = new boolean[sequence + 1];
        selectedSequences[sequence] = true;
        this.region = region;
        changed();
    }

    public boolean isSelected(int sequence) {
        // The length check lets the array be shorter than the alignment's row count.
        return sequence < selectedSequences.length && selectedSequences[sequence];
    }

    /** The selected columns, or null. */
    public Region getRegion() {
        return region;
    }

    private void changed() {
        // The listener is optional; with none set, changes are silent.
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
