/*
 * Collects alignments into a store that subclasses supply, and counts matches and reads as it
 * goes. Each add method first checks that the collector is still open. It then swaps a sequence's
 * ReadGroup annotation for an integer index, builds a packed alignment, passes it to
 * storeAlignment and then counts it. Cloned alignments have their read group index translated from
 * the indexer given to setReadGroupIndexer into the one from getReadGroupIndexer. After cleanup or
 * dispose, every method guarded by ensureOpen throws IllegalStateException, including the count
 * getters and cleanup itself.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas.CasTools;

/**
 * This superclass is intended for implementations of <code>MatchConsumer</code> 
 * that collect <code>ScatteredLocalAlignment</code>s. Counts the 
 * number of matches and reads.<br>
 * <br>
 * This superclass provides default implementations of most of the methods in 
 * <code>MatchConsumer</code>. It leaves <code>storeAlignment()</code>,
 * <code>releaseResources()</code> and <code>getReadGroupIndexer()</code>
 * to be implemented.
 */
abstract class AbstractMatchCollector implements MatchConsumer {

  /**
   * Fetched once per instance from the FactoryManager singleton; only the addCloneOf methods use
   * it.
   */
  private final SequenceClusterFactory clusterFactory = FactoryManager.getInstance().getSequenceClusterFactory();
  /**
   * Raised by exactly one for every alignment passed through countAlignment.
   */
  private int matchCount = 0;
  /**
   * Raised by one for a single-read alignment and by two for a paired-end one, so it is at least
   * matchCount.
   */
  private int readCount = 0;
  /**
   * Set only by cleanup and never cleared, so a collector cannot be reopened.
   */
  private boolean cleanedUp = false;
  /**
   * Source indexer used to translate the read group indices of clones; while it is null, clones
   * keep their index unchanged. It is separate from the indexer returned by getReadGroupIndexer.
   */
  private ReadGroupIndexer readGroupIndexer;




  /**
   * Splits the packed match data with CasTools, reading the match start at offset 0. With gap
   * positions it delegates to addSplicedMatch, which may collapse a single-part result. Without
   * them it takes the same steps as the array overload, inline.
   */
  @Override
  public final ScatteredLocalAlignment addMatch(
    BasicSequence basicSequence,
    MatchDescriptor matchDescriptor) {

    final ScatteredLocalAlignment result;
    byte[] matchData = matchDescriptor.getMatchData();
    // Only the gap positions are tested; the gap sizes go along unchecked.
    if(null!=matchDescriptor.getGapPositions()){
      result = addSplicedMatch(
              basicSequence,
              matchDescriptor.getMultiMatchCount(),
              matchDescriptor.getReferencePosition(),
              CasTools.getAllMainResidues(matchData),
              CasTools.getMatchStartPosition(matchData, 0),
              CasTools.getAllMatchResidues(matchData),
              matchDescriptor.getGapPositions(),
              matchDescriptor.getGapSizes());
    } else {
      // Checking first means a closed collector throws before it rewrites the sequence's
      // annotations.
      ensureOpen();
      replaceReadGroupAnnotation(basicSequence);
      PackedLocalAlignment alignment = new PackedLocalAlignment(
              basicSequence,
              matchDescriptor.getMultiMatchCount(),
              matchDescriptor.getReferencePosition(),
              CasTools.getAllMainResidues(matchData),
              CasTools.getMatchStartPosition(matchData, 0),
              CasTools.getAllMatchResidues(matchData));
      // Storing before counting means that if storeAlignment throws, the counts stay unchanged.
      storeAlignment(alignment);
      countAlignment( alignment);
      result = alignment;
    }
    return result;
  }


