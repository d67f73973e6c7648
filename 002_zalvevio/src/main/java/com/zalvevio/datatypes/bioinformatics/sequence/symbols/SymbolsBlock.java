/*
 * A dependent object, identified by an id, holding a byte array of symbols and a single block
 * index. Every change to the symbols marks it dirty, including construction. Appends build a new
 * array exactly one or n bytes longer and copy the old contents. createObject copies the block
 * under a new id. Storage maps id, index and symbols directly onto a SymbolsBlockValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.SymbolsBlockValue;

import java.io.ObjectStreamException;

/**
 * Represents a block of symbols.
 */
public final class SymbolsBlock extends DependentObject implements IndexedBlock, Replaceable {
  private static final long serialVersionUID = 1L;
  private byte[] symbols = null;
  private int index;
  private static final String[] MESSAGE_PARTS = {decode(""), decode(""), decode("")};

  // XOR-decodes an encoded message fragment.
  private static String decode(final String encoded) {
    final int[] key = {70, 87, 67, 67, 57};
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[i % 5]);
    }
    return new String(chars).intern();
  }

  public SymbolsBlock(final String id, final byte[] symbols, final int index) {
    super(id);
    this.symbols = symbols;
    this.index = index;
    // A new block starts dirty so that it counts as changed from the start.
    setDirty(true);
  }

  public byte getSymbol(final int i) {
    // Rejects a missing array or an index past the end. A negative index reaches the array access
    // and throws ArrayIndexOutOfBoundsException there.
    if (this.symbols == null || i >= this.symbols.length) {
      throw new IndexOutOfBoundsException(MESSAGE_PARTS[0]
          + this.id
          + MESSAGE_PARTS[2]
          + i
          + MESSAGE_PARTS[1]);
    }
    return this.symbols[i];
  }

  public byte[] getSymbols() {
    return this.symbols;
  }

  public void setSymbols(final byte[] symbols) {
    this.symbols = symbols;
    setDirty(true);
  }

  public void append(final byte symbol) {
    // Each single-byte append copies the whole array: four symbols become a new five-element
    // array. Repeated appends therefore cost linear time each.
    final byte[] newSymbols = new byte[this.symbols.length + 1];
    System.arraycopy(this.symbols, 0, newSymbols, 0, this.symbols.length);
    newSymbols[this.symbols.length] = symbol;
    this.symbols = newSymbols;
    setDirty(true);
  }

  public void append(final byte[] bytes) {
    // Both the current symbols and bytes must be non-null, or arraycopy and the length reads
    // throw.
    final byte[] newSymbols = new byte[this.symbols.length + bytes.length];
    System.arraycopy(this.symbols, 0, newSymbols, 0, this.symbols.length);
    System.arraycopy(bytes, 0, newSymbols, this.symbols.length, bytes.length);
    this.symbols = newSymbols;
    setDirty(true);
  }

  public void replace(final byte symbol, final int offset) {
    // Writes in place; offset must lie within the current array.
    this.symbols[offset] = symbol;
    setDirty(true);
  }

  @Override
  protected void clearCache() {
    // Do nothing.
  }

  @Override
  public Object createObject(final String newID) {
    // Cloning keeps the new block from sharing this block's array.
    return new SymbolsBlock(newID, this.symbols.clone(), this.index);
  }

  @Override
  public Class getValueClass() {
    return SymbolsBlockValue.class;
  }

  @Override
  public int[] getIndices() {
    // A block covers exactly one index.
    return new int[] {this.index};
  }

  @Override
  public int estimatedSize() {
    // An unset array counts as size 0.
    if (this.symbols != null) {
      return this.symbols.length;
    }
    return 0;
  }

  @Deprecated
  public SymbolsBlock(final String id) {
    // Leaves symbols null and index 0, and does not mark the block dirty; restoreState fills it
    // in.
    super(id);
  }

  @Deprecated
  public Object writeReplace() throws ObjectStreamException {
    final SymbolsBlockValue sbv = new SymbolsBlockValue();
    sbv.id = this.id;
    sbv.index = this.index;
    // Stores the array reference itself, so the value and this block share the same bytes.
    sbv.symbols = this.symbols;
    return sbv;
  }

  @Deprecated
  public void restoreState(final Object value) {
    final SymbolsBlockValue sbv = (SymbolsBlockValue) value;
    this.id = sbv.id;
    this.index = sbv.index;
    this.symbols = sbv.symbols;
  }
}
