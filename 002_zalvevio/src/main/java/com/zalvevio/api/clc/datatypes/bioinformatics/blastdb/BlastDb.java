package com.zalvevio.api.clc.datatypes.bioinformatics.blastdb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zalvevio.api.base.util.clcurl.ClcFileUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrlFactory;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.clc.commands.direct.model.blast.BlastDBAuthorizationException;
import com.zalvevio.api.clc.commands.direct.model.blast.BlastDbDirectoryVO;
import com.zalvevio.api.clc.commands.direct.model.blast.BlastDbLocations;
import com.zalvevio.api.clc.commands.direct.model.blast.BlastIndexFileVO;
import com.zalvevio.api.clc.commands.direct.model.blast.BlastIndexFiles;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.plugins.blast.algo.BlastPlusRunner;

/**
 * A BLAST+ database: the index files {@code makeblastdb} wrote as {@code <folder>/<name>.*}.
 * Databases are looked for in the database locations: the folders the setting
 * {@value #LOCATIONS_PROPERTY} lists (path-separated), else those of the BLASTDB environment
 * variable (as BLAST+ does), else {@code blastdb} in the user's home folder.
 */
public class BlastDb {

    public static final String LOCATIONS_PROPERTY = "zalvevio.blastdb.locations";
    /**
     * Index or alias files that mark a database for findAll: nucleotide (.nin, .nal) and protein
     * (.pin, .pal).
     */
    private static final List<String> INDEX_SUFFIXES = Arrays.asList(".nin", ".pin", ".nal", ".pal");

    private final File directory;
    private final String name;

    public BlastDb(File directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    /** The database of a path as BLAST+ takes it (folder and name). */
    public static BlastDb fromPath(String path) {
        // getAbsoluteFile gives a plain name a parent. For example, "nt" becomes the working
        // folder and name "nt", and "dbs/nt" becomes the absolute "dbs" folder and "nt".
        File file = new File(path);
        return new BlastDb(file.getAbsoluteFile().getParentFile(), file.getName());
    }

    public String getName() {
        return name;
    }

    public File getDirectory() {
        return directory;
    }

    public String getPath() {
        return new File(directory, name).getPath();
    }

    /**
     * True only when a .pin or .pal file exists. Otherwise the database counts as nucleotide, even
     * when none of its files exist.
     */
    public boolean isProtein() {
        return new File(directory, name + ".pin").exists() || new File(directory, name + ".pal").exists();
    }

    public static List<File> getLocations() {
        // The setting wins over BLASTDB, even when it is set but empty. In that case the home
        // folder is used, not BLASTDB.
        String setting = System.getProperty(LOCATIONS_PROPERTY, System.getenv("BLASTDB"));
        List<File> result = new ArrayList<File>();
        if (setting == null || setting.isEmpty()) {
            result.add(new File(System.getProperty("user.home"), "blastdb"));
        } else {
            for (String path : setting.split(File.pathSeparator)) {
                result.add(new File(path));
            }
        }
        return result;
    }

    /** The database locations as CLC URLs of their folders. */
    public static BlastDbLocations getBlastDbLocations() {
        BlastDbLocations locations = new BlastDbLocations();
        for (File folder : getLocations()) {
            BlastDbDirectoryVO vo = new BlastDbDirectoryVO();
            // Locations are handed out as CLC URLs. findAll turns them back into folders.
            vo.setBlastDbDirectoryClcUrl(ClcUrlFactory.getLocalFileUrl(folder.getAbsolutePath()).asString());
            locations.getBlastDbLocations().add(vo);
        }
        return locations;
    }

    /** The databases in all locations (the folders of {@link #getBlastDbLocations()}), by folder and name. */
    public static List<BlastDb> findAll() {
        List<BlastDb> result = new ArrayList<BlastDb>();
        for (BlastDbDirectoryVO location : getBlastDbLocations().getBlastDbLocations()) {
            File folder;
            try {
                // These URLs were built from local paths just above, so a failure here is
                // unexpected and is rethrown unchecked.
                folder = ClcUrlFactory.getFileFrom((ClcFileUrl) ClcUrlFactory.createClcUrl(location.getBlastDbDirectoryClcUrl()));
            } catch (InvalidClcUrlException e) {
                throw new IllegalStateException(e);
            }
            String[] files = folder.list();
            // A location that is missing or cannot be listed is skipped.
            if (files == null) {
                continue;
            }
            // Sorted so the databases come out in the same order each time.
            Arrays.sort(files);
            for (String file : files) {
                // dot > 0 leaves out names such as ".nin" that have nothing before the suffix. For
                // example, "nt.nal" gives "nt", and "nt.00.nin" is skipped because "nt.00" ends in
                // two digits.
                int dot = file.lastIndexOf('.');
                // volumes of a large database (name.00.nin) are reached through its alias file
                if (dot > 0 && INDEX_SUFFIXES.contains(file.substring(dot)) && !file.substring(0, dot).matches(".*\\.\\d\\d")) {
                    result.add(new BlastDb(folder, file.substring(0, dot)));
                }
            }
        }
        return result;
    }

    /** Makes a database of the sequences with makeblastdb (protein when the first one is). */
    public static BlastDb create(File directory, String name, List<Sequence> sequences) throws IOException, InterruptedException {
        // makeblastdb writes its output into this folder, so it must exist first.
        Files.createDirectories(directory.toPath());
        File fasta = File.createTempFile("blastdb", ".fasta");
        try {
            Files.write(fasta.toPath(), BlastPlusRunner.toFasta(sequences).getBytes(StandardCharsets.UTF_8));
            // The list must not be empty: the database type is taken from its first sequence
            // alone.
            boolean protein = BlastPlusRunner.isProtein(sequences.get(0));
            BlastPlusRunner.run(Arrays.asList("makeblastdb", "-in", fasta.getPath(), "-dbtype", protein ? "prot" : "nucl",
                    "-out", new File(directory, name).getPath(), "-title", name));
        } finally {
            // The temporary FASTA file is removed even when makeblastdb fails.
            fasta.delete();
        }
        return new BlastDb(directory, name);
    }

    /**
     * The index files of the database.
     *
     * @throws BlastDBAuthorizationException when a file withholds read access (its owner's read
     *         permission is withdrawn)
     */
    public BlastIndexFiles getIndexFiles() throws BlastDBAuthorizationException {
        BlastIndexFiles result = new BlastIndexFiles();
        // The "." after the name keeps another database out. For example, "nt" does not take
        // "nt2.nin", but it does take volume files such as "nt.00.nin".
        File[] files = directory.listFiles((dir, file) -> file.startsWith(name + "."));
        // A folder that cannot be listed is reported as withholding access as well.
        if (files == null) {
            throw new BlastDBAuthorizationException(directory.getPath());
        }
        // Sorted so the files are listed in the same order each time.
        Arrays.sort(files);
        for (File file : files) {
            try {
                // Both checks must pass: the file must be readable by this process and its owner
                // must have read permission.
                if (!file.canRead() || !Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_READ)) {
                    throw new BlastDBAuthorizationException(file.getPath());
                }
            } catch (IOException e) {
                // When the permissions cannot be read, access is treated as withheld.
                throw new BlastDBAuthorizationException(file.getPath(), e);
            }
            BlastIndexFileVO vo = new BlastIndexFileVO();
            vo.setBlastIndexFilePath(file.getPath());
            result.getBlastIndexFiles().add(vo);
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }
}