  /**
   * Builds a packed pair directly only when neither mate has gaps. If either mate has gaps, both
   * go through addPairedSpliceMatch, where the other mate's gap arrays may be null.
   */
  @Override
  public final PairedEndLocalAlignment addPairedMatch(
    BasicSequence sequence1,
    MatchDescriptor matchDescriptor1,
    BasicSequence sequence2,
    MatchDescriptor matchDescriptor2) {

    final PairedEndLocalAlignment result;

    byte[] matchData1 = matchDescriptor1.getMatchData();
    byte[] matchData2 = matchDescriptor2.getMatchData();

    if ((null == matchDescriptor1.getGapPositions()) && (null == matchDescriptor2.getGapPositions())) {
      ensureOpen();
      // Rewrites the annotations of both sequences before comparing them, so both are already
      // changed when a mismatch throws.
      checkSameReadGroup(sequence1, sequence2);
      PackedPairedEndLocalAlignment alignment = new PackedPairedEndLocalAlignment(
              matchDescriptor1.getMultiMatchCount(),
              sequence1,
              matchDescriptor1.getReferencePosition(),
              CasTools.getAllMainResidues(matchData1),
              CasTools.getMatchStartPosition(matchData1, 0),
              CasTools.getAllMatchResidues(matchData1),
              sequence2,
              matchDescriptor2.getReferencePosition(),
              CasTools.getAllMainResidues(matchData2),
              CasTools.getMatchStartPosition(matchData2, 0),
              CasTools.getAllMatchResidues(matchData2));
      storeAlignment(alignment);
      countAlignment( alignment);
      result = alignment;

    } else {
      // Unlike the single-read path, this result is never collapsed to a plain alignment.
      result = addPairedSpliceMatch(
              matchDescriptor1.getMultiMatchCount(),
              sequence1,
              matchDescriptor1.getReferencePosition(),
              CasTools.getAllMainResidues(matchData1),
              CasTools.getMatchStartPosition(matchData1, 0),
              CasTools.getAllMatchResidues(matchData1),
              matchDescriptor1.getGapPositions(),
              matchDescriptor1.getGapSizes(),
              sequence2,
              matchDescriptor2.getReferencePosition(),
              CasTools.getAllMainResidues(matchData2),
              CasTools.getMatchStartPosition(matchData2, 0),
              CasTools.getAllMatchResidues(matchData2),
              matchDescriptor2.getGapPositions(),
              matchDescriptor2.getGapSizes());
    }
    return result;
  }



  /**
   * Takes the match as decoded arrays, namely all main residues, the match start position and the
   * recorded match residues, rather than as a descriptor.
   */
  @Override
  public final LocalAlignment addMatch(
    BasicSequence basicSequence,
    int multiMatchCount,
    int referenceStart,
    boolean[] allMainRes,
    int matchStartPos,
    boolean[] recordedMatchRes) {

    ensureOpen();
    replaceReadGroupAnnotation(basicSequence);

    PackedLocalAlignment result = new PackedLocalAlignment(
            basicSequence,
            multiMatchCount,
            referenceStart,
            allMainRes,
            matchStartPos,
            recordedMatchRes);
    storeAlignment(result);
    countAlignment( result);

    return result;
  }



  /**
   * Left non-final, unlike most add methods, so a subclass may override it. It builds the packed
   * alignment from an existing BasicLocalAlignment.
   */
  @Override
  public LocalAlignment addMatch(
    BasicSequence basicSequence, 
    int multiMatchCount, 
    BasicLocalAlignment basicLocalAlignment) {

    ensureOpen();
    replaceReadGroupAnnotation(basicSequence);

    PackedLocalAlignment result = new PackedLocalAlignment(
            basicSequence,
            multiMatchCount,
            basicLocalAlignment);
    storeAlignment(result);
    countAlignment( result);

    return result;
  }



  @Override
  public final LocalAlignment addSplicedMatch(
    BasicSequence basicSequence,
    int multiMatchCount,
    int referenceStartPos,
    boolean[] allMainRes,
    int matchStartPos,
    boolean[] matchRes,
    int[] gapStartPositions,
    int[] gapLengths) {

    ensureOpen();
    replaceReadGroupAnnotation(basicSequence);

    MutableScatteredLocalAlignment result;
    // The result is first built as spliced so that its parts can be counted before the type that
    // gets stored is chosen.
    result = new PackedSplicedLocalAlignment(
            basicSequence,
            multiMatchCount,
            referenceStartPos,
            allMainRes,
            matchStartPos,
            matchRes,
            gapStartPositions,
            gapLengths);

    // A spliced match with a single part is stored as a plain alignment
    if (result.getChildLocalAlignmentCount() == 1) {
      // The plain replacement keeps the sequence and multi-match count and takes the geometry of
      // the only child. The returned object is then not spliced, so callers may not assume the
      // spliced type.
      result = new PackedLocalAlignment(basicSequence, multiMatchCount, result.getChildLocalAlignment(0));
    }
    storeAlignment(result);
    countAlignment( result);
    return result;

  }

