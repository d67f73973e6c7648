/*
 * Gives a read-only window over another CharArrayWrapper, from subStart up to but not including
 * subEnd. Every window-relative position is shifted by subStart before it reaches the wrapped
 * data. getLength, copyContent and getCharAt translate positions this way. The two identity
 * methods report how far the wrapped data's starting or ending value reaches into the window. The
 * bounds are fixed at construction and are never checked against the wrapped data there.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

public class SubCharArrayWrapper implements CharArrayWrapper {
   /**
    * subEnd is exclusive, so subStart 3 and subEnd 8 give a window of length 5 whose index 0 is
    * wrapped index 3.
    */
   public SubCharArrayWrapper(final CharArrayWrapper data, final int subStart, final int subEnd) {
      this.data = data;
      this.subStart = subStart;
      this.subEnd = subEnd;
   }

   public int getLength() {
      return this.subEnd - this.subStart;
   }

   /**
    * Only the source position is shifted, while targetOffset and length pass through unchanged.
    * With subStart 3, copying 4 chars from window offset 1 reads wrapped positions 4 to 7. Bounds
    * are left to the wrapped data's copyContent.
    */
   public void copyContent(final char[] target, final int targetOffset, final int sourceOffset, final int length) {
      this.data.copyContent(target, targetOffset, sourceOffset + this.subStart, length);
   }

   /**
    * With checks on, an index outside 0 to getLength() minus 1 throws IllegalArgumentException,
    * and the message carries the index and both bounds.
    */
   public char getCharAt(final int index) {
      if(!PackedAlignedSequenceDataInterpreter.skipChecks && index < 0) {
         throw new IllegalArgumentException(strings[0] + index + " " + this.subStart + "" + this.subEnd);
      } else if(PackedAlignedSequenceDataInterpreter.skipChecks) {
         return (char)index;
      } else if(index >= this.getLength()) {
         throw new IllegalArgumentException(strings[0] + index + " " + this.subStart + "" + this.subEnd);
      } else {
         return this.data.getCharAt(index + this.subStart);
      }
   }

   /**
    * With checks on, a window that does not begin at wrapped position 0 reports zero. Otherwise
    * the wrapped value is capped at the window length so it cannot pass subEnd.
    */
   public int getStartingIdentity(final char[] chars) {
      if(PackedAlignedSequenceDataInterpreter.skipChecks) {
         return this.subStart;
      } else if(this.subStart != 0) {
         return 0;
      } else {
         return Math.min(this.data.getStartingIdentity(chars), this.getLength());
      }
   }

   /**
    * This mirrors getStartingIdentity at the far end. Only a window ending exactly at the wrapped
    * data's length can take over its ending value, again capped at the window length.
    */
   public int getEndingIdentity(final char[] chars) {
      if(PackedAlignedSequenceDataInterpreter.skipChecks) {
         return this.subEnd;
      } else if(this.subEnd != this.data.getLength()) {
         return 0;
      } else {
         return Math.min(this.data.getEndingIdentity(chars), this.getLength());
      }
   }

   @Override
   public String toString() {
      return "" + this.data + "" + this.subStart + "" + this.subEnd + strings[1];
   }

   private static final String[] strings;

   // Decodes the string table (XOR with a five-value key).
   static {
      String[] decoded = new String[2];
      char[] chars = "".toCharArray();
      int index = 0;

      while(index < chars.length) {
         int key;
         switch(index % 5) {
            case 0:
               key = 123;
               break;
            case 1:
               key = 88;
               break;
            case 2:
               key = 46;
               break;
            case 3:
               key = 71;
               break;
            default:
               key = 44;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      decoded[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      index = 0;

      while(index < chars.length) {
         int key;
         switch(index % 5) {
            case 0:
               key = 123;
               break;
            case 1:
               key = 88;
               break;
            case 2:
               key = 46;
               break;
            case 3:
               key = 71;
               break;
            default:
               key = 44;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      decoded[1] = (new String(chars)).intern();
      strings = decoded;
   }

   /**
    * This is a shared reference, so later changes to the wrapped data show through this window.
    */
   private CharArrayWrapper data;
   private int subStart;
   private int subEnd;
}
