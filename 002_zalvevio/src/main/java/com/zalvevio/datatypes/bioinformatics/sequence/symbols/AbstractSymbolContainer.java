/*
 * Base for symbol containers placed at a start offset, ordered by where they end. Subclasses
 * supply the symbols and deletion, and the bulk iterators are left unsupported here. The inner
 * iterator walks a byte array from its last element back to its first. The start offset is copied
 * to and from a SubSymbolContainerValue for storage.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.bioinformatics.sequences.symbol.SubSymbolContainerValue;

public abstract class AbstractSymbolContainer implements SymbolSource2, Comparable {
  private int start;

  public int getStart() {
    return this.start;
  }

  public void setStart(final int start) {
    this.start = start;
  }

  abstract void delete();

  @Override
  public int compareTo(final Object o) {
    int otherUpperLimit = 0;
    // An Integer is taken directly as the other end position. Any other argument is cast to a
    // container, so an unrelated type throws ClassCastException.
    if (o instanceof Integer) {
      otherUpperLimit = ((Integer) o).intValue();
    } else {
      otherUpperLimit = ((AbstractSymbolContainer) o).start + ((AbstractSymbolContainer) o).getLength();
    }
    // Compares end positions: start 10 with length 5 against Integer 12 gives 15 - 12 = 3, so this
    // container sorts after.
    return this.start + getLength() - otherUpperLimit;
  }

  @Override
  public BulkByteIterator getSymbolIterator(final int uncapitalize, final int qualityThreshold) {
    throw new UnsupportedOperationException();
  }

  @Override
  public BulkByteIterator getResidueIterator(
      final Alphabet alphabet, final int uncapitalize, final int qualityThreshold) {
    throw new UnsupportedOperationException();
  }

  protected class ByteSymbolIterator implements MovableByteIterator {
    byte[] symbols;
    int position;

    public ByteSymbolIterator(final byte[] symbols) {
      this.symbols = symbols;
      // Starting at the last index makes the iterator return {a, b, c} as c, b, a. An empty array
      // starts at -1, so hasNext is false at once.
      this.position = symbols.length - 1;
    }

    @Override
    public void moveTo(final int pos) {
      // No bounds check is made here, so a later next() with an out-of-range position throws.
      this.position = pos;
    }

    @Override
    public boolean hasNext() {
      return this.position < 0 ? false : this.symbols.length > 0;
    }

    @Override
    public byte next() {
      return this.symbols[this.position--];
    }

    @Override
    public int getPosition() {
      return this.position;
    }
  }

  public void readFrom(final SubSymbolContainerValue value) {
    this.start = value.start;
  }

  /** Writes the start of this container to the given sscv */
  public void writeTo(final SubSymbolContainerValue sscv) {
    sscv.start = this.start;
  }

  public abstract byte[] getSymbols();
}
