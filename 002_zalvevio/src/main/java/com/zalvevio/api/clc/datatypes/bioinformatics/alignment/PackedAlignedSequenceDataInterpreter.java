/*
 * Static helpers that convert between a column-by-column residue/gap array and the packed run
 * chars, and answer column queries on packed data. Replacing and reading residues unpack to one
 * boolean per column and work on that array, and replacing then repacks with createPackedData.
 * Sequence positions come instead from PositionIterator walking the runs char by char.
 * ReplaceResult returns the repacked data and the change in column count, and performDataChange
 * turns it into the new array.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

/**
 * Reads and writes the packed form of aligned sequence data. Each char holds two run lengths of
 * at most 255: its low byte counts residue columns, its high byte the gap columns that follow
 * them. A run longer than 255 continues in the next char (with an empty run of the other kind).
 * Column positions are counted from offset.
 */
public final class PackedAlignedSequenceDataInterpreter {
    public static boolean skipChecks;

    private PackedAlignedSequenceDataInterpreter() {
    }

    public static Object createPackedData(boolean[] isResidue) {
        // Runs alternate residue, gap, residue, starting with residues, so input that starts with
        // a gap begins with an empty residue run. For n columns there are at most n + 1 runs.
        int[] runs = new int[isResidue.length * 2 + 2];
        int count = 0;
        boolean residues = true;
        int run = 0;
        for (boolean residue : isResidue) {
            // A change of kind closes the current run; true, true, false gives runs 2 and then 1.
            if (residue != residues) {
                runs[count++] = run;
                residues = residue;
                run = 0;
            }
            run++;
        }
        // The last run is always stored, even when empty, so an empty input packs to a single zero
        // char.
        runs[count++] = run;
        // A size that packing cannot exceed; it is trimmed to the used part below.
        char[] packed = new char[isResidue.length * 2 + 1];
        int size = 0;
        for (int i = 0; i < count; i += 2) {
            int res = runs[i];
            // Each residue run is paired with the gap run after it; a last residue run with no gap
            // after it gets 0.
            int gap = i + 1 < count ? runs[i + 1] : 0;
            // The part of a residue run beyond FIELD_MAX goes into chars that have no gaps.
            while (res > PackedArrayTools.FIELD_MAX) {
                packed[size++] = PackedArrayTools.FIELD_MAX;
                res -= PackedArrayTools.FIELD_MAX;
            }
            int first = Math.min(gap, PackedArrayTools.FIELD_MAX);
            // The rest of the residues share a char with the first part of the gap. Using the 255
            // limit, 300 residues then 10 gaps give (255, 0) and then (45, 10).
            packed[size++] = (char) (res + (first << 8));
            gap -= first;
            // Gap left over beyond FIELD_MAX goes into chars with no residues.
            while (gap > 0) {
                first = Math.min(gap, PackedArrayTools.FIELD_MAX);
                packed[size++] = (char) (first << 8);
                gap -= first;
            }
        }
        char[] result = new char[size];
        System.arraycopy(packed, 0, result, 0, size);
        return result;
    }

    private static boolean[] unpack(char[] data, int length) {
        boolean[] result = new boolean[length];
        int column = 0;
        for (char c : data) {
            // Sets the char's residue columns to true and skips over its gap columns, which stay
            // false. data must describe no more than length columns, or the writes run past the
            // array.
            for (int i = c & PackedArrayTools.LOW_MASK; i > 0; i--) {
                result[column++] = true;
            }
            column += c >> 8;
        }
        return result;
    }

    public static int getSequencePosition(char[] data, int length, int offset, int position) {
        // Builds a new iterator and steps from offset up to position, so the cost grows with the
        // distance from offset.
        MovableIntegerIterator it = getSequencePositionIterator(data, length, offset);
        it.moveTo(position);
        return it.next();
    }

