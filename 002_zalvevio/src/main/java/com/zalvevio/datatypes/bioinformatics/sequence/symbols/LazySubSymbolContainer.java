/*
 * A part of a lazy symbol container whose residues sit behind a LazyReference tied to that
 * container, so the array is reached by checking it out; the length is that array's length.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

/**
 * A part of a {@link LazySymbolContainer}, its residues held through a lazy reference.
 */
class LazySubSymbolContainer extends AbstractSymbolContainer {

    private LazySymbolContainer container;
    final LazyReference<byte[]> symbolArray;

    LazySubSymbolContainer(LazySymbolContainer container, byte[] symbols) {
        this(container);
        symbolArray.checkIn(symbols);
    }

    LazySubSymbolContainer(LazySymbolContainer container) {
        this.container = container;
        symbolArray = new LazyReference<byte[]>(container, null) {
            protected byte[] createObject() {
                // The reference's created object is an empty array, which gives a length of 0.
                return new byte[0];
            }
        };
    }

    void setLazySymbolContainer(LazySymbolContainer container) {
        this.container = container;
    }

    void delete() {
        // Removing this part from the container's sorted set drops it from that container.
        container.subContainers.remove(this);
    }

    public byte[] getSymbols() {
        return symbolArray.checkOut();
    }

    public int getLength() {
        return getSymbols().length;
    }
}
