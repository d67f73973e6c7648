/*
 * Keeps a sequence in memory as a byte array of symbol indices into its alphabet, plus a separate
 * length. The array may have spare room past that length after appends, and only the first length
 * bytes are residues. Features live in a list and annotations in an insertion-ordered map; the
 * selection is made once per instance and fires its events on this sequence. Residue and feature
 * changes set the dirty flag and fire an event, while annotation changes only set the flag.
 * writeReplace and restoreState turn the object into a SequenceValue and back, passing annotation
 * values through the resolver registry.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceValue;

/**
 * The sequence kept in memory: residues as symbol indices of its alphabet, features, annotations.
 */
public class DefaultSequence extends AbstractClcObject implements Sequence {

    /**
     * The key getClassKey returns for every instance of this class.
     */
    public static final String CLASS_KEY = "sequence";

    private Alphabet alphabet;
    /**
     * May be longer than length after appendSymbols has grown it; bytes past length are spare
     * room, not residues.
     */
    private byte[] symbols;
    private int length;
    private final List<Feature> features = new ArrayList<Feature>();
    private final Map<Object, Object> annotations = new LinkedHashMap<Object, Object>();
    /**
     * Built with this sequence, so selection changes fire their events here.
     */
    private final SequenceSelection selection = new DefaultSequenceSelection(this);

    /** A blank sequence, to be filled by {@link #restoreState(Object)}. */
    public DefaultSequence() {
        // The DNA alphabet with an empty array gives length 0 until restoreState fills the fields
        // in.
        this(AlphabetTools.getDnaAlphabet(), new byte[0]);
    }

    public DefaultSequence(Alphabet alphabet, byte[] symbols) {
        this.alphabet = alphabet;
        // The caller's array is kept as is, not copied, so later writes to it show up in this
        // sequence.
        this.symbols = symbols;
        this.length = symbols.length;
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    public int getLength() {
        return length;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    public String getAlphabetType() {
        return alphabet.getType();
    }

    public byte getSymbolIndexAt(int position) {
        return symbols[position];
    }

    public byte getResidueIndexAt(int position) {
        return symbols[position];
    }

    public byte[] getSymbols() {
        // Copies only up to length, so the array's spare room never reaches callers.
        return getSymbols(0, length);
    }

    public byte[] getSymbols(int start, int end) {
        // Each call returns a new array, so changing it does not touch the stored residues.
        return Arrays.copyOfRange(symbols, start, end);
    }

    public BulkByteIterator getSymbolIterator() {
        // Iterates the live array, bounded by length, without copying it.
        return new ByteArrayIterator(symbols, 0, length);
    }

    public BulkByteIterator getResidueIterator() {
        byte[] residues = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each symbol index is mapped to its alphabet symbol's character, then narrowed to a
            // byte.
            residues[i] = (byte) alphabet.getSymbol(symbols[i]).getCharName();
        }
        return new ByteArrayIterator(residues, 0, length);
    }

    public void appendSymbols(byte[] added) {
        // The array grows to twice its size or to exactly the needed size, whichever is larger.
        // With an array of 8, length 8 and 3 added, it grows to max(16, 11) = 16; from an empty
        // array with 5 added, to max(0, 5) = 5.
        if (length + added.length > symbols.length) {
            symbols = Arrays.copyOf(symbols, Math.max(2 * symbols.length, length + added.length));
        }
        System.arraycopy(added, 0, symbols, length, added.length);
        length += added.length;
        setDirty(true);
        // The event fires after length is updated, so listeners see the new residues.
        fireEvent(new SequenceResiduesReplacedEvent(this));
    }

    public Iterator<Feature> getFeatureIterator() {
        // Read-only view, so the iterator's remove cannot change the feature list.
        return Collections.unmodifiableList(features).iterator();
    }

    public int getFeatureCount() {
        return features.size();
    }

    public void addFeature(Feature feature) {
        features.add(feature);
        setDirty(true);
        fireEvent(new SequenceFeatureEvent(this));
    }

    public void addFeature(Feature feature, HistoryEntry history, String description) {
        addFeature(feature);
        addHistory(history);
    }

    public void removeFeature(Feature feature) {
        // The dirty flag and the event happen only when the feature was actually in the list.
        if (features.remove(feature)) {
            setDirty(true);
            fireEvent(new SequenceFeatureEvent(this));
        }
    }

    public Object getAnnotation(Object key) {
        return annotations.get(key);
    }

    public Map<Object, Object> getAnnotations() {
        return annotations;
    }

    public void addAnnotation(Object key, Object value) {
        annotations.put(key, value);
        // Annotation changes set the dirty flag but fire no event.
        setDirty(true);
    }

    public void removeAnnotation(Object key) {
        annotations.remove(key);
        setDirty(true);
    }

    public void collectFeatureTypes(Set<String> types) {
        for (Feature f : features) {
            // Adds to the caller's set, so one set can gather the types of several sequences.
            types.add(f.getType());
        }
    }

    public void collectAnnotationKeys(Set<Object> keys) {
        keys.addAll(annotations.keySet());
    }

    public SequenceSelection getSelection() {
        return selection;
    }

    public String getSizeDescription() {
        // "aa" is used for a protein alphabet and "bp" for any other, so 120 DNA residues read
        // "120 bp".
        return length + (AlphabetTools.PROTEINTYPE.equals(getAlphabetType()) ? " aa" : " bp");
    }

    protected ClcObject createObjectInner() {
        // getSymbols gives the copy its own residue array. Features and annotation values are the
        // same objects in both sequences.
        DefaultSequence copy = new DefaultSequence(alphabet, getSymbols());
        copyFields(copy);
        copy.features.addAll(features);
        copy.annotations.putAll(annotations);
        return copy;
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        DefaultSequence s = (DefaultSequence) other;
        // Contents match on the same alphabet instance, equal residues and an equal number of
        // features. The features themselves and the annotations are not compared.
        return alphabet == s.alphabet && Arrays.equals(getSymbols(), s.getSymbols())
                && features.size() == s.features.size();
    }

    public Object writeReplace() throws ObjectStreamException {
        SequenceValue v = new SequenceValue();
        // The base object's fields go into the value first.
        writeReplaceClcObject(v);
        v.alphabetType = getAlphabetType();
        // The stored symbols are trimmed to length, so spare room is never written.
        v.symbols = getSymbols();
        v.features = new ArrayList<Feature>(features);
        v.annotations = new LinkedHashMap<Object, Object>();
        for (Map.Entry<Object, Object> e : annotations.entrySet()) {
            // Each annotation value goes through the registry's replace, so registered objects are
            // stored in their stored form.
            v.annotations.put(e.getKey(), ResolverRegistry.replace(e.getValue()));
        }
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        SequenceValue v = (SequenceValue) value;
        alphabet = AlphabetTools.getAlphabet(v.alphabetType);
        symbols = v.symbols;
        // Length becomes the full stored array, which was trimmed when written.
        length = symbols.length;
        features.clear();
        features.addAll(v.features);
        annotations.clear();
        for (Map.Entry<Object, Object> e : v.annotations.entrySet()) {
            // The reverse of writeReplace: each value is resolved back through the registry.
            annotations.put(e.getKey(), ResolverRegistry.resolve(e.getValue()));
        }
        restoreStateClcObject(v);
    }
}
