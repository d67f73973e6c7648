/*
 * Refers to a query sequence and adds a check for ORF features on the stored sequence.
 * Serialization delegates to the superclass through a QuerySequenceValue with no extra fields.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.data.bioinformatics.autoannotation.QuerySequenceValue;

import java.io.ObjectStreamException;
import java.util.Iterator;

public class QuerySequence extends AbstractReferenceToSequence {
   public QuerySequence(final String parentFolderId, final Sequence sequence, final String comment) {
      super(parentFolderId, sequence, comment);
   }

   /**
    * Loads the sequence from persistence, then walks its features looking for a type equal to
    * FeatureTypes.ORF, ignoring case. An empty feature list gives false. Each call repeats the
    * persistence lookup.
    */
   public boolean hasOrfAnnotations() throws PersistenceException {
      Sequence sequence = this.getSeq();
      Iterator featureIterator = sequence.getFeatureIterator();

      while(featureIterator.hasNext()) {
         Feature feature = (Feature)featureIterator.next();
         boolean isOrf = FeatureTypes.ORF.equalsIgnoreCase(feature.getType());
         if(AbstractReferenceToClcObject.skipChecks != 0) {
            return isOrf;
         }

         if(isOrf) {
            return true;
         }
      }

      return false;
   }

   @Deprecated
   public QuerySequence() {
   }

   /**
    * The state must be a QuerySequenceValue, or the cast throws ClassCastException.
    */
   @Deprecated
   public void restoreState(final Object state) throws ObjectStreamException {
      QuerySequenceValue value = (QuerySequenceValue)state;
      super.restoreState(value);
   }

   @Deprecated
   public Object writeReplace() throws ObjectStreamException {
      QuerySequenceValue value = new QuerySequenceValue();
      super.writeReplace(value);
      return value;
   }

   private static final long serialVersionUID = -8912143459479340528L;
}