    public static ReplaceResult replacePositions(char[] data, int length, int offset, int startingPosition, int endingPosition, boolean[] isResidue) {
        boolean[] columns = unpack(data, length);
        // Positions are absolute; subtracting offset makes them indexes into the unpacked columns.
        int start = startingPosition - offset;
        int end = endingPosition - offset;
        // New column count is the old count minus the removed columns plus the inserted ones:
        // length 10, replacing 2 to 5 by one column gives 8.
        boolean[] changed = new boolean[length - (end - start) + isResidue.length];
        System.arraycopy(columns, 0, changed, 0, start);
        System.arraycopy(isResidue, 0, changed, start, isResidue.length);
        System.arraycopy(columns, end, changed, start + isResidue.length, length - end);
        // lengthChange is negative when the replacement is shorter; -2 in the example above.
        return new ReplaceResult(new SimpleCharArrayWrapper((char[]) createPackedData(changed)), changed.length - length);
    }

    public static boolean[] getResidues(char[] data, int length, int offset, int startingPosition, int endingPosition) {
        boolean[] result = new boolean[endingPosition - startingPosition];
        System.arraycopy(unpack(data, length), startingPosition - offset, result, 0, result.length);
        return result;
    }

    public static IntegerIterator getAlternatingResidueGapCountIterator(final char[] data) {
        return new IntegerIterator() {
            private int index;

            public boolean hasNext() {
                // Each char yields two counts, so there are 2 × data.length values, including
                // zeros from split runs: 255, 0, 45, 10 for the example above.
                return index < data.length * 2;
            }

            public int next() {
                char c = data[index / 2];
                return index++ % 2 == 0 ? c & PackedArrayTools.LOW_MASK : c >> 8;
            }
        };
    }

    public static MovableIntegerIterator getSequencePositionIterator(char[] data, int length, int offset) {
        return new PositionIterator(data, length, offset);
    }

    public static Object clone(char[] data) {
        return data.clone();
    }

    /**
     * The result of a replacement: the new packed data and the change of the number of columns.
     */
    public static class ReplaceResult {
        public CharArrayWrapper newData;
        public int lengthChange;

        ReplaceResult(CharArrayWrapper newData, int lengthChange) {
            this.newData = newData;
            this.lengthChange = lengthChange;
        }

        /** The packed array that replaces the old one. */
        public Object performDataChange(char[] oldData) {
            // The result is built from newData alone.
            char[] result = new char[newData.getLength()];
            newData.copyContent(result, 0, 0, result.length);
            return result;
        }
    }

    /**
     * Walks the columns; a residue column gives its sequence position, a gap column
     * -(residues before it) - 1.
     */
    private static class PositionIterator implements MovableIntegerIterator {
        private final char[] data;
        private final int length;
        private final int offset;
        /**
         * The absolute column the next call to next() reads.
         */
        private int column;
        private int index;
        /**
         * How many columns of data[index] have been used, first its residues and then its gaps.
         */
        private int inRun;
        /**
         * Residues passed so far; the next residue column returns this value.
         */
        private int residues;

        PositionIterator(char[] data, int length, int offset) {
            this.data = data;
            this.length = length;
            this.offset = offset;
            moveTo(offset);
        }

        /**
         * Always restarts at offset and steps forward, so moving back costs a walk from the start;
         * a position at or below offset leaves it at offset.
         */
        public void moveTo(int position) {
            column = offset;
            index = 0;
            inRun = 0;
            residues = 0;
            while (column < position) {
                next();
            }
        }

        public int getPosition() {
            return column;
        }

        public boolean hasNext() {
            return column < offset + length;
        }

        public int next() {
            // skip the empty runs
            while (index < data.length && inRun >= (data[index] & PackedArrayTools.LOW_MASK) + (data[index] >> 8)) {
                index++;
                inRun = 0;
            }
            column++;
            // The char's residue columns come first, then its gap columns; past the end of data
            // every column counts as a gap. For a char with 2 residues and 1 gap the results are
            // 0, 1, then -3.
            if (index < data.length && inRun++ < (data[index] & PackedArrayTools.LOW_MASK)) {
                return residues++;
            }
            return -residues - 1;
        }
    }
}
