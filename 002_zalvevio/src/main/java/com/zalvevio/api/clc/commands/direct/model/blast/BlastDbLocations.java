/*
 * Holds an ordered list of Blast database directory locations and compares instances by that list
 * alone. Because list equality depends on element order, equal contents in another order are
 * unequal.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

import java.util.ArrayList;
import java.util.List;

public class BlastDbLocations {
  private List<BlastDbDirectoryVO> blastDbLocations = new ArrayList<BlastDbDirectoryVO>();

  public List<BlastDbDirectoryVO> getBlastDbLocations() {
    return blastDbLocations;
  }

  /**
   * The given list is stored as is and may be null. hashCode and equals treat null as a distinct
   * value.
   */
  public void setBlastDbLocations(List<BlastDbDirectoryVO> blastDbLocations) {
    this.blastDbLocations = blastDbLocations;
  }



  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((blastDbLocations == null) ? 0 : blastDbLocations.hashCode());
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
    BlastDbLocations other = (BlastDbLocations) obj;
    // Two null lists are equal. A null list never equals a non-null one, even an empty one.
    if (blastDbLocations == null) {
      if (other.blastDbLocations != null)
        return false;
    } else if (!blastDbLocations.equals(other.blastDbLocations))
      return false;
    return true;
  }

  private static final String toStringPrefix =
      "". intern(); //NON-NLS

  @Override
  public String toString() {
    return toStringPrefix + blastDbLocations + "";
  }
}
