package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.Iterator;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * A DNA, RNA or protein sequence: residues, features and a selection.
 */
public interface Sequence extends BasicSequence, SymbolSource, ClcObject {

    void setName(String name);

    /** One of the type constants of AlphabetTools. */
    String getAlphabetType();

    SequenceSelection getSelection();

    /** The residues as symbol indices of the alphabet. */
    BulkByteIterator getSymbolIterator();

    /** Appends residues given as symbol indices. */
    void appendSymbols(byte[] symbols);

    Iterator<Feature> getFeatureIterator();

    int getFeatureCount();

    void addFeature(Feature feature);

    void removeFeature(Feature feature);

    void fireEvent(ObjectEvent event);
}
