/*
 * Tests sequence storage. A DNA sequence with a feature and quality scores, and a protein sequence
 * list, are saved to a data folder and read back with equal contents. A file of stray bytes fails
 * with a persistence error. Quality scores flagged as reversed are read from the other end, and a
 * score array of the wrong length leaves the sequence without scores.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import static com.zalvevio.framework.general.WorkbenchTestSupport.sequence;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.datatypes.bioinformatics.sequence.trace.TraceAnnotations;

class SequenceStorageTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void register() {
        SequenceRegistration.register();
    }

    @Test
    void objectsSavedToTheDataFolderAreReadBackAtTheNextStart() throws Exception {
        Sequence seq = sequence("s1", "ACGTACGT");
        // One score per base for all eight bases, with the flag set to false.
        seq.addFeature(new Feature("CDS", new Region(1, 5)));
        TraceAnnotations.setQualityScores(seq, new QualityScores(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, false));
        SequenceList list = FactoryManager.getInstance().getSequenceListFactory().createEmptyProteinSequenceList();
        list.addClcObjects(Arrays.asList(sequence("p1", "MKV"), sequence("p2", "MKVLL")));
        DataFolder folder = new DataFolder(dir.toFile());
        folder.save(seq);
        folder.save(list);
        // Saving clears the sequence's dirty flag.
        assertFalse(((DefaultSequence) seq).isDirty());

        List<ClcObject> read = new DataFolder(dir.toFile()).getObjects();
        assertEquals(2, read.size());
        // The order of getObjects is not assumed; the sequence is matched by its id and the list
        // is the other object.
        ClcObject readSeq = read.get(0).getId().equals(seq.getId()) ? read.get(0) : read.get(1);
        ClcObject readList = readSeq == read.get(0) ? read.get(1) : read.get(0);
        assertTrue(readSeq.sameContentsAs(seq));
        assertEquals("CDS", ((Sequence) readSeq).getFeatureIterator().next().getType());
        // Position 7 is the last base, whose stored score is 8.
        assertEquals(8, TraceAnnotations.getConfidenceAt((Sequence) readSeq, 7));
        assertTrue(readList.sameContentsAs(list));
        // The shorter of MKV and MKVLL gives a minimum length of 3.
        assertEquals(3, ((SequenceList) readList).getStatistics().getMinSequenceLength());
    }

    @Test
    void aDamagedFileIsAPersistenceError() throws Exception {
        // Three stray bytes in a .clc file make reading the folder fail with PersistenceException.
        Files.write(dir.resolve("x.clc"), new byte[] {1, 2, 3});
        assertThrows(PersistenceException.class, () -> new DataFolder(dir.toFile()).getObjects());
    }

    @Test
    void qualityValuesFollowTheStrand() {
        Sequence seq = sequence("s", "ACG");
        // Without quality scores, the confidence reads 0.
        assertEquals(0, TraceAnnotations.getConfidenceAt(seq, 1));
        TraceAnnotations.setQualityScores(seq, new QualityScores(new byte[] {10, 20, 30}, true));
        // With the flag true, the scores are read from the other end: position 0 gives 30, and the
        // full array comes back as 30, 20, 10.
        assertEquals(30, TraceAnnotations.getConfidenceAt(seq, 0));
        assertArrayEquals(new byte[] {30, 20, 10}, TraceDataTools.getAllQualityScores(seq));
        // Two scores for three bases leave the sequence with no quality scores, so the earlier
        // scores are gone too.
        TraceAnnotations.setQualityScores(seq, new QualityScores(new byte[] {10, 20}, false));
        assertFalse(TraceAnnotations.hasQualityScores(seq));
    }
}
