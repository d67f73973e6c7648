/*
 * Runs a local BLAST of one generated gene against a one-sequence database built from the same
 * gene. The query, the hit and the result are then wrapped in annotation record types, whose
 * accessors are checked along with a write-and-restore round trip. The persistence manager's data
 * folder, in a temporary directory, is set before the records are built. It is set again to a new
 * folder on the same directory before restoring.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.algorithm.blast.parameters.LocalBlastProgramAlgoParameters;
import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.blast.BlastFixture;
import com.zalvevio.plugins.blast.algo.LocalBlastAlgo;

class BlastAnnotationRecordsTest {

    @TempDir
    File dir;

    @Test
    void recordsOfABlastResultReferToStoredObjectsAndAreStoredThemselves() throws Exception {
        List<String> genes = BlastFixture.genes(7, 2, 60, false);
        Sequence query = BlastFixture.importSequence(dir, "query", genes.get(0));
        // The hit uses the same gene as the query, so the search finds it.
        Sequence hitSequence = BlastFixture.importSequence(dir, "hit", genes.get(0));
        // The first word of the name is read as the accession, and the whole name appears as the
        // hit definition.
        hitSequence.setName("AB000001 a gene");
        BlastDb db = BlastDb.create(new File(dir, "db"), "hits", List.of(hitSequence));
        LocalBlastAlgo blast = new LocalBlastAlgo(null);
        new LocalBlastProgramAlgoParameters(blast.getParameters(), null).setBlastDb(db);
        blast.setInputObjects(List.of(query));
        BlastFixture handler = new BlastFixture();
        blast.calculate(handler, null);
        // The fixture handler collects the algorithm's output objects, and the first one is the
        // BLAST result.
        BlastOutput result = (BlastOutput) handler.objects.get(0);

        DataFolder folder = new DataFolder(new File(dir, "data"));
        PersistenceModelManager.getInstance().setDataFolder(folder);
        QuerySequence querySequence = new QuerySequence(folder.getId(), query, "query");
        HitSequence hit = new HitSequence(folder.getId(), hitSequence, "hit");
        OrfBlastOutput orfOutput = new OrfBlastOutput(result, new Region(1, 60), folder.getId());

        assertSame(query, querySequence.getSeq());
        assertFalse(querySequence.hasOrfAnnotations());
        // hasOrfAnnotations reflects an ORF feature added to the query after the record was
        // created.
        query.addFeature(new Feature(FeatureTypes.ORF, new Region(1, 60)));
        assertTrue(querySequence.hasOrfAnnotations());
        assertEquals("AB000001", hit.getAccession());
        assertFalse(orfOutput.isNoHitsFound(), "a result is attached");

        // Restoring goes through a newly opened folder over the same directory, not the one used
        // for writing.
        PersistenceModelManager.getInstance().setDataFolder(new DataFolder(new File(dir, "data")));
        OrfBlastOutput restored = new OrfBlastOutput();
        // The form from writeReplace is fed to restoreState on an empty record.
        restored.restoreState(orfOutput.writeReplace());
        BlastOutput stored = restored.getBo();
        assertEquals(result.getId(), stored.getId());
        assertTrue(result.sameContentsAs(stored), "the stored result holds the same iterations");
        assertEquals("AB000001 a gene", stored.getIterations()[0].getHits()[0].getDef());
        assertEquals(1, stored.getHistory().size());
        assertEquals(new Region(1, 60), restored.getOrfRegion());
    }
}
