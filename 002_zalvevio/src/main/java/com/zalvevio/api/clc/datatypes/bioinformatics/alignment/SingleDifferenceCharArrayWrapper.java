package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * A char array wrapper around another char array differing from the other
 * char array wrapper by exactly one position.
 */
public class SingleDifferenceCharArrayWrapper implements CharArrayWrapper {
  private CharArrayWrapper data;
  private int differencePosition;
  private char value;

  /**
   * Text pieces used by the string representation.
   */
  private static final String[] TO_STRING_PARTS = {
    decode(""),
    decode("")
  };

  /**
   * Create a wrapper that differs from the base data at one position.
   *
   * @param baseData base sequence data
   * @param differencePosition position of difference, must be less than data.getLength()
   * @param value char at the difference position
   */
  public SingleDifferenceCharArrayWrapper(CharArrayWrapper baseData, int differencePosition, char value) {
    this.data = baseData;
    this.differencePosition = differencePosition;
    this.value = value; 
  }

  public int getLength() {
    return data.getLength();
  }

  public char getCharAt(int position) {
    return position == differencePosition ? value : data.getCharAt(position);
  }

  public void copyContent(char[] target, int targetPosition, int sourcePosition, int length) {
    data.copyContent(target, targetPosition, sourcePosition, length);
    if (sourcePosition <= differencePosition && differencePosition < sourcePosition + length) {
      target[targetPosition + differencePosition - sourcePosition] = value;
    }
  }

  public int getStartingIdentity(char[] data) {
    return Math.min(this.data.getStartingIdentity(data), differencePosition);
  }

  public int getEndingIdentity(char[] data) {
    return Math.min(this.data.getEndingIdentity(data), getLength() - differencePosition - 1);
  }

  /**
   * Create string representation for debugging.
   */
  public String toString() {
    return "(" + data + TO_STRING_PARTS[0] + (int)value + "[" +
           differencePosition + TO_STRING_PARTS[1];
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
          key = 11;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 38;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
