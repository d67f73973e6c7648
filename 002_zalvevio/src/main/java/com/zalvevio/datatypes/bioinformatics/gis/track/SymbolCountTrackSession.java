/*
 * Counts how often each alphabet symbol, ambiguous ones included, occurs in each fixed-size bin of
 * a symbol source. Both data paths widen the request to granularity boundaries, allocate one count
 * row per bin and fill each row with fillCounts. That method moves one shared residue iterator to
 * the bin start and tallies up to a bin's worth of symbol indices. The executor path hands the
 * handler the same growing count array after every bin, then once more marked complete, while the
 * synchronous path returns the array directly.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.DistributionCountTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.text.NumberFormat;
import java.util.concurrent.Executor;

/**
 * Track session which computes the number of each symbol of a symbol source occurring in each bin
 * at the given bin size.
 */
public class SymbolCountTrackSession extends AbstractPositionalTrackSession<int[][], int[]> implements DistributionCountTrackSession {

    private final SymbolSource symbolSource;
    /**
     * Row width for count arrays; symbol indices from the residue iterator are used directly as
     * slots, so each must be below this size.
     */
    private final int alphabetSize;
    private final NumberFormat integerFormat = NumberFormat.getIntegerInstance();

    public SymbolCountTrackSession(
            final SymbolSource symbolSource, Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        super(tracklet, granularity, executor);
        this.symbolSource = symbolSource;
        this.alphabetSize = symbolSource.getAlphabet().sizeWithAmbiguous();
    }

    @Override
    public int[] getItem(final int[][] items, int dataStart, int position) {
        // Selects the bin row holding position; with level 100 and dataStart 0, position 250 falls
        // in row 2.
        return items[(position - dataStart) / getGranularity().level];
    }

    @Override
    public String getItemDescription(int[] counts, int position) {
        StringBuilder sb = new StringBuilder();
        Alphabet alphabet = symbolSource.getAlphabet();
        for (byte symbolIndex = 0; symbolIndex < counts.length; symbolIndex++) {
            int count = counts[symbolIndex];
            // Zero counts are omitted, and a separator goes only before the second and later
            // entries.
            if (0 < count) {
                if (0 < sb.length()) {
                    sb.append(strings[1]);
                }
                sb.append("" + alphabet.getSymbol(symbolIndex).getCharName() + "" + integerFormat.format(counts[symbolIndex]));
            }
        }
        if (sb.length() == 0) {
            // A bin with no counts at all gets a fixed text instead of an empty string.
            sb.append(strings[0]);
        }
        sb.append(getBucketLocationDescription(position));
        return sb.toString();
    }

    @Override
    public void close() {
    }

    @Override
    public Integer getMaxCountSumIfKnown() {
        // A bin spans level bases, so its counts sum to at most level; bins cut short by the
        // sequence end sum to less.
        return getGranularity().level;
    }

    @Override
    public int getMaxCountSum(Activity activity) throws InterruptedException {
        return getGranularity().level;
    }

    @Override
    protected void getData(
            final int start, final int end, final Activity activity, final TrackSessionDataHandler<int[][]> handler,
            Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.checkStop();
                    int basePairCount = getLength();
                    Granularity granularity = getGranularity();
                    int paddedStart = granularity.floor(start);
                    int paddedEnd = granularity.ceil(end);
                    final int binCount = (paddedEnd - paddedStart) / granularity.level;
                    int[][] counts = new int[binCount][alphabetSize];
                    BulkByteIterator residueIterator = symbolSource.getResidueIterator();
                    for (int k = 0; k < binCount; k++) {
                        fillCounts(residueIterator, counts[k], k * granularity.level + paddedStart, granularity.level);
                        // Each partial result wraps the same counts array, so the handler sees the
                        // rows filled so far while later rows are still all zero, and the array
                        // keeps being written after this call.
                        handler.handleResult(new EagerResultPart<int[][]>(
                                counts, paddedStart, Math.min(paddedEnd, basePairCount), false));
                        activity.checkStop();
                        // Progress lags one bin behind, reaching (binCount - 1) / binCount before
                        // the final complete part.
                        activity.setProgress((double) k / binCount);
                    }
                    // The final part carries the complete flag; end is clipped to the base pair
                    // count while start stays padded.
                    EagerResultPart<int[][]> result = new EagerResultPart<int[][]>(
                            counts, paddedStart, Math.min(paddedEnd, basePairCount), true);
                    handler.handleResult(result);
                } catch (TrackDataAccessException e) {
                    handler.handleException(e);
                } catch (InterruptedException e) {
                    handler.handleException(TrackDataAccessException.interrupted(e));
                }
            }
        });
    }

    @Override
    public final int[][] getData(int start, int end, Activity activity) throws InterruptedException {
        Granularity granularity = getGranularity();
        start = granularity.floor(start);
        end = granularity.ceil(end);
        final int rowCount = (end - start) / granularity.level;
        final int[][] counts = new int[rowCount][alphabetSize];
        BulkByteIterator residueIterator = symbolSource.getResidueIterator();
        for (int row = 0; row < rowCount; row++) {
            activity.checkStop();
            activity.setProgress((double) row / rowCount);
            fillCounts(residueIterator, counts[row], row * granularity.level + start, granularity.level);
        }
        activity.setProgress(1.);
        return counts;
    }

    private void fillCounts(BulkByteIterator residueIterator, int[] intArray, int offset, int length) {
        // Moving the iterator to each bin's offset keeps bins independent of where the previous
        // bin left it.
        residueIterator.moveTo(offset);
        // Stops early when the source ends, so a bin reaching past the end of the sequence keeps
        // partial or zero counts.
        for (int i = 0; i < length && residueIterator.hasNext(); i++) {
            int symbolIndex = residueIterator.next();
            intArray[symbolIndex]++;
        }
    }

    public Alphabet getAlphabet() {
        return symbolSource.getAlphabet();
    }
    private static final String[] strings;
    static{
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // Reverses the XOR masking of the string literals.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
