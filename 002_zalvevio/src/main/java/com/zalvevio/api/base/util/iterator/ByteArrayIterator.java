/*
 * Reads bytes one by one or a block at a time from an array. next, fill and moveTo all share one
 * position, which hasNext compares with the end given at construction.
 */
package com.zalvevio.api.base.util.iterator;

/**
 * A {@link BulkByteIterator} over part of a byte array; positions count from the array's start.
 */
public class ByteArrayIterator implements BulkByteIterator {

    private final byte[] bytes;
    private final int end;
    private int position;

    public ByteArrayIterator(byte[] bytes, int start, int end) {
        this.bytes = bytes;
        this.position = start;
        this.end = end;
    }

    public void moveTo(int position) {
        // No bounds check here; a position at or past end makes hasNext false.
        this.position = position;
    }

    public boolean hasNext() {
        return position < end;
    }

    public byte next() {
        return bytes[position++];
    }

    public int getPosition() {
        return position;
    }

    public void fill(byte[] buffer) {
        System.arraycopy(bytes, position, buffer, 0, buffer.length);
        // Advances past the copied block: from position 4, an 8-byte buffer leaves position 12.
        position += buffer.length;
    }
}
