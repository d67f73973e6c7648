package com.zalvevio.api.clc.commands.direct.model.blast;

/***********************************************************************************************************************
 * Mapping of a Blast database (by name) to a CLC URL of its directory location.
 */
public class BlastIndexLocationVO {
  private String blastDBName;
  private String blastDbDirectoryClcUrl;

  /**
   * @return the Blast database name.
   */
  public String getBlastDBName() {
    return blastDBName;
  }

  /**
   * @param blastDBName the Blast database name.
   */
  public void setBlastDBName(String blastDBName) {
    this.blastDBName = blastDBName;
  }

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

  private static final String[] toStringLabels = new String[] {"", //
      "" //
  };
  @Override
  public String toString() {
    return toStringLabels[1] + blastDBName + toStringLabels[0] + blastDbDirectoryClcUrl + "";
  }
}
