/*
 * Writes small ASCII files into a temporary directory and imports each through ImportPlugins,
 * which picks the reader by the file's name. It checks names, residues and alphabet types for the
 * PIR, Staden and raw text formats, the ParseException thrown on malformed input, and the alphabet
 * guessed for raw text. Both registrations run once before any test so that the sequence types and
 * import plugins are known when the first import runs.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.io.ImportPlugins;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

class SequenceImportTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void register() {
        SequenceRegistration.register();
        ImportPluginRegistration.register();
    }

    /**
     * The text is written as US-ASCII bytes under the given name, and the returned array holds one
     * object per imported sequence.
     */
    private ClcObject[] importFile(String name, String text) throws Exception {
        File file = dir.resolve(name).toFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return ImportPlugins.importFile(file, null);
    }

    /**
     * Maps each stored symbol byte back through the sequence's own alphabet, so residues can be
     * compared as plain strings.
     */
    private static String residues(Sequence s) {
        StringBuilder sb = new StringBuilder();
        byte[] symbols = s.getSymbols();
        for (byte b : symbols) {
            sb.append(s.getAlphabet().getSymbol(b).getCharName());
        }
        return sb.toString();
    }

    @Test
    void importsEachFormatPickedByFileType() throws Exception {
        // The name is the part of the header after the semicolon, and the line after the header is
        // a description. Spaces are dropped and the residues end at the star, so the text after
        // the first star is not part of the residues. The DL entry joins its two lines into ten
        // DNA residues.
        ClcObject[] pir = importFile("two.pir", ">P1;CRAB\ncrystallin\n MDITIHNPLI RRPLFS*\n"
                + "comment line\n>DL;seqA\ntest DNA\nACGT ACGT\nTT*\n");
        assertEquals(2, pir.length);
        assertEquals("CRAB", pir[0].getName());
        assertEquals("MDITIHNPLIRRPLFS", residues((Sequence) pir[0]));
        assertEquals(AlphabetTools.PROTEINTYPE, ((Sequence) pir[0]).getAlphabetType());
        assertEquals("seqA", pir[1].getName());
        assertEquals("ACGTACGTTT", residues((Sequence) pir[1]));

        ClcObject[] staden = importFile("read.sdn", "<seqB---->\nACG-T\nGG\n");
        assertEquals("seqB", staden[0].getName());
        // The name comes from inside the angle brackets, and the gap in ACG-T is read as N: ACG,
        // then N, then T, then GG from the next line.
        assertEquals("ACGNTGG", residues((Sequence) staden[0]));

        // With no name in the text, the name is taken from the file name without its extension.
        // Digits, spaces and the trailing star and dash are skipped, leaving the eight letters
        // acgt and ACGT.
        ClcObject[] raw = importFile("ecoli.seq", "acgt 10 ACGT\n*-");
        assertEquals("ecoli", raw[0].getName());
        assertEquals(8, ((Sequence) raw[0]).getLength());
    }

    @Test
    void rejectsWhatTheFormatsRefuse() throws Exception {
        // FASTA text in a .txt file is expected to yield no objects, not an exception.
        assertEquals(0, importFile("fasta.txt", ">x\nACGT\n").length);
        assertThrows(ParseException.class, () -> importFile("empty.sdn", "<empty---->\n\n"));
        assertThrows(ParseException.class, () -> importFile("bad.pir", "ACGT\n"));
        // A PIR header without the semicolon is refused just like text with no header.
        assertThrows(ParseException.class, () -> importFile("nohdr.pir", ">P1 CRAB\nx\nMD*\n"));
    }

    @Test
    void guessesTheAlphabetOfRawText() throws IOException, Exception {
        // The files have no extension. A U makes the text RNA, letters outside the nucleotide
        // codes make it protein, and ACGTN is read as DNA with symbol bytes 0 to 4 in that order.
        assertEquals(AlphabetTools.RNATYPE, ((Sequence) importFile("r", "ACGUUGCA")[0]).getAlphabetType());
        assertEquals(AlphabetTools.PROTEINTYPE, ((Sequence) importFile("p", "MKLVWQE")[0]).getAlphabetType());
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4}, ((Sequence) importFile("d", "ACGTN")[0]).getSymbols());
    }
}
