/*
 * Narrows AbstractReferenceToClcObject to sequences: the constructor accepts only a Sequence, and
 * getSeq casts the resolved object back. Its restoreState and writeReplace add no fields and only
 * delegate to the superclass. This gives subclasses typed entry points for their own value
 * objects.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToSequenceValue;

import java.io.ObjectStreamException;

public abstract class AbstractReferenceToSequence extends AbstractReferenceToClcObject {
   @Deprecated
   public AbstractReferenceToSequence() {
   }

   public AbstractReferenceToSequence(final String parentFolderId, final Sequence sequence, final String comment) {
      super(parentFolderId, sequence, comment);
   }

   /**
    * The sequence is loaded from persistence through the stored id on each call. A failed lookup
    * surfaces as PersistenceException.
    */
   public Sequence getSeq() throws PersistenceException {
      return (Sequence)super.getRefObject();
   }

   @Deprecated
   public void restoreState(final AbstractReferenceToSequenceValue value) throws ObjectStreamException {
      super.restoreState(value);
   }

   @Deprecated
   public Object writeReplace(final AbstractReferenceToSequenceValue value) throws ObjectStreamException {
      super.writeReplace(value);
      return value;
   }

   private static final long serialVersionUID = -2145857316411862090L;
}
