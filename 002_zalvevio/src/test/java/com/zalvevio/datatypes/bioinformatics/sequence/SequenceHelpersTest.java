/*
 * Checks three sequence helpers: a GC-content graph whose window is cut at the sequence ends, a
 * residue-edit lock annotation that must survive a save and reload through a DataFolder, and read
 * groups whose insert-size median and distance limits are derived from each other. The graph and
 * the read group are also sent through ResolverRegistry replace and resolve, and the copy must
 * give the same values.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.datatypes.bioinformatics.sequence.graph.SequenceGraphFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactoryImpl;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class SequenceHelpersTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void register() {
        SequenceRegistration.register();
    }

    @Test
    void gcContentIsTheShareOfGcInTheWindowCutAtTheEnds() throws Exception {
        Sequence seq = WorkbenchTestSupport.sequence("s", "GGCCAATT");
        SequenceGraph graph = new SequenceGraphFactoryImpl().createGcContentsGraph(1);
        // With window 1, each position averages itself and one neighbour on each side. Position 3
        // sees C, C, A, giving 2/3, and position 4 sees C, A, A, giving 1/3. Position 0 sees only
        // G and G, because the window is cut at the start, giving 1.0.
        assertArrayEquals(new double[] {1.0, 1.0, 1.0, 2.0 / 3, 1.0 / 3, 0, 0, 0}, graph.getValues(seq, 0, 8), 1e-9);
        SequenceGraph read = (SequenceGraph) ResolverRegistry.resolve(ResolverRegistry.replace(graph));
        // The copy is compared only on positions 2 to 5, not over the whole sequence.
        assertArrayEquals(graph.getValues(seq, 2, 5), read.getValues(seq, 2, 5), 1e-9);
    }

    @Test
    void theResidueEditLockDeniesInsertAndDeleteAndIsKeptWithTheSequence() throws Exception {
        SequenceDisableAnnotation lock = new SequenceDisableAnnotation(new boolean[] {true, false}, "locked by");
        // The denied permission does not depend on the arguments; both are null here.
        assertEquals(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, lock.getDeniedPermissions(null, null));
        Sequence seq = WorkbenchTestSupport.sequence("s", "AC");
        seq.addAnnotation(SequenceDisableAnnotation.DISABLE_KEY, lock);
        new DataFolder(dir.toFile()).save(seq);
        // A second DataFolder on the same directory reads the sequence back from disk, so the lock
        // checked below comes from the stored data and not from the object in memory.
        Sequence read = (Sequence) new DataFolder(dir.toFile()).getObjects().get(0);
        SequenceDisableAnnotation readLock = (SequenceDisableAnnotation) read.getAnnotation(SequenceDisableAnnotation.DISABLE_KEY);
        assertTrue(readLock.isEnabled(0));
        assertEquals("locked by", readLock.getInfoProviderName());
    }

    @Test
    void readGroupDistancesFollowFromTheMedianAndBack() throws Exception {
        ReadGroup fromMedian = new ReadGroupFactoryImpl().createReadGroupBuilder().setId("rg1").setSample("s")
                .setPredictedMedianInsertSize(300).finish();
        // A median of 300 gives half of it, 150, as the minimum and twice it, 600, as the maximum.
        assertEquals(150, fromMedian.getMinDistance());
        assertEquals(600, fromMedian.getMaxDistance());
        ReadGroup fromLimits = new ReadGroupFactoryImpl().createReadGroupBuilder().setId("rg2").setSample("s")
                .setMinDistance(100).setMaxDistance(400).finish();
        // A minimum of 100 and a maximum of 400 both give 200 under that same rule, 100 × 2 and
        // 400 / 2.
        assertEquals(200, fromLimits.getPredictedMedianInsertSize());
        ReadGroup read = (ReadGroup) ResolverRegistry.resolve(ResolverRegistry.replace(fromLimits));
        assertEquals(fromLimits, read);
    }
}
