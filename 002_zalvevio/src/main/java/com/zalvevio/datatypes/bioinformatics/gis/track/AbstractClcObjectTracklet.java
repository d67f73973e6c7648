/*
 * Base for tracklets laid over a chromosome and another data object; it references that object
 * and, when contained is set, reports it as its one contained object. Subclasses make the copy in
 * createObjectInner(Activity), and they use copyFields and the writeReplace and restoreState
 * helpers to carry the three shared fields through copies and storage. The tracklet's length is
 * the chromosome's length.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.Collections;
import java.util.List;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.data.bioinformatics.gis.track.ClcObjectTrackletValue;

/**
 * A tracklet made over another data object (a read mapping, a sequence), which it refers to and,
 * if {@code contained}, holds.
 *
 * @param <T> the items of the tracklet
 */
public abstract class AbstractClcObjectTracklet<T> extends AbstractClcObject implements Tracklet<T> {

    private static final long serialVersionUID = 1L;

    private Chromosome chromosome;
    private ClcObject referencedObject;
    private boolean contained;

    /**
     * This form leaves the fields null and false until restoreStateAbstractClcObjectTracklet fills
     * them.
     */
    AbstractClcObjectTracklet() {
    }

    AbstractClcObjectTracklet(Chromosome chromosome, ClcObject referencedObject, boolean contained) {
        this.chromosome = chromosome;
        this.referencedObject = referencedObject;
        this.contained = contained;
    }

    /** A copy of the tracklet. */
    protected abstract AbstractClcObjectTracklet<T> createObjectInner(Activity activity) throws InterruptedException;

    /**
     * The copy is made with NullActivity, and an interruption is rethrown as
     * IllegalStateException.
     */
    protected ClcObject createObjectInner() {
        try {
            return createObjectInner(NullActivity.INSTANCE);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        AbstractClcObjectTracklet<?> that = (AbstractClcObjectTracklet<?>) other;
        // Chromosomes are compared with equals but referenced objects only by id, so tracklets
        // over two instances that share an id match; both tracklets need a non-null chromosome and
        // referenced object.
        return chromosome.equals(that.chromosome) && referencedObject.getId().equals(that.referencedObject.getId());
    }

    public ClcObject getReferencedObject() {
        return referencedObject;
    }

    public List<ClcObject> getContainedObjects() {
        // The contained flag decides whether the referenced object counts as held by this
        // tracklet.
        return contained ? Collections.singletonList(referencedObject) : Collections.<ClcObject>emptyList();
    }

    /**
     * The copy shares the same chromosome and referenced object instances rather than copies of
     * them.
     */
    void copyFields(AbstractClcObjectTracklet<T> copy) {
        super.copyFields(copy);
        copy.chromosome = chromosome;
        copy.referencedObject = referencedObject;
        copy.contained = contained;
    }

    public Chromosome getChromosome() {
        return chromosome;
    }

    public int getLength() {
        return chromosome.getLength();
    }

    /**
     * The base object state goes first; restoreStateAbstractClcObjectTracklet reads the same three
     * fields back.
     */
    void writeReplaceAbstractClcObjectTracklet(ClcObjectTrackletValue value) {
        writeReplaceClcObject(value);
        value.chromosome = chromosome;
        value.referencedObject = referencedObject;
        value.contained = contained;
    }

    void restoreStateAbstractClcObjectTracklet(ClcObjectTrackletValue value) {
        restoreStateClcObject(value);
        chromosome = value.chromosome;
        // The stored reference is cast back, so it has to be a ClcObject when read.
        referencedObject = (ClcObject) value.referencedObject;
        contained = value.contained;
    }
}
