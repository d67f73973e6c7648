/*
 * Joins two views end to end, so positions of second follow directly after the last position of
 * first. Every read or copy is split at first's length, and the parts are delegated to the view
 * that holds them.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * The concatenation of two char array views.
 */
public class CompoundCharArrayWrapper implements CharArrayWrapper {
    private final CharArrayWrapper first;
    private final CharArrayWrapper second;

    public CompoundCharArrayWrapper(CharArrayWrapper first, CharArrayWrapper second) {
        this.first = first;
        this.second = second;
    }

    public int getLength() {
        return first.getLength() + second.getLength();
    }

    public char getCharAt(int position) {
        int split = first.getLength();
        // With first of length 4, position 6 reads second's position 2.
        return position < split ? first.getCharAt(position) : second.getCharAt(position - split);
    }

    public void copyContent(char[] target, int targetPosition, int sourcePosition, int length) {
        int split = first.getLength();
        // The number of chars to take from first: zero when sourcePosition is past first, and at
        // most length. With split 4, source 2 and length 5 it is 2, and the other 3 come from
        // second starting at its position 0.
        int fromFirst = Math.max(0, Math.min(length, split - sourcePosition));
        if (fromFirst > 0) {
            first.copyContent(target, targetPosition, sourcePosition, fromFirst);
        }
        if (length > fromFirst) {
            // Continues in target right after the chars taken from first, converting the source
            // position into second's own coordinates.
            second.copyContent(target, targetPosition + fromFirst, sourcePosition + fromFirst - split, length - fromFirst);
        }
    }

    // Only the part at the matching end can be compared with data, so these may count short.
    public int getStartingIdentity(char[] data) {
        return Math.min(first.getStartingIdentity(data), first.getLength());
    }

    public int getEndingIdentity(char[] data) {
        // Counts only second's trailing match, capped at second's length.
        return Math.min(second.getEndingIdentity(data), second.getLength());
    }
}
