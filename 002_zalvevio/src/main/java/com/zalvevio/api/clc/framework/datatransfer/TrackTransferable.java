package com.zalvevio.api.clc.framework.datatransfer;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * A transferable holding a single track.
 */
public class TrackTransferable implements Transferable
{
  
  /**
   * The track contained in the transferable
   */
  private final Track<?> track;
  
  /**
   * The flavour supported by the transferable.
   */
  private TrackDataFlavor trackDataFlavor;

  // ---------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------
  
  /**
   * Creates a new instance holding the specified track.
   * @param track the track that this transferable holds.
   */
  public TrackTransferable(Track<?> track)
  {
    this.track = track;
    trackDataFlavor = new TrackDataFlavor(track.getGenome());
  }

  // --------------------------------------------------------------------------
  // Transferable
  // --------------------------------------------------------------------------
  
  /**
   * Returns the data flavours this transferable can export
   * @return an array holding only this.trackDataFlavor.
   */
  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[]{ trackDataFlavor};
  }
  
  /**
   * Checks if this transferable supports a specific flavour.
   * @param flavor the flavour to check
   * @return true if the flavour equals this.trackDataFlavor.
   */
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return trackDataFlavor.equals(flavor);
  }
  
  /**
   * Gets the data transported by this transferable.
   * @param flavor the data flavour describing which flavour is wanted
   * @return an array holding the track of this transferable, or null if the
   * specified DataFlavor doesn't match this.trackDataFlavor
   * @throws UnsupportedFlavorException never
   * @throws IOException never
   */
  public Object getTransferData(DataFlavor flavor) 
    throws UnsupportedFlavorException, IOException
  {
    if (trackDataFlavor.equals(flavor)) {
      Track[] result = new Track[1];
      result[0] = track;
      return result;
    } else {
      return null;
    }
  }
}
