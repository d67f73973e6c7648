/*
 * Checks the local BLAST tool's database parameter and its calculation. A system property names
 * two locations, and a database is built from imported sequences in the second one only. The
 * parameter's choices must be exactly that database, and once one of its files is made unreadable,
 * calculate must fail with that file's path as the message.
 */
package com.zalvevio.api.clc.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.algorithm.parameter.EnumParameterValueDefinition;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.plugins.blast.BlastFixture;
import com.zalvevio.plugins.blast.BlastTool;

class BlastDbModelTest {

    @TempDir
    File dir;

    @Test
    void localBlastListsTheDatabasesOfTheLocationsAndRefusesAnUnreadableOne() throws Exception {
        File first = new File(dir, "first");
        File second = new File(dir, "second");
        // The two directories are joined with the platform path separator. The first location
        // never gets a database, so it adds no choices.
        System.setProperty(BlastDb.LOCATIONS_PROPERTY, first + File.pathSeparator + second);
        List<Sequence> sequences = new ArrayList<Sequence>();
        // Each gene becomes a sequence named g0, g1 and so on, using the list size at the moment
        // it is added.
        for (String gene : BlastFixture.genes(5, 2, 50, false)) {
            sequences.add(BlastFixture.importSequence(dir, "g" + sequences.size(), gene));
        }
        BlastDb made = BlastDb.create(second, "genes", sequences);

        BlastTool local = new BlastTool.Local(null);
        local.setObjects(new ClcObject[] {sequences.get(0)});
        // The enum values of the "database" parameter must be exactly the path of the one database
        // made.
        assertArrayEquals(new String[] {made.getPath()}, ((EnumParameterValueDefinition) local.getParameters().get("database").getValueDefinition()).getValues());
        // The mode "-w-------" leaves the owner write-only, so the .nsq file cannot be read. This
        // needs a POSIX file system.
        Files.setPosixFilePermissions(new File(second, "genes.nsq").toPath(), PosixFilePermissions.fromString("-w-------"));
        assertEquals(new File(second, "genes.nsq").getPath(), assertThrows(IllegalStateException.class, local::calculate).getMessage());
    }
}
