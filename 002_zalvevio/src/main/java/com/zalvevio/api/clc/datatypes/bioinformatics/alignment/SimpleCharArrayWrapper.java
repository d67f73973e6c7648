package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * Simple wrapper giving access to a char array.
 */
public class SimpleCharArrayWrapper implements CharArrayWrapper {

  /**
   * The data this object represents.
   */
  private char[] data;

  /**
   * Create wrapper around char array data.
   * @param data char array to apply wrapper to, must not be null.
   */
  public SimpleCharArrayWrapper(char[] data) {
    this.data = data;
  }

  public int getLength() {
    return data.length;
  }

  public char getCharAt(int position) {
    return data[position];
  }

  public void copyContent(char[] target, int targetPosition, int sourcePosition, int length) {
    if (target != data || targetPosition != sourcePosition) {
      System.arraycopy(data, sourcePosition, target, targetPosition, length);
    }
  }

  public int getStartingIdentity(char[] data) {
    if (data == this.data) {
      return data.length;
    } else {
      return 0;
    }
  }

  public int getEndingIdentity(char[] data) {
    if (data == this.data) {
      return data.length;
    } else {
      return 0;
    }
  }

  /**
   * Create string representation for debugging.
   * @return string of numbers in array surrounded by '{' and '}'.
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < data.length; i++) {
      if (b.length() > 0) b.append(",");
      b.append((int)data[i]);
    }
    return "{" + b + "}";
  }
}
