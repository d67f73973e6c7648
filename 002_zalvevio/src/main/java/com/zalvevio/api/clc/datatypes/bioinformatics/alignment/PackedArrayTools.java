package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * Class for packing and unpacking 8-bit numbers in 16-bit values.
 */
final class PackedArrayTools {

  /**
   * Private constructor, the class has only static methods.
   */
  private PackedArrayTools() {
  }

  /**
   * Combines two adjacent packed entries, merging them into a single char where the fields allow it.
   * @param p0 first entry
   * @param p1 second entry
   * @return one char if the entries were merged, otherwise two
   */
  private static char[] getOverlap(char p0, char p1) {
    if ((p0 & HIGH_MASK) == 0) {
      int secondPart = (p0 & LOW_MASK) + (p1 & LOW_MASK);
      if (secondPart > FIELD_MAX) {
        char[] temp = new char[2];
        temp[0] = LOW_MASK;
        temp[1] = (char) ((p1 & HIGH_MASK) + secondPart - LOW_MASK);
        return temp;
      }
      return new char[] {(char)((p1 & HIGH_MASK) + secondPart)};
    }
    if ((p1 & LOW_MASK) == 0) {
      int firstPart = (p0 >> 8) + (p1 >> 8);
      char[] temp;
      if (firstPart <= FIELD_MAX) {
        temp = new char[1];
        temp[0] = (char) (p0 & LOW_MASK);
        temp[0] += firstPart << 8;
      } else {
        temp = new char[2];
        temp[0] = (char)(HIGH_MASK + (p0 & LOW_MASK));
        temp[1] = (char)((firstPart - FIELD_MAX) << 8);
      }
      return temp;
    }
    return new char[] {p0, p1};
  }

  /**
   * Joins two packed char arrays, merging the entries where they meet.
   * @param first the first array
   * @param second the second array
   * @return a CharArrayWrapper presenting the joined data
   */
  public static CharArrayWrapper joinArrays(CharArrayWrapper first, CharArrayWrapper second) {
    // First, get the lengths
    int firstLength = first.getLength();
    int secondLength = second.getLength();
    // If one of the arrays is empty, the problem is trivial
    if (firstLength == 0) return fixData(second);
    if (secondLength == 0) return first;
    // Get the overlap numbers if possible
    int first0to1 = 0;
    if (firstLength > 0) first0to1 = first.getCharAt(firstLength -1);
    int second0to1 = 0;
    if (secondLength > 0) second0to1 = second.getCharAt(0);
    // Construct an array containing the numbers representing the data in the overlapping area
    char[] overlap = getOverlap((char) first0to1, (char) second0to1);
    if (overlap.length == 2) {
      // Both entries remain; update them where they changed
      if (first.getCharAt(firstLength - 1) != overlap[0]) first = new SingleDifferenceCharArrayWrapper(first, firstLength - 1, overlap[0]);
      if (second.getCharAt(0) != overlap[1]) second = new SingleDifferenceCharArrayWrapper(second, 0, overlap[1]);
    } else if (overlap.length == 1) {
      // The entries were merged; keep the merged entry in the second array and drop it from the first
      if (secondLength > 0) {
        if (second.getCharAt(0) != overlap[0]) second = new SingleDifferenceCharArrayWrapper(second, 0, overlap[0]);
        if (firstLength > 0) first = new SubCharArrayWrapper(first, 0, firstLength - 1);
      } else if (first.getCharAt(firstLength - 1) != overlap[0]) {
        first = new SingleDifferenceCharArrayWrapper(first, firstLength - 1, overlap[0]);
      }
    }
    // Convert the second array to the right format
    second = fixData(second);
    // Append the newly changed arrays
    return new CompoundCharArrayWrapper(first, second);
  }

  /**
   * Normalises the leading entries of a packed array after it has been joined.
   * @param charArray the CharArrayWrapper containing the unchanged information
   * @return CharArrayWrapper containing the normalised information
   */
  private static CharArrayWrapper fixData(CharArrayWrapper charArray) {
    // Check whether the low field of the first position can be moved into a later position
    int length = charArray.getLength();
    int firstPosition = 0;
    while ((firstPosition < length - 1) && ((charArray.getCharAt(firstPosition) & HIGH_MASK) == 0)) firstPosition++;
    if (firstPosition > 0) {
      if ((char) (charArray.getCharAt(0) & LOW_MASK) + (char) (charArray.getCharAt(firstPosition) & LOW_MASK) > FIELD_MAX) {
        int temp = (char) (charArray.getCharAt(0) & LOW_MASK);
        if (temp < FIELD_MAX) {
          charArray = new SingleDifferenceCharArrayWrapper(charArray, firstPosition, (char) ((char) (charArray.getCharAt(firstPosition) & LOW_MASK) +
                                                                                             (char) (charArray.getCharAt(0) & LOW_MASK) - FIELD_MAX +
                                                                                             (charArray.getCharAt(firstPosition) & HIGH_MASK)));
          charArray = new SingleDifferenceCharArrayWrapper(charArray, 0, FIELD_MAX);
        }
      } else {
        charArray = new SingleDifferenceCharArrayWrapper(charArray, firstPosition, (char) ((char) ((char) (charArray.getCharAt(firstPosition) & LOW_MASK) +
                                                                                                   (char) (charArray.getCharAt(0) & LOW_MASK)) +
                                                                                           (charArray.getCharAt(firstPosition) & HIGH_MASK)));
        charArray = new SubCharArrayWrapper(charArray, 1, length);
      }
    }
    // Check whether the high field of the first position can be moved into a later position
    length = charArray.getLength();
    firstPosition = 0;
    while ((firstPosition < length - 1) && ((charArray.getCharAt(firstPosition + 1) & LOW_MASK) == 0)) firstPosition++;
    if (firstPosition <= 0) {
      return charArray;
    }
    if ((char) (charArray.getCharAt(0) >> 8) + (char) (charArray.getCharAt(firstPosition) >> 8) > FIELD_MAX) {
      int temp = (char) (charArray.getCharAt(0) >> 8);
      if (temp >= FIELD_MAX) {
        return charArray;
      } else {
        temp += (char) (charArray.getCharAt(firstPosition) >> 8) - FIELD_MAX;
        temp <<= 8;
        charArray = new SingleDifferenceCharArrayWrapper(charArray, firstPosition, (char)temp);
        temp = (char) (charArray.getCharAt(0) & LOW_MASK);
        charArray = new SingleDifferenceCharArrayWrapper(charArray, 0, (char) (temp + HIGH_MASK));
      }
    } else {
      charArray = new SingleDifferenceCharArrayWrapper(charArray, firstPosition, (char) ((char)((char) (charArray.getCharAt(0) >> 8) +
                                                                                                 (char) (charArray.getCharAt(firstPosition) >> 8)) << 8));
      charArray = new SingleDifferenceCharArrayWrapper(charArray, 1, (char) ((char)(charArray.getCharAt(0) & LOW_MASK) +
                                                                             (char) (charArray.getCharAt(1) & HIGH_MASK)));
      charArray = new SubCharArrayWrapper(charArray, 1, length);
    }
    return charArray;
  }

  /**
   * Mask used to indicate the low (right) field in the int representing the field (in hex)
   */
  public static final char LOW_MASK = (char) 0x00ff;
  /**
   * Mask used to indicate the high (left) field in the int representing the field (in hex)
   */
  public static final char HIGH_MASK = (char) 0xff00;
  /**
   * The maximum value an 8 bits number can have
   */
  public static final char FIELD_MAX = (char) 0x00ff;

}
