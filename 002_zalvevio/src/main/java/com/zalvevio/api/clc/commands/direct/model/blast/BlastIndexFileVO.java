package com.zalvevio.api.clc.commands.direct.model.blast;

/***********************************************************************************************************************
 * The representation of a Blast index file.
 */
public class BlastIndexFileVO {
  private String blastIndexFilePath;

  /**
   * @return the file path where the index file resides.
   */
  public String getBlastIndexFilePath() {
    return blastIndexFilePath;
  }

  /**
   * @param blastIndexFilePath the file path where the index file resides.
   */
  public void setBlastIndexFilePath(String blastIndexFilePath) {
    this.blastIndexFilePath = blastIndexFilePath;
  }



  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((blastIndexFilePath == null) ? 0 : blastIndexFilePath.hashCode());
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
    BlastIndexFileVO other = (BlastIndexFileVO) obj;
    if (blastIndexFilePath == null) {
      if (other.blastIndexFilePath != null)
        return false;
    } else if (!blastIndexFilePath.equals(other.blastIndexFilePath))
      return false;
    return true;
  }

  private static final String toStringPrefix =
      "". intern(); //NON-NLS

  @Override
  public String toString() {
    return toStringPrefix + blastIndexFilePath + "";
  }
}
