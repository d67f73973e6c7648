/*
 * Holds residues either in one array or as parts in a sorted set, and converts both to and from
 * the stored LazySymbolContainerValue. Subclasses supply the part type through the two
 * createContainer methods. writeTo stores each part's own fields plus its symbols as a
 * LazySymbolBlockValue. readFrom restores each block, builds a part from its bytes, lets the part
 * read its fields, and only then adds it to the set.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolBlockValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolContainerValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.SubSymbolContainerValue;

/**
 * Residues held either in one array ({@link #data}) or in parts sorted by where they end.
 */
public abstract class SymbolContainer {

    protected byte[] data;
    /**
     * Because this is a TreeSet, a part that compares equal to one already held is not added; the
     * first one is kept.
     */
    protected SortedSet<AbstractSymbolContainer> subContainers = new TreeSet<AbstractSymbolContainer>();

    protected abstract AbstractSymbolContainer createContainer(byte[] symbols);

    protected abstract AbstractSymbolContainer createContainer();

    /** Adds a part holding {@code symbols} at {@code start}. */
    public void addPart(int start, byte[] symbols) {
        AbstractSymbolContainer part = createContainer(symbols);
        // The start is set before adding because the TreeSet places a part by comparison on insert
        // and does not reorder it if its fields change later.
        part.setStart(start);
        subContainers.add(part);
    }

    protected void readFrom(LazySymbolContainerValue value) throws ObjectStreamException {
        data = value.data;
        // A fresh set drops any parts held before, and a null list in the value leaves the set
        // empty.
        subContainers = new TreeSet<AbstractSymbolContainer>();
        if (value.subContainers != null) {
            for (SubSymbolContainerValue sub : value.subContainers) {
                LazySymbolBlock block = new LazySymbolBlock();
                block.restoreState(sub.symbols);
                AbstractSymbolContainer part = createContainer(block.getBytes());
                part.readFrom(sub);
                subContainers.add(part);
            }
        }
    }

    protected void writeTo(LazySymbolContainerValue value) throws ObjectStreamException {
        value.data = data;
        value.subContainers = new ArrayList<SubSymbolContainerValue>();
        for (AbstractSymbolContainer part : subContainers) {
            SubSymbolContainerValue sub = new SubSymbolContainerValue();
            part.writeTo(sub);
            sub.symbols = (LazySymbolBlockValue) new LazySymbolBlock(part.getSymbols()).writeReplace();
            value.subContainers.add(sub);
        }
    }
}