  /**
   * Overridable like the BasicLocalAlignment overload; both mates must share one read group index.
   */
  @Override
  public PairedEndLocalAlignment addPairedSpliceMatch(
    int multiMatchCount,
    BasicSequence sequence1,
    int referenceStartPos1,
    boolean[] allMainRes1,
    int matchStartPos1,
    boolean[] matchRes1,
    int[] gapStartPositions1,
    int[] gapLengths1,
    BasicSequence sequence2,
    int referenceStartPos2,
    boolean[] allMainRes2,
    int matchStartPos2,
    boolean[] matchRes2,
    int[] gapStartPositions2,
    int[] gapLengths2) {

    ensureOpen();
    checkSameReadGroup(sequence1, sequence2);

    PackedPairedEndSplicedLocalAlignment result = new PackedPairedEndSplicedLocalAlignment(
            multiMatchCount,
            sequence1,
            referenceStartPos1,
            allMainRes1,
            matchStartPos1,
            matchRes1,
            gapStartPositions1,
            gapLengths1,
            sequence2,
            referenceStartPos2,
            allMainRes2,
            matchStartPos2,
            matchRes2,
            gapStartPositions2,
            gapLengths2);
    storeAlignment(result);
    countAlignment( result);
    return result;
  }



  /**
   * Array form of the ungapped paired match; it follows the same open check, read-group check,
   * store and count order.
   */
  @Override
  public final PairedEndLocalAlignment addPairedMatch(
          int multiMatchCount,
    BasicSequence sequence1,
    int referenceStartPos1,
    boolean[] allMainRes1,
    int matchStartPos1,
    boolean[] matchRes1,
    BasicSequence sequence2,
    int referenceStartPos2,
    boolean[] allMainRes2,
    int matchStartPos2,
    boolean[] matchRes2) {

    ensureOpen();
    checkSameReadGroup(sequence1, sequence2);

    PackedPairedEndLocalAlignment result = new PackedPairedEndLocalAlignment(
            multiMatchCount,
            sequence1,
            referenceStartPos1,
            allMainRes1,
            matchStartPos1,
            matchRes1,
            sequence2,
            referenceStartPos2,
            allMainRes2,
            matchStartPos2,
            matchRes2);
    storeAlignment(result);
    countAlignment( result);
    return result;
  }



  /**
   * The factory result is cast to MutableScatteredLocalAlignment, so a factory returning any other
   * type causes a ClassCastException here.
   */
  @Override
  public final ScatteredLocalAlignment addCloneOf(
          ScatteredLocalAlignment alignment) {

    ensureOpen();

    MutableScatteredLocalAlignment clone
            = (MutableScatteredLocalAlignment) clusterFactory.createLocalAlignment(alignment);
    remapReadGroup(clone);
    storeAlignment(clone);
    countAlignment(clone);

    return clone;
  }

  /**
   * Same as the single-argument form, except that the factory is also given the sequence id for
   * the copy.
   */
  @Override
  public final ScatteredLocalAlignment addCloneOf(
          ScatteredLocalAlignment alignmentRegion,
          int sequenceId) {

    ensureOpen();

    MutableScatteredLocalAlignment clone
            = (MutableScatteredLocalAlignment) clusterFactory.createLocalAlignment(alignmentRegion, sequenceId);
    remapReadGroup(clone);
    storeAlignment(clone);
    countAlignment(clone);
    return clone;

  }

  /*
   * Translates the read group index of the clone from the source indexer
   * into the index used by this collector's indexer.
   */
  private void remapReadGroup(MutableScatteredLocalAlignment clone) {
    int readGroupIndex = clone.getReadGroupIndex();
    // Index 0 is left alone, matching the 0 that replaceReadGroupAnnotation returns when a
    // sequence has no read group. For example, a clone with index 3 gets whatever index the
    // ReadGroup at 3 in the source indexer has in this collector's indexer.
    if ((null != this.readGroupIndexer) && (readGroupIndex != 0)) {
      clone.setReadGroupIndex(getReadGroupIndexer().indexOf(this.readGroupIndexer.getReadGroup(readGroupIndex)));
    }
  }

