package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Class for maintaining aligned sequence data in an internal packed format.
 */
public class PackedAlignedSequenceData implements AlignedSequenceData {
  /**
   * Text used by the undo object's string representation.
   */
  private static final String TO_STRING_TEXT = decode("");

  /**
   * Array containing sequence data.
   */
  private char[] data;
  /**
   * Length of aligned region of sequence.
   */
  private int length;

  /**
   * Create an AlignedSequenceData object.
   * @param isResidue true if the base at a aligned position is not a gaps.
   */
  public PackedAlignedSequenceData(boolean[] isResidue) {
    data = (char[]) PackedAlignedSequenceDataInterpreter.createPackedData(isResidue);
    length = isResidue.length;
  }
  public int getLength() {
    return length;
  }
  public int getSequencePosition(int position) {
    return PackedAlignedSequenceDataInterpreter.getSequencePosition(data, length, 0, position);
  }
  public UndoableEdit replacePositions(int startingPosition, int endingPosition, boolean[] isResidue) {
    PackedAlignedSequenceDataInterpreter.ReplaceResult replaceResult = PackedAlignedSequenceDataInterpreter.replacePositions(data, length, 0, startingPosition, endingPosition, isResidue);
    ReplacePositionsUndo undo = new ReplacePositionsUndo(data, replaceResult.newData, replaceResult.lengthChange);
    data = (char[]) replaceResult.performDataChange(data);
    length += replaceResult.lengthChange;
    return undo;
  }
  public boolean[] getResidues(int startingPosition, int endingPosition) {
    return PackedAlignedSequenceDataInterpreter.getResidues(data, length, 0, startingPosition, endingPosition);
  }
  public IntegerIterator getAlternatingResidueGapCountIterator() {
    return PackedAlignedSequenceDataInterpreter.getAlternatingResidueGapCountIterator(data);
  }
  public MovableIntegerIterator getSequencePositionIterator() {
    return PackedAlignedSequenceDataInterpreter.getSequencePositionIterator(data, length, 0);
  }
  public Object clone() {
    try {
      PackedAlignedSequenceData copy = (PackedAlignedSequenceData) super.clone();
      copy.data = (char[]) PackedAlignedSequenceDataInterpreter.clone(data);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError();
    }
  }

  /**
   * Decodes an obfuscated string literal.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 77;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 107;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 56;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Class for handling undo of insertion or replacement of residues
   */
  private class ReplacePositionsUndo extends AbstractUndoableEdit {
    private static final long serialVersionUID = -2226103106468905628L;
    private int startingPosition, endingPosition;
    char[] oldChars;
    int lengthChange;

    /**
     * Construct and object for undoing the information.
     * @param oldArray Array conaining some of the neccesary data, before change
     * @param newStuff Array containing the rest of the neccesary data
     * @param lengthChange the length change
     */
    public ReplacePositionsUndo(char[] oldArray, CharArrayWrapper newStuff, int lengthChange) {
      this.lengthChange = lengthChange;
      startingPosition = newStuff.getStartingIdentity(data);
      endingPosition = newStuff.getLength() - newStuff.getEndingIdentity(data);
      if (endingPosition < startingPosition) endingPosition = startingPosition;
      oldChars = new char[oldArray.length - newStuff.getLength() + (endingPosition - startingPosition)];
      for (int i = 0; i < oldChars.length; i++) oldChars[i] = oldArray[i + startingPosition];
    }
    public void undo() throws CannotUndoException {
      super.undo();
      makeChanges();
    }
    /**
     * Swaps the stored chars with the current data; used for both undo and redo.
     */
    private void makeChanges() {
      int neededEnd = oldChars.length - (endingPosition - startingPosition);
      if (neededEnd == 0) {
        for (int i = 0; i < oldChars.length; i++) {
          char temp = oldChars[i];
          oldChars[i] = data[i + startingPosition];
          data[i + startingPosition] = temp;
        }
      } else {
        char[] oldCharsCopy = new char[endingPosition - startingPosition];
        for (int i = startingPosition; i < endingPosition; i++) oldCharsCopy[i - startingPosition] = data[i];
        char[] newData = new char[data.length + neededEnd];
        System.arraycopy(data, 0, newData, 0, startingPosition);
        System.arraycopy(oldChars, 0, newData, startingPosition, oldChars.length);
        System.arraycopy(data, endingPosition, newData, endingPosition + neededEnd, data.length - endingPosition);
        data = newData;
        endingPosition = startingPosition + oldChars.length;
        oldChars = oldCharsCopy;
      }
      length -= lengthChange;
      lengthChange = -lengthChange;
    }
    public void redo() throws CannotRedoException {
      super.redo();
      makeChanges();
    }
    public String toString() {
      return startingPosition + "" + endingPosition + TO_STRING_TEXT + oldChars.length;
    }
  }
}
