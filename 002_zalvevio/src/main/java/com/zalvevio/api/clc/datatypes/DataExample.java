/*
 * Runs three independent demonstrations in a fixed order and prints what each one produces. main
 * registers sequence types, import plugins, stored result views and BLAST before any work starts.
 * It then builds and checks a structure from the first argument, saves and reloads plots for the
 * second, and runs a local BLAST for the third. The last two steps share the data folder named by
 * the fourth argument. Each step round-trips its objects: the structure through object streams and
 * the resolver registry, the plots and BLAST records through a second DataFolder opened on the
 * same directory.
 */
package com.zalvevio.api.clc.datatypes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.parameters.LocalBlastProgramAlgoParameters;
import com.zalvevio.api.base.io.ImportPlugins;
import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.HitSequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.OrfBlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.QuerySequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Atom;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Bond;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Constants;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Molecule;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Residue;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureException;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Subunit;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.AsymetricUnit;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.DataSeriesTools;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.graph.LineGraph;
import com.zalvevio.api.clc.editors.graph.ResultViewsStartup;
import com.zalvevio.api.clc.math.basicstats.FrequencyDistribution;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.importplugins.ImportPluginRegistration;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;
import com.zalvevio.plugins.blast.BlastStartup;
import com.zalvevio.plugins.blast.algo.LocalBlastAlgo;

/**
 * Prints what three data libraries make of small inputs: a 3-D structure built from an atoms file
 * (residues, bonds by covalent distance, consistency checks, the same atoms as an old structure
 * record stored and read back); a data series, its histogram and counts from a numbers file, saved
 * as a line graph and function plots to a data folder; and the BLAST annotation records of a local
 * BLAST of the sequences of a file, whose objects are stored in the data folder and resolved from it.
 * <p>
 * Arguments: an atoms file (one atom a line: chain, residue number, residue name, residue letter,
 * atom name, element, x, y, z), a numbers file (whitespace-separated), a PIR file of DNA sequences
 * (the first is the query, the others the database) and a data folder.
 */
public final class DataExample {

    /**
     * Prints at most three decimals and drops trailing zeros, so 2.50 prints as 2.5 and 3.0 prints
     * as 3.
     */
    private static final DecimalFormat NUMBER = new DecimalFormat("0.###");

    private DataExample() {
    }

    /**
     * Arguments are read by position and only when their step runs. With only one argument, the
     * structure step still completes before args[3] throws ArrayIndexOutOfBoundsException. The
     * four registrations run before any import, save or resolve.
     */
    public static void main(String[] args) throws Exception {
        SequenceRegistration.register();
        ImportPluginRegistration.register();
        ResultViewsStartup.registerStoredForms();
        BlastStartup.register();
        structure(new File(args[0]));
        // The folder is created before the graphs step, and the same instance is handed to the
        // BLAST step, which writes its database and records under the same directory.
        DataFolder folder = new DataFolder(new File(args[3]));
        graphs(new File(args[1]), folder);
        blast(new File(args[2]), folder);
    }