  /**
   * Package-private entry for alignments that are already built. It skips the annotation rewrite
   * and the read-group check and only stores and counts.
   */
  final void registerAlignment(MutableScatteredLocalAlignment alignment) {

    ensureOpen();

    storeAlignment(alignment);
    countAlignment( alignment);
  }

  /**
   * Counts one match and one read, or two reads for a paired-end alignment.
   * @param alignment the alignment to count
   */
  protected void countAlignment(
    ScatteredLocalAlignment alignment) {
    // For example, two single alignments and one paired-end alignment give matchCount 3 and
    // readCount 4.
    matchCount++;
    readCount++;
    if (alignment instanceof PairedEndLocalAlignment) {
      readCount++;
    }
  }

  /**
   * This method stores the passed alignment in the match collector.
   * @param alignment the alignment within a read that is to be stored 
   * into the match collector.
   */
  abstract void storeAlignment(MutableScatteredLocalAlignment alignment);

  @Override
  public final int getMatchCount() {
    // Counts can only be read while the collector is open, so read them before cleanup.
    ensureOpen();
    return matchCount;
  }

  @Override
  public final int getReadCount() {
    ensureOpen();
    return readCount;
  }

  @Override
  @Deprecated
  public final void dispose() {
    // Delegates to cleanup, so it is also allowed only once.
    cleanup();
  }

  /**
   * Called when the collector is cleaned up
   */
  abstract void releaseResources();

  @Override
  public final void cleanup() {
    // Calling this a second time throws. The flag is set before releaseResources runs, so the
    // collector stays closed even if that call throws.
    ensureOpen();
    cleanedUp = true;
    releaseResources();
  }

  final void ensureOpen() {
    if (cleanedUp) {
      // Every guarded method goes through here.
      rejectUse();
    }
  }

  private int replaceReadGroupAnnotation(BasicSequence sequence) {
    // The annotation under key 0 is cast to ReadGroup, so an object of any other type causes a
    // ClassCastException.
    ReadGroup rg = (ReadGroup)sequence.getAnnotation(lookupStrings[0]);
    if (null == rg) {
      // Without a ReadGroup annotation the sequence is left untouched and 0 stands for no read
      // group.
      return 0;
    } else {
      // The object annotation is replaced by its index under key 1 and then removed. A later call
      // on the same sequence therefore finds nothing and returns 0.
      int readGroupAnnotationNo = getReadGroupIndexer().indexOf(rg);
      sequence.addAnnotation(lookupStrings[1], readGroupAnnotationNo);
      sequence.removeAnnotation(lookupStrings[0]);
      return readGroupAnnotationNo;
    }
  }

  private void checkSameReadGroup(BasicSequence sequence1, BasicSequence sequence2) {
    int rg1no = replaceReadGroupAnnotation(sequence1);
    int rg2no = replaceReadGroupAnnotation(sequence2);
    // Two mates without read groups both give 0 and pass this check.
    if (rg1no != rg2no) {
      // The message joins entries 3 and 4 of the table with both indices.
      throw new IllegalStateException(lookupStrings[3] + rg1no + lookupStrings[4] + rg2no + "");
    }

  }

  /**
   * @return the read group indexer used by this collector
   */
  public abstract ReadGroupIndexer getReadGroupIndexer();

  /**
   * Sets the indexer from which read group indices of cloned alignments are translated.
   */
  void setReadGroupIndexer(ReadGroupIndexer readGroupIndexer) {
    this.readGroupIndexer = readGroupIndexer;
  }

  private final void rejectUse() {
    // Thrown by ensureOpen once the collector has been cleaned up; the message is entry 2 of the
    // table.
    throw new IllegalStateException(lookupStrings[2]);
  }
  /**
   * Five entries filled once by the static initializer. Entries 0 and 1 are the annotation keys
   * for the ReadGroup object and its index. Entry 2 is the closed-collector message, and entries 3
   * and 4 build the read-group mismatch message.
   */
  private static final String[] lookupStrings;

