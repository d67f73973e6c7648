/*
 * Runs the BLAST algorithms directly, without a workbench, and checks what they post to a
 * BlastFixture. Once for the class, a shared temporary folder gets three DNA genes and their three
 * translations, a nucleotide database nt and a protein database nr built from them, and a
 * QBlastServer over those databases whose address the remote runner reads from a system property.
 * Each test builds a fresh algorithm, sets its query sequences and calls calculate with a new
 * handler, then inspects the posted objects, messages and statuses.
 */
package com.zalvevio.plugins.blast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.ExternalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.LocalBlastProgramAlgoParameters;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.plugins.blast.algo.CreateBlastDbAlgo;
import com.zalvevio.plugins.blast.algo.ExternalBlastAlgo;
import com.zalvevio.plugins.blast.algo.LocalBlastAlgo;
import com.zalvevio.plugins.blast.algo.RemoteBlastRunner;

import qblast.QBlastServer;

class BlastToolsTest {

    @TempDir
    static File dir;
    static final List<Sequence> genes = new ArrayList<Sequence>();
    static final List<Sequence> proteins = new ArrayList<Sequence>();
    static QBlastServer server;

    @BeforeAll
    static void databases() throws Exception {
        System.setProperty(BlastDb.LOCATIONS_PROPERTY, new File(dir, "db").getPath());
        // Both calls use the same seed, count and length, so protein i is the translation of gene
        // i, which is why prot2 and gene2 match each other.
        List<String> dna = BlastFixture.genes(1, 3, 100, false);
        List<String> protein = BlastFixture.genes(1, 3, 100, true);
        for (int i = 0; i < 3; i++) {
            genes.add(BlastFixture.importSequence(dir, "gene" + i, dna.get(i)));
            proteins.add(BlastFixture.importSequence(dir, "prot" + i, protein.get(i)));
        }
        // Both databases exist before the server starts, since the server is given the folder they
        // are written to.
        createDb("nt", genes);
        createDb("nr", proteins);
        server = new QBlastServer(0, new File(dir, "db"));
        System.setProperty(RemoteBlastRunner.URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/Blast.cgi");
    }

    private static void createDb(String name, List<Sequence> sequences) throws Exception {
        CreateBlastDbAlgo algo = new CreateBlastDbAlgo(null);
        algo.setInputObjects(sequences);
        algo.getParameters().get(CreateBlastDbAlgo.NAME).setValue(name);
        BlastFixture handler = new BlastFixture();
        algo.calculate(handler, null);
        // The database tool's first message reports how many sequences went in; three are passed
        // for each database.
        assertTrue(handler.messages.get(0).contains("3 sequences"));
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static BlastFixture run(Algo algo, ClcObject... queries) throws Exception {
        // The queries become the algorithm's inputs, and a fresh handler per run keeps earlier
        // runs' results out.
        algo.setInputObjects(List.of(queries));
        BlastFixture handler = new BlastFixture();
        algo.calculate(handler, null);
        return handler;
    }

    private static LocalBlastAlgo localOnNt() {
        LocalBlastAlgo algo = new LocalBlastAlgo(null);
        // The parameters wrapper writes the database choice into the algorithm's own parameter
        // set, pointing it at db/nt under the shared folder.
        new LocalBlastProgramAlgoParameters(algo.getParameters(), null).setBlastDb(BlastDb.fromPath(new File(dir, "db/nt").getPath()));
        return algo;
    }

    /**
     * Returns the value of the first parameter with that name in the history entry, or null when
     * it has none.
     */
    private static String parameter(HistoryEntry entry, String name) {
        for (ParameterEntry parameter : entry.getParameterList()) {
            if (parameter.getParameterName().equals(name)) {
                return parameter.getParameterValue();
            }
        }
        return null;
    }

    @Test
    void localBlastOfOneAndOfSeveralSequencesGivesResultsWithHistory() throws Exception {
        BlastFixture one = run(localOnNt(), genes.get(0));
        BlastOutput output = (BlastOutput) one.objects.get(0);
        BlastIteration iteration = output.getIterations()[0];
        BlastHit hit = iteration.getHits()[0];
        BlastHsp hsp = hit.getHsps()[0];
        assertEquals("gene0", hit.getDef());
        // gene0 is in nt, so it hits itself over all 100 codons: 300 identical positions, and nt
        // holds 3 genes of 300 nucleotides, 900 in all.
        assertEquals(300, hsp.getIdentity());
        assertTrue(hsp.getEvalue() < 1e-100);
        assertEquals(3, iteration.getStat().getDbNum());
        assertEquals(900, iteration.getStat().getDbLen());
        // The last history entry is the one the search added; it records the blastn defaults
        // checked below.
        HistoryEntry history = output.getHistory().get(output.getHistory().size() - 1);
        assertEquals("blastn", parameter(history, "Program"));
        assertEquals("10.0", parameter(history, "Expect value"));
        assertEquals("-3", parameter(history, "Mismatch penalty"));

        // Two queries in one run give a single BlastOutputList rather than two BlastOutput
        // objects.
        BlastFixture two = run(localOnNt(), genes.get(1), genes.get(2));
        BlastOutputList list = (BlastOutputList) two.objects.get(0);
        assertEquals(2, list.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("gene" + (i + 1), list.getBlastOutput(i).getIterations()[0].getHits()[0].getDef());
            assertEquals(1, list.getBlastOutput(i).getHistory().size());
        }
        assertEquals(1, list.getHistory().size(), "the results' histories stay out of the list's");
    }

    @Test
    void singleQueryWithoutHitsGivesAMessageOnly() throws Exception {
        // Seed 99 gives a gene drawn independently of nt's genes; with no hit, the run posts no
        // object and exactly one message.
        Sequence unrelated = BlastFixture.importSequence(dir, "unrelated", BlastFixture.genes(99, 1, 100, false).get(0));
        BlastFixture handler = run(localOnNt(), unrelated);
        assertTrue(handler.objects.isEmpty());
        assertEquals(1, handler.messages.size());
    }

    @Test
    void remoteBlastOfEveryProgramWithItsDefaultsRunsOnTheStandIn() throws Exception {
        for (BlastProgram program : BlastProgram.values()) {
            ExternalBlastAlgo algo = new ExternalBlastAlgo(null);
            new ExternalBlastProgramAlgoParameters(algo.getParameters()).setBlastProgram(program);
            // Index 2 in both lists comes from the same draws, so every program finds gene2 or
            // prot2, depending on which database type it searches.
            Sequence query = (program.isProteinQuery() ? proteins : genes).get(2);
            BlastOutput output = (BlastOutput) run(algo, query).objects.get(0);
            assertEquals(program.isProteinDatabase() ? "prot2" : "gene2", output.getIterations()[0].getHits()[0].getDef(), program.name());
            assertEquals(program.name(), output.getProgram());
        }
    }

    @Test
    void remoteSearchTheServiceRefusesStopsWithTheReasonWrappedAt80Columns() throws Exception {
        ExternalBlastAlgo algo = new ExternalBlastAlgo(null);
        // Naming a database the server does not have makes the service refuse the search.
        algo.getParameters().get("blast.external.blastn.database").setValue("missing");
        BlastFixture handler = run(algo, genes.get(0), genes.get(1));
        assertTrue(handler.objects.isEmpty());
        // The first status is skipped; the lines after it carry the refusal, spread over more than
        // one line, none longer than 80 characters.
        List<String> reason = handler.statuses.subList(1, handler.statuses.size());
        assertTrue(reason.size() > 1);
        for (String line : reason) {
            assertTrue(line.length() <= 80, line);
        }
        // Whitespace is collapsed because a line break may fall inside the phrase; gene1 never
        // appearing shows the run stopped once gene0 was refused.
        assertTrue(String.join("", reason).replaceAll("\\s+", " ").contains("search of gene0"));
        assertFalse(handler.statuses.toString().contains("gene1"), "stops at the first refusal");
    }
}
