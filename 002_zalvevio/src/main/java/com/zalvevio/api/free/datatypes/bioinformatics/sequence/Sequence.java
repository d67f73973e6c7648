package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.Iterator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * A DNA, RNA or protein sequence: residues, features and a selection.
 */
public interface Sequence extends BasicSequence, SymbolSource, ClcObject {

    /**
     * Changing the name also changes the default accession.
     */
    void setName(String name);

    /**
     * The id a container finds this sequence by.
     */
    String getId();

    /** The symbol (index in the alphabet) at the position. */
    byte getSymbolIndexAt(int position) throws PersistenceException;

    /** The symbol (index in the alphabet) at the position. */
    byte getResidueIndexAt(int position);

    /** One of the type constants of AlphabetTools. */
    String getAlphabetType();

    SequenceSelection getSelection();

    /** The residues as symbol indices of the alphabet. */
    BulkByteIterator getSymbolIterator();

    /** Appends residues given as symbol indices. */
    void appendSymbols(byte[] symbols);

    /**
     * The features in the order the iterator gives them.
     */
    Iterator<Feature> getFeatureIterator();

    /**
     * The number of features the iterator goes through.
     */
    int getFeatureCount();

    void addFeature(Feature feature);

    /** Adds the feature and records the change in the history. */
    void addFeature(Feature feature, HistoryEntry history, String description);

    void removeFeature(Feature feature);

    /**
     * Tells the sequence's listeners of the event.
     */
    void fireEvent(ObjectEvent event);

    /** The accession the sequence is known by in its database; its name when it has none. */
    default String getAccession() {
        return getName();
    }

    /** The residues as letters. */
    default String getString() {
        // All residues are read at once, so this takes memory for the whole sequence.
        byte[] symbols = getSymbols();
        char[] letters = new char[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            // Each symbol index is turned into its letter through the alphabet.
            letters[i] = getAlphabet().getSymbol(symbols[i]).getCharName();
        }
        return new String(letters);
    }

    /** A new sequence of the residues from the region's first position to its last. */
    default Sequence getSubsequence(Region region) {
        // Made through the global factory; only alphabet, name and residues are set, so no
        // features or annotations go along.
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(getAlphabet());
        builder.setName(getName());
        // substring throws if the region lies outside 0 to the length or its min exceeds its max;
        // example: min 2, max 5 gives residues 2, 3 and 4.
        builder.addSequenceData(getString().substring(region.getFirstPos().getMin(), region.getLastPos().getMax()));
        return builder.finish();
    }

    /** Whether the sequence is linear (not circular). */
    default boolean isLinear() {
        // Circular sequences override this.
        return true;
    }
}