  static {

    // Each of the five nested loops turns one character array into an interned string, applying a
    // per-character XOR keyed on the position modulo 5, and then moves on to the next slot.
    String[] strings = new String[5];
    String string;
    int length;

    char[] data = "".toCharArray();
    length = data.length;
    boolean flag = length > 1;
    for (int i = 0, i2 = length; 1 != 0; i2 = length) {
      if (!flag && i < i2) {
        char[] cArray = data;
        int n = i;
        do {
          int n2 = cArray[n];
          int n3 = i % 5;
          n2 ^= (n3 == 0 ? 49 : (n3 == 1 ? 28 : (n3 == 2 ? 106 : (n3 == 3 ? 126 : 41))));
          cArray[n] = (char) n2;
          ++i;
        } while ((i2 = i2) == 0);
        flag = true;
        continue;
      }
      if (i2 <= i) {
        // The same pattern fills slots 1 to 4 in turn.
        string = new String(data).intern();
        length = i2;
        strings[0] = string;

        data = "".toCharArray();
        length = data.length;
        flag = length > 1;
        for (i = 0, i2 = length; 1 != 0; i2 = length) {
          if (!flag && i < i2) {
            char[] cArray = data;
            int n = i;
            do {
              int n2 = cArray[n];
              int n3 = i % 5;
              n2 ^= (n3 == 0 ? 49 : (n3 == 1 ? 28 : (n3 == 2 ? 106 : (n3 == 3 ? 126 : 41))));
              cArray[n] = (char) n2;
              ++i;
            } while ((i2 = i2) == 0);
            flag = true;
            continue;
          }
          if (i2 <= i) {
            string = new String(data).intern();
            length = i2;
            strings[1] = string;
            data = "".toCharArray();
            length = data.length;
            flag = length > 1;
            for (i = 0, i2 = length; 1 != 0; i2 = length) {
              if (!flag && i < i2) {
                char[] cArray = data;
                int n = i;
                do {
                  int n2 = cArray[n];
                  int n3 = i % 5;
                  n2 ^= (n3 == 0 ? 49 : (n3 == 1 ? 28 : (n3 == 2 ? 106 : (n3 == 3 ? 126 : 41))));
                  cArray[n] = (char) n2;
                  ++i;
                } while ((i2 = i2) == 0);
                flag = true;
                continue;
              }
              if (i2 <= i) {
                string = new String(data).intern();
                length = i2;
                strings[2] = string;
                data = "".toCharArray();
                length = data.length;
                flag = length > 1;
                for (i = 0, i2 = length; 1 != 0; i2 = length) {
                  if (!flag && i < i2) {
                    char[] cArray = data;
                    int n = i;
                    do {
                      int n2 = cArray[n];
                      int n3 = i % 5;
                      n2 ^= (n3 == 0 ? 49 : (n3 == 1 ? 28 : (n3 == 2 ? 106 : (n3 == 3 ? 126 : 41))));
                      cArray[n] = (char) n2;
                      ++i;
                    } while ((i2 = i2) == 0);
                    flag = true;
                    continue;
                  }
                  if (i2 <= i) {
                    string = new String(data).intern();
                    length = i2;
                    strings[3] = string;

                    data = "".toCharArray();
                    length = data.length;
                    flag = length > 1;
                    for (i = 0, i2 = length; 1 != 0; i2 = length) {
                      if (!flag && i < i2) {
                        char[] cArray = data;
                        int n = i;
                        do {
                          int n2 = cArray[n];
                          int n3 = i % 5;
                          n2 ^= (n3 == 0 ? 49 : (n3 == 1 ? 28 : (n3 == 2 ? 106 : (n3 == 3 ? 126 : 41))));
                          cArray[n] = (char) n2;
                          ++i;
                        } while ((i2 = i2) == 0);
                        flag = true;
                        continue;
                      }
                      if (i2 <= i) {
                        string = new String(data).intern();
                        length = i2;
                        strings[4] = string;

                        // The table is assigned only after all five entries are built.
                        lookupStrings = strings;
                        break;
                      }
                      flag = false;
                    }
                    break;
                  }
                  flag = false;
                }
                break;
              }
              flag = false;
            }
            break;
          }
          flag = false;
        }
        break;
      }
      flag = false;
    }
  }
}
