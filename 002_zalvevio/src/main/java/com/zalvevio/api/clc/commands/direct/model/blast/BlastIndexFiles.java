/*
 * Wraps a list of Blast index file entries that starts empty and is compared by element-wise list
 * equality in order. The getter returns the held list itself, so callers add entries through it
 * directly.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************************************
 * The representation of a set of index files for a Blast database.
 */
public class BlastIndexFiles {
  private List<BlastIndexFileVO> blastIndexFiles;

  public BlastIndexFiles() {
    super();
    // Starting with an empty list lets callers add entries to the result of getBlastIndexFiles
    // without a null check.
    blastIndexFiles = new ArrayList<BlastIndexFileVO>();
  }

  /**
   * @return the Blast index files.
   */
  public List<BlastIndexFileVO> getBlastIndexFiles() {
    return blastIndexFiles;
  }

  /**
   * @param blastIndexFiles the Blast index files.
   */
  public void setBlastIndexFiles(List<BlastIndexFileVO> blastIndexFiles) {
    // This replaces the held list with the caller's own instance. Passing null is allowed, and
    // hashCode, equals and toString all handle it.
    this.blastIndexFiles = blastIndexFiles;
  }



  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null list contributes 0, so the hash of a null list is 31.
    result = prime * result + ((blastIndexFiles == null) ? 0 : blastIndexFiles.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    BlastIndexFiles other = (BlastIndexFiles) obj;
    if (blastIndexFiles == null) {
      if (other.blastIndexFiles != null)
        return false;
    } else if (!blastIndexFiles.equals(other.blastIndexFiles))
      return false;
    return true;
  }

  private static final String toStringPrefix =
      "". intern(); //NON-NLS

  @Override
  public String toString() {
    // The list's toString lists each entry, or the text null if no list is held.
    return toStringPrefix + blastIndexFiles + "";
  }
}
