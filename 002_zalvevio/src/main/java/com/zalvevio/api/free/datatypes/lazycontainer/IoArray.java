package com.zalvevio.api.free.datatypes.lazycontainer;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

/**
 * A fixed-length array of numbers (one per base of a chromosome), read and written through
 * sessions. The values are kept in memory and stored with the object holding the array.
 */
public abstract class IoArray implements Serializable, LazyReferenceUser {

    private static final long serialVersionUID = 1L;

    /**
     * Not serialized, so it is null after the array is read back until it is set again.
     */
    private transient LazyReference<?> lazyReferenceParent;

    public abstract int length();

    public List<LazyReference<?>> getLazyChildren() {
        // An array holds no lazy references of its own.
        return Collections.emptyList();
    }

    /** The lazy reference of the object the array belongs to. */
    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    /** Releases the array's storage; it is not used after this. */
    public void cleanup() {
    }

    /** Reading and writing of an array. */
    public interface Session {

        /**
         * This does nothing for in-memory arrays, because the session is the array itself.
         */
        void close();

        interface Double extends Session {
            void set(int index, double value);

            double get(int index);

            /** Copies {@code length} values from {@code source} at {@code offset} to {@code index}. */
            void arrayCopy(double[] source, int offset, int index, int length);

            IoArray.Double getIoArray();
        }

        interface Int extends Session {
            void set(int index, int value);

            int get(int index);

            void arrayCopy(int[] source, int offset, int index, int length);

            IoArray.Int getIoArray();
        }
    }

    /** An array of doubles. */
    public static final class Double extends IoArray implements Session.Double {

        private static final long serialVersionUID = 1L;
        /**
         * Not transient, so the values are serialized with the array.
         */
        private double[] values;

        /**
         * Package-private, so arrays are made through IoArrayFactory. A negative length throws
         * NegativeArraySizeException.
         */
        Double(int length) {
            values = new double[length];
        }

        public int length() {
            return values.length;
        }

        /**
         * Every session is this same object, so all sessions share one set of values.
         */
        public Session.Double createSession() {
            return this;
        }

        public void set(int index, double value) {
            // An index outside 0..length()-1 throws ArrayIndexOutOfBoundsException. Values never
            // set read as 0.
            values[index] = value;
        }

        public double get(int index) {
            return values[index];
        }

        public void arrayCopy(double[] source, int offset, int index, int length) {
            // If either range is out of bounds, IndexOutOfBoundsException is thrown and nothing is
            // copied.
            System.arraycopy(source, offset, values, index, length);
        }

        public IoArray.Double getIoArray() {
            return this;
        }

        public void close() {
        }

        public void cleanup() {
            // After cleanup length() is 0 and every get or set throws.
            values = new double[0];
        }
    }

    /** An array of ints. */
    public static final class Int extends IoArray implements Session.Int {

        private static final long serialVersionUID = 1L;
        /**
         * Package-private so IoArrayFactory.createFilled can fill it directly.
         */
        int[] values;

        Int(int length) {
            values = new int[length];
        }

        public int length() {
            return values.length;
        }

        public Session.Int createSession() {
            return this;
        }

        public void set(int index, int value) {
            values[index] = value;
        }

        public int get(int index) {
            return values[index];
        }

        public void arrayCopy(int[] source, int offset, int index, int length) {
            System.arraycopy(source, offset, values, index, length);
        }

        public IoArray.Int getIoArray() {
            return this;
        }

        public void close() {
        }

        public void cleanup() {
            values = new int[0];
        }
    }
}
