package com.zalvevio.api.base.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Reads a sequence format: the sequences the reader hands over are the imported objects.
 */
public abstract class SequenceImportPlugin extends ImportPlugin {

    /** The start of the names the program gives the files it writes itself (e.g. dropped text). */
    public static final String CLC_PREFIX = "zalvevio_import_";

    public abstract void getSequences(BufferedInputStream is, String originalName, SequenceConsumer sequenceConsumer,
            Activity activity) throws IOException, ParseException, PersistenceException;

    public ClcObject[] doImport(BufferedInputStream inputStream, String name, Activity activity)
            throws IOException, ParseException, PersistenceException {
        final List<Sequence> sequences = new ArrayList<Sequence>();
        try {
            getSequences(inputStream, name, new SequenceConsumer() {
                public void consume(Sequence sequence) {
                    sequences.add(sequence);
                }
            }, activity);
        } finally {
            // The stream is closed even when reading fails. Sequences read before a failure are
            // then not returned.
            inputStream.close();
        }
        return sequences.toArray(new ClcObject[0]);
    }
}
