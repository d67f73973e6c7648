/*
 * Refers to a BlastOutput tied to the ORF region it was run for. Three constructors chain down to
 * the full one, defaulting the comment to "" and noHitsFound to false. writeReplace and
 * restoreState carry the region through an OrfBlastOutputValue on top of the inherited fields.
 * getClassKey returns this class's own key instead of the superclass one.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.autoannotation.OrfBlastOutputValue;

import java.io.ObjectStreamException;

public class OrfBlastOutput extends AbstractReferenceToBlastOutput {
   /**
    * The argument order differs from the superclass, with output and region first. The superclass
    * inserts the output into the folder before orfRegion is set.
    */
   public OrfBlastOutput(final BlastOutput output, final Region orfRegion, final String parentFolderId, final String comment, final boolean noHitsFound) {
      super(parentFolderId, output, comment, noHitsFound);
      this.orfRegion = orfRegion;
   }

   /**
    * Same as the full constructor with noHitsFound false.
    */
   public OrfBlastOutput(final BlastOutput output, final Region orfRegion, final String parentFolderId, final String comment) {
      this(output, orfRegion, parentFolderId, comment, false);
   }

   public OrfBlastOutput(final BlastOutput output, final Region orfRegion, final String parentFolderId) {
      this(output, orfRegion, parentFolderId, "");
   }

   public Region getOrfRegion() {
      return this.orfRegion;
   }

   public void setOrfRegion(final Region orfRegion) {
      this.orfRegion = orfRegion;
   }

   @Deprecated
   public OrfBlastOutput() {
   }

   @Override
   public String getClassKey() {
      return classKeyValue;
   }

   /**
    * The state must be an OrfBlastOutputValue, and its stored region is cast back to Region.
    * Either cast throws ClassCastException on another type.
    */
   public void restoreState(final Object state) throws ObjectStreamException {
      OrfBlastOutputValue value = (OrfBlastOutputValue)state;
      super.restoreState(value);
      this.orfRegion = (Region)value.orfRegion;
   }

   /**
    * Creates the value itself, fills the inherited fields first and then the region.
    */
   public Object writeReplace() throws ObjectStreamException {
      OrfBlastOutputValue value = new OrfBlastOutputValue();
      super.writeReplace(value);
      value.orfRegion = this.orfRegion;
      return value;
   }

   private static final long serialVersionUID = 9074735382318716753L;
   private Region orfRegion;
   private static final String classKeyValue;

   // Decodes the class key (XOR with a five-value key).
   static {
      char[] chars = "".toCharArray();
      int index = 0;

      while(index < chars.length) {
         int key;
         switch(index % 5) {
            case 0:
               key = 53;
               break;
            case 1:
               key = 106;
               break;
            case 2:
               key = 13;
               break;
            case 3:
               key = 71;
               break;
            default:
               key = 75;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      classKeyValue = (new String(chars)).intern();
   }
}
