package com.zalvevio.api.clc.framework.datatransfer;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.awt.datatransfer.DataFlavor;

/**
 * A data flavour for a track that also carries the genome of the track.
 */
public class TrackDataFlavor extends DataFlavor
{

  // ---------------------------------------------------------------------------
  // Data
  // ---------------------------------------------------------------------------

  /**
   * The genome of the track.
   */
  private Genome genome;

  // ---------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------

  /**
   * Creates a new instance of TrackDataFlavor for the specified genome.
   * @param genome the genome of the track; must not be null.
   */
  public TrackDataFlavor(Genome genome)
  {
    super(Track.class, strings[1]);
    if (genome == null) {
      throw new IllegalArgumentException(strings[0]);
    }
    this.genome = genome;
  }

  // ---------------------------------------------------------------------------
  // Hash
  // ---------------------------------------------------------------------------

  /**
   * Makes an identical copy of this
   * @return a copy of this
   */
  public Object clone() throws CloneNotSupportedException
  {
    return new TrackDataFlavor(genome);
  }

  /**
   * Compares this with another data flavour to check whether they are equal.
   * @param aFlavor the data flavour to compare with.
   * @return true if the data flavours represent the same data.
   */
  public boolean equals(DataFlavor aFlavor)
  {
    boolean result = aFlavor instanceof TrackDataFlavor;
    if (!result) return false;
    result = super.equals(aFlavor);
    if (!result) return false;
    result = genome.isCompatible(((TrackDataFlavor)aFlavor).genome);
    return result;
  }

  /**
   * Compares this with another data flavour to check whether they are equal.
   * @param aFlavor the data flavour to compare with.
   * @return true if the data flavours represent the same data.
   */
  public boolean equals(Object aFlavor)
  {
    boolean result;
    result = aFlavor instanceof TrackDataFlavor;
    if (!result) return false;
    result = equals((TrackDataFlavor)aFlavor);
    return result;
  }

  /**
   * Returns the hash code of this.
   * @return the hash code of this.
   */
  public int hashCode()
  {
    return 31 + super.hashCode() + genome.hashCode();
  }
  
  // ---------------------------------------------------------------------------
  // Strings
  // ---------------------------------------------------------------------------  

  private static final String[] strings = new String[] {
      "",
      "",
  };
}
