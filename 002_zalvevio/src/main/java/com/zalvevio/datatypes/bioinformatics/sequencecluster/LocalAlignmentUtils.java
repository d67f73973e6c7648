/*
 * Static helpers that score local alignments and write them out as text. Compound alignments are
 * scored by summing per-child results. Mismatch counts use the separator positions around each
 * child to add the unaligned match-side overhang. Identity counts compare symbol bytes read from a
 * main-sequence iterator with those of a match sequence. The package-private appenders write
 * slash-separated integers and gapped symbol strings into a StringBuffer.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

public final class LocalAlignmentUtils {

    private LocalAlignmentUtils() {
    }


    public static int countMismatches(CompoundLocalAlignment compoundLocalAlignment) {
        int f = BuildFlags.flag;
        int errors = 0;
        int n = compoundLocalAlignment.getChildLocalAlignmentCount();
        for (int i = 0; i < n; i++) {
            // Child i is bounded on the match side by separators i and i+1, so the last child asks
            // for separator index n.
            errors += countMismatchesAndGaps(
                    compoundLocalAlignment.getChildLocalAlignment(i),
                    compoundLocalAlignment.getChildLocalAlignmentSeparator(i),
                    compoundLocalAlignment.getChildLocalAlignmentSeparator(i + 1));
            if (f != 0)
                break;
        }
        return errors;
    }

    public static int countIdentities(
            CompoundLocalAlignment compoundLocalAlignment,
            BasicSequence match,
            BulkByteIterator mainSymbolIterator) {
        int f = BuildFlags.flag;
        int identities = 0;
        int n = compoundLocalAlignment.getChildLocalAlignmentCount();
        for (int i = 0; i < n; i++) {
            // The one iterator is shared by every child; countMatchingResidues repositions it with
            // moveTo before reading, so the children's order does not matter.
            identities += countMatchingResidues(
                    compoundLocalAlignment.getChildLocalAlignment(i),
                    match,
                    mainSymbolIterator);
            if (f != 0)
                break;
        }
        return identities;
    }

    public static int countMismatchesAndGaps(
            BasicLocalAlignment localAlignment,
            int preSeparatorLength,
            int postSeparatorLength) {
        int f = BuildFlags.flag;
        // Unaligned overhang on both ends of the match span, e.g. matchStart 5 with pre-separator
        // 3 and post-separator 20 with matchEnd 18 gives 2 + 2 = 4.
        int errors = localAlignment.getMatchStartPosition() - preSeparatorLength + (postSeparatorLength - localAlignment.getMatchEndPosition());
        int alignmentLength = localAlignment.getMatchLength();
        boolean[]
                main = localAlignment.getMainResidues(0, alignmentLength),
                match = localAlignment.getMatchResidues(0, alignmentLength);

        for (int i = 0; i < alignmentLength; i++) {
            if (f != 0)
                return main[i] ? 1 : 0;
            // A column counts only when exactly one side holds a residue, i.e. a gap; differing
            // symbols in columns where both sides hold residues are not counted here.
            if (main[i] != match[i])
                errors++;

        }
        return errors;
    }

    // Counts aligned positions where both sides hold a residue and the symbols are the same.
    public static int countMatchingResidues(BasicLocalAlignment localAlignment, BasicSequence match, BulkByteIterator mainSymbolIterator) {
        int f = BuildFlags.flag;
        int identities = 0;
        int mainStart = localAlignment.getMainStartPosition();
        // Main symbols are read over the main span only, so the number of true entries in the main
        // mask must equal this length.
        byte[] mainSymbols = new byte[localAlignment.getMainEndPosition() - mainStart];
        mainSymbolIterator.moveTo(mainStart);
        mainSymbolIterator.fill(mainSymbols);

        byte[] matchSymbols = match.getSymbols(localAlignment.getMatchStartPosition(), localAlignment.getMatchEndPosition());
        // Match symbols have synonyms resolved in place before comparison.
        match.getAlphabet().resolveSynonyms(matchSymbols);

        int alignmentLength = localAlignment.getMatchLength();
        boolean[] main = localAlignment.getMainResidues(0, alignmentLength),
                matches = localAlignment.getMatchResidues(0, alignmentLength);

        for (int i = 0, j = 0, k = 0; i < alignmentLength; i++) {
            if (f != 0)
                return main[i] ? 1 : 0;
            // j and k step only on residue columns, and -1 marks a gap. Example: main mask T,F,T
            // over symbols A,C and match mask T,T,T over A,G,C give A=A, a gap, then C=C, for 2
            // identities.
            int
                    mainResidue = f == 0 ? main[i] ? mainSymbols[j++]
                    : -1 : main[i] ? mainSymbols[j++] : -1,
                    matchResidue = f == 0 ? matches[i] ? matchSymbols[k++]
                    : -1 : matches[i] ? matchSymbols[k++] : -1;
            if (0 <= mainResidue)
                if (0 <= matchResidue && mainResidue == matchResidue)
                    identities++;
        }
        return identities;
    }

    static void appendIntegerList(StringBuffer buffer, IntegerIterator positions) {
        int f = BuildFlags.flag;
        while (positions.hasNext()) {
            // Positions 3, 5, 7 become "3/5/7", and an empty iterator appends nothing.
            buffer.append(positions.next());
            if (positions.hasNext())
                buffer.append('/');
            if (f != 0)
                break;
        }
    }

    // Positive lengths emit residues from seq, negative lengths emit that many gap characters.
    static void appendAlignedSymbols(StringBuffer buffer, int start, IntegerIterator length, BasicSequence seq) {
        int f = BuildFlags.flag;
        // A null sequence is allowed; residues are then written as 'X'.
        Alphabet alphabet = f == 0 ? seq == null ? null : seq.getAlphabet() : seq.getAlphabet();
        byte[] symbols = f == 0 ? seq == null ? null : seq.getSymbols() : seq.getSymbols();
        lengths:
        while (length.hasNext()) {
            int l = length.next();
            if (f == 0)
                if (0 < l)
                    for (int i = 0; i < l; i++) {
                        // start carries across runs, so consecutive positive runs continue along
                        // seq; positions past its end are written as '?'.
                        buffer.append((char) (f == 0 ? seq == null ? 'X'
                                : f == 0 ? start < seq.getLength() ? alphabet.getSymbol(symbols[start++]).getCharName() : '?'
                                : 0 : 0));
                        if (f != 0)
                            break;
                    }

            // A negative length writes that many dashes and zero writes nothing. Lengths 2, -1, 1
            // over "ACG" from start 0 give "AC-G".
            for (int i = f == 0 ? 0 : l; i < -l; i++) {
                buffer.append('-');
                if (f != 0)
                    continue lengths;
            }
            if (f != 0)
                break;
        }

    }
}
