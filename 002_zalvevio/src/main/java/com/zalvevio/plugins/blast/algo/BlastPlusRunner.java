/*
 * The local search writes the queries to a temporary FASTA file and runs the BLAST+ program named
 * after the BlastProgram constant against the chosen database, sending XML output to a second
 * temporary file. It then converts that XML with toList. setParameters, setQueryObjects and
 * setSubjectDatabase must all be called before blast, which reads all three. RemoteBlastRunner
 * inherits toFasta and toList, and CreateBlastDbAlgo uses this class only to collect the sequences
 * of its inputs.
 */
package com.zalvevio.plugins.blast.algo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.base.algorithm.ProgressMeasurer;
import com.zalvevio.api.base.algorithm.blast.BlastOutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.BlastResult;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.clc.algorithms.blast3.LocalBlastWithDB;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.plugins.blast.jaxb.BlastXmlConverter;
import com.zalvevio.plugins.blast.jaxb.BlastXmlReader;

/**
 * A local BLAST search: runs the NCBI BLAST+ program on a BLAST+ database, all queries in one run
 * ({@code -outfmt 5}), and turns its XML output into the result objects. Also the helpers the
 * remote search and the database share: query FASTA, running a program, reading a result.
 */
public class BlastPlusRunner implements LocalBlastWithDB {

    protected final BlastProgram program;
    protected BlastParameters parameters;
    /**
     * Read directly by RemoteBlastRunner and CreateBlastDbAlgo; setQueryObjects replaces it rather
     * than clearing it.
     */
    protected List<Sequence> queries = new ArrayList<Sequence>();
    private BlastDb subjectDatabase;

    public BlastPlusRunner(BlastProgram program) {
        this.program = program;
    }

    public void setParameters(BlastParameters parameters) {
        this.parameters = parameters;
    }

    /** The sequences of the objects: sequences, and the sequences of lists. */
    public void setQueryObjects(List<ClcObject> objects) {
        queries = new ArrayList<Sequence>();
        for (ClcObject object : objects) {
            if (object instanceof Sequence) {
                queries.add((Sequence) object);
            } else {
                // Only one level deep: a non-sequence object contributes the sequences it directly
                // contains, and anything else inside it is skipped.
                for (ClcObject contained : object.getContainedObjects()) {
                    if (contained instanceof Sequence) {
                        queries.add((Sequence) contained);
                    }
                }
            }
        }
    }

    public void setSubjectDatabase(BlastDb subjectDatabase) {
        this.subjectDatabase = subjectDatabase;
    }

    public BlastResult blast(ApplicationContext context, ProgressMeasurer progress, BlastOutputHandler handler) throws Exception {
        // Both files are deleted in the finally block, whether or not BLAST+ succeeds.
        File query = File.createTempFile("blastquery", ".fasta");
        File out = File.createTempFile("blastresult", ".xml");
        try {
            Files.write(query.toPath(), toFasta(queries).getBytes(StandardCharsets.UTF_8));
            List<String> command = new ArrayList<String>();
            command.add(program.name());
            command.add("-query");
            command.add(query.getPath());
            command.add("-db");
            command.add(subjectDatabase.getPath());
            command.add("-outfmt");
            command.add("5");
            command.add("-out");
            command.add(out.getPath());
            // User options follow the fixed ones in the map's iteration order, each added as a
            // name and then a value.
            for (Map.Entry<String, String> option : parameters.getOptions().entrySet()) {
                command.add(option.getKey());
                command.add(option.getValue());
            }
            handler.postStatus("Running " + program + " on " + subjectDatabase.getName());
            run(command);
            // BLAST+ reports no progress, so the measure is set to 1 only once the run ends.
            progress.setProgress(1);
            // No reason is given, because a failed run has already thrown from run.
            return new BlastResult(toList(Files.readAllBytes(out.toPath()), subjectDatabase.getName(), queries), null);
        } finally {
            query.delete();
            out.delete();
        }
    }

    /** The result objects of BLAST XML output for the queries, one per query, named after it. */
    static BlastOutputList toList(byte[] xml, String id, List<Sequence> queries) throws Exception {
        InputStream in = new ByteArrayInputStream(xml);
        // The queries are handed over in order, so a result can carry its query sequence; when it
        // has none, its name falls back to the query definition from the XML.
        List<BlastOutput> outputs = BlastXmlConverter.convertIterationOutputs(BlastXmlReader.read(in), id, queries.iterator());
        for (BlastOutput output : outputs) {
            output.setName("BLAST of " + (output.getQuerySequence() != null ? output.getQuerySequence().getName() : output.getQueryDef()));
        }
        BlastOutputList list = new BlastOutputList(outputs);
        // Named by the number of queries, so three queries give "BLAST of 3 sequences".
        list.setName("BLAST of " + queries.size() + " sequences");
        return list;
    }

    public static boolean isProtein(Sequence sequence) {
        return AlphabetTools.PROTEINTYPE.equals(sequence.getAlphabet().getType());
    }

    public static String toFasta(List<Sequence> sequences) {
        StringBuilder fasta = new StringBuilder();
        for (Sequence sequence : sequences) {
            // An empty name becomes "query", so no header line is a bare ">"; the residues follow
            // on one unwrapped line.
            fasta.append('>').append(sequence.getName().isEmpty() ? "query" : sequence.getName()).append('\n');
            for (byte symbol : sequence.getSymbols()) {
                // Each stored symbol byte is turned back into its residue letter by the sequence's
                // alphabet.
                fasta.append(sequence.getAlphabet().getSymbol(symbol).getCharName());
            }
            fasta.append('\n');
        }
        return fasta.toString();
    }

    /** Runs a program to its end; its error output is the message when it fails. */
    public static void run(List<String> command) throws IOException, InterruptedException {
        File errors = File.createTempFile("blast", ".err");
        // Standard output is discarded because results go to the -out file, and errors go to a
        // temporary file so that a full pipe cannot stall the process.
        Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(errors).start();
        try {
            // Any non-zero exit fails with the program's trimmed error text as the message.
            if (process.waitFor() != 0) {
                throw new IOException(new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim());
            }
        } finally {
            // Cleanup also runs when waitFor is interrupted, so the process is ended and the error
            // file removed.
            process.destroy();
            errors.delete();
        }
    }
}
