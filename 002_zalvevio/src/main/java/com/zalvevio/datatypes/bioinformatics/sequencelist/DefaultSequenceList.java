/*
 * Adds the nucleotide-or-protein kind to the sequence list, together with copying, comparing and
 * storing it. writeReplace turns the list into a SequenceListValue and replaces each sequence
 * through ResolverRegistry. restoreState reverses this: it resolves each stored sequence and adds
 * them back through addClcObjects.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.bioinformatics.sequences.list.SequenceListValue;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * A nucleotide or a protein sequence list kept in memory.
 */
public class DefaultSequenceList extends AbstractSequenceList {

    public static final String CLASS_KEY = "sequencelist";

    private boolean nucleotide;

    public DefaultSequenceList(boolean nucleotide) {
        this.nucleotide = nucleotide;
    }

    public boolean isNucleotide() {
        return nucleotide;
    }

    /** Takes sequences of its own kind: nucleotide or protein. */
    public boolean canImport(ClcObject object) {
        // A sequence matches when the list's nucleotide flag differs from "alphabet is protein": a
        // nucleotide list takes any non-protein sequence, and a protein list takes only protein
        // sequences.
        return object instanceof Sequence && nucleotide != AlphabetTools.PROTEINTYPE.equals(((Sequence) object).getAlphabetType());
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    protected ClcObject createObjectInner() {
        DefaultSequenceList copy = new DefaultSequenceList(nucleotide);
        copyFields(copy);
        // These sequences already have this list as their container, so addClcObjects copies each
        // one and the new list shares none of them.
        copy.addClcObjects(sequences);
        return copy;
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        DefaultSequenceList list = (DefaultSequenceList) other;
        // Lists of a different kind or size differ; otherwise sequences are compared pairwise in
        // order, so the same sequences in another order count as different.
        if (list.nucleotide != nucleotide || list.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!getSequence(i).sameContentsAs(list.getSequence(i))) {
                return false;
            }
        }
        return true;
    }

    public Object writeReplace() throws ObjectStreamException {
        SequenceListValue v = new SequenceListValue();
        writeReplaceClcObject(v);
        v.nucleotide = nucleotide;
        v.sequences = new ArrayList<Object>();
        for (Sequence s : sequences) {
            v.sequences.add(ResolverRegistry.replace(s));
        }
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        SequenceListValue v = (SequenceListValue) value;
        nucleotide = v.nucleotide;
        List<ClcObject> read = new ArrayList<ClcObject>();
        for (Object s : v.sequences) {
            read.add((ClcObject) ResolverRegistry.resolve(s));
        }
        // Existing sequences are dropped first so that restoring replaces the content instead of
        // appending to it; the ClcObject state is applied after the sequences.
        sequences.clear();
        addClcObjects(read);
        restoreStateClcObject(v);
    }
}
