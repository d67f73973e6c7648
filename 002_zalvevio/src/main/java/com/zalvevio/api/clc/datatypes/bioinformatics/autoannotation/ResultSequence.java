/*
 * Refers to a result sequence and holds no state beyond what AbstractReferenceToSequence stores.
 * writeReplace wraps that state in a new ResultSequenceValue. restoreState requires the same type
 * back and throws ClassCastException for any other.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.ResultSequenceValue;

import java.io.ObjectStreamException;

public class ResultSequence extends AbstractReferenceToSequence {
   public ResultSequence(final String parentFolderId, final Sequence sequence, final String comment) {
      super(parentFolderId, sequence, comment);
   }

   @Deprecated
   public ResultSequence() {
   }

   @Deprecated
   public void restoreState(final Object state) throws ObjectStreamException {
      ResultSequenceValue value = (ResultSequenceValue)state;
      super.restoreState(value);
   }

   @Deprecated
   public Object writeReplace() throws ObjectStreamException {
      ResultSequenceValue value = new ResultSequenceValue();
      super.writeReplace(value);
      return value;
   }

   private static final long serialVersionUID = -9165187659637949097L;
}