    /**
     * Builds the chain, residue and atom hierarchy from the atoms file. Alongside it, builds the
     * old flat record from the same parsed values, so both describe the same atoms with the same
     * ids.
     */
    private static void structure(File atomsFile) throws Exception {
        Molecule molecule = new Molecule(atomsFile.getName());
        Map<String, Residue> residues = new LinkedHashMap<String, Residue>();
        List<Atom> atoms = new ArrayList<Atom>();
        AsymetricUnit old = new AsymetricUnit();
        for (String line : Files.readAllLines(atomsFile.toPath())) {
            String[] f = line.trim().split("\\s+");
            // Skips blank lines and any line with fewer than nine whitespace-separated fields;
            // fields after the ninth are ignored.
            if (f.length < 9) {
                continue;
            }
            // Looks the chain up on the molecule by its id, so a chain is created only on the
            // first line that names it.
            Subunit chain = (Subunit) molecule.getChild(f[0]);
            if (chain == null) {
                chain = new Subunit(molecule, f[0], AlphabetTools.getProteinAlphabet());
                molecule.addChild(chain);
            }
            // Residues are keyed by chain id followed by residue number, so chain A residue 12
            // gives the key A12. The LinkedHashMap keeps residues in the order they first appear,
            // which is also the order they are printed.
            Residue residue = residues.get(f[0] + f[1]);
            if (residue == null) {
                residue = new Residue(chain, f[1], "", f[2]);
                residue.setSeqNum(Integer.parseInt(f[1]));
                residue.setChar(f[3].charAt(0));
                chain.addChild(residue);
                residues.put(f[0] + f[1], residue);
            }
            double[] xyz = {Double.parseDouble(f[6]), Double.parseDouble(f[7]), Double.parseDouble(f[8])};
            // Atom serial numbers run from 1 in the order accepted lines appear, so the fifth
            // accepted line gets 5. The old atom record reuses that id and the residue's sequence
            // number.
            Atom atom = new Atom(residue, atoms.size() + 1, f[4], "", f[5], xyz[0], xyz[1], xyz[2]);
            residue.addChild(atom);
            atoms.add(atom);
            old.addAtom(new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Atom(atom.getIdInt(), f[5],
                    xyz[0], xyz[1], xyz[2], residue.getSeqNum(), f[2]));
        }
        System.out.println("Molecule " + molecule.getId() + ": " + atoms.size() + " atoms in " + residues.size() + " residues");
        for (Residue residue : residues.values()) {
            System.out.println("  chain " + residue.getParent(4).getId() + " " + residue.getLongName() + " (" + residue.getChar() + "): "
                    + residue.getChildren(2).size() + " atoms");
        }
        StringBuilder bonds = new StringBuilder();
        // Tests each unordered pair once, with j starting after i, so 10 atoms give 45 distance
        // checks. Every pair within covalent distance becomes a Bond, whichever residues the two
        // atoms belong to.
        for (int i = 0; i < atoms.size(); i++) {
            for (int j = i + 1; j < atoms.size(); j++) {
                if (Constants.hasBondDistance(atoms.get(i), atoms.get(j))) {
                    Bond bond = new Bond(atoms.get(i).getParent(3), atoms.get(i), atoms.get(j));
                    bonds.append(String.format(" %s %s-%s %.2f", bond.getId(), bond.getAtom1().getPos(), bond.getAtom2().getPos(),
                            Constants.calcDistance(bond.getAtom1(), bond.getAtom2())));
                }
            }
        }
        System.out.println("bonds by covalent distance:" + bonds);
        // A failed verify is printed with its message, and the run continues to the serialization
        // step.
        try {
            molecule.verify();
            System.out.println("consistency checks passed");
        } catch (StructureException e) {
            System.out.println("consistency checks failed: " + e.getMessage());
        }
        // Writes the replacement record from writeReplace rather than the unit itself. It then
        // reads the record back and has the resolver registry turn it into an AsymetricUnit, so
        // the counts printed come from the restored copy.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(old.writeReplace());
        }
        AsymetricUnit read = (AsymetricUnit) ResolverRegistry.resolve(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        System.out.println("old structure record read back: " + read.getAtomCount() + " atoms, " + read.getResidueCount()
                + " residues from " + read.getResidueOffset() + ", residues sequential: " + read.areResiduesSequential());
    }

    /**
     * Splits the whole file on whitespace after trimming. An empty file leaves one empty word, and
     * Double.parseDouble then throws NumberFormatException.
     */
    private static void graphs(File numbersFile, DataFolder folder) throws Exception {
        String[] words = new String(Files.readAllBytes(numbersFile.toPath())).trim().split("\\s+");
        double[] values = new double[words.length];
        FrequencyDistribution distribution = new FrequencyDistribution();
        for (int i = 0; i < values.length; i++) {
            values[i] = Double.parseDouble(words[i]);
            // The distribution counts values rounded by Math.round, so 2.5 counts as 3 and -2.5 as
            // -2. The line series keeps the exact values.
            distribution.add(Math.round(values[i]));
        }
        DataSeries series = new DataSeries(numbersFile.getName(), "Index", "Value", 1, 1, values);
        LineGraph line = new LineGraph(numbersFile.getName() + " values");
        line.addSeries(series);
        FunctionPlotImpl histogram = new FunctionPlotImpl(numbersFile.getName() + " histogram");
        histogram.addSeries(DataSeriesTools.getHistogramDataSeriesFor(distribution, 10, "Histogram", "Value", "Count"));
        histogram.setHistogram(true);
        FunctionPlotImpl counts = new FunctionPlotImpl(numbersFile.getName() + " counts");
        counts.addSeries(DataSeriesTools.getDataSeriesFor(distribution, "Counts", "Value (rounded)", "Count"));
        // The line graph goes through the same save loop as the two function plots, one save per
        // object.
        for (FunctionPlotImpl plot : Arrays.asList(line, histogram, counts)) {
            folder.save(plot);
        }
        System.out.println("Saved to " + folder.getFolder() + ", read back:");
        // A second DataFolder on the same directory reads the saved objects back. Only
        // FunctionPlotImpl objects are printed, each by its first series; any other object in the
        // folder is skipped.
        for (ClcObject object : new DataFolder(folder.getFolder()).getObjects()) {
            if (object instanceof FunctionPlotImpl) {
                DataSeries s = ((FunctionPlotImpl) object).getSeries(0);
                StringBuilder points = new StringBuilder();
                for (int i = 0; i < s.getLength(); i++) {
                    points.append(" (" + NUMBER.format(s.getX(i)) + ", " + NUMBER.format(s.getY(i)) + ")");
                }
                System.out.println("  " + object.getClass().getSimpleName() + " \"" + object.getName() + "\"" + (((FunctionPlotImpl) object).isHistogram()
                        ? " histogram" : "") + ": " + s.getXTitle() + " / " + s.getYTitle() + points);
            }
        }
    }

