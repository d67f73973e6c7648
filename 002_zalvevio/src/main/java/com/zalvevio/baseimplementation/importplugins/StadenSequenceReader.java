/*
 * Builds one sequence from the whole stream: every line goes to the builder with '-' turned into
 * 'N', after a leading <TITLE--> part has been cut off and used as the name. Otherwise the name
 * comes from the given file name.
 */
package com.zalvevio.baseimplementation.importplugins;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;

/**
 * Reads a plain Staden sequence file: an optional title {@code <NAME---->} and residue lines, in
 * which {@code -} is an unknown base. The title names the sequence, else the file name without
 * its extension.
 */
final class StadenSequenceReader {

    private StadenSequenceReader() {
    }

    static Sequence read(BufferedInputStream is, String name) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        int dot = name.lastIndexOf('.');
        // Only a dot after the first character starts an extension: seq1.sdn gives seq1, while
        // .sdn stays whole.
        String sequenceName = dot > 0 ? name.substring(0, dot) : name;
        boolean first = true;
        String line;
        while ((line = reader.readLine()) != null) {
            // first stays true until a line with residues is seen, so blank lines may precede the
            // title.
            if (first && line.trim().startsWith("<")) {
                line = line.trim();
                int close = line.indexOf('>');
                // Drops trailing dashes: <MYSEQ----> gives MYSEQ; without '>' the rest of the line
                // is the title and adds no residues.
                String title = line.substring(1, close < 0 ? line.length() : close).replaceAll("-+$", "").trim();
                if (title.length() > 0) {
                    sequenceName = title;
                }
                line = close < 0 ? "" : line.substring(close + 1);
            }
            if (line.trim().length() > 0) {
                first = false;
            }
            builder.addSequenceData(line.replace('-', 'N'));
        }
        builder.setAlphabet(null);
        builder.setName(sequenceName);
        return builder.finish();
    }
}
