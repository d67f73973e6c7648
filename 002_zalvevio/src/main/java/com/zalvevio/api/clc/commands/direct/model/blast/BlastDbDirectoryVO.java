package com.zalvevio.api.clc.commands.direct.model.blast;

/***********************************************************************************************************************
 * The CLC URL of a Blast database directory location.
 */
public class BlastDbDirectoryVO {
  private String blastDbDirectoryClcUrl;

  /**
   * @return the CLC URL of the Blast database directory.
   */
  public String getBlastDbDirectoryClcUrl() {
    return blastDbDirectoryClcUrl;
  }

  /**
   * @param blastDbDirectoryClcUrl the CLC URL of the Blast database directory.
   */
  public void setBlastDbDirectoryClcUrl(String blastDbDirectoryClcUrl) {
    this.blastDbDirectoryClcUrl = blastDbDirectoryClcUrl;
  }



  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result =
        prime * result + ((blastDbDirectoryClcUrl == null) ? 0 : blastDbDirectoryClcUrl.hashCode());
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
    BlastDbDirectoryVO other = (BlastDbDirectoryVO) obj;
    if (blastDbDirectoryClcUrl == null) {
      if (other.blastDbDirectoryClcUrl != null)
        return false;
    } else if (!blastDbDirectoryClcUrl.equals(other.blastDbDirectoryClcUrl))
      return false;
    return true;
  }


  private static final String toStringPrefix =
      "". intern(); //NON-NLS

  @Override
  public String toString() {
    return toStringPrefix + blastDbDirectoryClcUrl + "";
  }
}
