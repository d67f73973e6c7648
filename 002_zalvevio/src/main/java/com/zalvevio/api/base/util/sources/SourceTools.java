/*
 * Adapts IoArray sessions, an IntSource and a repeated constant to the DoubleSource and IntSource
 * views. Each adapter reads its backing object on every call instead of copying it, so later
 * changes to a session or source show through.
 */
package com.zalvevio.api.base.util.sources;

import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;

/**
 * Views of arrays and constants as sources.
 */
public final class SourceTools {

    /**
     * Private, so the class is only used through its static factories.
     */
    private SourceTools() {
    }

    public static DoubleSource asDoubleSource(final IoArray.Session.Double session) {
        return new DoubleSource() {
            public int length() {
                return session.getIoArray().length();
            }

            public double get(int index) {
                return session.get(index);
            }

            // Reads one value per step through session.get, without checking start or length
            // against length().
            public void arrayCopy(int start, double[] target, int offset, int length) {
                for (int i = 0; i < length; i++) {
                    target[offset + i] = session.get(start + i);
                }
            }
        };
    }

    public static IntSource asIntSource(final IoArray.Session.Int session) {
        return new IntSource() {
            public int length() {
                return session.getIoArray().length();
            }

            public int get(int index) {
                return session.get(index);
            }
        };
    }

    public static DoubleSource asDoubleSource(final IntSource source) {
        return new DoubleSource() {
            public int length() {
                return source.length();
            }

            public double get(int index) {
                return source.get(index);
            }

            // Each int widens to double on assignment: source values 3 and 7, copied with start 0
            // and offset 2, land as 3.0 and 7.0 in target[2] and target[3].
            public void arrayCopy(int start, double[] target, int offset, int length) {
                for (int i = 0; i < length; i++) {
                    target[offset + i] = source.get(start + i);
                }
            }
        };
    }

    public static DoubleSource getConstantDoubleSource(final double value, final int length) {
        return new DoubleSource() {
            public int length() {
                return length;
            }

            // The index is ignored, so any index, even one outside 0..length-1, gives value.
            public double get(int index) {
                return value;
            }

            // start is unused because every index holds the same value; Arrays.fill writes
            // target[offset] up to target[offset + count - 1].
            public void arrayCopy(int start, double[] target, int offset, int count) {
                java.util.Arrays.fill(target, offset, offset + count, value);
            }
        };
    }
}
