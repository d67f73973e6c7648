/*
 * Keeps a lasting reference to a ClcObject by inserting it once into a persistence folder and
 * afterwards holding only its id. The constructor records the returned id together with a comment
 * and the creation time. getRefObject resolves that id through PersistenceModelManager on each
 * call, so the object is read from persistence rather than kept in memory. restoreState and
 * writeReplace move the four stored fields to and from a value object, which subclasses extend
 * with their own fields.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToClcObjectValue;

import java.io.ObjectStreamException;
import java.util.Date;

public abstract class AbstractReferenceToClcObject implements Replaceable {
   /**
    * parentFolderId must be assigned before setRefObject runs, because the insert fetches that
    * folder. Swapping these lines would pass a null folder id to fetch.
    */
   public AbstractReferenceToClcObject(final String parentFolderId, final ClcObject object, final String comment) {
      this();
      this.parentFolderId = parentFolderId;
      this.setRefObject(object);
      this.comment = comment;
      this.date = new Date();
   }

   private synchronized void setRefObject(final ClcObject object) {
      System.out.println(strings[0] + this.parentFolderId);

      try {
         // Stores the object in the parent folder and keeps its id.
         this.refObjectId = PersistenceModelManager.getInstance().fetch(this.parentFolderId)
               .insertBefore(object, null, null).getId();
      } catch (PersistenceException e) {
         // A failed fetch or insert is wrapped unchecked, so the constructors can propagate it
         // without declaring PersistenceException.
         throw new PersistenceExceptionUnchecked(e);
      }
   }

   /**
    * The object is fetched by refObjectId anew on each call. The method is synchronized on this
    * instance, the same lock setRefObject uses.
    */
   public synchronized ClcObject getRefObject() throws PersistenceException {
      return PersistenceModelManager.getInstance().fetch(this.refObjectId).getObject();
   }

   public String getClassKey() {
      return strings[1];
   }

   public String getComment() {
      return this.comment;
   }

   public void setComment(final String comment) {
      this.comment = comment;
   }

   public Date getDate() {
      return this.date;
   }

   /**
    * Leaves all four stored fields null until restoreState copies them in.
    */
   @Deprecated
   public AbstractReferenceToClcObject() {
   }

   @Deprecated
   public void restoreState(final AbstractReferenceToClcObjectValue value) throws ObjectStreamException {
      this.parentFolderId = value.parentFolderId;
      this.refObjectId = value.refObjectId;
      this.comment = value.comment;
      this.date = value.date;
   }

   @Deprecated
   public Object writeReplace(final AbstractReferenceToClcObjectValue value) throws ObjectStreamException {
      value.parentFolderId = this.parentFolderId;
      value.refObjectId = this.refObjectId;
      value.comment = this.comment;
      value.date = this.date;
      return value;
   }

   public static int skipChecks;
   private static final long serialVersionUID = -3423221983716428038L;
   private String parentFolderId;
   /**
    * Holds the id returned by the insert in setRefObject, which is the only link to the referenced
    * object that this instance keeps.
    */
   private String refObjectId;
   private String comment;
   /**
    * Holds the construction time, or the restored value after restoreState.
    */
   private Date date;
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
               key = 52;
               break;
            case 1:
               key = 59;
               break;
            case 2:
               key = 9;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 105;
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
               key = 52;
               break;
            case 1:
               key = 59;
               break;
            case 2:
               key = 9;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 105;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      decoded[1] = (new String(chars)).intern();
      strings = decoded;
   }
}
