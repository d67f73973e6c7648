/*
 * Keeps a tracklet's chromosome and its data object. The data is created on first checkout, and a
 * checkin stores it back and marks the object dirty. Subclasses supply the empty data object and
 * the copy. The no-argument copy runs that copy with a null activity and turns an interruption
 * into an IllegalStateException. Content comparison, writing into a LazyTrackletValue and
 * restoring all use the same two fields. Writing out checks the data out first, so a tracklet
 * whose data was never touched is written with a freshly created empty object rather than null.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.Objects;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.data.bioinformatics.gis.track.LazyTrackletValue;

/**
 * A tracklet that holds its data object (an array, a feature container), made when first
 * checked out and stored with the tracklet.
 *
 * @param <D> the data object
 * @param <T> the items of the tracklet
 */
public abstract class AbstractLazyTracklet<D, T> extends AbstractClcObject implements Tracklet<T> {

    private static final long serialVersionUID = 1L;

    private Chromosome chromosome;
    private D data;

    AbstractLazyTracklet() {
    }

    AbstractLazyTracklet(Chromosome chromosome) {
        this.chromosome = chromosome;
    }

    /** A new, empty data object for the chromosome. */
    protected abstract D createDataObject();

    /** A copy of the tracklet. */
    protected abstract AbstractLazyTracklet<D, T> createObjectInner(Activity activity) throws InterruptedException;

    protected ClcObject createObjectInner() {
        try {
            return createObjectInner(NullActivity.INSTANCE);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        AbstractLazyTracklet<?, ?> that = (AbstractLazyTracklet<?, ?>) other;
        // Both sides are checked out, so comparing creates any missing data object on either
        // tracklet. The cast requires the other object to be an AbstractLazyTracklet.
        return chromosome.equals(that.chromosome) && Objects.equals(checkOutData(), that.checkOutData());
    }

    /**
     * Synchronized together with checkInData, so two threads asking at once share one created
     * object instead of each making its own.
     */
    synchronized D checkOutData() {
        if (data == null) {
            data = createDataObject();
        }
        return data;
    }

    synchronized void checkInData(D data) {
        this.data = data;
        setDirty(true);
    }

    void copyFields(AbstractLazyTracklet<D, T> copy) {
        super.copyFields(copy);
        copy.chromosome = chromosome;
    }

    public Chromosome getChromosome() {
        return chromosome;
    }

    public int getLength() {
        return chromosome.getLength();
    }

    void writeReplaceAbstractLazyTracklet(LazyTrackletValue value) {
        writeReplaceClcObject(value);
        value.chromosome = chromosome;
        value.data = checkOutData();
    }

    @SuppressWarnings("unchecked")
    void restoreStateAbstractLazyTracklet(LazyTrackletValue value) {
        restoreStateClcObject(value);
        chromosome = value.chromosome;
        data = (D) value.data;
    }
}
