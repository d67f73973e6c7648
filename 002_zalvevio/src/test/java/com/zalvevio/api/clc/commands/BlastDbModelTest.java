package com.zalvevio.api.clc.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.commands.direct.model.blast.BlastDBAuthorizationException;
import com.zalvevio.api.clc.commands.direct.model.blast.BlastIndexFileVO;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.plugins.blast.BlastFixture;

class BlastDbModelTest {

    @TempDir
    File dir;

    @Test
    void locationsDatabasesAndIndexFilesAreListedAndAnUnreadableDatabaseIsRefused() throws Exception {
        File first = new File(dir, "first");
        File second = new File(dir, "second");
        System.setProperty(BlastDb.LOCATIONS_PROPERTY, first + File.pathSeparator + second);
        List<Sequence> sequences = new ArrayList<Sequence>();
        for (String gene : BlastFixture.genes(5, 2, 50, false)) {
            sequences.add(BlastFixture.importSequence(dir, "g" + sequences.size(), gene));
        }
        BlastDb made = BlastDb.create(second, "genes", sequences);

        assertEquals("clc://localfile/" + second.getAbsolutePath(),
                BlastDb.getBlastDbLocations().getBlastDbLocations().get(1).getBlastDbDirectoryClcUrl());
        assertEquals(List.of(made.getPath()), BlastDb.findAll().stream().map(BlastDb::getPath).toList());
        List<String> files = new ArrayList<String>();
        for (BlastIndexFileVO file : made.getIndexFiles().getBlastIndexFiles()) {
            files.add(new File(file.getBlastIndexFilePath()).getName());
        }
        assertEquals(true, files.containsAll(List.of("genes.nin", "genes.nhr", "genes.nsq")), files.toString());

        Files.setPosixFilePermissions(new File(second, "genes.nsq").toPath(), PosixFilePermissions.fromString("-w-------"));
        assertThrows(BlastDBAuthorizationException.class, made::getIndexFiles);
    }
}
