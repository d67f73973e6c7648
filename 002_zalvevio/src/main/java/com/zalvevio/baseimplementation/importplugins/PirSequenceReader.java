/*
 * Parses a PIR/NBRF stream record by record and hands each finished sequence to the consumer. A
 * builder stays open from one header to the next; a new header or the end of input finishes it, so
 * the consumer gets records in file order. The ended flag drops every line after a record's '*'
 * until the next header.
 */
package com.zalvevio.baseimplementation.importplugins;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * Reads PIR/NBRF records: a header {@code >XX;NAME} (XX the sequence type, e.g. P1 protein, DL
 * DNA, RL RNA), a description line, then residue lines ended by {@code *}. Lines after the
 * {@code *} up to the next header are comments.
 */
final class PirSequenceReader {

    private PirSequenceReader() {
    }

    static void read(BufferedInputStream is, SequenceConsumer consumer) throws IOException, ParseException {
        // Decodes with the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        SequenceBuilder builder = null;
        boolean ended = false;
        int lineNumber = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            if (line.startsWith(">")) {
                if (builder != null) {
                    consumer.consume(builder.finish());
                }
                // The part before ';' is the type code and the rest the name: >DL;ABC1 gives a DNA
                // alphabet and the name ABC1.
                int semicolon = line.indexOf(';');
                if (semicolon < 0) {
                    throw new ParseException("PIR header without ';' in line " + lineNumber, lineNumber);
                }
                builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
                builder.setAlphabet(alphabetOf(line.substring(1, semicolon).trim().toUpperCase()));
                builder.setName(line.substring(semicolon + 1).trim());
                ended = false;
                reader.readLine();
                lineNumber++;
            } else if (builder == null) {
                // Blank lines before the first header are allowed; any other text there means the
                // input is not PIR.
                if (line.trim().length() > 0) {
                    throw new ParseException("Not a PIR file: line " + lineNumber + " comes before any '>' header",
                            lineNumber);
                }
            } else if (!ended) {
                int star = line.indexOf('*');
                if (star >= 0) {
                    // Keeps only the residues before the terminator: ACGT* adds ACGT.
                    line = line.substring(0, star);
                    ended = true;
                }
                builder.addSequenceData(line);
            }
        }
        // Input with no header, such as an empty file, is an error rather than zero sequences.
        if (builder == null) {
            throw new ParseException("No PIR record found", 0);
        }
        consumer.consume(builder.finish());
    }

    private static com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet alphabetOf(String type) {
        // P1 and F1 are protein, codes starting with D are DNA, with R or N RNA; other codes give
        // null, passed on to setAlphabet as is.
        if (type.equals("P1") || type.equals("F1")) {
            return AlphabetTools.getProteinAlphabet();
        }
        if (type.startsWith("D")) {
            return AlphabetTools.getDnaAlphabet();
        }
        if (type.startsWith("R") || type.startsWith("N")) {
            return AlphabetTools.getRnaAlphabet();
        }
        return null;
    }
}
