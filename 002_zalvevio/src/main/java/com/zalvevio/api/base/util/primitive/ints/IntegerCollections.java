/*
 * Creates int lists backed by an array: either a growable copy or a fixed wrapper around the
 * caller's array. The private list keeps its values in data[0, size), and data may be longer to
 * leave spare room. Every changing method checks the mutable flag first. subList gives a view that
 * reads through the parent, and clearing the view removes that range from the parent.
 */
package com.zalvevio.api.base.util.primitive.ints;

import java.util.Arrays;

import com.zalvevio.api.base.math.permutation.Permutation;

/**
 * Creates {@link IntegerList}s.
 */
public final class IntegerCollections {

    private IntegerCollections() {
    }

    /** A growable list holding the values. */
    public static IntegerList mutableListOf(int... values) {
        // The clone keeps later writes to the caller's array out of this list.
        return new ArrayIntegerList(values.clone(), values.length, true);
    }

    /** A fixed list over the array itself. */
    public static IntegerList immutableListWrapping(int[] values) {
        // There is no copy, so the caller's writes to values show in the list.
        return new ArrayIntegerList(values, values.length, false);
    }

    private static final class ArrayIntegerList extends IntegerList {
        private int[] data;
        /**
         * The count of values in use; data.length may be larger.
         */
        private int size;
        private final boolean mutable;

        ArrayIntegerList(int[] data, int size, boolean mutable) {
            this.data = data;
            this.size = size;
            this.mutable = mutable;
        }

        private void checkMutable() {
            if (!mutable) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public int size() {
            return size;
        }

        @Override
        public int get(int index) {
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException(index + " of " + size);
            }
            return data[index];
        }

        @Override
        public boolean add(int value) {
            // Adding one value goes through addAll at the end, so the mutable check there guards
            // it too.
            addAll(size, immutableListWrapping(new int[] {value}));
            return true;
        }

        @Override
        public void addAll(int index, IntegerList values) {
            checkMutable();
            int n = values.size();
            int[] add = values.toArray();
            // The array grows only to exactly size + n: length 3 and size 3 plus one value gives
            // length 4.
            data = Arrays.copyOf(data, Math.max(data.length, size + n));
            // Shifts the tail [index, size) right by n to open a gap. It must run after the growth
            // step, and System.arraycopy handles the overlap.
            System.arraycopy(data, index, data, index + n, size - index);
            System.arraycopy(add, 0, data, index, n);
            size += n;
        }

        @Override
        public void clear() {
            checkMutable();
            // Only size is reset; the old values stay in data beyond size, where get cannot reach
            // them.
            size = 0;
        }

        void removeRange(int from, int to) {
            checkMutable();
            // Shifts the tail left over the removed range.
            System.arraycopy(data, to, data, from, size - to);
            size -= to - from;
        }

        @Override
        public IntegerList subList(final int from, final int to) {
            if (from < 0 || to > size || from > to) {
                throw new IndexOutOfBoundsException("[" + from + ", " + to + ") of " + size);
            }
            return new IntegerList() {
                @Override
                public int size() {
                    return to - from;
                }

                @Override
                public int get(int index) {
                    return ArrayIntegerList.this.get(from + index);
                }

                @Override
                public void clear() {
                    removeRange(from, to);
                }
            };
        }

        @Override
        public void sort() {
            checkMutable();
            Arrays.sort(data, 0, size);
        }

        @Override
        public void permute(Permutation permutation) {
            checkMutable();
            // With data [7, 8, 9] and new ids 2, 0, 1, the result is [8, 9, 7]. The new array is
            // exactly size long, so spare room is dropped.
            int[] result = new int[size];
            for (int i = 0; i < size; i++) {
                result[permutation.getNewId(i)] = data[i];
            }
            data = result;
        }
    }
}