    /**
     * Imports the sequence file, runs a local BLAST of the first sequence against the others, then
     * stores the annotation records and restores them.
     */
    private static void blast(File sequenceFile, DataFolder folder) throws Exception {
        List<Sequence> sequences = new ArrayList<Sequence>();
        for (ClcObject object : ImportPlugins.importFile(sequenceFile, null)) {
            // Every imported object is cast to Sequence, so a file that yields any other type
            // fails with ClassCastException.
            sequences.add((Sequence) object);
        }
        // An import that yields no objects fails here, at get(0).
        Sequence query = sequences.get(0);
        // Creates the database in a blastdb subdirectory of the data folder, from a view of the
        // list that excludes the query.
        BlastDb db = BlastDb.create(new File(folder.getFolder(), "blastdb"), "example", sequences.subList(1, sequences.size()));
        LocalBlastAlgo blast = new LocalBlastAlgo(null);
        // The database is set through a parameters wrapper around the algorithm's own parameters,
        // before the input is set and before the run.
        new LocalBlastProgramAlgoParameters(blast.getParameters(), null).setBlastDb(db);
        blast.setInputObjects(List.of(query));
        List<ClcObject> results = new ArrayList<ClcObject>();
        // The handler only gathers output objects and drops messages and status updates. The first
        // gathered object is taken as the BLAST output, and the hits come from its first
        // iteration.
        blast.calculate(new OutputHandler() {
            public void postOutputObjects(List<ClcObject> objects, Algo algo) {
                results.addAll(objects);
            }

            public void postMessage(String message, Algo algo) {
            }

            public void postStatus(String status, Algo algo) {
            }
        }, null);
        BlastOutput result = (BlastOutput) results.get(0);
        BlastHit[] hits = result.getIterations()[0].getHits();
        System.out.println("Local BLAST of " + query.getName() + " against " + (sequences.size() - 1) + " sequences: " + hits.length + " hits");

        // the records store the objects they refer to in the data folder
        PersistenceModelManager.getInstance().setDataFolder(folder);
        Object queryRecord = new QuerySequence(folder.getId(), query, "query").writeReplace();
        List<Object> hitRecords = new ArrayList<Object>();
        // A hit is matched to every database sequence whose name starts its definition. If one
        // sequence name is a prefix of another, one hit yields a record for each.
        for (BlastHit hit : hits) {
            for (Sequence sequence : sequences.subList(1, sequences.size())) {
                if (hit.getDef().startsWith(sequence.getName())) {
                    hitRecords.add(new HitSequence(folder.getId(), sequence, hit.getDef()).writeReplace());
                }
            }
        }
        // The ORF region spans the whole query, from 0 to its length. The last argument marks the
        // output as having no hits when the search found none.
        Object outputRecord = new OrfBlastOutput(result, new Region(0, query.getLength()), folder.getId(), "", hits.length == 0).writeReplace();

        // The records are restored through a new DataFolder on the same directory, not through the
        // one that stored them.
        PersistenceModelManager.getInstance().setDataFolder(new DataFolder(folder.getFolder()));
        System.out.println("BLAST annotation records resolved from " + folder.getFolder() + ":");
        // Each record is restored into an object made with the no-argument constructor, which
        // takes all of its state from restoreState.
        QuerySequence querySequence = new QuerySequence();
        querySequence.restoreState(queryRecord);
        System.out.println("  query " + querySequence.getSeq().getName() + " (" + querySequence.getSeq().getLength()
                + " residues), ORF annotations: " + querySequence.hasOrfAnnotations());
        for (Object record : hitRecords) {
            HitSequence hit = new HitSequence();
            hit.restoreState(record);
            System.out.println("  hit " + hit.getAccession() + ": " + hit.getSeq().getName() + " (" + hit.getSeq().getLength() + " residues)");
        }
        OrfBlastOutput output = new OrfBlastOutput();
        output.restoreState(outputRecord);
        BlastOutput stored = output.getBo();
        System.out.println("  BLAST output of " + stored.getQueryDef() + " on " + output.getOrfRegion() + ": " + stored.getIterations()[0].getHits().length
                + " hits" + (output.isNoHitsFound() ? " (none found)" : ""));
    }
}
