/*
 * Exposes the matches of a match list, or of another container's match list, as basic sequences
 * for the generic accessor API. Each MutableScatteredLocalAlignment entry stands for either a
 * single read or a paired-end pair. The list is checked out once when the accessor is built, and
 * every iterator maps over that same IoList, so counts and iterators see the same entries. REGULAR
 * and ALL give all entries, SPECIAL gives none, and any other type is rejected with an
 * IllegalArgumentException. Grouped counts come from the container's statistics, while grouped
 * iteration inspects each alignment to tell pairs from singles.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

class MatchListBasicSequenceAccessor extends AbstractBasicSequenceAccessor {

    /**
     * Null when built by the IoList-only constructor, so getBasicSequenceAccessible returns null
     * in that case.
     */
    final MatchListImpl matchList;
    final IoList<MutableScatteredLocalAlignment> sequences;

    MatchListBasicSequenceAccessor(MatchListImpl matchList) {
        this.matchList = matchList;
        // Checked out once here; every iterator below reads this list rather than checking out
        // again.
        this.sequences = matchList.checkOutMatches();
    }

    /** Over the matches of another container (no match list): the subclass answers what reads the container. */
    MatchListBasicSequenceAccessor(IoList<MutableScatteredLocalAlignment> sequences) {
        this.matchList = null;
        this.sequences = sequences;
    }

    public BasicSequenceAccessible getBasicSequenceAccessible() {
        return matchList;
    }

    /**
     * Counts one basic sequence per match entry, so a paired entry counts once here. When
     * BuildFlags.mode is not 0 the switch is skipped and the result is 0 for every type, with no
     * type check.
     */
    public long getBasicSequenceCount(SequenceType type) {
        if (BuildFlags.mode == 0) {
            switch (type) {
                default:
                    throw new IllegalArgumentException(lookupStrings + type);
                case REGULAR:
                case ALL:
                    return sequences.size();
                case SPECIAL:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * REGULAR and ALL yield one basic sequence per match entry, in list order; SPECIAL yields an
     * empty iterator.
     */
    public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
        switch (type) {
            default:
                throw new IllegalArgumentException(lookupStrings + type);
            case REGULAR:
            case ALL:
                return newBasicSequenceIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
        }
    }

    /**
     * Same type handling as getBasicSequenceIterator, but each entry yields its full Sequence
     * instead of its basic sequence.
     */
    public Iterator<Sequence> getSequenceIterator(SequenceType type) {
        switch (type) {
            default:
                throw new IllegalArgumentException(lookupStrings + type);
            case REGULAR:
            case ALL:
                return newSequenceIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
        }
    }

    public boolean knowsGroupedBasicSequenceCounts() {
        return true;
    }

    /** The number of reads in pairs, from the statistics of the matches' container. */
    int getPairedEndCount() {
        return matchList.getStatistics().getPairedEndCount();
    }

    /**
     * Splits the entries into pairs and singles: the pair count comes from the statistics, and
     * singles are the list size minus that count. Example: 10 entries with a paired-end count of 3
     * give 3 for groupSize 2 and 7 for groupSize 1. Any other group size gives 0, as do SPECIAL
     * and a non-zero BuildFlags.mode.
     */
    @Override
    public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
        int pairCount = getPairedEndCount();
        int singleCount = sequences.size() - pairCount;
        long count = 0;
        if (BuildFlags.mode == 0) {
            switch (type) {
                default:
                    throw new IllegalArgumentException(lookupStrings + type);
                case REGULAR:
                case ALL:
                    if (groupSize == 2) {
                        count = pairCount;
                    } else if (groupSize == 1) {
                        count = singleCount;
                    }
                    break;
                case SPECIAL:
                    count = 0;
            }
        }
        return count;
    }

    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type) {
        switch (type) {
            default:
                throw new IllegalArgumentException(lookupStrings + type);
            case REGULAR:
            case ALL:
                return newGroupedIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
        }
    }

    protected Iterator<BasicSequence> newBasicSequenceIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new Mapper<MutableScatteredLocalAlignment, BasicSequence>() {
            public BasicSequence getMappingOf(MutableScatteredLocalAlignment mutableScatteredLocalAlignment) {
                return mutableScatteredLocalAlignment.getBasicSequence();
            }
        });
    }

    /**
     * Maps each entry to a group: a PairedEndLocalAlignment becomes a two-element group, and any
     * other entry a one-element group. The PAIR and SINGLETON objects are filled in place and
     * returned, so each call to next overwrites the group that the previous call handed out; a
     * caller must read a group before advancing. When BuildFlags.mode is not 0, SINGLETON is
     * returned without being filled.
     */
    protected Iterator<BasicSequenceAccessor.BasicSequenceGroup> newGroupedIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new Mapper<MutableScatteredLocalAlignment, BasicSequenceAccessor.BasicSequenceGroup>() {
            public BasicSequenceAccessor.BasicSequenceGroup getMappingOf(MutableScatteredLocalAlignment mutableScatteredLocalAlignment) {
                if (BuildFlags.mode == 0) {
                    if (mutableScatteredLocalAlignment instanceof PairedEndLocalAlignment) {
                        PairedEndLocalAlignment pea = (PairedEndLocalAlignment) mutableScatteredLocalAlignment;
                        // the first segment of the pair goes first
                        if (!pea.getLeftLocalAlignment().getFlags().contains(AlignmentFlag.FIRST_SEGMENT)) {
                            PAIR.elements[1] = pea.getLeftSequence();
                            PAIR.elements[0] = pea.getRightSequence();
                        } else {
                            PAIR.elements[0] = pea.getLeftSequence();
                            PAIR.elements[1] = pea.getRightSequence();
                        }
                        PAIR.sequenceCount = 2;
                        // getReadGroup turns index 0 into no read group and index n into the n-th
                        // read group of the match list.
                        PAIR.readGroup = matchList.getReadGroup(pea.getReadGroupIndex());
                        return PAIR;
                    } else {
                        SINGLETON.sequenceCount = 1;
                        SINGLETON.elements[0] = mutableScatteredLocalAlignment.getBasicSequence();
                        SINGLETON.readGroup = matchList.getReadGroup(mutableScatteredLocalAlignment.getReadGroupIndex());
                    }
                }
                return SINGLETON;
            }
        });
    }

    /**
     * Unlike newBasicSequenceIterator, this yields each entry's full Sequence.
     */
    protected Iterator<Sequence> newSequenceIterator() {
        return IteratorTools.getMappedIterator(sequences.iterator(), new Mapper<MutableScatteredLocalAlignment, Sequence>() {
            public Sequence getMappingOf(MutableScatteredLocalAlignment mutableScatteredLocalAlignment) {
                return mutableScatteredLocalAlignment.getSequence();
            }
        });
    }

    /**
     * Prefix for the IllegalArgumentException messages on unsupported sequence types, built once
     * when the class loads.
     */
    private static final String lookupStrings;
    static {
        char[] chars = "".toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 115;
                    break;
                case 1:
                    chars[i] ^= 30;
                    break;
                case 2:
                    chars[i] ^= 111;
                    break;
                case 3:
                    chars[i] ^= 12;
                    break;
                default:
                    chars[i] ^= 116;
            }
        }
        lookupStrings = new String(chars).intern();
    }

}
