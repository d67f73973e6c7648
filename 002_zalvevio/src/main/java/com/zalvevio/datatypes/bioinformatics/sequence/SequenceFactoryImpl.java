/*
 * Creates sequences for the sequence factory interface, and acts as the resolver that turns a
 * stored SequenceValue back into a blank DefaultSequence to restore into. createSequence passes
 * the alphabet and symbols to the constructor, then copies the name and annotations.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Makes {@link DefaultSequence}s; also resolves their stored form.
 */
public class SequenceFactoryImpl implements SequenceFactory, Resolvable {

    public SequenceBuilder createBuilder() {
        return new DefaultSequenceBuilder();
    }

    public Sequence createSequence(BasicSequence basicSequence) {
        DefaultSequence sequence = new DefaultSequence(basicSequence.getAlphabet(), basicSequence.getSymbols());
        // Name and annotations are set inside the no-undo block so that filling a new sequence is
        // kept out of its undo history, and endNoUndoBlock closes the block before the sequence is
        // returned.
        sequence.startNoUndoBlock();
        sequence.setName(basicSequence.getName());
        sequence.getAnnotations().putAll(basicSequence.getAnnotations());
        sequence.endNoUndoBlock();
        return sequence;
    }

    public Class<?> getValueObjectClass() {
        return SequenceValue.class;
    }

    public Replaceable getReplaceable() {
        // Each call gives a new blank sequence, into which the stored value's state is then
        // restored.
        return new DefaultSequence();
    }
}
