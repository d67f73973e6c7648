/*
 * Refers to a hit sequence and records its shortened accession plus two flags for a match by ORF
 * BLAST or by sub-sequence BLAST. writeReplace builds a HitSequenceValue holding the superclass
 * fields plus these three. restoreState reads them back from the same type.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.HitSequenceValue;

import java.io.ObjectStreamException;

public class HitSequence extends AbstractReferenceToSequence {
   public HitSequence(final String parentFolderId, final Sequence sequence, final String comment) {
      super(parentFolderId, sequence, comment);
      // Keeps only the text before the first space, so "X12 partial" becomes "X12". A null
      // accession throws NullPointerException here, after the sequence has already been inserted
      // by the superclass.
      this.accession = sequence.getAccession().split(" ")[0];
   }

   public boolean isMatchedByOrfBlast() {
      return this.matchedByOrfBlast;
   }

   public void setMatchedByOrfBlast(final boolean matchedByOrfBlast) {
      this.matchedByOrfBlast = matchedByOrfBlast;
   }

   public boolean isMatchedBySubSeqBlast() {
      return this.matchedBySubSeqBlast;
   }

   public void setMatchedBySubSeqBlast(final boolean matchedBySubSeqBlast) {
      this.matchedBySubSeqBlast = matchedBySubSeqBlast;
   }

   public String getAccession() {
      return this.accession;
   }

   @Deprecated
   public HitSequence() {
   }

   /**
    * The state must be a HitSequenceValue, or the cast throws ClassCastException. The accession is
    * read from that value's field accesison.
    */
   @Deprecated
   public void restoreState(final Object state) throws ObjectStreamException {
      HitSequenceValue value = (HitSequenceValue)state;
      super.restoreState(value);
      this.matchedByOrfBlast = value.matchedByOrfBlast;
      this.matchedBySubSeqBlast = value.matchedBySubSeqBlast;
      this.accession = value.accesison;
   }

   @Deprecated
   public Object writeReplace() throws ObjectStreamException {
      HitSequenceValue value = new HitSequenceValue();
      super.writeReplace(value);
      value.matchedByOrfBlast = this.matchedByOrfBlast;
      value.matchedBySubSeqBlast = this.matchedBySubSeqBlast;
      value.accesison = this.accession;
      return value;
   }

   private static final long serialVersionUID = 1407455821667072119L;
   private boolean matchedByOrfBlast;
   private boolean matchedBySubSeqBlast;
   private String accession;
}
