/*
 * Holds one byte array of symbols and estimates its memory footprint. For storage, the bytes are
 * encoded through ByteCodec into a LazySymbolBlockValue. They are decoded back when the
 * no-argument constructor's instance is restored.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolBlockValue;

import java.io.ObjectStreamException;

/**
 * Stores a chunk of symbols.
 */
public class LazySymbolBlock implements Replaceable, SizeEstimateable {
  private byte[] bytes;

  public LazySymbolBlock(final byte[] bytes) {
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return this.bytes;
  }

  // Measures
  @Override
  public int getEstimatedSizeInBytes() {
    final int byteOverhead = 24;
    final int referenceOverhead = SizeUnit.REFERENCES.toBytes(1);
    final int size = this.bytes.length;
    // A fixed 24 bytes of overhead, plus one reference, plus the array length; 100 symbols give
    // 124 plus the reference size.
    return byteOverhead + referenceOverhead + size;
  }

  // Replaceable pattern

  /** For replaceable pattern */
  public LazySymbolBlock() {
  }

  // Replaceable
  @Override
  public void restoreState(final Object value) throws ObjectStreamException {
    final LazySymbolBlockValue sbv = ((LazySymbolBlockValue) value);
    // Reverses the ByteCodec.encode done in writeReplace, so the two must stay paired.
    this.bytes = ByteCodec.decode(sbv.bytes);
  }

  @Override
  public Object writeReplace() throws ObjectStreamException {
    final LazySymbolBlockValue sbv = new LazySymbolBlockValue();
    sbv.bytes = ByteCodec.encode(this.bytes);
    return sbv;
  }
}
