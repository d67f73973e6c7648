/*
 * Supplies BLAST tests with imported sequences and collects what an algorithm posts. Generated
 * residue strings are written to a raw .seq file and imported back as Sequence objects. An
 * instance serves as the OutputHandler of an algorithm's calculate call, and the test then reads
 * the objects, messages and status lines it kept, in posting order.
 */
package com.zalvevio.plugins.blast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.io.ImportPlugins;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.importplugins.ImportPluginRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

/**
 * Imported sequences for BLAST tests: random genes (DNA without stop codons) and their proteins,
 * and an output handler that keeps what a tool posts.
 */
public final class BlastFixture implements OutputHandler {

    /**
     * CODONS and AMINO are parallel tables of 38 entries each: genes draws one index k and takes
     * either the codon at k or the letter at k, so both tables must keep the same length and
     * order.
     */
    private static final String CODONS = "GCT GCC CGT CGC AAT AAC GAT GAC TGT TGC CAA CAG GAA GAG GGT GGC CAT CAC ATT ATC "
            + "TTA CTG AAA AAG ATG TTT TTC CCT CCC TCT TCC ACT ACC TGG TAT TAC GTT GTC";
    private static final String AMINO = "AARRNNDDCCQQEEGGHHIILLKKMFFPPSSTTWYYVV";

    /**
     * These lists are filled by the three OutputHandler methods below and never cleared, so each
     * run needs its own instance.
     */
    public final List<ClcObject> objects = new ArrayList<ClcObject>();
    public final List<String> messages = new ArrayList<String>();
    public final List<String> statuses = new ArrayList<String>();

    static {
        // Runs once when the class is first loaded, so a test only has to touch BlastFixture to
        // get sequence import and the BLAST tools registered.
        SequenceRegistration.register();
        ImportPluginRegistration.register();
        BlastStartup.register();
    }

    /** Imports the residues as a raw sequence file named after the sequence. */
    public static Sequence importSequence(File dir, String name, String residues) throws Exception {
        File file = new File(dir, name + ".seq");
        Files.write(file.toPath(), residues.getBytes(StandardCharsets.US_ASCII));
        // The first imported object is taken as the sequence; the tests rely on the file name
        // becoming the sequence name, as in the gene0 hit definitions.
        return (Sequence) ImportPlugins.importFile(file, null)[0];
    }

    /** n random genes of the length in codons: DNA (protein false) or their translations. */
    public static List<String> genes(long seed, int n, int codons, boolean protein) {
        String[] table = CODONS.split(" ");
        Random random = new Random(seed);
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            StringBuilder gene = new StringBuilder();
            for (int c = 0; c < codons; c++) {
                // The random draws do not depend on protein, so the same seed, count and length
                // give DNA genes or exactly their translations: genes(1, 3, 100, true).get(2) is
                // the protein of genes(1, 3, 100, false).get(2), 100 residues against 300
                // nucleotides.
                int k = random.nextInt(table.length);
                gene.append(protein ? AMINO.substring(k, k + 1) : table[k]);
            }
            result.add(gene.toString());
        }
        return result;
    }

    public void postOutputObjects(List<ClcObject> posted, Algo algo) {
        objects.addAll(posted);
    }

    public void postMessage(String message, Algo algo) {
        messages.add(message);
    }

    public void postStatus(String status, Algo algo) {
        statuses.add(status);
    }
}
