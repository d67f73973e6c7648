/*
 * Holds a persisted reference to a BlastOutput and also records whether the search found no hits.
 * Storing the output and the shared serialized fields is left to AbstractReferenceToClcObject.
 * This class adds only the noHitsFound flag to each of those steps.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToBlastOutputValue;

import java.io.ObjectStreamException;

public abstract class AbstractReferenceToBlastOutput extends AbstractReferenceToClcObject {
   @Deprecated
   public AbstractReferenceToBlastOutput() {
   }

   /**
    * The superclass constructor inserts the output into the parent folder before the flag is set.
    */
   public AbstractReferenceToBlastOutput(final String parentFolderId, final BlastOutput output, final String comment, final boolean noHitsFound) {
      super(parentFolderId, output, comment);
      this.noHitsFound = noHitsFound;
   }

   /**
    * The output is reloaded through the stored id on every call. The cast throws
    * ClassCastException if the stored object is not a BlastOutput.
    */
   public BlastOutput getBo() throws PersistenceException {
      return (BlastOutput)super.getRefObject();
   }

   /**
    * The shared fields are copied first through the superclass, then the flag. writeReplace below
    * follows the same order into the same value type.
    */
   @Deprecated
   public void restoreState(final AbstractReferenceToBlastOutputValue value) throws ObjectStreamException {
      super.restoreState(value);
      this.noHitsFound = value.noHitsFound;
   }

   @Deprecated
   public Object writeReplace(final AbstractReferenceToBlastOutputValue value) throws ObjectStreamException {
      super.writeReplace(value);
      value.noHitsFound = this.noHitsFound;
      return value;
   }

   public boolean isNoHitsFound() {
      return this.noHitsFound;
   }

   public void setNoHitsFound(final boolean noHitsFound) {
      this.noHitsFound = noHitsFound;
   }

   private static final long serialVersionUID = 7900982277895182071L;
   private boolean noHitsFound;
}
