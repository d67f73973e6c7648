/*
 * A SymbolContainer whose factory methods build LazySubSymbolContainer children. It reports those
 * children's lazily held symbol arrays as its lazy children. When it gets a new parent lazy
 * reference, it hands itself to each child again. Size estimates count either its own data or one
 * object per child. Storage goes through LazySymbolContainerValue using the inherited readFrom and
 * writeTo.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.PerishableReferencedObject;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolContainerValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;

/**
 * A symbol container whose sub containers hold lazily referenced symbol arrays.
 */
public class LazySymbolContainer extends SymbolContainer
    implements LazyReferenceUser, PerishableReferencedObject, Replaceable, SizeEstimateable {
  private static final long serialVersionUID = -6345981218459936126L;

  /** The parent lazy reference. */
  transient LazyReference<?> lazyParent;

  @Override
  protected AbstractSymbolContainer createContainer(final byte[] data) {
    return new LazySubSymbolContainer(this, data);
  }

  @Override
  protected AbstractSymbolContainer createContainer() {
    return new LazySubSymbolContainer(this);
  }

  /** Returns the lazy symbol arrays of the sub containers. */
  @Override
  public List<LazyReference<?>> getLazyChildren() {
    // Without sub containers there are no lazy children, so an empty list is returned rather than
    // null.
    if (subContainers == null) {
      return Collections.emptyList();
    } else {
      final List<LazyReference<?>> ret = new ArrayList<LazyReference<?>>();
      for (final LazySubSymbolContainer sub
          : (SortedSet<LazySubSymbolContainer>) (SortedSet) subContainers) {
        // Null entries and arrays that are not lazy are skipped, so only still-lazy references are
        // reported.
        if (sub != null && sub.symbolArray.isLazy()) {
          ret.add(sub.symbolArray);
        }
      }
      return ret;
    }
  }

  @Override
  public LazyReference<?> getLazyReferenceParent() {
    return this.lazyParent;
  }

  @Override
  public void setLazyReferenceParent(final LazyReference<?> lazyParent) {
    // Setting the same parent again returns early, so children are revisited only on a real
    // change.
    if (this.lazyParent == lazyParent) {
      return;
    }
    this.lazyParent = lazyParent;
    if (this.subContainers == null) {
      return;
    }
    // pass this container on to the sub containers.
    for (final LazySubSymbolContainer child
        : (SortedSet<LazySubSymbolContainer>) (SortedSet) this.subContainers) {
      // Each child is given this container itself, not the parent reference.
      child.setLazySymbolContainer(this);
    }
  }

  /** Whether the container holds neither data nor sub containers. */
  @Override
  public boolean referenceIsEmpty() {
    return this.data == null && this.subContainers.isEmpty();
  }

  @Override
  public int getEstimatedSizeInBytes() {
    final int objSize = SizeUnit.OBJECTS.toBytes(1);
    // Without its own data, each sub container is counted as one object: three children give
    // OBJECTS(1) + OBJECTS(3).
    final int myDataSize =
        this.data == null ? SizeUnit.OBJECTS.toBytes(this.subContainers.size()) : this.data.length;
    return objSize + myDataSize;
  }

  // replacement methods
  @Override
  public void restoreState(final Object value) throws ObjectStreamException {
    // Restores the state through the superclass readFrom, mirroring super.writeTo in writeReplace.
    super.readFrom((LazySymbolContainerValue) value);
  }

  @Override
  public Object writeReplace() throws ObjectStreamException {
    final LazySymbolContainerValue lscv = new LazySymbolContainerValue();
    super.writeTo(lscv);
    return lscv;
  }
}
